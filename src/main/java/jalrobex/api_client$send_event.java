/*
 * Sends one event. It posts {:channel channel :value value} to the event endpoint under the
 * session's :root-url, with the session's :session cookies attached, and returns the requester's
 * response map. session must be the map login returns, because both keys are read from that one
 * map.
 */
package jalrobex;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Var;

/** (send-event session value channel & [requester]): posts the event with the session's cookies. */
public final class api_client$send_event extends RestFn {
    public static final Var defaultRequesterVar = RT.var("event-fabric.api-client", "default-requester");
    public static final Var makeEndpointVar = RT.var("event-fabric.api-client", "make-endpoint");
    public static final Keyword rootUrlKw = Keyword.intern(null, "root-url");
    public static final Keyword channelKw = Keyword.intern(null, "channel");
    public static final Keyword valueKw = Keyword.intern(null, "value");
    public static final Keyword sessionKw = Keyword.intern(null, "session");

    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object session, Object value, Object channel, Object rest) {
        // A nil requester falls back to default-requester.
        Object requester = RT.nth(rest, 0, null);
        if(requester == null) {
            requester = defaultRequesterVar.getRawRoot();
        }
        Object url = ((IFn)makeEndpointVar.getRawRoot()).invoke(RT.get(session, rootUrlKw), "event");
        // The response map is returned unchanged; with default-requester, a non-2xx status throws
        // instead of returning.
        return ((IFn)requester).invoke(url, RT.mapUniqueKeys(channelKw, channel, valueKw, value), RT.get(session, sessionKw));
    }
}
