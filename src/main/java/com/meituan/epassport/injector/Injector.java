/*
 * Contract for filling an object's dependencies, implemented by InjectManager and
 * ComponentReflectionInjector.
 */
package com.meituan.epassport.injector;

public interface Injector {

    void inject(Object object);

}
