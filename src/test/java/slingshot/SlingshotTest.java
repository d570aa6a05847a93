/*
 * Tests throw+, try+, get-throw-context and get-thrown-object by reading and evaluating Clojure
 * code, since macros only expand at compile time. Every form is evaluated with *ns* bound to one
 * shared namespace, so requireNamespace must run first to refer clojure.core and slingshot into
 * it, and definitions such as thrower last across tests. Results are compared as pr-str strings,
 * which lets each test assert symbols, classes and nested data in one line.
 */
package slingshot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The macros and functions through eval of read forms, in a namespace that refers slingshot.slingshot. */
class SlingshotTest {
    static final IFn EVAL = Clojure.var("clojure.core", "eval");
    static final IFn READ = Clojure.var("clojure.core", "read-string");
    /**
     * Created once and shared by all tests; its name makes compiled functions' class names start
     * with slingshot_test$, which one assertion checks.
     */
    static final Namespace NS = Namespace.findOrCreate(Symbol.intern("slingshot-test"));

    static Object eval(String code) {
        // eval compiles in *ns*, so binding CURRENT_NS is what makes unqualified names such as
        // try+ resolve; popping in finally keeps thread bindings balanced.
        Var.pushThreadBindings(RT.map(RT.CURRENT_NS, NS));
        try {
            return EVAL.invoke(READ.invoke(code));
        } finally {
            Var.popThreadBindings();
        }
    }

    /** Evaluates code in NS and returns what it gives, printed with pr-str. */
    static String pr(String code) {
        return (String)eval("(clojure.core/pr-str " + code + ")");
    }

    @BeforeAll
    static void requireNamespace() {
        // refer-clojure is written qualified because the new namespace refers nothing yet.
        eval("(do (clojure.core/refer-clojure) (require '[slingshot.slingshot :refer :all]))");
    }

    @Test
    void requireLoadsMacrosWithDocs() {
        // @@ derefs the var to its ref and then the ref to the set, confirming that loading
        // registered the namespace.
        assertEquals("[true true true true]", pr("[(:macro (meta #'try+)) (:macro (meta #'throw+)) (string? (:doc (meta #'try+)))"
                + " (contains? @@#'clojure.core/*loaded-libs* 'slingshot.slingshot)]"));
    }

    @Test
    void throwPlusWrapsObjectWithMessageEnvironmentAndStackTrace() {
        eval("(defn thrower [a] (throw+ {:a a}))");
        // Checks the default message, an environment of {a 1} from thrower's local, thrower's
        // class as the top frame, a nil cause outside try+, a given message replacing the default,
        // and a thrown exception coming back identical rather than wrapped.
        assertEquals("[\"throw+: {:a 1}\" {a 1} \"slingshot_test$thrower\" nil \"plain\" true]",
                pr("(let [c (try+ (thrower 1) (catch map? _ &throw-context)) e (Exception.)]"
                        + " [(:message c) (:environment c) (.getClassName (first (:stack-trace c))) (:cause c)"
                        + " (try+ (throw+ :x \"plain\") (catch keyword? _ (:message &throw-context)))"
                        + " (identical? e (try (throw+ e \"ignored\") (catch Exception x x)))])"));
    }

    @Test
    void tryPlusFormatsMessageAndDestructures() {
        // The format arguments see % as the thrown map, so (:n %) is 2 and the message is "bad 2";
        // the handler destructures the unwrapped map.
        assertEquals("[2 \"bad 2\"]", pr("(try+ (throw+ {:type :bad :n 2} \"bad %s\" (:n %))"
                + " (catch [:type :bad] {:keys [n]} [n (:message &throw-context)]))"));
    }

    @Test
    void tryPlusSelectorsInOrder() {
        // Class selectors test the exception itself, the vector clause with :j 3 fails before the
        // :j 2 clause matches, and a %-form and a plain predicate are each tried in clause order.
        assertEquals("[\"s\" :kv [:form 7] [:pred 7]]", pr("[(try+ (throw (IllegalStateException. \"s\"))"
                + " (catch IllegalArgumentException _ :wrong) (catch IllegalStateException e (.getMessage e)))"
                + " (try+ (throw+ {:k 1 :j 2}) (catch [:k 1 :j 3] _ :wrong) (catch [:k 1 :j 2] _ :kv))"
                + " (try+ (throw+ 7) (catch (> % 5) n [:form n]))"
                + " (try+ (throw+ 7) (catch string? _ :wrong) (catch odd? n [:pred n]))]"));
    }

    @Test
    void rethrowKeepsWrappersAndCauseAndFinallyRuns() {
        // A bare (throw+) rethrows the exact throwable held in &throw-context and finally runs
        // once; throwing :y from a handler records the caught wrapper as its cause, whose object
        // is :x.
        assertEquals("[true 1 [:y :x]]", pr("(let [ran (atom 0) inner (atom nil)"
                + " outer (try (try+ (throw+ :x) (catch keyword? _ (reset! inner (:throwable &throw-context)) (throw+))"
                + " (finally (swap! ran inc))) (catch Exception e e))]"
                + " [(identical? @inner outer) @ran"
                + " (try+ (try+ (throw+ :x) (catch keyword? _ (throw+ :y)))"
                + " (catch keyword? y [y (get-thrown-object (:cause &throw-context))]))])"));
    }

    @Test
    void unmatchedObjectIsRethrownUnchanged() {
        // An unmatched plain exception passes through identical, and an unmatched throw+ stays
        // wrapped, so get-thrown-object still recovers 5.
        assertEquals("[true 5]", pr("[(let [e (Exception.)] (identical? e (try (try+ (throw e) (catch string? _ :no))"
                + " (catch Exception x x))))"
                + " (try (try+ (throw+ 5) (catch string? _ :no)) (catch Exception x (get-thrown-object x)))]"));
    }

    @Test
    void getThrowContextOfPlainThrowable() {
        // Without a wrapper the exception is both :object and :throwable, its own message and
        // cause are used, and :wrapper is absent.
        assertEquals("[true \"plain\" \"c\" false]", pr("(let [e (IllegalStateException. \"plain\" (Exception. \"c\"))"
                + " c (get-throw-context e)] [(= e (:object c) (:throwable c)) (:message c)"
                + " (.getMessage (:cause c)) (contains? c :wrapper)])"));
    }

    @Test
    void getThrownObject() {
        assertEquals("[{:a 1} true]", pr("(let [e (Exception.)] [(try (throw+ {:a 1}) (catch Exception x (get-thrown-object x)))"
                + " (identical? e (get-thrown-object e))])"));
    }

    @Test
    void wrapperFoundThroughOtherException() {
        // future wraps the throw+ in an ExecutionException; get-throw-context still finds the
        // inner wrapper through getCause, while :throwable stays the outer exception.
        assertEquals("[java.util.concurrent.ExecutionException {:in :future} \"failed\" true true]",
                pr("(let [e (try @(future (throw+ {:in :future} \"failed\")) (catch Exception e e)) c (get-throw-context e)]"
                        + " [(class e) (:object c) (:message c) (identical? e (:throwable c)) (identical? (:wrapper c) (.getCause e))])"));
    }
}
