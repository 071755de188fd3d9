/*
 * Runtime-visible method annotation that ApiInvoker reads: action is the URL part, method picks
 * GET or POST, auth and deviceInfo set credential and device rules, and api adds a version
 * parameter.
 */
package oct.mama.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiAction {
    public enum Choice {
        REQUIRED,
        OPTIONAL
    }

    public enum Method {
        GET,
        POST
    }

    String action() default "";

    Choice auth() default Choice.OPTIONAL;

    Method method() default Method.GET;

    Choice deviceInfo() default Choice.OPTIONAL;

    String api() default "";
    
    boolean cacheResult() default false;
}
