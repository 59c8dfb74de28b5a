/*
 * Fetches the store and dish binding flags for the store id held in BaseConfig, saves both into
 * the WaimaiConfigManager singleton and hands them to the order-detail view so it can show its
 * buttons. The constructor holds the fragment lifecycle provider only weakly and builds a
 * WaimaiOrderSourceImpl; loadBindings needs both, and the request is scoped to that provider.
 * Successes and business failures are reported to BusinessTypes.waimai under one key, while
 * network failures only refresh the view. Every method and callback first asks PatchProxy whether
 * a redirect is installed and, if so, dispatches to it and skips its own body.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.content.Context;

import com.components.erp.lib.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSource;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSourceImpl;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.ref.WeakReference;

/**
 * 外卖门店及菜品绑定状态Presenter
 */

public class BindingPresenter extends BasePresenter<WaimaiOrderDetailContract.View2> implements WaimaiOrderDetailContract.Presenter {
    /**
     * Slot passed to every PatchProxy check in the outer class; each anonymous callback declares
     * its own field with this name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the lifecycle provider, not the view; the view always comes from getView(). Because
     * the reference is weak, the fragment can be collected, and after that loadBindings does
     * nothing.
     */
    protected WeakReference<LifecycleProvider<FragmentEvent>> viewRef;
    protected Context context;

    /**
     * Created in the constructor; stays null if the constructor's patch path returns first.
     */
    protected WaimaiOrderSource dataSource = null;

    public BindingPresenter(LifecycleProvider<FragmentEvent> lifecycleProvider, Context context) {
        if (PatchProxy.isSupport(new Object[]{lifecycleProvider, context}, this, changeQuickRedirect, false, "d89207b80c043d7401b2c1f175105f23", 6917529027641081856L, new Class[]{LifecycleProvider.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lifecycleProvider, context}, this, changeQuickRedirect, false, "d89207b80c043d7401b2c1f175105f23", new Class[]{LifecycleProvider.class, Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        viewRef = new WeakReference<>(lifecycleProvider);
        dataSource = new WaimaiOrderSourceImpl();
    }

    /**
     * Starts the store and dish binding lookup for the current store. It shows a progress dialog
     * that every callback path dismisses.
     */
    @Override
    public void loadBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffb16d948fd1e4234dc562359093a1ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffb16d948fd1e4234dc562359093a1ca", new Class[0], Void.TYPE);
            return;
        }
        // A cleared provider ends the call before the dialog is shown, so no dialog is left open
        // without a callback to close it.
        LifecycleProvider<FragmentEvent> lifecycleProvider = viewRef.get();
        if (lifecycleProvider == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // The store id is read from BaseConfig at call time, so it is whatever is configured when
        // loadBindings runs; the lifecycle provider ties the request to the fragment.
        dataSource.getBindingsPoi(lifecycleProvider, BaseConfig.getInstance().getPoiId(), 1, new ObservableCall.Callback<BindingInfoTO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BindingInfoTO data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "561442d8a332ffd6dc0003a4e0a735ee", 4611686018427387904L, new Class[]{BindingInfoTO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "561442d8a332ffd6dc0003a4e0a735ee", new Class[]{BindingInfoTO.class}, Void.TYPE);
                    return;
                }
                getView().dismissProgressDialog();
                // The flags reach the config manager before the view is updated, so any code that
                // reads the manager during showButtons already sees the new values.
                WaimaiConfigManager.getInstance().setPoiBindings(data.poiBinded);
                WaimaiConfigManager.getInstance().setItemsBindings(data.dishBinded);
                getView().showButtons(data.poiBinded, data.dishBinded);
                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportSuccess("waimai_bindings_poi");
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "03f6bf04ee3ff728357d1df7b9d22e30", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "03f6bf04ee3ff728357d1df7b9d22e30", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A network failure leaves the stored flags untouched and is not reported; the
                // view is only asked to refresh.
                getView().dismissProgressDialog();
                getView().refreshView();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "658255480f6d5f1a3838d3dae14f16e5", 4611686018427387904L, new Class[]{Throwable.class, int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "658255480f6d5f1a3838d3dae14f16e5", new Class[]{Throwable.class, int.class, String.class}, Void.TYPE);
                    return;
                }
                // Business failures are reported under the same key as success, with the code
                // turned into a string; for example, code 500 becomes "500".
                getView().dismissProgressDialog();
                getView().refreshView();
                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportFailure("waimai_bindings_poi", "type_biz", code + "", throwable);
            }
        });
    }
}
