/*
 * Resolves this module's data-binding classes. getDataBinder turns an R.layout id into a local
 * constant, checks the root view's tag and builds a BindPoiBinding. getLayoutId goes the other
 * way, from tag string to layout id. convertBrIdToString names binding variable ids.
 * passport_bind_poi_activity is the only layout listed, so any other layout yields null or 0.
 */
package com.sankuai.erp.settle.biz;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.sankuai.erp.settle.biz.databinding.BindPoiBinding;

public class PassportDataBinderMapper extends DataBinderMapper {
  final static int LAYOUT_PASSPORTBINDPOIACTIVITY = 1;

  /**
   * Maps R.layout ids to the small local constants used by the switches below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passport_bind_poi_activity, LAYOUT_PASSPORTBINDPOIACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a positive value means the layout belongs
    // to this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout known to this mapper must arrive with its binding tag on the root. Without it,
        // the view cannot be matched to a layout variant, so this throws rather than returning
        // null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PASSPORTBINDPOIACTIVITY: {
          // The tag names the layout variant. A known layout with any other tag is rejected
          // instead of being bound to the wrong class.
          if("layout/passport_bind_poi_activity_0".equals(tag)) {
            return new BindPoiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for passport_bind_poi_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, which keeps the views[0] read below in
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The switch lists no layouts, so even a known id
      // returns null once the tag is present.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on hashCode narrows the choice quickly. The equals check that follows guards
    // against a different string with the same hash.
    final int code = tag.hashCode();
    switch(code) {
      case 1717874031: {
        if(tag.equals("layout/passport_bind_poi_activity_0")) {
          return R.layout.passport_bind_poi_activity;
        }
        break;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // An id missing from the table yields null.
    return DataBindingNames.idToName.get(id);
  }

  private static class DataBindingNames {
    /**
     * Holds the eight variable ids this module's bindings can be asked about, each paired with its
     * name for convertBrIdToString.
     */
    final static SparseArray<String> idToName = new SparseArray<>(8);
    static {
      idToName.put(DataBindingIds._all, "_all");
      idToName.put(DataBindingIds.uiHandler, "uiHandler");
      idToName.put(DataBindingIds.accountInfo, "accountInfo");
      idToName.put(DataBindingIds.handler, "handler");
      idToName.put(DataBindingIds.viewHolder, "viewHolder");
      idToName.put(DataBindingIds.statusModel, "statusModel");
      idToName.put(DataBindingIds.viewModel, "viewModel");
      idToName.put(DataBindingIds.model, "model");
    }
  }
}
