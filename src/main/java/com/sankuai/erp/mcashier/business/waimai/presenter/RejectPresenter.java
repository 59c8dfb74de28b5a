/*
 * Loads rejection reasons and submits order rejections through a WaimaiOrderSourceImpl, with each
 * request scoped to the fragment lifecycle held weakly in viewRef. Both operations show a progress
 * dialog that each of their callbacks dismisses, and each reports availability to
 * BusinessTypes.waimai under its own key. A reject counts as done only when the response code is
 * 0; the view is then closed and a PageRefreshEvent is posted on the EventBus. Every method and
 * callback first lets PatchProxy dispatch to an installed redirect and skips its own body if it
 * does.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.event.PageRefreshEvent;
import com.sankuai.erp.mcashier.business.waimai.pojo.CommonRes;
import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSource;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSourceImpl;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 拒单Presenter
 */
public class RejectPresenter extends BasePresenter<RejectContract.View2> implements RejectContract.Presenter {
    /**
     * Slot for the outer class's PatchProxy checks; each anonymous callback shadows it with its
     * own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak reference to the lifecycle provider; once it is cleared, both loadReasons and
     * rejectOrder return before showing a dialog.
     */
    private WeakReference<LifecycleProvider<FragmentEvent>> viewRef;
    private Context context;

    /**
     * Created in the constructor; stays unset if the constructor's patch path returns first.
     */
    private WaimaiOrderSource dataSource = null;

    /**
     * When the patch path returns first, context, viewRef and dataSource all stay unset.
     */
    public RejectPresenter(LifecycleProvider<FragmentEvent> s, Context context) {
        if (PatchProxy.isSupport(new Object[]{s, context}, this, changeQuickRedirect, false, "44014da318d2f764b8fce603a643c612", 6917529027641081856L, new Class[]{LifecycleProvider.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, context}, this, changeQuickRedirect, false, "44014da318d2f764b8fce603a643c612", new Class[]{LifecycleProvider.class, Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        viewRef = new WeakReference<>(s);
        dataSource = new WaimaiOrderSourceImpl();
    }

    /**
     * The scene is not sent as it is: it is first mapped to a reason-list type.
     */
    @Override
    public void loadReasons(int scene) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "6757411d2dd1c0309b02c3945c1c2145", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "6757411d2dd1c0309b02c3945c1c2145", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> s = viewRef.get();
        if (s == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // Scene 3 maps to type 2; every other scene, for example 1 or 0, maps to type 1.
        int type = 1;
        if (scene == 3) {
            type = 2;
        }
        dataSource.getReasons(s, type, new ObservableCall.Callback<List<ReasonTO>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(List<ReasonTO> data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "97cb098ec4d52caed09b5c3afdda1cb6", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "97cb098ec4d52caed09b5c3afdda1cb6", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                getView().dismissProgressDialog();
                // The list goes to the view unchanged; this class does no filtering or sorting.
                getView().showReasons(data);
                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportSuccess("waimai_get_reasons");
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "3f626b7f7927285d4599c663923d98b1", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "3f626b7f7927285d4599c663923d98b1", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A network failure shows a generic network-check toast and is not reported.
                getView().dismissProgressDialog();
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "412af676914ee67b34f4974274dfed90", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "412af676914ee67b34f4974274dfed90", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // The dialog is dismissed even when the message is empty and no toast is shown.
                getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    getView().shortToast(message);
                }
                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportFailure("waimai_get_reasons", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Only orderId, reason and reasonId are passed to the data source; type is read only by the
     * success callback, which captures it to choose the toast and the refresh event.
     */
    @Override
    public void rejectOrder(final long orderId, String reason, int reasonId, final int type) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), reason, new Integer(reasonId), new Integer(type)}, this, changeQuickRedirect, false, "d71a3a8385daef4402cef06518981c39", 4611686018427387904L, new Class[]{Long.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), reason, new Integer(reasonId), new Integer(type)}, this, changeQuickRedirect, false, "d71a3a8385daef4402cef06518981c39", new Class[]{Long.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> s = viewRef.get();
        if (s == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        dataSource.rejectOrder(s, orderId, reason, reasonId, new ObservableCall.Callback<CommonRes>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CommonRes data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a6da749963e66f8b55a1d8e43f1ec1dc", 4611686018427387904L, new Class[]{CommonRes.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a6da749963e66f8b55a1d8e43f1ec1dc", new Class[]{CommonRes.class}, Void.TYPE);
                    return;
                }
                getView().dismissProgressDialog();
                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportSuccess("waimai_orders_rejection");
                // The success report above is sent before the code is checked, so a response with
                // a nonzero code still counts as available.
                if (data.getCode() == 0) {
                    // Type 1 gets the reject-success toast; any other type, for example 2, gets
                    // the cancel-success toast.
                    if (type == 1) {
                        getView().shortToast(R.string.business_waimai_detail_reject_success);
                    } else {
                        getView().shortToast(R.string.business_waimai_detail_cancel_success);
                    }
                    // The view closes before the refresh event is posted; type 1 posts
                    // PageRefreshEvent(1, true) and any other type posts PageRefreshEvent(2,
                    // true).
                    getView().closeAfterReject();
                    if (type == 1) {
                        //拒单成功
                        EventBus.getDefault().post(new PageRefreshEvent(1, true));
                    } else {
                        //取消成功
                        EventBus.getDefault().post(new PageRefreshEvent(2, true));
                    }
                } else {
                    // A nonzero code shows the server's msg and leaves the view open; no failure
                    // is reported in this case.
                    getView().shortToast(data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "a126068adf74621be5bc9f02d255aab3", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "a126068adf74621be5bc9f02d255aab3", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A network failure dismisses the dialog and shows the generic toast; it is not
                // reported and the view stays open.
                getView().dismissProgressDialog();
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "8fce2e2680e57415aa2fee9a25501abd", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "8fce2e2680e57415aa2fee9a25501abd", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // On a business failure the server message, if any, is toasted, and the code is
                // reported as a string under the rejection key.
                getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    getView().shortToast(message);
                }
                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportFailure("waimai_orders_rejection", "type_biz", code + "", throwable);
            }
        });
    }
}
