/*
 * Income-module data binding mapper that checks view tags and maps binding ids to names, but
 * creates no binding objects. Both getDataBinder overloads consult tagRequiredLayouts to decide
 * whether the given root view must carry a tag. They throw if the tag is missing and otherwise
 * return null, while getLayoutId resolves every tag to 0. convertBrIdToString reads the BrIdLookup
 * table, which is filled from the BrIds constants when that nested class is first touched. The
 * static initializer and each method first offer the call to a registered patch through PatchProxy
 * and patchRedirect2.
 */
package com.sankuai.erp.mcashier.income;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IncomeDataBinderMapper extends DataBinderMapper {
  /**
   * Shared by the static block and every method below; when a patch claims a call, the body after
   * that check is skipped.
   */
  public static ChangeQuickRedirect patchRedirect2;

  // Stays null when the static initializer is dispatched to a patch.
  private static SparseIntArray tagRequiredLayouts;

  static {

    if (PatchProxy.isSupport(new Object[0], null, patchRedirect2, true, "4654c70e399a3723edacf3a8e649630a", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect2, true, "4654c70e399a3723edacf3a8e649630a", new Class[0], Void.TYPE);
    } else {
      // Capacity 0 and no entries: SparseIntArray.get returns 0 for any id that was never put, so
      // with this table no layout id maps to a positive value.
      tagRequiredLayouts = new SparseIntArray(0);

    }
  }

  public IncomeDataBinderMapper() {

    if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "45de52585efd2ad04e32457da790d524", 6917529027641081856L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "45de52585efd2ad04e32457da790d524", new Class[0], Void.TYPE);
      return;
    }

  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

    if (PatchProxy.isSupport(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, patchRedirect2, false, "e69f8bc1cf2a99809c0dc78e9ca2e20d", 4611686018427387904L, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class)) {
      return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, patchRedirect2, false, "e69f8bc1cf2a99809c0dc78e9ca2e20d", new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class);
    }

    // A positive entry marks a layout whose root view must carry a tag, while 0, the default for
    // absent ids, lets an untagged view through.
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    // Null comes back whether or not the tag check ran, so a caller gets no binding object from
    // this overload.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                       int layoutId) {

    if (PatchProxy.isSupport(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, patchRedirect2, false, "13ae2fa09d998b06e63b2e560df8c572", 4611686018427387904L, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class)) {
      return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, patchRedirect2, false, "13ae2fa09d998b06e63b2e560df8c572", new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class);
    }

    // Guards the views[0] access below: a null or empty array returns null before any tag check,
    // so this case never throws.
    if (views == null || views.length == 0) {
      return null;
    }

    if (tagRequiredLayouts.get(layoutId) > 0) {
      // Only the first view's tag is examined; tags on the remaining views are ignored.
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    return null;

  }

  @Override
  public int getLayoutId(String tag) {

    if (PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect2, false, "a3e37619bdc142ebadedd38e58b472b0", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, patchRedirect2, false, "a3e37619bdc142ebadedd38e58b472b0", new Class[]{String.class}, Integer.TYPE);
    }

    // A null tag is answered with 0 before hashCode would be called on it.
    if (tag == null) {
      return 0;
    }
    // The switch has no cases, so every non-null tag falls through to the return of 0 below.
    switch (tag.hashCode()) {
      default:
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int brId) {

    if (PatchProxy.isSupport(new Object[]{new Integer(brId)}, this, patchRedirect2, false, "0008c51d46cba84081367b7aa270123b", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{new Integer(brId)}, this, patchRedirect2, false, "0008c51d46cba84081367b7aa270123b", new Class[]{Integer.TYPE}, String.class);
    }

    // SparseArray.get returns null for an id that was never put, so an unknown id yields null
    // rather than an exception.
    return BrIdLookup.brNames.get(brId);
  }

  /**
   * Holder class: the JVM runs its static initializer once, on first access to brNames, not when
   * the mapper class loads.
   */
  private static class BrIdLookup {
    /**
     * Initial capacity 8 matches the eight names put below.
     */
    public static final SparseArray<String> brNames = new SparseArray<>(8);

    static {
      // The id named all maps to "_all" with a leading underscore, while every other id maps to
      // its own field name.
      brNames.put(BrIds.all, "_all");
      brNames.put(BrIds.uiHandler, "uiHandler");
      brNames.put(BrIds.accountInfo, "accountInfo");
      brNames.put(BrIds.handler, "handler");
      brNames.put(BrIds.viewHolder, "viewHolder");
      brNames.put(BrIds.statusModel, "statusModel");
      brNames.put(BrIds.viewModel, "viewModel");
      brNames.put(BrIds.model, "model");

    }
  }
}
