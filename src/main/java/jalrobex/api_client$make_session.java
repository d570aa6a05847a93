/*
 * Stores the login cookies under :session in the client map, where send-event reads them back; an
 * existing :session value is replaced.
 */
package jalrobex;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** (make-session client-data session-data): the client with :session set to the login's cookies. */
public final class api_client$make_session extends AFunction {
    public static final Keyword sessionKw = Keyword.intern(null, "session");

    public Object invoke(Object clientData, Object sessionData) {
        return RT.assoc(clientData, sessionKw, sessionData);
    }
}
