/*
 * Every API call goes through this single HTTP exchange. It opens a connection to url, POSTs body
 * as JSON with the cookie map folded into one Cookie header, then collects the status, the
 * Set-Cookie pairs and the JSON reply. The result map holds :status as a Long, :cookies as string
 * names to string values, and :body as keyword-keyed data or nil. Statuses outside 2xx are thrown
 * as an ExceptionInfo whose ::object is that same map, so a try+ selector such as [:status 401]
 * can match it.
 */
package jalrobex;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * (default-requester url body cookies): POSTs body as JSON with the cookies and returns
 * {:status :cookies :body}. A status outside 200-299 is thrown with throw+.
 */
public final class api_client$default_requester extends AFunction {
    /**
     * The vars are resolved by name once, when the class loads; getRawRoot at each call picks up
     * any later redefinition of the functions.
     */
    public static final Var writeStrVar = RT.var("clojure.data.json", "write-str");
    public static final Var readStrVar = RT.var("clojure.data.json", "read-str");
    public static final Var keywordVar = RT.var("clojure.core", "keyword");
    public static final Var prStrVar = RT.var("clojure.core", "pr-str");
    public static final Keyword keyFnKw = Keyword.intern(null, "key-fn");
    public static final Keyword statusKw = Keyword.intern(null, "status");
    public static final Keyword cookiesKw = Keyword.intern(null, "cookies");
    public static final Keyword bodyKw = Keyword.intern(null, "body");
    public static final Keyword thrownObjectKw = Keyword.intern("slingshot.slingshot", "object");
    public static final Keyword thrownEnvironmentKw = Keyword.intern("slingshot.slingshot", "environment");
    public static final Symbol urlSym = Symbol.intern(null, "url");
    public static final Symbol bodySym = Symbol.intern(null, "body");
    public static final Symbol cookiesSym = Symbol.intern(null, "cookies");
    public static final Symbol responseSym = Symbol.intern(null, "response");

    public Object invoke(Object url, Object body, Object cookies) {
        try {
            HttpURLConnection connection = (HttpURLConnection)URI.create((String)url).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            StringBuilder cookieHeader = new StringBuilder();
            // cookies may be any seqable of map entries, such as the :session map from login, or
            // nil, which sends no Cookie header; entries "a" "1" and "b" "2" give "a=1; b=2" in
            // seq order.
            for(ISeq s = RT.seq(cookies); s != null; s = s.next()) {
                Map.Entry cookie = (Map.Entry)s.first();
                cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
            }
            if(cookieHeader.length() > 0) {
                connection.setRequestProperty("Cookie", cookieHeader.toString());
            }
            // Closing the stream finishes the request body before getResponseCode sends the
            // request and waits for the reply.
            try(OutputStream out = connection.getOutputStream()) {
                out.write(((String)((IFn)writeStrVar.getRawRoot()).invoke(body)).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Each Set-Cookie header gives its name=value pair; its attributes are dropped.
            IPersistentMap responseCookies = RT.map();
            // The loop stops at the first index with no header field; the status line usually sits
            // at index 0 with a null key, so it never matches Set-Cookie.
            for(int i = 0; connection.getHeaderField(i) != null; i++) {
                if("Set-Cookie".equalsIgnoreCase(connection.getHeaderFieldKey(i))) {
                    String pair = connection.getHeaderField(i).split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    // A later Set-Cookie with the same name replaces the earlier pair in the map.
                    responseCookies = responseCookies.assoc(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            // For 400 and above, getInputStream throws, so the error stream is read instead; it
            // can be null, and then the body is treated as empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Object keys become keywords, so {"error":"x"} reads as {:error "x"}; an empty reply
            // gives a nil :body.
            Object responseBody = text.isEmpty() ? null
                    : ((IFn)readStrVar.getRawRoot()).invoke(text, keyFnKw, keywordVar.getRawRoot());
            Object response = RT.mapUniqueKeys(statusKw, Long.valueOf(status), cookiesKw, responseCookies, bodyKw, responseBody);
            // Any status outside 200-299, including 3xx read through the normal stream, is thrown
            // only after the full response map is built, so catchers see the status, cookies and
            // body.
            if(status < 200 || status > 299) {
                // (throw+ response), as the macro expands it here.
                throw new ExceptionInfo("throw+: " + ((IFn)prStrVar.getRawRoot()).invoke(response),
                        RT.map(thrownObjectKw, response, thrownEnvironmentKw,
                                RT.map(urlSym, url, bodySym, body, cookiesSym, cookies, responseSym, response)));
            }
            return response;
        } catch (IOException e) {
            // sneakyThrow rethrows the checked IOException unwrapped, even though invoke declares
            // no checked exceptions.
            throw Util.sneakyThrow(e);
        }
    }
}
