// Stand-in for the router runtime's ParamInjector: the generated <Target>$$Router$$ParamInjector fills a target's fields from its extras.
package com.sankuai.erp.component.router.api;

public interface ParamInjector {
    void inject(Object target);
}
