// Stand-in for the erp widgets location wheel: a chosen province / city / district, each with an id and a name; toString() is "province/city/district".
package com.meituan.erp.widgets.spinnerwheel.location.bean;

import java.io.Serializable;

public class Location implements Serializable {

    /** One level of a location: its id and display name. */
    public static class Region implements Serializable {
        private final String id;
        private final String name;

        public Region(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private Region province;
    private Region city;
    private Region area;

    public Location(Region province, Region city, Region area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    /** A location known only by its three names (ids unknown until matched against the region list). */
    public Location(String province, String city, String area) {
        this(new Region(null, province), new Region(null, city), new Region(null, area));
    }

    public Region getProvince() {
        return province;
    }

    public Region getCity() {
        return city;
    }

    public Region getArea() {
        return area;
    }

    @Override
    public String toString() {
        return name(province) + "/" + name(city) + "/" + name(area);
    }

    private static String name(Region region) {
        return region == null || region.getName() == null ? "" : region.getName();
    }
}
