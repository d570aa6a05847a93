/*
 * Gives back the object carried by the first throw+ wrapper in t's cause chain, or t itself when
 * there is none; catching throw+ of {:a 1} as an Exception recovers {:a 1}.
 */
package slingshot;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/** (get-thrown-object t): (:object (get-throw-context t)). */
public final class slingshot$get_thrown_object extends AFunction {
    public static final Var getThrowContextVar = RT.var("slingshot.slingshot", "get-throw-context");
    public static final Keyword objectKw = Keyword.intern(null, "object");

    public Object invoke(Object t) {
        return RT.get(((IFn)getThrowContextVar.getRawRoot()).invoke(t), objectKw);
    }
}
