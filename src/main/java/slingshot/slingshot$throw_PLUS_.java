/*
 * Expands throw+ forms into code that throws either the given throwable itself or an ExceptionInfo
 * wrapping any object. Every arity that carries a message goes through expand, which binds % to
 * the object so the message can refer to it. The wrapper's data keeps the object under ::object
 * and the caller's locals under ::environment, where get-throw-context finds them. When the form
 * sits inside a try+ handler, the throwable being handled becomes the cause of the new wrapper.
 */
package slingshot;

import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;

/**
 * The throw+ macro. Each arity takes &form and &env ahead of the declared arguments. The object is
 * bound to % while the message and format args are evaluated, so % at any depth stands for it.
 */
public final class slingshot$throw_PLUS_ extends RestFn {
    public static final Symbol letSym = Symbol.intern(null, "let*");
    public static final Symbol ifSym = Symbol.intern(null, "if");
    public static final Symbol throwSym = Symbol.intern(null, "throw");
    public static final Symbol newSym = Symbol.intern(null, "new");
    public static final Symbol quoteSym = Symbol.intern(null, "quote");
    public static final Symbol percentSym = Symbol.intern(null, "%");
    public static final Symbol throwContextSym = Symbol.intern(null, "&throw-context");
    public static final Symbol throwableClass = Symbol.intern(null, "java.lang.Throwable");
    public static final Symbol wrapperClass = Symbol.intern(null, "clojure.lang.ExceptionInfo");
    public static final Symbol instanceSym = Symbol.intern("clojure.core", "instance?");
    public static final Symbol getSym = Symbol.intern("clojure.core", "get");
    public static final Symbol strSym = Symbol.intern("clojure.core", "str");
    public static final Symbol prStrSym = Symbol.intern("clojure.core", "pr-str");
    public static final Symbol formatSym = Symbol.intern("clojure.core", "format");
    public static final Keyword throwableKw = Keyword.intern(null, "throwable");
    public static final Keyword objectKw = Keyword.intern("slingshot.slingshot", "object");
    public static final Keyword environmentKw = Keyword.intern("slingshot.slingshot", "environment");

    /**
     * RestFn counts &form and &env, so 5 means object, fmt and one arg, the format arity; shorter
     * calls go to the fixed invoke overloads.
     */
    public int getRequiredArity() {
        return 5;
    }

    /** (throw+): rethrows the throwable caught by the enclosing try+ catch clause. */
    public Object invoke(Object form, Object env) {
        // Because this refers to &throw-context, it only compiles where try+ has bound that local;
        // what it throws is the very throwable that was caught, not a new wrapper.
        return RT.list(throwSym, RT.list(getSym, throwContextSym, throwableKw));
    }

    public Object invoke(Object form, Object env, Object object) {
        // The default message prints the object, so throwing {:a 1} gives "throw+: {:a 1}".
        return expand(env, object, RT.list(strSym, "throw+: ", RT.list(prStrSym, percentSym)));
    }

    public Object invoke(Object form, Object env, Object object, Object message) {
        return expand(env, object, message);
    }

    protected Object doInvoke(Object form, Object env, Object object, Object fmt, Object arg, Object args) {
        // (throw+ m "bad %s" (:n %)) builds its message with format inside the let*, giving "bad
        // 2" when m's :n is 2.
        return expand(env, object, RT.listStar(formatSym, fmt, arg, (ISeq)args));
    }

    // (let* [% object] (throw (if (instance? Throwable %) % (new ExceptionInfo message data cause))))
    static Object expand(Object env, Object object, Object message) {
        IPersistentMap locals = (IPersistentMap)env;
        IPersistentMap environment = RT.map();
        // Each local becomes a quoted-symbol key next to the bare symbol, so at runtime a local a
        // holding 1 yields {a 1}: the keys stay symbols and the values are evaluated.
        for(ISeq s = RT.keys(locals); s != null; s = s.next()) {
            environment = environment.assoc(RT.list(quoteSym, s.first()), s.first());
        }
        // Only when &throw-context is in scope does the wrapper take the caught throwable as its
        // cause; everywhere else the cause is nil.
        Object cause = locals != null && locals.containsKey(throwContextSym)
                ? RT.list(getSym, throwContextSym, throwableKw) : null;
        Object data = RT.map(objectKw, percentSym, environmentKw, environment);
        Object wrapper = RT.list(newSym, wrapperClass, message, data, cause);
        // The instance? check runs on % at runtime, so a throwable object is thrown as it is and
        // the message form, which sits only in the else branch, is never evaluated.
        return RT.list(letSym, RT.vector(percentSym, object),
                RT.list(throwSym, RT.list(ifSym, RT.list(instanceSym, throwableClass, percentSym), percentSym, wrapper)));
    }
}
