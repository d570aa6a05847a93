/*
 * Rewrites a try+ body into a plain try. Body forms are sorted into ordinary forms, catch clauses
 * and a finally clause, whatever their position. All catch clauses become one catch of Throwable,
 * which binds &throw-context through get-throw-context and tests each clause's selector against
 * the unwrapped object in the order written. selectorTest turns each selector into a test
 * expression, with containsPercent deciding whether a selector counts as a %-form.
 */
package slingshot;

import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.ArrayList;

/**
 * The try+ macro, called with &form and &env ahead of the body. The catch clauses become one catch
 * of Throwable that binds &throw-context and runs the first clause whose selector matches the
 * thrown object; when none matches, the caught throwable is rethrown unchanged.
 */
public final class slingshot$try_PLUS_ extends RestFn {
    public static final Var resolveVar = RT.var("clojure.core", "resolve");
    public static final Symbol trySym = Symbol.intern(null, "try");
    public static final Symbol catchSym = Symbol.intern(null, "catch");
    public static final Symbol finallySym = Symbol.intern(null, "finally");
    public static final Symbol letSym = Symbol.intern(null, "let*");
    public static final Symbol ifSym = Symbol.intern(null, "if");
    public static final Symbol throwSym = Symbol.intern(null, "throw");
    public static final Symbol percentSym = Symbol.intern(null, "%");
    public static final Symbol throwContextSym = Symbol.intern(null, "&throw-context");
    public static final Symbol throwableClass = Symbol.intern(null, "java.lang.Throwable");
    public static final Symbol destructuringLetSym = Symbol.intern("clojure.core", "let");
    public static final Symbol instanceSym = Symbol.intern("clojure.core", "instance?");
    public static final Symbol andSym = Symbol.intern("clojure.core", "and");
    public static final Symbol equalsSym = Symbol.intern("clojure.core", "=");
    public static final Symbol getSym = Symbol.intern("clojure.core", "get");
    public static final Symbol getThrowContextSym = Symbol.intern("slingshot.slingshot", "get-throw-context");
    public static final Keyword objectKw = Keyword.intern(null, "object");

    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object form, Object env, Object body) {
        ArrayList<Object> expansion = new ArrayList<>();
        ArrayList<ISeq> catchClauses = new ArrayList<>();
        Object finallyClause = null;
        expansion.add(trySym);
        // Only lists headed by the bare symbol catch or finally count as clauses; if several
        // finally clauses appear, only the last one is kept.
        for(ISeq s = RT.seq(body); s != null; s = s.next()) {
            Object head = s.first() instanceof ISeq ? RT.first(s.first()) : null;
            if(catchSym.equals(head)) {
                catchClauses.add((ISeq)s.first());
            } else if(finallySym.equals(head)) {
                finallyClause = s.first();
            } else {
                expansion.add(s.first());
            }
        }
        if(!catchClauses.isEmpty()) {
            // RT.nextID makes the names unique, so the caught throwable and the object cannot
            // clash with user locals or with the names of a nested try+.
            Symbol caught = Symbol.intern(null, "throwable__" + RT.nextID() + "__auto__");
            Symbol object = Symbol.intern(null, "object__" + RT.nextID() + "__auto__");
            // Clauses nest as ifs from the last one back; the innermost else rethrows.
            Object dispatch = RT.list(throwSym, caught);
            // For clauses A then B, the result is (if testA handlerA (if testB handlerB (throw
            // caught))), so the first clause that matches wins.
            for(int i = catchClauses.size() - 1; i >= 0; i--) {
                ISeq clause = catchClauses.get(i);
                // A clause (catch selector binding body...) becomes (let [binding object]
                // body...), so the binding can destructure, as with {:keys [n]}.
                Object handler = RT.listStar(destructuringLetSym, RT.vector(RT.third(clause), object),
                        RT.next(RT.next(clause.next())));
                dispatch = RT.list(ifSym, selectorTest(RT.second(clause), env, object), handler, dispatch);
            }
            // &throw-context is bound before object, which is read from its :object, so handlers
            // can use both the context and the unwrapped value.
            expansion.add(RT.list(catchSym, throwableClass, caught,
                    RT.list(letSym, RT.vector(throwContextSym, RT.list(getThrowContextSym, caught),
                            object, RT.list(getSym, throwContextSym, objectKw)), dispatch)));
        }
        // The finally clause is placed after the catch, which is the order try requires.
        if(finallyClause != null) {
            expansion.add(finallyClause);
        }
        return PersistentList.create(expansion);
    }

    // A class name, a [key val & kvs] vector, a form containing %, or else a predicate.
    static Object selectorTest(Object selector, Object env, Symbol object) {
        // Because object is unwrapped, a class test checks the throwable itself for a plain throw
        // and the carried value for throw+.
        if(selector instanceof Symbol && ((IFn)resolveVar.getRawRoot()).invoke(env, selector) instanceof Class) {
            return RT.list(instanceSym, selector, object);
        }
        if(selector instanceof IPersistentVector) {
            ArrayList<Object> tests = new ArrayList<>();
            tests.add(andSym);
            // Stepping two at a time pairs keys with values, so [:k 1 :j 2] becomes (and (= (get o
            // :k) 1) (= (get o :j) 2)).
            for(ISeq s = RT.seq(selector); s != null; s = RT.next(s.next())) {
                tests.add(RT.list(equalsSym, RT.list(getSym, object, s.first()), RT.second(s)));
            }
            return PersistentList.create(tests);
        }
        // A form such as (> % 5) is wrapped in a let* that binds % to the object, giving true for
        // 7.
        if(containsPercent(selector)) {
            return RT.list(letSym, RT.vector(percentSym, object), selector);
        }
        // Anything else is called as a one-argument predicate, for example map? or odd?.
        return RT.list(selector, object);
    }

    /**
     * Looks through nested collections, map entries included, for a symbol equal to %; (> % 5)
     * matches, and a namespaced or otherwise different symbol does not.
     */
    static boolean containsPercent(Object form) {
        if(percentSym.equals(form)) {
            return true;
        }
        if(form instanceof IPersistentCollection) {
            for(ISeq s = RT.seq(form); s != null; s = s.next()) {
                if(containsPercent(s.first())) {
                    return true;
                }
            }
        }
        return false;
    }
}
