/*
 * Registers slingshot.slingshot in clojure.core's *loaded-libs* set, so later require calls see
 * the namespace as already loaded.
 */
package slingshot;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** Runs inside dosync: (commute @#'*loaded-libs* conj 'slingshot.slingshot). */
public final class slingshot$fn__566 extends AFunction {
    public static final Var commuteVar = RT.var("clojure.core", "commute");
    public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    public static final Var conjVar = RT.var("clojure.core", "conj");
    public static final Symbol nsName = Symbol.intern(null, "slingshot.slingshot");

    public Object invoke() {
        // commute only works inside a running transaction, so invoke must be called within dosync;
        // loadedLibsVar.get() returns the ref that holds the set.
        return ((IFn)commuteVar.getRawRoot()).invoke(loadedLibsVar.get(), conjVar.getRawRoot(), nsName);
    }
}
