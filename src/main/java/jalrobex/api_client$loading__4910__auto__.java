/*
 * Prepares the api-client namespace. It refers clojure.core's public vars into the current
 * namespace, then loads clojure.data.json and slingshot.slingshot, which default-requester's JSON
 * calls and throw+ rely on.
 */
package jalrobex;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The ns form's loading step: refers clojure.core and requires clojure.data.json and
 * slingshot.slingshot, with the compiler's loader bound to this one.
 */
public final class api_client$loading__4910__auto__ extends AFunction {
    public static final Var referVar = RT.var("clojure.core", "refer");
    public static final Var requireVar = RT.var("clojure.core", "require");
    public static final Symbol coreNs = Symbol.intern(null, "clojure.core");
    public static final Symbol jsonNs = Symbol.intern(null, "clojure.data.json");
    public static final Symbol slingshotNs = Symbol.intern(null, "slingshot.slingshot");

    public Object invoke() {
        // Binding Compiler.LOADER to this class's loader makes require resolve the libraries
        // through the loader that loaded this code.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn)referVar.getRawRoot()).invoke(coreNs);
            return ((IFn)requireVar.getRawRoot()).invoke(jsonNs, slingshotNs);
        } finally {
            // Popping in finally restores the earlier binding even when refer or require throws,
            // which keeps the thread-binding stack balanced.
            Var.popThreadBindings();
        }
    }
}
