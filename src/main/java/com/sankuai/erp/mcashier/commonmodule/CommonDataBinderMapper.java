/*
 * Maps layout resource ids and root-view tags to generated binding classes for seven layouts of
 * this module, and maps binding-variable ids to their names. A static table turns each layout
 * resource id into a local id from 1 to 7. getDataBinder looks that id up, checks the root view's
 * tag string, and constructs the matching binding, while getLayoutId goes the other way, from tag
 * string to resource id. Each method and the static block first asks PatchProxy whether
 * quickRedirect supports the call, and if it does, the body is skipped and the dispatched result
 * is used. The variable-name table sits in a nested class that is only filled when
 * convertBrIdToString first reads it.
 */
package com.sankuai.erp.mcashier.commonmodule;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.databinding.AcquirerPosRegisterBinding;
import com.sankuai.erp.mcashier.commonmodule.databinding.ActivateAccountFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.databinding.BindFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.databinding.PassportRegisterGuideBinding;
import com.sankuai.erp.mcashier.commonmodule.databinding.RegisterCompleteFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.databinding.ShopListFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.databinding.PrivacyDialogBinding;

public class CommonDataBinderMapper extends DataBinderMapper {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so a result of 0
   * means the layout is not one of this module's seven.
   */
  private static final int LAYOUT_COMMONPASSPORTACTIVITYPRIVACYAPPROVAL = 1;
  private static final int LAYOUT_COMMONACQUIRERPOSACTIVATEACCOUNTFRAGMENT = 2;
  private static final int LAYOUT_COMMONACQUIRERPOSREGISTER = 3;
  private static final int LAYOUT_COMMONPASSPORTREGISTERGUIDEACTIVITY = 4;
  private static final int LAYOUT_COMMONWAIMAIBINDFRAGMENT = 5;
  private static final int LAYOUT_COMMONWAIMAIREGISTERCOMPLETEFRAGMENT = 6;
  private static final int LAYOUT_COMMONWAIMAISHOPLISTFRAGMENT = 7;
  /**
   * Filled once in the static block below and afterwards only read, by both getDataBinder
   * overloads.
   */
  private static SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // When quickRedirect supports this block, the patch runs instead and the else branch is
    // skipped, so none of the put calls run and the table is never created.
    if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
        "4902023eafc61c1f977fd934fd326868", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true,
          "4902023eafc61c1f977fd934fd326868", new Class[0], void.class);
    } else {
      // Capacity 7 matches the layouts registered below.
      INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);
      // Each entry maps an R.layout resource id to one of the local constants above. Adding a
      // layout needs a constant, an entry here, a case in getDataBinder and a case in getLayoutId,
      // otherwise lookups for it give null or 0.
      INTERNAL_LAYOUT_ID_LOOKUP
          .put(R.layout.common_passport_activity_privacy_approval, LAYOUT_COMMONPASSPORTACTIVITYPRIVACYAPPROVAL);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_acquirer_pos_activate_account_fragment, LAYOUT_COMMONACQUIRERPOSACTIVATEACCOUNTFRAGMENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_acquirer_pos_register, LAYOUT_COMMONACQUIRERPOSREGISTER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_passport_register_guide_activity, LAYOUT_COMMONPASSPORTREGISTERGUIDEACTIVITY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_waimai_bind_fragment, LAYOUT_COMMONWAIMAIBINDFRAGMENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_waimai_register_complete_fragment, LAYOUT_COMMONWAIMAIREGISTERCOMPLETEFRAGMENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_waimai_shop_list_fragment, LAYOUT_COMMONWAIMAISHOPLISTFRAGMENT);
    }
  }

  public CommonDataBinderMapper() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "7e6e261d1fb7d7bb8fd73be9795d722a", 6917529027641081856L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "7e6e261d1fb7d7bb8fd73be9795d722a", new Class[0], void.class);
      return;
    }
  }

  /**
   * Builds the binding for a single-root layout: the resource id is mapped to a local id, the root
   * view's tag must equal the expected "layout/..._0" string, and the matching binding class is
   * constructed on that view. Example: R.layout.common_waimai_bind_fragment maps to 5, the tag
   * must be "layout/common_waimai_bind_fragment_0", and a BindFragmentBinding is returned. An
   * unregistered id maps to 0, and the method returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (PatchProxy.isSupport(new Object[] {bindingComponent, view, new Integer(layoutId)}, this,
        quickRedirect, false, "9c5b20434b171d908a30080f312f1e5f", 4611686018427387904L,
        new Class[] {DataBindingComponent.class, View.class, int.class}, ViewDataBinding.class)) {
      return (ViewDataBinding) PatchProxy.accessDispatch(
          new Object[] {bindingComponent, view, new Integer(layoutId)}, this, quickRedirect, false,
          "9c5b20434b171d908a30080f312f1e5f",
          new Class[] {DataBindingComponent.class, View.class, int.class}, ViewDataBinding.class);
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only for registered layouts. A missing tag throws RuntimeException here,
      // and a tag that is present but different throws IllegalArgumentException inside its case.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        // This layout is bound by PrivacyDialogBinding, and other cases also pair layout and
        // binding names that differ, so the pairs in this switch are the only place that says
        // which binding class goes with which layout.
        case LAYOUT_COMMONPASSPORTACTIVITYPRIVACYAPPROVAL: {
          if ("layout/common_passport_activity_privacy_approval_0".equals(tag)) {
            return new PrivacyDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(
              "The tag for common_passport_activity_privacy_approval is invalid. Received: " + tag);
        }
        case LAYOUT_COMMONACQUIRERPOSACTIVATEACCOUNTFRAGMENT: {
          if ("layout/common_acquirer_pos_activate_account_fragment_0".equals(tag)) {
            return new ActivateAccountFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_acquirer_pos_activate_account_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_COMMONACQUIRERPOSREGISTER: {
          if ("layout/common_acquirer_pos_register_0".equals(tag)) {
            return new AcquirerPosRegisterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_acquirer_pos_register is invalid. Received: " + tag);
        }
        case LAYOUT_COMMONPASSPORTREGISTERGUIDEACTIVITY: {
          if ("layout/common_passport_register_guide_activity_0".equals(tag)) {
            return new PassportRegisterGuideBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_passport_register_guide_activity is invalid. Received: " + tag);
        }
        case LAYOUT_COMMONWAIMAIBINDFRAGMENT: {
          if ("layout/common_waimai_bind_fragment_0".equals(tag)) {
            return new BindFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_waimai_bind_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_COMMONWAIMAIREGISTERCOMPLETEFRAGMENT: {
          if ("layout/common_waimai_register_complete_fragment_0".equals(tag)) {
            return new RegisterCompleteFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_waimai_register_complete_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_COMMONWAIMAISHOPLISTFRAGMENT: {
          if ("layout/common_waimai_shop_list_fragment_0".equals(tag)) {
            return new ShopListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_waimai_shop_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the table, since every case above either returns or
    // throws.
    return null;
  }

  /**
   * Variant for layouts given as several root views. A null or empty array returns null before any
   * lookup, and only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    if (PatchProxy.isSupport(new Object[] {bindingComponent, view, new Integer(layoutId)}, this,
        quickRedirect, false, "1ecdde2de0eadc353b18aa27cd40511b", 4611686018427387904L,
        new Class[] {DataBindingComponent.class, View[].class, int.class}, ViewDataBinding.class)) {
      return (ViewDataBinding) PatchProxy.accessDispatch(
          new Object[] {bindingComponent, view, new Integer(layoutId)}, this, quickRedirect, false,
          "1ecdde2de0eadc353b18aa27cd40511b",
          new Class[] {DataBindingComponent.class, View[].class, int.class}, ViewDataBinding.class);
    }
    if (view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No local id has a case here, so on the unpatched path every registered layout with a
      // tagged first view also ends in null.
      switch (localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse mapping from a root tag string to its layout resource id, returning 0 for a null or
   * unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (PatchProxy.isSupport(new Object[] {tag}, this, quickRedirect, false,
        "aa09b6b63611a9ab556baf8819dac862", 4611686018427387904L, new Class[] {String.class},
        int.class)) {
      return (int) PatchProxy.accessDispatch(new Object[] {tag}, this, quickRedirect, false,
          "aa09b6b63611a9ab556baf8819dac862", new Class[] {String.class}, int.class);
    }
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    // A matching hash only picks a candidate, and equals confirms the exact string. A different
    // tag that happens to share a hash breaks out of the switch and gets 0.
    switch (code) {
      case -264573635: {
        if (tag.equals("layout/common_passport_activity_privacy_approval_0")) {
          return R.layout.common_passport_activity_privacy_approval;
        }
        break;
      }
      case 1498461120: {
        if (tag.equals("layout/common_acquirer_pos_activate_account_fragment_0")) {
          return R.layout.common_acquirer_pos_activate_account_fragment;
        }
        break;
      }
      case 1391900115: {
        if (tag.equals("layout/common_acquirer_pos_register_0")) {
          return R.layout.common_acquirer_pos_register;
        }
        break;
      }
      case -922033535: {
        if (tag.equals("layout/common_passport_register_guide_activity_0")) {
          return R.layout.common_passport_register_guide_activity;
        }
        break;
      }
      case -1236800567: {
        if (tag.equals("layout/common_waimai_bind_fragment_0")) {
          return R.layout.common_waimai_bind_fragment;
        }
        break;
      }
      case 1446137445: {
        if (tag.equals("layout/common_waimai_register_complete_fragment_0")) {
          return R.layout.common_waimai_register_complete_fragment;
        }
        break;
      }
      case 1817313331: {
        if (tag.equals("layout/common_waimai_shop_list_fragment_0")) {
          return R.layout.common_waimai_shop_list_fragment;
        }
        break;
      }
    }
    // 0 is the "not found" value here, the same value that SparseIntArray.get yields for an
    // unknown layout in getDataBinder.
    return 0;
  }

  /**
   * Turns a generated BR variable id into its name through BrIdNames. An id with no entry gives
   * null, which is what SparseArray.get returns for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    if (PatchProxy.isSupport(new Object[] {new Integer(localId)}, this, quickRedirect, false,
        "afa6d9f5faf1d42331efafdd740b0ed0", 4611686018427387904L, new Class[] {int.class},
        String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[] {new Integer(localId)}, this, quickRedirect, false,
          "afa6d9f5faf1d42331efafdd740b0ed0", new Class[] {int.class}, String.class);
    }
    return BrIdNames.names.get(localId);
  }

  /**
   * The JVM initializes this holder, and runs its static block, only when names is first read. So
   * the table is built on the first convertBrIdToString call, not when the mapper class loads.
   */
  private static class BrIdNames {
    /**
     * Capacity 12 matches the twelve binding ids put below.
     */
    public static final SparseArray<String> names = new SparseArray<>(12);

    static {
      // Keys are the BR constants. If two of them had the same value, the later put would replace
      // the earlier name, leaving fewer than twelve entries.
      names.put(com.sankuai.erp.mcashier.commonmodule.BR._all, "_all");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.uiHandler, "uiHandler");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.accountInfo, "accountInfo");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.handler, "handler");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.viewHolder, "viewHolder");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.statusModel, "statusModel");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.viewModel, "viewModel");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.model,
          "model");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.activity, "activity");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.phoneObservable, "phoneObservable");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.poiInfo, "poiInfo");
      names.put(com.sankuai.erp.mcashier.commonmodule.BR.shopItem, "shopItem");
    }
  }
}
