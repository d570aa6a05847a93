/*
 * Registers two macros and two functions in the `slingshot.slingshot` namespace. `__init0` fills
 * the static fields with vars, keywords, arglists and metadata maps, several of which carry long
 * `:doc` strings. The static block then runs `load` under pushed thread bindings. `load` switches
 * namespace, runs a transaction step, and binds each var's metadata and root function object.
 * `try+` and `throw+` are flagged as macros after binding, so later compilation expands calls to
 * them; `get-throw-context` and `get-thrown-object` remain ordinary functions.
 */
package slingshot;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class slingshot__init {
    public static Var inNsVar;
    public static AFn nsName;
    public static AFn coreNs;
    /**
     * `try+`; bound in `load` and then turned into a macro.
     */
    public static Var tryPlusVar;
    public static Keyword fileKw;
    public static Keyword columnKw;
    public static Object tryPlusColumn;
    public static Keyword lineKw;
    public static Object tryPlusLine;
    public static Keyword arglistsKw;
    public static Object tryPlusArglists;
    /**
     * Keyword under which every var's docstring is stored in its metadata map.
     */
    public static Keyword docKw;
    public static AFn tryPlusMeta;
    public static Var throwPlusVar;
    public static Object throwPlusLine;
    public static Object throwPlusArglists;
    public static AFn throwPlusMeta;
    public static Var getThrowContextVar;
    public static Object getThrowContextLine;
    public static Object getThrowContextArglists;
    public static AFn getThrowContextMeta;
    public static Var getThrownObjectVar;
    public static Object getThrownObjectLine;
    public static Object getThrownObjectArglists;
    public static AFn getThrownObjectMeta;

    public static void load() {
        // Root value of `in-ns`, read without consulting thread bindings.
        IFn inNs = (IFn)inNsVar.getRawRoot();
        // Sets `*ns*` to this namespace, creating it if absent; this depends on the thread binding
        // pushed in the static block.
        inNs.invoke(nsName);
        IFn loading = new slingshot$loading__4910__auto__();
        // Runs once, before the transaction step and before any var here is bound.
        loading.invoke();
        // Always true here, because the two symbols are interned from different names; only
        // `clojure.core` itself would skip the transaction.
        if(!nsName.equals(coreNs)) {
            try {
                LockingTransaction.runInTransaction(new slingshot$fn__566());
            } catch (Exception e) {
                // Rethrows the transaction's exception unchanged, so callers see the original
                // type.
                throw sneakyThrow0(e);
            }
        }

        // Per var, `setMeta` replaces the metadata wholesale (adding `:ns` and `:name`) and
        // `bindRoot` installs the function object.
        Var currentVar = tryPlusVar;
        currentVar.setMeta((IPersistentMap)tryPlusMeta);
        currentVar.bindRoot(new slingshot$try_PLUS_());
        // `setMacro` must come last: `setMeta` would overwrite the `:macro` flag, and `bindRoot`
        // removes `:macro` from the metadata. Moving it earlier would leave `try+` an ordinary
        // function, and code calling it would be compiled as a call instead of being expanded.
        tryPlusVar.setMacro();
        currentVar = throwPlusVar;
        currentVar.setMeta((IPersistentMap)throwPlusMeta);
        currentVar.bindRoot(new slingshot$throw_PLUS_());
        // Same order for `throw+`; a macro flag set before `bindRoot` would be dissociated again.
        throwPlusVar.setMacro();
        currentVar = getThrowContextVar;
        currentVar.setMeta((IPersistentMap)getThrowContextMeta);
        // No `setMacro` call here, so `get-throw-context` is called at runtime with a `Throwable`.
        currentVar.bindRoot(new slingshot$get_throw_context());
        currentVar = getThrownObjectVar;
        currentVar.setMeta((IPersistentMap)getThrownObjectMeta);
        currentVar.bindRoot(new slingshot$get_thrown_object());
    }

    /**
     * Stores every var, keyword, arglist and metadata map that `load` reads; it must finish before
     * `load` runs.
     */
    public static void __init0() {
        inNsVar = (Var)RT.var("clojure.core", "in-ns");
        nsName = (AFn)Symbol.intern(null, "slingshot.slingshot");
        coreNs = (AFn)Symbol.intern(null, "clojure.core");
        // `RT.var` finds or creates both the namespace and the var, so the namespace exists before
        // `in-ns` is called.
        tryPlusVar = (Var)RT.var("slingshot.slingshot", "try+");
        fileKw = (Keyword)RT.keyword(null, "file");
        columnKw = (Keyword)RT.keyword(null, "column");
        tryPlusColumn = (Object)Integer.valueOf(1);
        lineKw = (Keyword)RT.keyword(null, "line");
        tryPlusLine = (Object)Integer.valueOf(4);
        arglistsKw = (Keyword)RT.keyword(null, "arglists");
        // One variadic arity; every form inside the macro call arrives as `body`.
        tryPlusArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "&"), Symbol.intern(null, "body")})}));
        docKw = (Keyword)RT.keyword(null, "doc");
        // Five key/value pairs. The `:doc` string is kept verbatim, so tools that show docstrings
        // print it exactly as written, line breaks and indentation included.
        tryPlusMeta = (AFn)RT.map(new Object[]{arglistsKw, tryPlusArglists, columnKw, tryPlusColumn, docKw, "Like the try special form, but with enhanced catch clauses:\n\n    - catch non-Throwable objects thrown by throw+ as well as\n      Throwable objects thrown by throw or throw+;\n\n    - specify objects to catch by class name, key-values,\n      predicate, or arbitrary selector form;\n\n    - destructure the caught object;\n\n    - in a catch clause, access the names and values of the locals\n      visible at the throw site, including the name of the enclosing\n      function and its arguments (unless shadowed by nested locals).\n\n  A selector form is a form containing one or more instances of % to\n  be replaced by the thrown object. If it evaluates to truthy, the\n  object is caught.\n\n    The class name, key-values, and predicate selectors are\n    shorthand for these selector forms:\n\n      <class name>          => (instance? <class name> %)\n      [<key> <val> & <kvs>] => (and (= (get % <key>) <val>) ...)\n      <predicate>           => (<predicate> %)\n\n  The binding form in a try+ catch clause is not required to be a\n  simple symbol. It is subject to destructuring which allows easy\n  access to the contents of a thrown collection.\n\n  The local &throw-context is available within try+ catch clauses,\n  bound to the throw context for the caught object.\n\n  See also: throw+, get-throw-context", lineKw, tryPlusLine, fileKw, "slingshot/slingshot.clj"});
        throwPlusVar = (Var)RT.var("slingshot.slingshot", "throw+");
        throwPlusLine = (Object)Integer.valueOf(45);
        // Four arities: `[object]`, `[object message]`, `[object fmt arg & args]` and the empty
        // vector, which records that `throw+` may be written with no arguments.
        throwPlusArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "object")}), RT.vector(new Object[]{Symbol.intern(null, "object"), Symbol.intern(null, "message")}), RT.vector(new Object[]{Symbol.intern(null, "object"), Symbol.intern(null, "fmt"), Symbol.intern(null, "arg"), Symbol.intern(null, "&"), Symbol.intern(null, "args")}), RT.vector(new Object[0])}));
        throwPlusMeta = (AFn)RT.map(new Object[]{arglistsKw, throwPlusArglists, columnKw, Integer.valueOf(1), docKw, "Like the throw special form, but can throw any object by wrapping\n  non-Throwable objects in a Throwable wrapper.\n\n  throw+ has the same syntax and behavior as throw for Throwable\n  objects. The message, cause, and stack trace are those carried by\n  the Throwable.\n\n  For non-Throwable objects, throw+ packages the object, message,\n  cause, stack trace, and environment in a Throwable wrapper:\n\n    - message: optional, specified either by a string or a format\n      string and args for clojure.core/format:\n\n      - % symbols (at any nesting depth) within args represent the\n        thrown object\n\n      - the default is: \"throw+: %s\" (pr-str %)\n\n    - cause: for a throw+ call within a try+ catch clause, the cause\n      is the outermost wrapper of the caught object being processed.\n      In any other case, the cause is nil;\n\n    - stack trace: the stack trace of the current thread at the time\n      of the throw+ call, starting at the function that encloses it;\n\n    - environment: a map from names to values for locals visible at\n      the throw+ call site, including the enclosing function and its\n      arguments (unless shadowed by nested locals).\n\n  Within a try+ catch clause, a throw+ call with no arguments rethrows\n  the caught object within its original (possibly nested) wrappers.\n\n  See also try+, get-throw-context", lineKw, throwPlusLine, fileKw, "slingshot/slingshot.clj"});
        getThrowContextVar = (Var)RT.var("slingshot.slingshot", "get-throw-context");
        getThrowContextLine = (Object)Integer.valueOf(92);
        // Single arity taking one parameter, `t`.
        getThrowContextArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "t")})}));
        getThrowContextMeta = (AFn)RT.map(new Object[]{arglistsKw, getThrowContextArglists, columnKw, Integer.valueOf(1), docKw, "Returns the throw context for an object thrown by throw or throw+\n  given a Throwable t. Allows callers to access information about any\n  thrown object as a Clojure map.\n\n  If t or any Throwable in its cause chain wraps a non-Throwable\n  object thrown by throw+, returns the associated context with t\n  assoc'd as the value for :throwable, and the wrapper assoc'd as the\n  value for :wrapper, else returns a new context based on t.\n\n  Within a try+ catch clause, prefer using the &throw-context local to\n  calling get-throw-context explicitly.\n\n  A throw context is a map containing:\n\n    - for Throwable objects:\n      :object       the object;\n      :message      the message, from .getMessage;\n      :cause        the cause, from .getCause;\n      :stack-trace  the stack trace, from .getStackTrace;\n      :throwable    the object;\n\n    - for non-Throwable objects:\n      :object       the object;\n      :message      the message, see throw+;\n      :cause        the cause, see throw+;\n      :stack-trace  the stack trace, see throw+;\n      :environment  the environment, see throw+;\n      :wrapper      the Throwable wrapper that carried the object,\n                    see below;\n      :throwable    the outermost Throwable whose cause chain contains\n                    the wrapper, see below;\n\n  To throw a non-Throwable object, throw+ wraps it in a Throwable\n  wrapper. The wrapper is available via the :wrapper key in the throw\n  context.\n\n  Between being thrown and caught, the wrapper may be wrapped by other\n  exceptions (e.g., instances of RuntimeException or\n  java.util.concurrent.ExecutionException). get-throw-context searches\n  all nested wrappers to find the thrown object. The outermost wrapper\n  is available via the :throwable key in the throw context.\n\n  See also try+", lineKw, getThrowContextLine, fileKw, "slingshot/slingshot.clj"});
        getThrownObjectVar = (Var)RT.var("slingshot.slingshot", "get-thrown-object");
        // Source line of the last var; the four line values rise in binding order: 4, 45, 92, 139.
        getThrownObjectLine = (Object)Integer.valueOf(139);
        getThrownObjectArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "t")})}));
        // Same five-pair layout; the arglist again has the single parameter `t`.
        getThrownObjectMeta = (AFn)RT.map(new Object[]{arglistsKw, getThrownObjectArglists, columnKw, Integer.valueOf(1), docKw, "Returns the object thrown by throw or throw+ given a Throwable.\n  Useful for processing a Throwable outside of a try+ form when the\n  source of the Throwable may or may not have been throw+.\n\n  See also get-throw-context", lineKw, getThrownObjectLine, fileKw, "slingshot/slingshot.clj"});
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow0(Throwable t) throws T {
        // `T` is inferred as `RuntimeException` at each call, and the erased cast never checks it,
        // so checked exceptions escape undeclared.
        throw (T) t;
    }

    static {
        try {
            __init0();
            // Pushes thread bindings, including `*ns*` and this class's loader, that `in-ns` needs
            // while `load` runs.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("slingshot.slingshot__init").getClassLoader());

            try {
                load();
            } finally {
                // Popped in `finally` so the bindings pushed above never outlive `load`, even on
                // failure.
                Var.popThreadBindings();
            }
        } catch (Throwable thrown) {
            // Any failure in `__init0`, the binding push or `load` propagates unwrapped by this
            // code.
            throw sneakyThrow0(thrown);
        }
    }
}
