/*
 * Builds the context map that try+ binds as &throw-context. It walks t and its causes for an
 * ExceptionInfo whose data holds ::object, which throw+ leaves on its wrapper. The first such
 * wrapper supplies :object, :environment and :wrapper, and its own message, cause and stack trace
 * are used rather than t's. With no wrapper in the chain, t itself is the object, and :throwable
 * is always the original t.
 */
package slingshot;

import clojure.lang.AFunction;
import clojure.lang.IExceptionInfo;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** (get-throw-context t): the context of the first throw+ wrapper in t's cause chain, else of t. */
public final class slingshot$get_throw_context extends AFunction {
    public static final Keyword wrappedObjectKw = Keyword.intern("slingshot.slingshot", "object");
    public static final Keyword wrappedEnvironmentKw = Keyword.intern("slingshot.slingshot", "environment");
    public static final Keyword objectKw = Keyword.intern(null, "object");
    public static final Keyword messageKw = Keyword.intern(null, "message");
    public static final Keyword causeKw = Keyword.intern(null, "cause");
    public static final Keyword stackTraceKw = Keyword.intern(null, "stack-trace");
    public static final Keyword environmentKw = Keyword.intern(null, "environment");
    public static final Keyword wrapperKw = Keyword.intern(null, "wrapper");
    public static final Keyword throwableKw = Keyword.intern(null, "throwable");

    public Object invoke(Object t) {
        // t must be a Throwable; any other value fails this cast.
        Throwable throwable = (Throwable)t;
        // Walking the causes finds a wrapper nested inside another exception, such as the
        // ExecutionException a future raises.
        for(Throwable c = throwable; c != null; c = c.getCause()) {
            IPersistentMap data = c instanceof IExceptionInfo ? ((IExceptionInfo)c).getData() : null;
            // An ExceptionInfo whose data lacks ::object, such as one made by ex-info, is passed
            // over like any other throwable.
            if(data != null && data.containsKey(wrappedObjectKw)) {
                return RT.mapUniqueKeys(objectKw, data.valAt(wrappedObjectKw), messageKw, c.getMessage(),
                        causeKw, c.getCause(), stackTraceKw, c.getStackTrace(),
                        environmentKw, data.valAt(wrappedEnvironmentKw), wrapperKw, c, throwableKw, throwable);
            }
        }
        // The fallback map has no :environment or :wrapper key, so (contains? c :wrapper) is false
        // for a plain exception.
        return RT.mapUniqueKeys(objectKw, throwable, messageKw, throwable.getMessage(), causeKw, throwable.getCause(),
                stackTraceKw, throwable.getStackTrace(), throwableKw, throwable);
    }
}
