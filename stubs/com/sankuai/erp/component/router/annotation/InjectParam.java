// Stand-in for the router runtime's @InjectParam: marks a field filled from the launch extras by its $$Router$$ParamInjector.
package com.sankuai.erp.component.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectParam {
    /** Extra key; empty means the field name. */
    String key() default "";
}
