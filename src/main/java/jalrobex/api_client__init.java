/*
 * Loads a Clojure namespace into the runtime in two steps that share the static fields. First,
 * `__init0` fills those fields with vars, keywords, symbols and metadata maps. Then `load`
 * switches to the namespace, runs a transaction step, and gives each var its metadata and root
 * value: a string for `default-root-url` and a function object for every other var. `__init0` must
 * run before `load`, because `load` only reads what `__init0` stored. The static block runs both
 * under pushed thread bindings and lets any failure escape unchecked.
 */
package jalrobex;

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

public class api_client__init {
    /**
     * Holds `clojure.core/in-ns`; `load` calls its root value directly to make the namespace
     * current.
     */
    public static Var inNsVar;
    public static AFn nsName;
    /**
     * Compared with `nsName` in `load` to decide whether the transaction step runs.
     */
    public static AFn coreNs;
    public static Var defaultRootUrlVar;
    public static Keyword fileKw;
    public static Keyword columnKw;
    public static Object defaultRootUrlColumn;
    public static Keyword lineKw;
    public static Object defaultRootUrlLine;
    public static AFn defaultRootUrlMeta;
    public static Var defaultRequesterVar;
    public static Object defaultRequesterLine;
    public static Keyword arglistsKw;
    public static Object defaultRequesterArglists;
    public static Keyword privateKw;
    public static AFn defaultRequesterMeta;
    public static Var appendSlashIfMissingVar;
    public static Object appendSlashLine;
    public static Object appendSlashArglists;
    public static AFn appendSlashMeta;
    public static Var makeSessionVar;
    public static Object makeSessionLine;
    public static Object makeSessionArglists;
    public static AFn makeSessionMeta;
    public static Var makeEndpointVar;
    public static Object makeEndpointLine;
    public static Object makeEndpointArglists;
    public static AFn makeEndpointMeta;
    public static Var newClientVar;
    public static Object newClientLine;
    public static Object newClientArglists;
    public static AFn newClientMeta;
    public static Var loginVar;
    public static Object loginLine;
    public static Object loginArglists;
    public static AFn loginMeta;
    public static Var sendEventVar;
    public static Object sendEventLine;
    public static Object sendEventArglists;
    public static AFn sendEventMeta;

    public static void load() {
        // `getRawRoot` returns the root value even if the var has a thread binding.
        IFn inNs = (IFn)inNsVar.getRawRoot();
        // `in-ns` finds or creates the namespace and `set!`s `*ns*` to it. That only works because
        // the static block pushed a thread binding for `*ns*` before calling `load`.
        inNs.invoke(nsName);
        // Runs a function object once, after the namespace is current and before any var is bound
        // here.
        IFn loading = new api_client$loading__4910__auto__();
        loading.invoke();
        // `nsName` and `coreNs` are interned from different names, so this test is always true for
        // this class; the transaction step is skipped only for `clojure.core` itself.
        if(!nsName.equals(coreNs)) {
            try {
                // `runInTransaction` declares `throws Exception`, so the catch is required;
                // `sneakyThrow0` rethrows the same object without wrapping it.
                LockingTransaction.runInTransaction(new api_client$fn__1534());
            } catch (Exception e) {
                throw sneakyThrow0(e);
            }
        }

        // Each var gets `setMeta`, then `bindRoot`. `setMeta` replaces the whole metadata map,
        // adding `:ns` and `:name`, so metadata from an earlier load of the namespace is dropped.
        // Vars follow their source line order: 5, 7, 15, 20, 23, 26, 31, 42.
        Var currentVar = defaultRootUrlVar;
        currentVar.setMeta((IPersistentMap)defaultRootUrlMeta);
        // This is the one var bound to a plain string constant instead of a function object.
        currentVar.bindRoot("https://api.service.example/api/");
        currentVar = defaultRequesterVar;
        currentVar.setMeta((IPersistentMap)defaultRequesterMeta);
        // The metadata marks this var `:private`, with a single arity `[url body cookies]`.
        currentVar.bindRoot(new api_client$default_requester());
        currentVar = appendSlashIfMissingVar;
        currentVar.setMeta((IPersistentMap)appendSlashMeta);
        currentVar.bindRoot(new api_client$append_slash_if_missing());
        currentVar = makeSessionVar;
        currentVar.setMeta((IPersistentMap)makeSessionMeta);
        currentVar.bindRoot(new api_client$make_session());
        currentVar = makeEndpointVar;
        currentVar.setMeta((IPersistentMap)makeEndpointMeta);
        // Private, with the arity `[root-url endpoint-name]`.
        currentVar.bindRoot(new api_client$make_endpoint());
        currentVar = newClientVar;
        currentVar.setMeta((IPersistentMap)newClientMeta);
        // Public. The arglist `[username password & [root-url]]` makes `root-url` an optional
        // trailing argument.
        currentVar.bindRoot(new api_client$new_client());
        currentVar = loginVar;
        currentVar.setMeta((IPersistentMap)loginMeta);
        currentVar.bindRoot(new api_client$login());
        currentVar = sendEventVar;
        currentVar.setMeta((IPersistentMap)sendEventMeta);
        // Public. The arglist `[session value channel & [requester]]` lets callers pass their own
        // requester as an optional last argument.
        currentVar.bindRoot(new api_client$send_event());
    }

