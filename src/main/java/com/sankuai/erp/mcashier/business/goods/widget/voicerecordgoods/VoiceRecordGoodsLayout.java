/*
 * A panel for press-and-hold voice entry of goods. It attaches a touch listener to a record image,
 * passes each gesture to a shared recognizer, and switches its tip, title, content, volume and
 * cancel views to match each phase. The recognition result and the end of recording can arrive in
 * either order. Two flags and two synchronized handlers hold whichever comes first until the other
 * arrives, then hand non-empty text to the RecognizerCallback. attachRecognizer must run before
 * any gesture, because the gesture handlers use recognizer and recordImage without null checks.
 */
package com.sankuai.erp.mcashier.business.goods.widget.voicerecordgoods;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.erp.component.voice.recognizer.interfaces.RecognizerListener;
import com.sankuai.erp.component.voice.recognizer.widget.VoiceLineAnimView;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceRecordGoodsLayout extends BaseLlCustomCompositeView implements RecognizerListener,
        com.sankuai.erp.component.voice.recognizer.listener.VoiceRecordTouchListener.OnRecordListener {
    private static final String logTag = VoiceRecordGoodsLayout.class.getSimpleName();

    private TextView tipText;
    private ImageView cancelImage;
    private TextView titleText;
    private TextView contentText;
    private VoiceLineAnimView volumeView;

    private com.sankuai.erp.component.voice.recognizer.interfaces.VoiceRecognizer recognizer;

    /**
     * Last text from onRecognizerSuccess2; it is kept after delivery, so showRecordSuccess can
     * show it again, and it is null before any result.
     */
    protected String recognizedText;
    // The result is delivered only once both the recognition result and the end of recording have arrived.
    protected AtomicBoolean resultReceived;
    protected AtomicBoolean recordFinished;

    private RecognizerCallback callback;
    private ImageView recordImage;

    public VoiceRecordGoodsLayout(Context context) {
        this(context, null);
    }

    public VoiceRecordGoodsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordGoodsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        recognizedText = null;
        resultReceived = new AtomicBoolean(false);
        recordFinished = new AtomicBoolean(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_voice_record_goods_layout;
    }

    @Override
    public void initViews() {
        tipText = (TextView) findViewById(R.id.tv_voice_record_goods_tip);
        cancelImage = (ImageView) findViewById(R.id.iv_voice_record_goods_cancel);
        titleText = (TextView) findViewById(R.id.tv_voice_record_goods_title);
        contentText = (TextView) findViewById(R.id.tv_voice_record_goods_content);
        volumeView = (VoiceLineAnimView) findViewById(R.id.vlav_voice_record_goods_volume);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.v_voice_record_goods_dismiss).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                closeRecord();
            }
        });
    }

    /**
     * When recordImage is null, the image with id iv_goods_manage_voice_record inside this layout
     * is used instead. The touch listener is built with that image and this layout as its
     * OnRecordListener and is not stored here.
     */
    public void attachRecognizer(ImageView recordImage, RecognizerCallback callback) {
        this.callback = callback;
        if (recordImage == null) {
            this.recordImage = (ImageView) findViewById(R.id.iv_goods_manage_voice_record);
        } else {
            this.recordImage = recordImage;
        }
        new com.sankuai.erp.component.voice.recognizer.listener.VoiceRecordTouchListener(this.recordImage, this);
        recognizer = com.sankuai.erp.component.voice.recognizer.VoiceRecognizerManager.getInstance();
        recognizer.setRecognizerListener(this, false);
    }

    /**
     * Shows recognizedText under the success title; if no result has arrived yet, the content text
     * is set to null.
     */
    public void showRecordSuccess() {
        showTitleAndContent(getContext().getString(R.string.business_goods_voice_record_title_record_success),
                recognizedText);
    }

    /**
     * Returns to the idle prompt and makes the record image visible again, undoing what
     * closeRecord hides.
     */
    public void showRecordHint() {
        volumeView.setVisibility(GONE);
        cancelImage.setVisibility(GONE);
        contentText.setVisibility(VISIBLE);
        contentText.setText(R.string.business_goods_voice_record_content_example);
        tipText.setText(R.string.business_goods_voice_record_tip_long_press_record);
        recordImage.setImageResource(R.drawable.business_goods_voice_record_nav);
        recordImage.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showTitleAndContent(String title, String content) {
        cancelImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
        contentText.setVisibility(VISIBLE);
        contentText.setText(content);
        volumeView.setVisibility(GONE);
        tipText.setText(R.string.business_goods_voice_record_tip_long_press_record);
        recordImage.setImageResource(R.drawable.business_goods_voice_record_nav);
        setVisibility(VISIBLE);
    }

    /**
     * Destroys the recognizer; does nothing if attachRecognizer never ran.
     */
    public void stopRecognition() {
        if (recognizer != null) {
            recognizer.destroy();
        }
    }

    /**
     * onStartRecord fires on every press, onRecognizerSuccess only with non-empty text, and
     * onRecognizerUnclear on a speak-louder event.
     */
    public interface RecognizerCallback {
        void onStartRecord();

        void onRecognizerSuccess(String text);

        void onRecognizerUnclear();
    }


    @Override
    public void onVolumeChanged(int volume) {
        volumeView.setVolume(volume);
    }

    @Override
    public synchronized void onRecognizerSuccess2(String text) {
        LogUtils2.info(logTag, "onRecognizerSuccess");
        recognizedText = text;
        cancelImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(TextUtils.isEmpty(recognizedText)
                ? getContext().getString(R.string.business_goods_voice_record_title_long_press_record) : recognizedText);
        contentText.setVisibility(GONE);
        volumeView.setVisibility(GONE);
        if (recordFinished.get()) {
            finishRecordGoods();
        } else {
            resultReceived.set(true);
        }
    }

    @Override
    public void onQuickClick() {
        LogUtils2.info(logTag, "onRecognizerQuickClick");
        resetVisibility();
        titleText.setText(R.string.business_goods_voice_record_title_long_press_record);
    }

    @Override
    public void onSpeakLouder() {
        LogUtils2.info(logTag, "onRecognizerSpeakLouder");
        if (null != callback) {
            callback.onRecognizerUnclear();
        }
        showTitleAndContent(getContext().getString(R.string.business_goods_voice_record_title_speak_louder),
                getContext().getString(R.string.business_goods_voice_record_content_speak_louder));
    }

    @Override
    public void onNetworkError() {
        LogUtils2.info(logTag, "onRecognizerNetworkError");
        resetVisibility();
        titleText.setText(R.string.business_goods_voice_record_title_network_error);
    }

    private void resetVisibility() {
        cancelImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        contentText.setVisibility(GONE);
        volumeView.setVisibility(GONE);
    }

    @Override
    public void startRecord() {
        LogUtils2.info(logTag, "startRecord");
        if (null != callback) {
            callback.onStartRecord();
        }
        recognizer.setRecognizerListener(this, true);
        resultReceived.set(false);
        recordFinished.set(false);
        recordImage.setImageResource(R.drawable.business_goods_voice_recording);
        cancelImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(R.string.business_goods_voice_record_title_speak_name_price);
        contentText.setVisibility(VISIBLE);
        contentText.setText(R.string.business_goods_voice_record_content_example);
        volumeView.setVisibility(VISIBLE);
        tipText.setText(R.string.business_goods_voice_record_tip_touch_up_complete);
        setVisibility(VISIBLE);
        recognizer.startRecognize();
    }

    @Override
    public synchronized void completeRecord() {
        LogUtils2.info(logTag, "completeRecord");
        if (resultReceived.get()) {
            finishRecordGoods();
        } else {
            recordFinished.set(true);
        }
        recordImage.setImageResource(R.drawable.business_goods_voice_record_nav);
        titleText.setVisibility(VISIBLE);
        titleText.setText(R.string.business_goods_voice_record_title_long_press_record);
        contentText.setVisibility(GONE);
        volumeView.setVolume(0);
        volumeView.setVisibility(GONE);
        tipText.setText(R.string.business_goods_voice_record_tip_long_press_record);
        recognizer.stopRecognize();
    }

    @Override
    public void cancelRecord() {
        LogUtils2.info(logTag, "cancelRecord");
        cancelImage.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        contentText.setVisibility(GONE);
        volumeView.setVisibility(GONE);
        tipText.setText(R.string.business_goods_voice_record_tip_touch_up_cancel);
        recognizer.stopRecognize();
    }

    @Override
    public void closeRecord() {
        LogUtils2.info(logTag, "closeRecord");
        if (volumeView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
            recordImage.setImageResource(R.drawable.business_goods_voice_record_btn_closed);
            recordImage.setVisibility(GONE);
            recognizer.release();
        }
    }

    /**
     * Clears both flags so the next press starts a fresh pair. The callback is skipped when the
     * text is null or empty, or no callback is attached.
     */
    private void finishRecordGoods() {
        LogUtils2.info(logTag, "voiceRecordGoodsComplete");
        resultReceived.set(false);
        recordFinished.set(false);
        if (!TextUtils.isEmpty(recognizedText) && null != callback) {
            callback.onRecognizerSuccess(recognizedText);
        }
    }

    @Override
    public void onRecognizerStop() {}
}
