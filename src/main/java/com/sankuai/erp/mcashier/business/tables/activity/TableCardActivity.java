/*
 * Shows a table-card screen whose top section is either a QR code (when the qualification record's
 * audit status is 1) or an unopened panel, with an application section below and a collapsible
 * span. onCreate paints a first state from values cached in shared preferences; each onResume then
 * waits 200 ms and asks BusinessSyncManager for the qualification record. The shared mTaskCallBack
 * repaints through refreshUI, or calls setState(1) on an error. refreshUI sets the base state and
 * hands its flags on to updateTopUI and updateBottomUI. Saving captures the QR ImageView as a
 * bitmap and writes it to the gallery once the storage permission is held.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.QRCodeGenerator;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.util.PayUrlBuilder;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.sync.task.MaterielQualificationSyncTask;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.easypermissions.AfterPermissionGranted;
import com.sankuai.erp.mcashier.platform.util.ColorUtils;
import com.sankuai.erp.mcashier.platform.util.FileUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

@Route({"mcashier://erp.mcashier/tablecard"})
public class TableCardActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 300 ms, the same length setUpAnimation and setUpAnimator give to every rotate and scale
    // animation.
    private static final int ANIMATION_DURING = 300;
    // Request code 1 is also the literal used by requestPermissions in onClick and by
    // @AfterPermissionGranted on saveTableCard, which is how a grant leads back to saving.
    private static final int REQ_WRITE_EXTERNAL_STORAGE = 1;
    private static final String TAG;
    private View appiled;
    private View apply;
    private View arrowDown;
    private View bind;
    private ImageView imgQR;
    // True while the span is collapsed; the constructor starts it at true, and each spanControl
    // click flips it to choose which animator pair runs.
    private boolean isHide;
    private View open;
    private View opened;
    // Built once in the constructor, so every refreshStatue call hands the same listener to
    // fetchQualificationRecord.
    private AbstractSyncTask.TaskListener mTaskCallBack;
    private Animation rotateToDown;
    private Animation rotateToUp;
    private View save;
    // Both animators run the span height between full and zero through the update listener added
    // in setUpAnimator.
    private ValueAnimator scaleToHide;
    private ValueAnimator scaleToShow;
    private View span;
    private View spanControl;
    private View unappiled;
    private View unopened;

    static {
        // Unless a patch takes over class initialisation, TAG is the simple class name, which the
        // error log in mTaskCallBack uses.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5aaaf45c535c454f19494824e71dae3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5aaaf45c535c454f19494824e71dae3b", new Class[0], Void.TYPE);
            TAG = null;
        } else {
            TAG = TableCardActivity.class.getSimpleName();
        }
    }

    public TableCardActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e2d3fa23b7877cd45ce9b87bf5a1e95", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e2d3fa23b7877cd45ce9b87bf5a1e95", new Class[0], Void.TYPE);
            return;
        }
        this.isHide = true;
        // The listener turns a fetch result into UI: a missing status or an error sets state 1,
        // and anything else goes through refreshUI with isInit false.
        this.mTaskCallBack = new AbstractSyncTask.TaskListener() {
            public static ChangeQuickRedirect callbackRedirect;

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object obj) {
                // The result is cast to QualificationStatus, so a result of any other type throws
                // ClassCastException here.
                handleResult((MaterielQualificationSyncTask.QualificationStatus) obj);
            }

            @Override
            public void onError(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, callbackRedirect, false, "a7bed2f7f4105c2fbdc84de54e50bceb", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, callbackRedirect, false, "a7bed2f7f4105c2fbdc84de54e50bceb", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                LogUtils2.debug(TableCardActivity.TAG, "fetchQualificationRecord onHttpException : " + th.getMessage());
                // An error only logs its message and sets state 1; no cached values are reused.
                TableCardActivity.this.setState(1);
            }

            public void handleResult(MaterielQualificationSyncTask.QualificationStatus qualificationStatus) {
                boolean z = false;
                if (PatchProxy.isSupport(new Object[]{qualificationStatus}, this, callbackRedirect, false, "767b2246779000e40ba5542169a7b172", 4611686018427387904L, new Class[]{MaterielQualificationSyncTask.QualificationStatus.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{qualificationStatus}, this, callbackRedirect, false, "767b2246779000e40ba5542169a7b172", new Class[]{MaterielQualificationSyncTask.QualificationStatus.class}, Void.TYPE);
                } else if (qualificationStatus == null) {
                    TableCardActivity.this.setState(1);
                } else {
                    TableCardActivity tableCardActivity = TableCardActivity.this;
                    // Opened means a record exists and its audit status is 1; a null record, or a
                    // status of 2, leaves z false.
                    if (qualificationStatus.qualificationRecord != null && qualificationStatus.qualificationRecord.getAuditStatus() == 1) {
                        z = true;
                    }
                    // The bottom flag needs both qualificationStatus.applied and the permission
                    // check. Passing false as the third argument makes a not-opened result show
                    // the unopened panel instead of setState(2).
                    tableCardActivity.refreshUI(z, qualificationStatus.applied && PermissionManager.hasPermission(4503599627370496L), false);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "d9c8ebf81b5ae6a3fd32480bc33c157b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "d9c8ebf81b5ae6a3fd32480bc33c157b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.business_tablecard_activity);
        // Views must be found before setListener and refreshUI dereference them, and before any
        // animator update touches span.
        initView();
        initAnimation();
        setListener();
        // Reads the cached audit status and applied flag under the account's prefs prefix, so each
        // account keeps its own cache. A missing audit value defaults to 2, which means not
        // opened; with isInit true that case calls setState(2) rather than showing the unopened
        // panel, until the fetch from onResume answers.
        refreshUI(SharedPrefsUtils.getCommonInt(this, AccountDelegate.getInstance().getPrefsKeyPrefix() + "s_k_q_au_s", 2) == 1, SharedPrefsUtils.getCommonBoolean(this, AccountDelegate.getInstance().getPrefsKeyPrefix() + "s_k_c_applied") && PermissionManager.hasPermission(4503599627370496L), true);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f9b71e554c24000ad70caac11cf0e91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f9b71e554c24000ad70caac11cf0e91", new Class[0], Void.TYPE);
            return;
        }
        this.unopened = findViewById(R.id.ll_unopened);
        this.opened = findViewById(R.id.ll_opened);
        this.unappiled = findViewById(R.id.ll_unappiled);
        this.appiled = findViewById(R.id.ll_appiled);
        this.apply = findViewById(R.id.tv_apply);
        this.spanControl = findViewById(R.id.rl_span_control);
        this.span = findViewById(R.id.ll_span);
        this.bind = findViewById(R.id.tv_bind);
        this.open = findViewById(R.id.tv_open);
        this.save = findViewById(R.id.tv_save);
        this.imgQR = (ImageView) findViewById(R.id.img_qrcode);
        this.arrowDown = findViewById(R.id.iv_arrow_down);
    }

    private void initAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "339faf7a9a2b80b2c6a4d68c3c9cf4ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "339faf7a9a2b80b2c6a4d68c3c9cf4ec", new Class[0], Void.TYPE);
            return;
        }
        // Pivot type 1 with 0.5f on both axes is Animation.RELATIVE_TO_SELF at the centre, so the
        // arrow spins 180 degrees about its own middle: up when expanding, back down when
        // collapsing.
        this.rotateToUp = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        this.rotateToDown = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        // Runs from 1 to 0 for hiding and from 0 to 1 for showing; the fraction scales the span
        // height.
        this.scaleToHide = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.scaleToShow = ValueAnimator.ofFloat(0.0f, 1.0f);
        setUpAnimation(this.rotateToUp, this.rotateToDown);
        setUpAnimator(this.scaleToHide, this.scaleToShow);
    }

    private void setUpAnimation(Animation... animationArr) {
        if (PatchProxy.isSupport(new Object[]{animationArr}, this, changeQuickRedirect, false, "2424ad482b4e8c7b7c7f173e05e7d9c9", 4611686018427387904L, new Class[]{Animation[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animationArr}, this, changeQuickRedirect, false, "2424ad482b4e8c7b7c7f173e05e7d9c9", new Class[]{Animation[].class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < animationArr.length; i++) {
            animationArr[i].setDuration(300L);
            // Fill-after keeps the arrow at its end rotation, otherwise it would snap back to 0
            // degrees when the animation finishes.
            animationArr[i].setFillAfter(true);
            animationArr[i].setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void setUpAnimator(ValueAnimator... valueAnimatorArr) {
        if (PatchProxy.isSupport(new Object[]{valueAnimatorArr}, this, changeQuickRedirect, false, "1a51d3833823a44e7bb6f2f34714ec85", 4611686018427387904L, new Class[]{ValueAnimator[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimatorArr}, this, changeQuickRedirect, false, "1a51d3833823a44e7bb6f2f34714ec85", new Class[]{ValueAnimator[].class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < valueAnimatorArr.length; i++) {
            valueAnimatorArr[i].setDuration(300L);
            valueAnimatorArr[i].setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimatorArr[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect listenerRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, listenerRedirect, false, "e8f72793f4056bcd3ccb77c508035525", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, listenerRedirect, false, "e8f72793f4056bcd3ccb77c508035525", new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // Height equals the dp_300 pixel offset times the animated fraction; if that
                    // dimension is 600 px, a fraction of 0.5 gives a 300 px span.
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    ViewGroup.LayoutParams layoutParams = TableCardActivity.this.span.getLayoutParams();
                    layoutParams.height = (int) (TableCardActivity.this.getResources().getDimensionPixelOffset(R.dimen.dp_300) * floatValue);
                    // setLayoutParams must be called again so the changed height triggers a new
                    // layout.
                    TableCardActivity.this.span.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e95db9fb06e5c7710402aca71695733e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e95db9fb06e5c7710402aca71695733e", new Class[0], Void.TYPE);
            return;
        }
        // All five clickable views share onClick, which tells them apart by identity.
        this.apply.setOnClickListener(this);
        this.bind.setOnClickListener(this);
        this.open.setOnClickListener(this);
        this.save.setOnClickListener(this);
        this.spanControl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f8c192324ac9a2f8c82904d5f8f2fbe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f8c192324ac9a2f8c82904d5f8f2fbe", new Class[0], Void.TYPE);
            return;
        }
        // Records the page view with the statistics helper before the base resume runs.
        StatisticsHelper.trackActivityPage(this, "c_t2zazq9i");
        super.onResume();
        // The delayed post through imgQR runs the refetch on the UI thread 200 ms after every
        // resume, so returning from the bind or web screens repaints with fresh status.
        this.imgQR.postDelayed(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "25c32c58ca3744a74f8e8fe2de02c23f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "25c32c58ca3744a74f8e8fe2de02c23f", new Class[0], Void.TYPE);
                } else {
                    TableCardActivity.this.refreshStatue();
                }
            }
        }, 200L);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c65447361c5024a33b951ec5ac98886a", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c65447361c5024a33b951ec5ac98886a", new Class[0], BaseContentParams.class);
        }
        // Keeps the base content params and only sets the screen title.
        return super.getBaseContentParams().setTitle(getString(R.string.business_tablecard));
    }

    private void refreshStatue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72291e298001f9394041ba4959893a82", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72291e298001f9394041ba4959893a82", new Class[0], Void.TYPE);
        } else {
            // The result comes back through mTaskCallBack, which calls refreshUI or setState(1).
            BusinessSyncManager.getInstance().fetchQualificationRecord(this.mTaskCallBack);
        }
    }

    @Override
    public void onClickErrorAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac1dbdc178a2c675248ab7b01ea9306a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac1dbdc178a2c675248ab7b01ea9306a", new Class[0], Void.TYPE);
            return;
        }
        super.onClickErrorAction();
        // Sets state 2 before refetching; the fetch result later replaces it through refreshUI or
        // setState(1).
        setState(2);
        refreshStatue();
    }

    private void updateBottomUI(boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9ca8bcf4904f67dce9b0189f1aa39cd2", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9ca8bcf4904f67dce9b0189f1aa39cd2", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // z true shows unappiled and hides appiled; false does the reverse. The apply button is
        // enabled only by z2, which refreshUI fills with the opened flag.
        this.unappiled.setVisibility(z ? 0 : 8);
        View view = this.appiled;
        int i = 8;
        if (!z) {
            i = 0;
        }
        view.setVisibility(i);
        this.apply.setEnabled(z2);
    }

    // Opened shows the QR panel and builds the code. When not opened, isInit chooses between
    // setState(2), used on the first paint from cache, and the unopened panel, used for fetched
    // results.
    private void updateTopUI(boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b4f315844092a667c205ae118746038", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b4f315844092a667c205ae118746038", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            this.opened.setVisibility(0);
            this.unopened.setVisibility(8);
            setUpQrcode();
        } else if (z2) {
            setState(2);
        } else {
            this.opened.setVisibility(8);
            this.unopened.setVisibility(0);
        }
    }

    private void refreshUI(boolean z, boolean z2, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5958f723e89cd2b185326aadb662a59", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5958f723e89cd2b185326aadb662a59", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // State 0 is set first, so the setState(2) branch in updateTopUI can still override it.
        setState(0);
        updateTopUI(z, z3);
        // The arguments are swapped on purpose: the bottom section takes the applied flag for
        // visibility and the opened flag for the apply button. For example, applied false and
        // opened true gives a visible appiled view and an enabled apply button.
        updateBottomUI(z2, z);
    }

    private void setUpQrcode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0aa704ca0d2df2b095bd4c530702f667", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0aa704ca0d2df2b095bd4c530702f667", new Class[0], Void.TYPE);
            return;
        }
        // One dp_246 pixel size is used for both width and height, so the code is square.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp_246);
        String build = PayUrlBuilder.buildQrcodeCardPayUrl(AccountDelegate.getInstance().getShopId(), AccountServiceWrapper.getInstance().getUserId());
        // The URL is built from the shop id and user id. The code is drawn with opaque white (-1),
        // opaque black (-16777216), the resolved logo colour and a 0.19f factor.
        this.imgQR.setImageBitmap(QRCodeGenerator.getInstance().generateQRCode(build, dimensionPixelSize, dimensionPixelSize, -1, -16777216, ColorUtils.resolveColor(ResourceUtils.getQrLogo()), 0.19f));
        ViewUtils.animateBrightnessIn(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5561d756ed8b250ed9f45ac58d75985b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5561d756ed8b250ed9f45ac58d75985b", new Class[]{View.class}, Void.TYPE);
        } else if (view == this.save) {
            StatisticsHelper.onClick(this, "b_w8pndwiz", null, "c_t2zazq9i");
            // With the permission already held, the card is saved right away; otherwise request
            // code 1 is used, and the grant later runs the annotated saveTableCard.
            if (hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                saveTableCard();
                return;
            }
            requestPermissions(getString(R.string.business_tablecard_request_permission), 1, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (view == this.apply) {
            WebRouter.openRoute("/material", this);
            StatisticsHelper.onClick(this, "b_rrwf1q2b", null, "c_t2zazq9i");
        } else if (view == this.bind) {
            // Binding opens the tablecardbind route, and the 200 ms refetch in onResume picks up
            // any change on return.
            Router.build("mcashier://erp.mcashier/tablecardbind").go(this);
        } else if (view == this.open) {
            StatisticsHelper.onClick(this, "b_wapbsbey", null, "c_t2zazq9i");
            WebRouter.openRoute("/cashCount/check", this);
        } else if (view == this.spanControl) {
            // A collapsed span expands and the arrow turns up; an expanded span collapses and the
            // arrow turns back down.
            if (this.isHide) {
                this.scaleToShow.start();
                this.arrowDown.startAnimation(this.rotateToUp);
            } else {
                this.scaleToHide.start();
                this.arrowDown.startAnimation(this.rotateToDown);
            }
            // The flag flips after the animation starts, so the next click picks the opposite
            // pair.
            this.isHide = !this.isHide;
        }
    }

    @AfterPermissionGranted(requestCode = 1)
    private void saveTableCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "392285db686c7b2a7d3c28b069148c03", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "392285db686c7b2a7d3c28b069148c03", new Class[0], Void.TYPE);
            return;
        }
        // Captures what imgQR currently shows in ARGB_4444; a null capture ends the save with the
        // failure toast.
        Bitmap captureViewBitmap = ViewUtils.captureViewBitmap(this.imgQR, Bitmap.Config.ARGB_4444);
        if (captureViewBitmap == null) {
            shortToast(R.string.business_tablecard_save_fail, new Object[0]);
            return;
        }
        boolean saved = FileUtils.saveImageToGallery(captureViewBitmap, getString(R.string.business_tablecard), "");
        // The bitmap is recycled only after saveImageToGallery returns, since the save still reads
        // it; it is not used after that point.
        captureViewBitmap.recycle();
        if (saved) {
            shortToast(R.string.business_tablecard_save_success, new Object[0]);
        } else {
            shortToast(R.string.business_tablecard_save_fail, new Object[0]);
        }
    }
}
