/*
 * Builds the map that login and send-event read: :username, :password, and a :root-url that always
 * ends in a slash.
 */
package jalrobex;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Var;

/** (new-client username password & [root-url]): the client map; root-url defaults to default-root-url. */
public final class api_client$new_client extends RestFn {
    public static final Var defaultRootUrlVar = RT.var("event-fabric.api-client", "default-root-url");
    public static final Var appendSlashIfMissingVar = RT.var("event-fabric.api-client", "append-slash-if-missing");
    public static final Keyword usernameKw = Keyword.intern(null, "username");
    public static final Keyword passwordKw = Keyword.intern(null, "password");
    public static final Keyword rootUrlKw = Keyword.intern(null, "root-url");

    /**
     * username and password are required; an optional root URL comes through rest.
     */
    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object username, Object password, Object rest) {
        // Passing nil as the root URL has the same effect as leaving it out, so default-root-url
        // is used.
        Object rootUrl = RT.nth(rest, 0, null);
        if(rootUrl == null) {
            rootUrl = defaultRootUrlVar.getRawRoot();
        }
        // The root is normalized here, so a caller's root ending in "api" is stored ending in
        // "api/" and make-endpoint joins endpoint names correctly.
        return RT.mapUniqueKeys(usernameKw, username, passwordKw, password,
                rootUrlKw, ((IFn)appendSlashIfMissingVar.getRawRoot()).invoke(rootUrl));
    }
}
