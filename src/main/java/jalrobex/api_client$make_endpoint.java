/*
 * Joins a root URL and an endpoint name with str, so a root ending in "api/" plus "event" ends in
 * "api/event"; a root without the trailing slash would give a malformed path.
 */
package jalrobex;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/** (make-endpoint root-url endpoint-name): (str root-url endpoint-name). */
public final class api_client$make_endpoint extends AFunction {
    public static final Var strVar = RT.var("clojure.core", "str");

    public Object invoke(Object rootUrl, Object endpointName) {
        return ((IFn)strVar.getRawRoot()).invoke(rootUrl, endpointName);
    }
}
