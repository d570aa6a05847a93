/*
 * Logs a client in. It builds the login URL from the client's :root-url, posts its :username and
 * :password through a requester, and returns the client map with :session set to the cookies of
 * the response. The requester defaults to default-requester; any three-argument function can take
 * its place, as the tests show.
 */
package jalrobex;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Var;

/** (login client & [requester]): posts the credentials to the login endpoint and returns the session. */
public final class api_client$login extends RestFn {
    public static final Var defaultRequesterVar = RT.var("event-fabric.api-client", "default-requester");
    public static final Var makeEndpointVar = RT.var("event-fabric.api-client", "make-endpoint");
    public static final Var makeSessionVar = RT.var("event-fabric.api-client", "make-session");
    public static final Keyword usernameKw = Keyword.intern(null, "username");
    public static final Keyword passwordKw = Keyword.intern(null, "password");
    public static final Keyword rootUrlKw = Keyword.intern(null, "root-url");
    public static final Keyword cookiesKw = Keyword.intern(null, "cookies");

    /**
     * One argument is required; the optional requester arrives in rest.
     */
    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object client, Object rest) {
        // A nil requester, whether passed or omitted, falls back to default-requester; any
        // arguments after it are ignored.
        Object requester = RT.nth(rest, 0, null);
        if(requester == null) {
            requester = defaultRequesterVar.getRawRoot();
        }
        Object url = ((IFn)makeEndpointVar.getRawRoot()).invoke(RT.get(client, rootUrlKw), "login");
        Object credentials = RT.mapUniqueKeys(usernameKw, RT.get(client, usernameKw), passwordKw, RT.get(client, passwordKw));
        // Login sends no cookies; a rejected login throws from the requester before make-session
        // runs, so no session is built.
        Object response = ((IFn)requester).invoke(url, credentials, null);
        return ((IFn)makeSessionVar.getRawRoot()).invoke(client, RT.get(response, cookiesKw));
    }
}
