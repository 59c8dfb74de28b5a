/*
 * Tracks payments and refunds that are still waiting, plus failed payments, as three JSON lists in
 * one SharedPreferences file, alongside a flag that turns the online pay SDK path off. Writers
 * post a read-modify-write task to the io scheduler and return at once; each list has its own
 * lock. Every add skips an entry whose tradeNo is already stored and keeps at most 500 entries by
 * dropping the oldest. Readers take no lock, so they may not yet see writes still queued. init
 * hands the SDK a config built from build and account data, fetchDegradeStrategy stores the
 * server's degrade decision, and the static helpers map SDK pay types and choose a refund route
 * from that flag and the placeholder trade number.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.time.ServerTimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundWayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.appconfig.DegradeBean;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig.AppConfigProvider;
import com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig.DegradeFeatureManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.paycenter.scancode.OnlinePaySdkManager;
import com.sankuai.paycenter.scancode.contants.PayTypeEnum;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.param.BaseConfigBean;
import com.sankuai.paycenter.scancode.param.BuildInfoBean;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.param.UserInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 支付、退款在排队的缓存管理
 */
final public class PayCacheManager {
    /**
     * Every method, including those of the anonymous classes that declare their own copy, first
     * calls PatchProxy.isSupport with this field; when it reports a redirect, the body is skipped
     * and the result of PatchProxy.accessDispatch is returned in its place.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getInstance returns singleton.get(), which builds the manager through create() when first
     * needed.
     */
    private static final LazySingleton<PayCacheManager> singleton = new LazySingleton<PayCacheManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PayCacheManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fec2fcb75d388b60da2e1db23feb7d92", 4611686018427387904L, new Class[0], PayCacheManager.class)) {
                return (PayCacheManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fec2fcb75d388b60da2e1db23feb7d92", new Class[0], PayCacheManager.class);
            }
            return new PayCacheManager();
        }
    };
    /**
     * 支付中操作对象，避免并发
     */
    private Object payingLock;
    /**
     * 退款中操作对象，避免并发
     */
    private Object refundLock;
    /**
     * Guards the failed-payment list, as payingLock and refundLock guard theirs. The three lists
     * use separate keys in the same preferences file, so a write to one list need not wait for a
     * write to another.
     */
    private Object failureLock;

    public PayCacheManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "255fd586245b7fdac9ea467ebaaa1cbc", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "255fd586245b7fdac9ea467ebaaa1cbc", new Class[0], Void.TYPE);
            return;
        }

        // The locks belong to this instance. All writers must go through getInstance, because a
        // second instance made with new would lock its own objects while writing the same
        // preference keys.
        payingLock = new Object();
        refundLock = new Object();
        failureLock = new Object();
    }

    public static PayCacheManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e955a7292fed57808319f9cabd6aa3ab", 4611686018427387904L, new Class[0], PayCacheManager.class)) {
            return (PayCacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e955a7292fed57808319f9cabd6aa3ab", new Class[0], PayCacheManager.class);
        }
        return singleton.get();
    }

    /**
     * Reads the poi id, the token and the pay host once, at the time of the call, and copies them
     * into the config the SDK receives.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1bbc1ca5ea570af4a9e1361513abc563", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1bbc1ca5ea570af4a9e1361513abc563", new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // Calling this with a null context throws a NullPointerException here. The SDK is given
        // the application context, not the caller's.
        context = context.getApplicationContext();

        BaseConfigBean baseConfigBean = new BaseConfigBean();
        baseConfigBean.mBuildInfoBean = createBuildInfo(); // 设置app信息
        baseConfigBean.mUserInfoBean = createUserInfo();   // 设置用户信息

        OnlinePaySdkManager.getInstance().init(context, baseConfigBean);
    }

    private BuildInfoBean createBuildInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef7a0b085e476fbadf11e4ab1a04efbf", 4611686018427387904L, new Class[0], BuildInfoBean.class)) {
            return (BuildInfoBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef7a0b085e476fbadf11e4ab1a04efbf", new Class[0], BuildInfoBean.class);
        }

        // mUrl is the pay host without one trailing slash, so "host/" becomes "host". Only a
        // single slash is removed, so "host//" becomes "host/".
        BuildInfoBean buildInfoBean = new BuildInfoBean();
        buildInfoBean.mAppId = "2";
        buildInfoBean.mOSType = "2";
        // 去掉末尾的 "/"
        buildInfoBean.mUrl = !ApiHostConfig.getPayHost().endsWith("/") ? ApiHostConfig.getPayHost() : ApiHostConfig.getPayHost().substring(0, ApiHostConfig.getPayHost().length() - 1);

        return buildInfoBean;
    }

    private UserInfoBean createUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4d4a9e27627bdd1d2a12dc3dc83f4ee", 4611686018427387904L, new Class[0], UserInfoBean.class)) {
            return (UserInfoBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4d4a9e27627bdd1d2a12dc3dc83f4ee", new Class[0], UserInfoBean.class);
        }

        UserInfoBean userInfoBean = new UserInfoBean();

        // Both values come from AccountDelegate at the time of the call, so the user info matches
        // whichever account is logged in when init runs.
        userInfoBean.mPoiId = AccountDelegate.getInstance().getPoiId();
        userInfoBean.mLoginToken = AccountDelegate.getInstance().getToken2();

        return userInfoBean;
    }

    /**
     * Returns a cold Observable that emits the SDK's trade-number result, or fails if there is no
     * result or its status is not SUCCESS. No scheduler is set, so getTradeNo runs on the thread
     * that subscribes.
     */
    public Observable<OnlinePaySdkParam> fetchOnlinePaySdkParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ce39f635aa552f7d88dc44d397a76a6", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ce39f635aa552f7d88dc44d397a76a6", new Class[0], Observable.class);
        }
        return Observable.defer(new Func0<Observable<OnlinePaySdkParam>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<OnlinePaySdkParam> call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f791abfd6e439aac446c49b3c8c7cae7", 4611686018427387904L, new Class[0], Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f791abfd6e439aac446c49b3c8c7cae7", new Class[0], Observable.class);
                }

                // defer delays getTradeNo until subscription, so each subscriber triggers a new
                // SDK call instead of reusing a value taken when this method ran.
                return Observable.just(OnlinePaySdkManager.getInstance().getTradeNo());
            }
        }).doOnNext(new Action1<OnlinePaySdkParam>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(OnlinePaySdkParam onlinePaySdkParam) {
                if (PatchProxy.isSupport(new Object[]{onlinePaySdkParam}, this, changeQuickRedirect, false, "e4595766099db066367161644e8cffea", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{onlinePaySdkParam}, this, changeQuickRedirect, false, "e4595766099db066367161644e8cffea", new Class[]{OnlinePaySdkParam.class}, Void.TYPE);
                    return;
                }

                // A null result becomes an onError carrying the localised "get trade no failure"
                // message.
                if (onlinePaySdkParam == null) {
                    throw new RuntimeException(ResourceUtils.getString(R.string.payrefund_get_trade_no_failure));
                }

                // For any status other than SUCCESS, the error code and reason are logged, and
                // failReason becomes the message of the error that reaches the subscriber.
                if (onlinePaySdkParam.getStatus() != ReturnBackEnum.SUCCESS.getType()) {
                    LogUtils2.warn("获取流水号失败，errorCode 为：" + onlinePaySdkParam.getErrorCode() + "，failReason 为：" + onlinePaySdkParam.getFailReason());
                    throw new RuntimeException(onlinePaySdkParam.getFailReason());
                }
            }
        });
    }

    /**
     * The file name joins the host name, the account part key and "_erp_pay_sdk". Changing the
     * host or the account therefore opens a different file, and the lists and degrade flag of
     * another host or account are not visible.
     */
    private SharedPreferences openPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dceba4cc0612e2a9c1bd5676644d4904", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dceba4cc0612e2a9c1bd5676644d4904", new Class[0], SharedPreferences.class);
        }

        String partKey = ApiHostConfig.getHostName() + AccountDelegate.getInstance().getPartKey2() + "_erp_pay_sdk";
        return ResourceUtils.getContext().getSharedPreferences(partKey, Context.MODE_PRIVATE);
    }

    /**
     * When the stored string or its parse result is null, an empty ArrayList is returned, so the
     * add methods can always append to the result.
     */
    private List<PayBean> getFailurePayBeans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1468fedcc0df2726440c67bf1f012c7", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1468fedcc0df2726440c67bf1f012c7", new Class[0], List.class);
        }

        Type type = new TypeToken<ArrayList<PayBean>>() {
        }.getType();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds PayBean
        // objects rather than maps.
        List<PayBean> payBeanList = GsonUtils.fromJsonByType(openPreferences().getString("SP_KEY_FAILURE_PAY_BEAN_LIST", null), type);
        return payBeanList == null ? new ArrayList<PayBean>() : payBeanList;
    }

    /**
     * Returns before anything is stored, because the write runs later on an io thread, and a
     * failure there is only logged. A null bean is ignored. If a bean with the same tradeNo is
     * already stored, the stored entry stays and the new one is dropped.
     */
    public void addFailurePayBean(final PayBean payBean) {
        if (PatchProxy.isSupport(new Object[]{payBean}, this, changeQuickRedirect, false, "49be0c9235c640e16bdc6f08be4040e2", 4611686018427387904L, new Class[]{PayBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payBean}, this, changeQuickRedirect, false, "49be0c9235c640e16bdc6f08be4040e2", new Class[]{PayBean.class}, Void.TYPE);
            return;
        }

        if (payBean == null) {
            return;
        }

        LogUtils2.debug("添加失败的支付信息");

        ResourceUtils.runOnScheduler(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7d1662f08450131d248870f2ed852ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7d1662f08450131d248870f2ed852ec", new Class[0], Void.TYPE);
                    return;
                }

                synchronized (failureLock) {
                try {
                    // failureLock serialises this read-modify-write, as for the paying and refund
                    // lists, so two adds running at once cannot overwrite each other's write.
                    List<PayBean> payBeanList = getFailurePayBeans();

                    // TextUtils.equals treats two null tradeNos as equal, so a second bean with a
                    // null tradeNo is also dropped as a duplicate.
                    for (PayBean pBean : payBeanList) {
                        if (TextUtils.equals(pBean.tradeNo, payBean.tradeNo)) {
                            return;
                        }
                    }

                    // The new entry goes at the end, so index 0 always holds the oldest surviving
                    // entry.
                    payBeanList.add(payBean);

                    // 单条保存的时候超过了长度，旧数据将被删除
                    if (payBeanList.size() > 500) {
                        // With 500 entries stored, adding one gives 501, and removing index 0
                        // brings the list back to 500 with the oldest entry gone.
                        payBeanList.remove(0);
                    }

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next task that takes this lock reads the new list.
                    openPreferences().edit().putString("SP_KEY_FAILURE_PAY_BEAN_LIST", GsonUtils.toJson3(payBeanList)).apply();

                    LogUtils2.debug("添加失败的支付信息，成功");
                } catch (Exception e) {
                    // Any exception, such as a parse failure, is logged and swallowed, which
                    // leaves the stored list as it was.
                    LogUtils2.verbose("添加失败的支付信息，失败", e);
                }
                }
            }
        });
    }

    /**
     * Reads from preferences on each call without taking payingLock, so an add or remove still
     * queued on the io scheduler is not reflected yet.
     */
    public List<PayBean> getPayingBeans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc1838cf3144bfe9f394101d99e32732", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc1838cf3144bfe9f394101d99e32732", new Class[0], List.class);
        }

        Type type = new TypeToken<ArrayList<PayBean>>() {
        }.getType();
        List<PayBean> payBeanList = GsonUtils.fromJsonByType(openPreferences().getString("SP_KEY_PAYING_PAY_BEAN_LIST", null), type);
        return payBeanList == null ? new ArrayList<>() : payBeanList;
    }

    /**
     * Follows the same sequence as addFailurePayBean, but works on the paying list under
     * payingLock.
     */
    public void addPayingBean(final PayBean payBean) {
        if (PatchProxy.isSupport(new Object[]{payBean}, this, changeQuickRedirect, false, "1c2ddfa9e589af8dbc16a128871cebd8", 4611686018427387904L, new Class[]{PayBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payBean}, this, changeQuickRedirect, false, "1c2ddfa9e589af8dbc16a128871cebd8", new Class[]{PayBean.class}, Void.TYPE);
            return;
        }

        if (payBean == null) {
            return;
        }

        LogUtils2.debug("添加支付中的支付信息");

        // The time stamp is set on the caller's thread, before the task is posted, and it changes
        // the caller's own object. If the tradeNo is already stored, the caller's bean gets the
        // new time, but the stored entry keeps its old one.
        payBean.sendPayRequestTime = ServerTimeUtil.currentTimeMillis();

        ResourceUtils.runOnScheduler(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5219a6b6162196d2a4de307484a568cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5219a6b6162196d2a4de307484a568cf", new Class[0], Void.TYPE);
                    return;
                }

                // Shares payingLock with removePayingBean, so an add and a remove of the same
                // tradeNo cannot both start from the same old list and lose one of the changes.
                synchronized (payingLock) {
                    try {
                        List<PayBean> payingBeans = getPayingBeans();

                        for (PayBean pBean : payingBeans) {
                            if (TextUtils.equals(pBean.tradeNo, payBean.tradeNo)) {
                                return;
                            }
                        }

                        payingBeans.add(payBean);

                        // 单条保存的时候超过了长度，旧数据将被删除
                        if (payingBeans.size() > 500) {
                            // Uses the same 500-entry cap as the other lists: the 501st add drops
                            // the entry at index 0.
                            payingBeans.remove(0);
                        }

                        openPreferences().edit().putString("SP_KEY_PAYING_PAY_BEAN_LIST", GsonUtils.toJson3(payingBeans)).apply();

                        LogUtils2.debug("添加支付中的支付信息，成功");
                    } catch (Exception e) {
                        LogUtils2.verbose("添加支付中的支付信息，失败", e);
                    }
                }
            }
        });
    }

    /**
     * Unlike the add methods, this also rejects a bean whose tradeNo is null or empty, so an entry
     * stored with an empty tradeNo cannot be removed this way. Only the first entry whose tradeNo
     * matches is removed, and nothing is written when there is no match.
     */
    public void removePayingBean(final PayBean payBean) {
        if (PatchProxy.isSupport(new Object[]{payBean}, this, changeQuickRedirect, false, "40894aadb7a915ea4d7135d2c81b27f7", 4611686018427387904L, new Class[]{PayBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payBean}, this, changeQuickRedirect, false, "40894aadb7a915ea4d7135d2c81b27f7", new Class[]{PayBean.class}, Void.TYPE);
            return;
        }

        if (payBean == null || TextUtils.isEmpty(payBean.tradeNo)) {
            return;
        }

        LogUtils2.debug("删除支付中的支付信息");

        ResourceUtils.runOnScheduler(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "921110897fbbda72f5feea970b1a807f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "921110897fbbda72f5feea970b1a807f", new Class[0], Void.TYPE);
                    return;
                }

                synchronized (payingLock) {
                    try {
                        List<PayBean> payingBeans = getPayingBeans();

                        if (CollectionUtils.isAnyEmpty(payingBeans)) {
                            return;
                        }

                        PayBean targetPayBean = null;

                        // Matching is by tradeNo only, so the caller's bean does not need to be
                        // the stored object or equal to it in any other field.
                        for (PayBean pBean : payingBeans) {
                            if (TextUtils.equals(pBean.tradeNo, payBean.tradeNo)) {
                                targetPayBean = pBean;
                                break;
                            }
                        }

                        if (targetPayBean == null) {
                            return;
                        }

                        // Removes the element found in this freshly read list, not the caller's
                        // object.
                        payingBeans.remove(targetPayBean);

                        openPreferences().edit().putString("SP_KEY_PAYING_PAY_BEAN_LIST", GsonUtils.toJson3(payingBeans)).apply();

                        LogUtils2.debug("删除支付中的支付信息，成功");
                    } catch (Exception e) {
                        LogUtils2.verbose("删除支付中的支付信息，失败", e);
                    }
                }
            }
        });
    }

    /**
     * Reads the refund list the same way getPayingBeans reads its list, with no lock taken,
     * returning an empty list when nothing parses.
     */
    public List<RefundParams> getRefundParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9576be34197115a19570498cbfec0c0a", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9576be34197115a19570498cbfec0c0a", new Class[0], List.class);
        }

        Type type = new TypeToken<ArrayList<RefundParams>>() {
        }.getType();
        List<RefundParams> refundParamsList = GsonUtils.fromJsonByType(openPreferences().getString("SP_KEY_REFUND_PARAMS_LIST", null), type);
        return refundParamsList == null ? new ArrayList<>() : refundParamsList;
    }


    /**
     * Scans a fresh read of the stored list and returns the first entry whose tradeNo equals the
     * argument, or null when none does. A null argument matches an entry whose tradeNo is null.
     * The result is a newly parsed copy, so changing it does not change what is stored.
     */
    public RefundParams findRefundParams(String tradeNo) {
        if (PatchProxy.isSupport(new Object[]{tradeNo}, this, changeQuickRedirect, false, "b307f47103caf3478a83ec5ea1ad5cfc", 4611686018427387904L, new Class[]{String.class}, RefundParams.class)) {
            return (RefundParams) PatchProxy.accessDispatch(new Object[]{tradeNo}, this, changeQuickRedirect, false, "b307f47103caf3478a83ec5ea1ad5cfc", new Class[]{String.class}, RefundParams.class);
        }

        for (RefundParams refundParams : getRefundParams()) {
            if (TextUtils.equals(refundParams.tradeNo, tradeNo)) {
                return refundParams;
            }
        }

        return null;
    }

    /**
     * Mirrors addPayingBean on the refund list under refundLock: null is ignored, a duplicate
     * tradeNo is dropped, and the list is capped at 500.
     */
    public void addRefundParams(final RefundParams refundParams) {
        if (PatchProxy.isSupport(new Object[]{refundParams}, this, changeQuickRedirect, false, "38f0f360fa4fc7ddb9987d36c6275e18", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundParams}, this, changeQuickRedirect, false, "38f0f360fa4fc7ddb9987d36c6275e18", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }

        if (refundParams == null) {
            return;
        }

        LogUtils2.debug("添加退款中的退款信息");

        // Like the paying time stamp, this is set on the caller's thread and changes the caller's
        // object, even if the entry later turns out to be a duplicate.
        refundParams.sendRefundRequestTime = ServerTimeUtil.currentTimeMillis();

        ResourceUtils.runOnScheduler(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd5ed77d96ce6a38836090fda54ebf78", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd5ed77d96ce6a38836090fda54ebf78", new Class[0], Void.TYPE);
                    return;
                }

                synchronized (refundLock) {
                    try {
                        List<RefundParams> refundParamsList = getRefundParams();

                        for (RefundParams refundTemp : refundParamsList) {
                            if (TextUtils.equals(refundTemp.tradeNo, refundParams.tradeNo)) {
                                return;
                            }
                        }

                        refundParamsList.add(refundParams);

                        // 单条保存的时候超过了长度，旧数据将被删除
                        if (refundParamsList.size() > 500) {
                            refundParamsList.remove(0);
                        }

                        openPreferences().edit().putString("SP_KEY_REFUND_PARAMS_LIST", GsonUtils.toJson3(refundParamsList)).apply();

                        LogUtils2.debug("添加退款中的退款信息，成功");
                    } catch (Exception e) {
                        LogUtils2.verbose("添加退款中的退款信息，失败", e);
                    }
                }
            }
        });
    }

    /**
     * Unlike removePayingBean, this checks only for a null argument, so a null tradeNo matches and
     * removes a stored entry whose tradeNo is also null.
     */
    public void removeRefundParams(final RefundParams refundParams) {
        if (PatchProxy.isSupport(new Object[]{refundParams}, this, changeQuickRedirect, false, "c2c37b3ad9419a0b85f73ea1a1e571f7", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundParams}, this, changeQuickRedirect, false, "c2c37b3ad9419a0b85f73ea1a1e571f7", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }

        if (refundParams == null) {
            return;
        }

        LogUtils2.debug("删除退款中的退款信息");

        ResourceUtils.runOnScheduler(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3b5c6dc8d6f571de9a39ae7037677a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3b5c6dc8d6f571de9a39ae7037677a1", new Class[0], Void.TYPE);
                    return;
                }

                synchronized (refundLock) {
                    try {
                        List<RefundParams> refundParamsList = getRefundParams();

                        if (CollectionUtils.isAnyEmpty(refundParamsList)) {
                            return;
                        }

                        RefundParams targetRefundParams = null;

                        // Only the first match is removed. Since addRefundParams drops duplicates,
                        // no other entry should hold the same tradeNo.
                        for (RefundParams refundTemp : refundParamsList) {
                            if (TextUtils.equals(refundTemp.tradeNo, refundParams.tradeNo)) {
                                targetRefundParams = refundTemp;
                                break;
                            }
                        }

                        if (targetRefundParams == null) {
                            return;
                        }

                        refundParamsList.remove(targetRefundParams);

                        openPreferences().edit().putString("SP_KEY_REFUND_PARAMS_LIST", GsonUtils.toJson3(refundParamsList)).apply();

                        LogUtils2.debug("删除退款中的退款信息，成功");
                    } catch (Exception e) {
                        LogUtils2.debug("删除退款中的退款信息，失败");
                    }
                }
            }
        });
    }

    /**
     * Writes synchronously from the caller's point of view: apply updates memory at once, so a
     * following isErpPayEnabled call sees the new value.
     */
    public void setDegrade(boolean degrade) {
        if (PatchProxy.isSupport(new Object[]{new Byte(degrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a661b867036beee520ac6647a2bf1d80", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(degrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a661b867036beee520ac6647a2bf1d80", new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        openPreferences().edit().putBoolean("SP_KEY_ERP_PAY_DEGRADE", degrade).apply();
    }

    /**
     * Nothing is fetched until the Observable is subscribed. A null DegradeBean is filtered out,
     * so the stream completes without a value and the stored flag keeps its old value. Otherwise
     * the bean is reduced to the pay-refund degrade decision, which is saved and then emitted. The
     * request is subscribed on io, and results are delivered on the main thread.
     */
    public Observable<Boolean> fetchDegradeStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf177aa841fa94d4945c54f08a03953f", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf177aa841fa94d4945c54f08a03953f", new Class[0], Observable.class);
        }
        return AppConfigProvider.getInstance().getAppConfigApi().getDegradeStrategy()
                .filter(new Func1<DegradeBean, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(DegradeBean degradeBean) {
                        if (PatchProxy.isSupport(new Object[]{degradeBean}, this, changeQuickRedirect, false, "9e398ebede713e6fc3556a2622dd1cfa", 4611686018427387904L, new Class[]{DegradeBean.class}, Boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{degradeBean}, this, changeQuickRedirect, false, "9e398ebede713e6fc3556a2622dd1cfa", new Class[]{DegradeBean.class}, Boolean.class);
                        }
                        // Dropping null here also keeps a null bean from reaching
                        // DegradeFeatureManager in the map step.
                        return degradeBean == null ? false : true;
                    }
                })
                .map(new Func1<DegradeBean, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(DegradeBean degradeBean) {
                        if (PatchProxy.isSupport(new Object[]{degradeBean}, this, changeQuickRedirect, false, "fa7fc99a57d3abf136a52357d96243dd", 4611686018427387904L, new Class[]{DegradeBean.class}, Boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{degradeBean}, this, changeQuickRedirect, false, "fa7fc99a57d3abf136a52357d96243dd", new Class[]{DegradeBean.class}, Boolean.class);
                        }
                        return DegradeFeatureManager.isPayRefundDegraded(degradeBean);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean degraded) {
                        if (PatchProxy.isSupport(new Object[]{degraded}, this, changeQuickRedirect, false, "fc3366959fba0f3639099262c5c53d75", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{degraded}, this, changeQuickRedirect, false, "fc3366959fba0f3639099262c5c53d75", new Class[]{Boolean.class}, Void.TYPE);
                            return;
                        }
                        // The flag is stored inside doOnNext, which sits before observeOn, so it
                        // is saved before the value crosses to the main thread and before any
                        // subscriber sees it.
                        setDegrade(degraded);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget refresh that is skipped completely when AppType.isSmart() is true. The
     * handlers only log, and nothing is stored on an error, so isErpPayEnabled keeps returning the
     * last saved decision.
     */
    public void refreshDegradeStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c1fdcaa96b50ecff629f376deee1985", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c1fdcaa96b50ecff629f376deee1985", new Class[0], Void.TYPE);
            return;
        }

        if (AppType.isSmart()) {
            return;
        }

        LogUtils2.verbose("刷新 ErpPaySdk 降级策略");
        // The subscription is not kept, so it cannot be cancelled, and it ends when the single
        // request finishes.
        fetchDegradeStrategy().subscribe(new BaseSubscriber<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleResult(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "428b15aaa54cdddb678ef754f3b0871b", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "428b15aaa54cdddb678ef754f3b0871b", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }

                LogUtils2.verbose("刷新 ErpPaySdk 降级策略，成功");
            }

            @Override
            public void handleError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a97e9c90a7d58f286edafd5db2267176", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a97e9c90a7d58f286edafd5db2267176", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }

                LogUtils2.verbose("刷新 ErpPaySdk 降级策略，网络异常", throwable);
            }

            @Override
            public void handleApiError(Throwable throwable, int errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, "bb086326c14bf96fd443df0770d12cf4", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, "bb086326c14bf96fd443df0770d12cf4", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                LogUtils2.verbose("刷新 ErpPaySdk 降级策略异常 " + errorCode + errorMessage, throwable);
            }
        });
    }

    /**
     * The stored flag defaults to false, so a file that has never received a degrade decision
     * reports the SDK path as enabled. For example, true is returned before the first refresh, and
     * false once a refresh has saved true.
     */
    public boolean isErpPayEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b31f0b3c2da81708db7e306c4bb55a4e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b31f0b3c2da81708db7e306c4bb55a4e", new Class[0], Boolean.TYPE)).booleanValue();
        }

        return !openPreferences().getBoolean("SP_KEY_ERP_PAY_DEGRADE", false);
    }


    /**
     * 转换支付方式，用于订单完成的展示
     *
     * @param payType OnlinePaySdk 库支持的类型
     * @return OrderFinishedPayType 类型
     */
    public static int toOrderFinishedPayType(int payType) {
        // Only the WEIXIN and ALIPAY SDK types map to a specific value. Every other input,
        // including unknown numbers, maps to None.
        if (PatchProxy.isSupport(new Object[]{payType}, null, changeQuickRedirect, true, "c6d340af20507da355166bfa809d977b", 4611686018427387904L, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{payType}, null, changeQuickRedirect, true, "c6d340af20507da355166bfa809d977b", new Class[]{int.class}, Integer.TYPE)).intValue();
        }
        if (payType == PayTypeEnum.WEIXIN.getType()) {
            return OrderFinishedPayType.WeChat.getValue();
        } else if (payType == PayTypeEnum.ALIPAY.getType()) {
            return OrderFinishedPayType.AliPay.getValue();
        } else {
            return OrderFinishedPayType.None.getValue();
        }
    }

    /**
     * 将支付方式转换为 OrderPayEnum 的类型
     *
     * @param payType OnlinePaySdk 库支持的类型
     * @return OrderPayEnum 类型
     */
    public static int toOrderPayEnum(int payType) {
        // Maps the same two SDK types to OrderPayEnum values. Any other type returns -1, which is
        // not taken from OrderPayEnum, so callers need to handle it separately.
        if (PatchProxy.isSupport(new Object[]{payType}, null, changeQuickRedirect, true, "a75708ce41bcdef4f0e0d6095d7d1808", 4611686018427387904L, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{payType}, null, changeQuickRedirect, true, "a75708ce41bcdef4f0e0d6095d7d1808", new Class[]{int.class}, Integer.TYPE)).intValue();
        }
        if (payType == PayTypeEnum.WEIXIN.getType()) {
            return OrderPayEnum.WECHAT.getValue();
        } else if (payType == PayTypeEnum.ALIPAY.getType()) {
            return OrderPayEnum.ALIPAY.getValue();
        } else {
            return -1;
        }
    }

    /**
     * 判断是否真实的商户流水号
     *
     * @param tradeNo 商户流水号
     * @return true：真实 false：非真实或空
     */
    public static boolean isRealTradeNo(String tradeNo) {
        if (PatchProxy.isSupport(new Object[]{tradeNo}, null, changeQuickRedirect, true, "14866476e36330669108bb55f0611c59", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tradeNo}, null, changeQuickRedirect, true, "14866476e36330669108bb55f0611c59", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns false for null, for an empty string and for the literal "ERP_PAY_SDK_ORDER", and
        // true for every other value. For example, "ERP_PAY_SDK_ORDER" gives false, and any other
        // non-empty number gives true.
        return !TextUtils.isEmpty(tradeNo) && !TextUtils.equals(tradeNo, "ERP_PAY_SDK_ORDER");
    }

    /**
     * 判断是否按原路退款
     *
     * @param refundWayValue refundWayValue
     * @param tradeNo        订单的流水号
     * @return 是否按原路退款
     */
    public static boolean shouldRefundByOriginRoad(int refundWayValue, String tradeNo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(refundWayValue), tradeNo}, null, changeQuickRedirect, true, "3328ca8a4b52b6961f4c6e0f42ae1df9", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(refundWayValue), tradeNo}, null, changeQuickRedirect, true, "3328ca8a4b52b6961f4c6e0f42ae1df9", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // All three conditions must hold: the SDK path is enabled for the current account's file,
        // the refund way is ORIGIN_ROAD, and the tradeNo is exactly "ERP_PAY_SDK_ORDER". For that
        // placeholder with ORIGIN_ROAD and no degrade, the result is true. If the flag is
        // degraded, or the tradeNo is a real one that isRealTradeNo accepts, the result is false.
        return getInstance().isErpPayEnabled() && refundWayValue == RefundWayEnum.ORIGIN_ROAD.getValue() && TextUtils.equals("ERP_PAY_SDK_ORDER", tradeNo);
    }
}
