// Stand-in for the router runtime's RouteTable: a generated table that puts route keys and their target classes into the map.
package com.sankuai.erp.component.router.api;

import java.util.Map;

public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
