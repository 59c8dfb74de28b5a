/*
 * Registers the app module's single route, mapping the welcome URI to SplashActivity in the
 * caller's map.
 */
package com.sankuai.erp.component.router.api;

import com.sankuai.erp.mcashier.SplashActivity;

import java.util.Map;

public class McashierRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> map) {
        map.put("mcashier://erp.mcashier/welcome", SplashActivity.class);
    }

}
