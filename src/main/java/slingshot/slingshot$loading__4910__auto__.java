/*
 * Prepares the slingshot.slingshot namespace by referring clojure.core's public vars into the
 * current namespace; no other library is required.
 */
package slingshot;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The ns form's loading step: refers clojure.core with the compiler's loader bound to this one. */
public final class slingshot$loading__4910__auto__ extends AFunction {
    public static final Var referVar = RT.var("clojure.core", "refer");
    public static final Symbol coreNs = Symbol.intern(null, "clojure.core");

    public Object invoke() {
        // Compiler.LOADER is bound to this class's loader for the refer call and popped in
        // finally, which keeps thread bindings balanced even if refer throws.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            return ((IFn)referVar.getRawRoot()).invoke(coreNs);
        } finally {
            Var.popThreadBindings();
        }
    }
}
