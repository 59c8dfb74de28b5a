package com.sankuai.erp.mcashier.platform.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method of an activity or fragment that EasyPermissions runs once every permission asked for with this request code is granted.
 * The code is given either as value or as requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGranted {
    /**
     * -1 means unset; matching accepts the code from either attribute.
     */
    int value() default -1;

    int requestCode() default -1;
}
