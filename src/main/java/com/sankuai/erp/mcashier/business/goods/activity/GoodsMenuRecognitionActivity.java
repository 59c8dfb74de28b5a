/*
 * Shows a menu photo, then starts a scanning animation and asks the server to recognize the dishes
 * in it. Router.injectParams fills the two path fields first. loadMenuPicture then tries the local
 * file and falls back to the server URL if the local path is empty or fails to load. Once the
 * image is shown, executeMenuRecognize sends mFilePath to the goods API. On success it opens the
 * result screen and finishes. An API failure, or both images failing, opens recognizeError's
 * dialog, which leads to the guide page or back to goods management for another upload.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeRes;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.imageloader.LoadListener;
import com.sankuai.erp.mcashier.platform.imageloader.MTImageLoader;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 商品识菜识别中页面
 */
@Route("mcashier://erp.mcashier/goods/GoodsRecognizedGoodsListActivity")
public class GoodsMenuRecognitionActivity extends BaseActivity {
    /**
     * 入参：菜单图片URL
     */
    public static final String EXTRA_MENU_RECOGNIZE_FILE_PATH = "EXTRA_MENU_RECOGNIZE_FILE_PATH";
    /**
     * 入参：本地菜单图片Path
     */
    public static final String EXTRA_MENU_RECOGNIZE_FILE_LOCAL_PATH = "EXTRA_MENU_RECOGNIZE_FILE_LOCAL_PATH";
    /**
     * mIvCover is the overlay that the scan animation moves. mIvMenuFile shows the menu image.
     */
    private ImageView mIvCover, mIvMenuFile;
    /**
     * Both fields are public so the generated injector can assign them from the Intent extras.
     */
    @InjectParam(key = EXTRA_MENU_RECOGNIZE_FILE_LOCAL_PATH)
    public String mLocalFilePath;
    @InjectParam(key = EXTRA_MENU_RECOGNIZE_FILE_PATH)
    public String mFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_menu_recognize_activity);
        init();
    }

    /**
     * Moves the cover straight down, from dp_244 pixels above its place to dp_244 plus the
     * screen's long side below, in one linear second, restarting forever. For example, with dp_244
     * at 488 px and a 1920 px long side, it travels from -488 to 2408, which is 2896 px each pass.
     */
    private void executeAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, -ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dp_244), ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dp_244) + ViewUtils.getScreenSize().longSide);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        mIvCover.startAnimation(animation);
    }

    private void init() {
        // This must run before loadMenuPicture, which reads mLocalFilePath and mFilePath.
        Router.injectParams(this);
        mIvMenuFile = (ImageView) findViewById(R.id.iv_menu_file);
        mIvCover = (ImageView) findViewById(R.id.iv_anim_cover);
        // The progress dialog stays up until an image loads or the load chain ends in the error
        // dialog.
        showProgressDialog("");
        // Starting with the local file and isNetwork false makes the server URL only a fallback.
        loadMenuPicture(mLocalFilePath, false);

        setTitle(R.string.business_goods_scan_menu);
    }

    /**
     *
     * @param imagePath 图片路径
     * @param isNetwork 是否为网络图片
     */
    private void loadMenuPicture(String imagePath, final boolean isNetwork) {
        // The recursion is at most one level deep. A local attempt may switch to mFilePath with
        // isNetwork true, and a network attempt never recurses. An empty local path skips straight
        // to the server URL, and an empty server URL ends in the failure dialog.
        if(StringUtils.isEmpty(imagePath) && !isNetwork){
            loadMenuPicture(mFilePath, true);
            return ;
        } else if(StringUtils.isEmpty(imagePath) && isNetwork){
            dismissProgressDialog();
            recognizeError();
            return ;
        }
        MTImageLoader.with(mIvMenuFile).load(imagePath)
                .listener(new LoadListener() {
                    @Override
                    public void onResourceReady(Object resource, Object model) {
                        // Recognition starts only after an image is displayed, whichever source it
                        // came from.
                        dismissProgressDialog();
                        executeMenuRecognize();
                    }

                    // A failed network load ends the chain. A failed local load retries once with
                    // the server URL.
                    @Override
                    public void onLoadFailed(Object model, Exception exception) {
                        if (!isNetwork) {//如果本地不为空且加载失败，才使用服务端图片。
                            loadMenuPicture(mFilePath, true);
                        } else {
                            dismissProgressDialog();
                            recognizeError();
                        }
                    }
                })
                .into(mIvMenuFile);
    }

    @Override
    public void onResume() {
        // Records a page view every time the screen resumes.
        statisticsPv();
        super.onResume();
    }

    /**
     * The request always uses the server URL mFilePath, not the local path. If mFilePath is empty,
     * the method returns after starting the animation and sends nothing.
     */
    private void executeMenuRecognize() {
        executeAnimation();
        if (StringUtils.isEmpty(mFilePath))
            return;
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().getMenuRecognizeResult(mFilePath))
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<GoodsMenuRecognizeRes>() {
                    @Override
                    public void onSuccess(GoodsMenuRecognizeRes res) {
                        // Stops the endless scan animation before leaving this screen.
                        mIvCover.clearAnimation();
                        // GoodsRecognizedResultActivity's injector reads these keys back into
                        // result, through getSerializable as an ArrayList, and into menuImageUrl.
                        Router.build("mcashier://erp.mcashier/goods/GoodsRecognizedResultActivity")
                                .with("EXTRA_RECOGNIZED_RESULT", res.getItems())
                                .with("EXTRA_RECOGNIZED_IMAGE_URL", mFilePath)
                                .go(GoodsMenuRecognitionActivity.this);
                        // Finishing removes the scanning screen, so going back from the results
                        // does not return here.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A network-level failure only shows a toast. The animation keeps running
                        // and the screen stays open.
                        ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net);
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String msg) {
                        // A server-reported failure is logged with its code and message under a
                        // fixed tag, then the failure dialog is shown.
                        GoodsLogger.logWithCode("GOODS_MENU_RECOGNIZE", code, msg, throwable);
                        recognizeError();
                    }
                }).execute();
    }

    /**
     * Each button dismisses the dialog, records a click event with this page's cid, navigates, and
     * finishes this activity. The left button opens the guide page. The right button opens goods
     * management with EXTRA_GOODS_RECOGNIZE set to true, to upload again.
     */
    private void recognizeError() {
        AlertBuilders.fullBuilder(this)
                .singleButtonBuilder(R.string.business_goods_recognized_failed).setMessage(
                        R.string.business_goods_recognized_failed_hint)
                .setLeftButtonText(R.string.business_goods_recognized_sample).setRightButtonText(
                        R.string.business_goods_recognized_upload_again
                 )
                .setOnLeftClickListener(new OnAlertButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog2 dialog, String clickedText) {
                        StatisticsHelper.onClick(GoodsMenuRecognitionActivity.this,"b_f3aw7fnf",getCid());
                        /*查看示例*/
                        dialog.dismiss();
                        Router.build("mcashier://erp.mcashier/goods/GoodsMenuRecognitionGuideActivity")
                                .go(GoodsMenuRecognitionActivity.this);
                        finish();
                    }
                })
                .setOnRightClickListener(new OnAlertButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog2 dialog, String clickedText) {
                        StatisticsHelper.onClick(GoodsMenuRecognitionActivity.this,"b_h5i22mjc",getCid());
                        /*重新上传*/
                        dialog.dismiss();
                        Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity")
                                .with("EXTRA_GOODS_RECOGNIZE",true)
                                .go(GoodsMenuRecognitionActivity.this);
                        finish();
                    }
                }).build().show();
    }

    @Override
    public String getCid() {
        // This page identifier is passed to StatisticsHelper.onClick for the dialog's click
        // events.
        return "c_vx631sx8";
    }
}
