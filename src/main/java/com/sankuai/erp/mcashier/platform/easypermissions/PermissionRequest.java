package com.sankuai.erp.mcashier.platform.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the no-argument method that asks for (and, once granted, uses) the permissions of this request code; EasyPermissions runs it again when they are all granted.
 * The code is given either as value or as requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequest {
    /**
     * -1 means unset; matching accepts the code from either attribute, as with PermissionGranted.
     */
    int value() default -1;

    int requestCode() default -1;
}
