/*
 * Guarantees the trailing slash that make-endpoint needs, because it joins the root URL and the
 * endpoint name by plain concatenation; a non-string value fails the cast.
 */
package jalrobex;

import clojure.lang.AFunction;

/** (append-slash-if-missing value): value ending in "/". */
public final class api_client$append_slash_if_missing extends AFunction {
    public Object invoke(Object value) {
        return ((String)value).endsWith("/") ? value : value + "/";
    }
}
