package com.sankuai.erp.mcashier.platform.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method that EasyPermissions runs once every permission asked for with this request code is granted.
 * The code is given either as value or as requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    /**
     * -1 in both means no request code was given; set one of the two.
     */
    int value() default -1;

    int requestCode() default -1;
}
