// Stand-in for the erp widgets location wheel: three linked wheels (province, city, district) over the region list in the app asset "ew_regions.json" ([{"id","name","children":[...]}]); without that asset the wheels are empty.
package com.meituan.erp.widgets.spinnerwheel.location;

import android.content.Context;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheel;
import com.meituan.erp.widgets.spinnerwheel.base.OnWheelChangedListener;
import com.meituan.erp.widgets.spinnerwheel.base.WheelVerticalView;
import com.meituan.erp.widgets.spinnerwheel.base.adapters.ListWheelAdapter;
import com.meituan.erp.widgets.spinnerwheel.location.bean.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationWheelView extends LinearLayout {
    public static final String ASSET = "ew_regions.json";

    static final class Node {
        final Location.Region region;
        final List<Node> children = new ArrayList<Node>();

        Node(String id, String name) {
            region = new Location.Region(id, name);
        }

        @Override
        public String toString() {
            return region.getName();
        }
    }

    private final List<Node> provinces;
    private final WheelVerticalView provinceWheel;
    private final WheelVerticalView cityWheel;
    private final WheelVerticalView areaWheel;

    public LocationWheelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        provinces = load(context);
        provinceWheel = new WheelVerticalView(context);
        cityWheel = new WheelVerticalView(context);
        areaWheel = new WheelVerticalView(context);
        addView(provinceWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(cityWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(areaWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        provinceWheel.setViewAdapter(new ListWheelAdapter<Node>(context, provinces));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                fillCities(0);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                fillAreas(0);
            }
        });
        fillCities(0);
    }

    private static List<Node> load(Context context) {
        List<Node> list = new ArrayList<Node>();
        try {
            InputStream in = context.getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            parse(new JSONArray(out.toString("UTF-8")), list);
        } catch (Exception e) {
            return Collections.emptyList();
        }
        return list;
    }

    private static void parse(JSONArray array, List<Node> into) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Node node = new Node(object.optString("id"), object.optString("name"));
            JSONArray children = object.optJSONArray("children");
            if (children != null) {
                parse(children, node.children);
            }
            into.add(node);
        }
    }

    private static Node at(List<Node> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private List<Node> cities() {
        Node province = at(provinces, provinceWheel.getCurrentItem());
        return province == null ? Collections.<Node>emptyList() : province.children;
    }

    private List<Node> areas() {
        Node city = at(cities(), cityWheel.getCurrentItem());
        return city == null ? Collections.<Node>emptyList() : city.children;
    }

    private void fillCities(int index) {
        cityWheel.setViewAdapter(new ListWheelAdapter<Node>(getContext(), cities()));
        cityWheel.setCurrentItem(index);
        fillAreas(0);
    }

    private void fillAreas(int index) {
        areaWheel.setViewAdapter(new ListWheelAdapter<Node>(getContext(), areas()));
        areaWheel.setCurrentItem(index);
    }

    private static int indexOf(List<Node> list, Location.Region region) {
        if (region == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Location.Region r = list.get(i).region;
            if ((region.getId() != null && region.getId().equals(r.getId()))
                    || (region.getName() != null && region.getName().equals(r.getName()))) {
                return i;
            }
        }
        return -1;
    }

    /** Turns the wheels to the given location (matched by id or by name). */
    public void setLocation(Location location) {
        if (location == null) {
            return;
        }
        int p = indexOf(provinces, location.getProvince());
        if (p < 0) {
            return;
        }
        provinceWheel.setCurrentItem(p);
        int c = Math.max(0, indexOf(cities(), location.getCity()));
        fillCities(c);
        fillAreas(Math.max(0, indexOf(areas(), location.getArea())));
    }

    /** Turns the province and city wheels to these positions. */
    public void setInitialIndexes(int provinceIndex, int cityIndex) {
        if (provinceIndex > 0) {
            provinceWheel.setCurrentItem(provinceIndex);
        }
        if (cityIndex > 0) {
            fillCities(cityIndex);
        }
    }

    /** The location the wheels show, or null when there is no region list. */
    public Location getLocation() {
        Node province = at(provinces, provinceWheel.getCurrentItem());
        if (province == null) {
            return null;
        }
        Node city = at(cities(), cityWheel.getCurrentItem());
        Node area = at(areas(), areaWheel.getCurrentItem());
        return new Location(province.region, city == null ? null : city.region, area == null ? null : area.region);
    }
}
