/*
 * Attaches interceptor names to target classes; both main screen classes carry the single name
 * PrivacyInterceptor, a key in CommonmoduleInterceptorTable.
 */
package com.sankuai.erp.component.router.api;

import com.sankuai.erp.mcashier.business.home.MainActivity;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;

import java.util.Map;

public class BusinessTargetInterceptors implements TargetInterceptors {

    @Override
    public void handle(Map<Class<?>, String[]> map) {
        map.put(MainActivity.class, new String[]{"PrivacyInterceptor"});
        map.put(NewMainActivity.class, new String[]{"PrivacyInterceptor"});
    }
}