    /**
     * Fills every static field used by `load`; the static block calls it first.
     */
    public static void __init0() {
        // `RT.var` finds or creates both the namespace and the var, so the namespace already
        // exists before `in-ns` runs.
        inNsVar = (Var)RT.var("clojure.core", "in-ns");
        nsName = (AFn)Symbol.intern(null, "event-fabric.api-client");
        coreNs = (AFn)Symbol.intern(null, "clojure.core");
        defaultRootUrlVar = (Var)RT.var("event-fabric.api-client", "default-root-url");
        fileKw = (Keyword)RT.keyword(null, "file");
        columnKw = (Keyword)RT.keyword(null, "column");
        defaultRootUrlColumn = (Object)Integer.valueOf(1);
        lineKw = (Keyword)RT.keyword(null, "line");
        defaultRootUrlLine = (Object)Integer.valueOf(5);
        // `RT.map` reads its array as alternating keys and values: three pairs here, for column,
        // line and file.
        defaultRootUrlMeta = (AFn)RT.map(new Object[]{columnKw, defaultRootUrlColumn, lineKw, defaultRootUrlLine, fileKw, "jalrobex/api_client.clj"});
        defaultRequesterVar = (Var)RT.var("event-fabric.api-client", "default-requester");
        defaultRequesterLine = (Object)Integer.valueOf(7);
        arglistsKw = (Keyword)RT.keyword(null, "arglists");
        // `:arglists` is a list holding one vector per arity; this var has one arity with three
        // parameter symbols.
        defaultRequesterArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "url"), Symbol.intern(null, "body"), Symbol.intern(null, "cookies")})}));
        privateKw = (Keyword)RT.keyword(null, "private");
        // Five pairs. `:private true` is what separates these helper vars from the public
        // `new-client`, `login` and `send-event`.
        defaultRequesterMeta = (AFn)RT.map(new Object[]{arglistsKw, defaultRequesterArglists, columnKw, Integer.valueOf(1), privateKw, Boolean.TRUE, lineKw, defaultRequesterLine, fileKw, "jalrobex/api_client.clj"});
        appendSlashIfMissingVar = (Var)RT.var("event-fabric.api-client", "append-slash-if-missing");
        appendSlashLine = (Object)Integer.valueOf(15);
        appendSlashArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "value")})}));
        appendSlashMeta = (AFn)RT.map(new Object[]{arglistsKw, appendSlashArglists, columnKw, Integer.valueOf(1), privateKw, Boolean.TRUE, lineKw, appendSlashLine, fileKw, "jalrobex/api_client.clj"});
        makeSessionVar = (Var)RT.var("event-fabric.api-client", "make-session");
        makeSessionLine = (Object)Integer.valueOf(20);
        makeSessionArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "client-data"), Symbol.intern(null, "session-data")})}));
        makeSessionMeta = (AFn)RT.map(new Object[]{arglistsKw, makeSessionArglists, columnKw, Integer.valueOf(1), privateKw, Boolean.TRUE, lineKw, makeSessionLine, fileKw, "jalrobex/api_client.clj"});
        makeEndpointVar = (Var)RT.var("event-fabric.api-client", "make-endpoint");
        makeEndpointLine = (Object)Integer.valueOf(23);
        makeEndpointArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "root-url"), Symbol.intern(null, "endpoint-name")})}));
        makeEndpointMeta = (AFn)RT.map(new Object[]{arglistsKw, makeEndpointArglists, columnKw, Integer.valueOf(1), privateKw, Boolean.TRUE, lineKw, makeEndpointLine, fileKw, "jalrobex/api_client.clj"});
        newClientVar = (Var)RT.var("event-fabric.api-client", "new-client");
        newClientLine = (Object)Integer.valueOf(26);
        // The `&` followed by a nested vector records destructuring of the rest arguments, so only
        // the first extra argument is named.
        newClientArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "username"), Symbol.intern(null, "password"), Symbol.intern(null, "&"), RT.vector(new Object[]{Symbol.intern(null, "root-url")})})}));
        newClientMeta = (AFn)RT.map(new Object[]{arglistsKw, newClientArglists, columnKw, Integer.valueOf(1), lineKw, newClientLine, fileKw, "jalrobex/api_client.clj"});
        loginVar = (Var)RT.var("event-fabric.api-client", "login");
        loginLine = (Object)Integer.valueOf(31);
        // Single arity `[client & [requester]]`; `requester` is optional.
        loginArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "client"), Symbol.intern(null, "&"), RT.vector(new Object[]{Symbol.intern(null, "requester")})})}));
        loginMeta = (AFn)RT.map(new Object[]{arglistsKw, loginArglists, columnKw, Integer.valueOf(1), lineKw, loginLine, fileKw, "jalrobex/api_client.clj"});
        sendEventVar = (Var)RT.var("event-fabric.api-client", "send-event");
        sendEventLine = (Object)Integer.valueOf(42);
        sendEventArglists = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "session"), Symbol.intern(null, "value"), Symbol.intern(null, "channel"), Symbol.intern(null, "&"), RT.vector(new Object[]{Symbol.intern(null, "requester")})})}));
        sendEventMeta = (AFn)RT.map(new Object[]{arglistsKw, sendEventArglists, columnKw, Integer.valueOf(1), lineKw, sendEventLine, fileKw, "jalrobex/api_client.clj"});
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow0(Throwable t) throws T {
        // At each call site `T` is inferred as `RuntimeException`, and the erased cast never
        // checks, so a checked exception escapes without a `throws` clause. The declared return
        // type lets callers write `throw sneakyThrow0(e)`.
        throw (T) t;
    }

    static {
        try {
            __init0();
            // Pushes thread bindings, including `*ns*` and the class loader of this class, which
            // `in-ns` inside `load` depends on.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("jalrobex.api_client__init").getClassLoader());

            try {
                load();
            } finally {
                // The pop sits in `finally` so the bindings come off even when `load` throws;
                // without it they would stay on the initialising thread.
                Var.popThreadBindings();
            }
        } catch (Throwable thrown) {
            // Whatever `__init0` or `load` threw escapes the static initializer unwrapped by this
            // code.
            throw sneakyThrow0(thrown);
        }
    }
}
