/*
 * Tests the api-client functions the way a Java caller uses them, through Clojure's Java API. One
 * HTTP server, loaded from stubs/event_server.clj and started once for the class with a single
 * registered user, backs the login and event tests; its port, server object and recorded-events
 * atom come from the map that start returns. Only one test posts events to that server, so the
 * recorded list holds exactly its two.
 */
package jalrobex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.RT;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client as a Java caller reaches it, against the stand-in event API server in stubs/. */
class ApiClientTest {
    static Map<?, ?> server;
    static String rootUrl;

    static IFn api(String name) {
        return Clojure.var("event-fabric.api-client", name);
    }

    static Object read(String edn) {
        return Clojure.read(edn);
    }

    @BeforeAll
    static void startServer() {
        // The library must be required before any api() function is invoked, so that the vars it
        // looks up are defined and slingshot is loaded for evaluated try+ forms.
        Clojure.var("clojure.core", "require").invoke(read("jalrobex.api-client"));
        Clojure.var("clojure.core", "load-file").invoke("stubs/event_server.clj");
        // Port 0 asks for any free port, which is then read back from :port; the map argument
        // gives the one accepted username and password.
        server = (Map<?, ?>)Clojure.var("stubs.event-server", "start").invoke(0, read("{\"alice\" \"secret\"}"));
        // The root already ends in a slash, so new-client keeps it unchanged.
        rootUrl = "http://localhost:" + server.get(read(":port")) + "/api/";
    }

    @AfterAll
    static void stopServer() {
        ((HttpServer)server.get(read(":server"))).stop(0);
    }

    @Test
    void newClientWithAndWithoutRootUrl() {
        // Without a root URL the client takes default-root-url; a root without a trailing slash
        // gets one added.
        assertEquals(read("{:username \"u\" :password \"p\" :root-url \"https://api.service.example/api/\"}"),
                api("new-client").invoke("u", "p"));
        assertEquals("http://host/api/", RT.get(api("new-client").invoke("u", "p", "http://host/api"), read(":root-url")));
    }

    @Test
    void loginThenSendEventsAreRecordedForTheUser() {
        Object session = api("login").invoke(api("new-client").invoke("alice", "secret", rootUrl));
        Object answer = api("send-event").invoke(session, read("{:a [1 2]}"), "sensors");
        api("send-event").invoke(session, 42L, "sensors");
        // Only :status and :body are compared, so the assertion does not depend on the cookie
        // values the server sets.
        assertEquals(read("{:status 200 :body {:user \"alice\" :channel \"sensors\" :value {:a [1 2]}}}"),
                RT.dissoc(answer, read(":cookies")));
        // Both events are recorded in send order and credited to the logged-in user, including the
        // bare number 42.
        assertEquals(read("[{:user \"alice\" :channel \"sensors\" :value {:a [1 2]}} {:user \"alice\" :channel \"sensors\" :value 42}]"),
                ((IDeref)server.get(read(":events"))).deref());
    }

    @Test
    void wrongPasswordIsThrownWithStatusAndCaughtByTryPlus() {
        // try+ is a macro, so it is tested by reading and evaluating a form; the [:status 401]
        // selector matches the response map that default-requester throws.
        Object form = Clojure.var("clojure.core", "read-string").invoke("(slingshot.slingshot/try+ (event-fabric.api-client/login"
                + " (event-fabric.api-client/new-client \"alice\" \"wrong\" \"" + rootUrl + "\"))"
                + " (catch [:status 401] {:keys [status body]} [status body]))");
        assertEquals(read("[401 {:error \"wrong username or password\"}]"), Clojure.var("clojure.core", "eval").invoke(form));
    }

    @Test
    void loginCallsGivenRequesterWithUrlAndCredentials() {
        // The fake requester records its three arguments and returns only :cookies, which is all
        // login takes from a response.
        Object[] call = new Object[3];
        IFn requester = new AFn() {
            public Object invoke(Object url, Object body, Object cookies) {
                call[0] = url;
                call[1] = body;
                call[2] = cookies;
                return read("{:cookies {\"session\" \"s1\"}}");
            }
        };
        Object session = api("login").invoke(api("new-client").invoke("u", "p", "http://host/api/"), requester);
        // Login posts the credentials to the root plus "login" and sends nil for cookies.
        assertEquals(read("[\"http://host/api/login\" {:username \"u\" :password \"p\"} nil]"), RT.vector(call));
        assertEquals(read("{\"session\" \"s1\"}"), RT.get(session, read(":session")));
    }
}
