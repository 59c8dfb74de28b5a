// Stand-in for the router runtime's @Route: the route keys (and interceptor names) of a screen; read by Router at run time.
package com.sankuai.erp.component.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    /** Route keys: full "scheme://authority/path" or bare "/x/y" / "x/y". */
    String[] value();

    /** Names of interceptors (keys of an InterceptorTable) run before this target opens. */
    String[] interceptors() default {};
}
