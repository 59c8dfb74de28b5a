// Stand-in for the router runtime's TargetInterceptors: a generated table of target classes and the interceptor names they carry.
package com.sankuai.erp.component.router.api;

import java.util.Map;

public interface TargetInterceptors {
    void handle(Map<Class<?>, String[]> map);
}
