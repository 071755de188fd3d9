/*
 * Runtime-visible type annotation giving the module and controller URL parts; ApiInvoker sends
 * nothing when either is empty.
 */
package oct.mama.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiController {

    String module() default "";

    String controller() default "";

}
