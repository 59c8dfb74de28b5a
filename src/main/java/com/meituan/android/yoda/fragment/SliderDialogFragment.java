/*
 * Runs a slide-to-verify dialog: the user drags a block along a track, each drag's touch samples
 * are recorded, and a drag that covers the required distance locks the slider, encrypts the
 * recorded trajectories with screen position and timing data, and sends them for behavior
 * verification. SliderTouchListener holds the per-gesture state and the queue of trails, while the
 * fragment holds the views, the dimensions and the shared locked and touching flags. initSlider
 * runs after the views are found, stamping the start time that every sample offset is measured
 * from. The fragment is also the VerifyListener for the result, so success and failure are both
 * handled here.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.ActionFactory;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.BehaviorCallback;
import com.meituan.android.yoda.config.ConfigExemptions;
import com.meituan.android.yoda.config.launch.LaunchConfigHolder;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.report.LogReporter;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.xxtea.XxteaCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Receives its own verification result through onSuccess and onError, which update the same block,
 * greenBlock and loadingView that the touch listener moves.
 */
public final class SliderDialogFragment extends BaseDialogFragment implements VerifyListener {

    /**
     * True from a completed slide until resetSlider; while set, every touch is consumed and
     * ignored.
     */
    private boolean locked = false;
    private boolean touching = false;
    /**
     * Set only when the configured title splits into exactly two parts; it decides whether the
     * success and failure states write text into greenBlock.
     */
    private boolean hasTwoPartText = false;

    /**
     * Taken in initSlider; each touch sample's timeOffset is measured from this value.
     */
    private long startTime;
    /**
     * Both this and the block's screen position are captured once, on the first ACTION_DOWN of the
     * dialog, and sent with the trajectory.
     */
    private long touchDownTime;

    /**
     * Horizontal finger travel, in pixels, that counts as a completed slide.
     */
    private float slipLength;
    private float sliderHeight;
    private float sliderLength;
    private float blockScreenX;
    private float blockScreenY;

    private ImageView block;
    private ImageView loadingView;
    private TextView windowText;
    private TextView greenBlock;

    private SliderTouchListener touchListener;

    /**
     * Runs startVerify after the current touch event and schedules the delayed reset and error
     * handling.
     */
    private Handler handler = new Handler();

    private static class TouchSample {
        float rawX;
        float rawY;
        long timeOffset;

        /**
         * Packs one sample as [0, rawX, rawY, timeOffset]; the first slot is always 0 and
         * timeOffset is widened to float.
         */
        public float[] toFloatArray() {
            float[] array = new float[4];
            array[0] = 0;
            array[1] = rawX;
            array[2] = rawY;
            array[3] = timeOffset;
            return array;
        }
    }

    /**
     * Tracks one drag at a time; each ACTION_DOWN starts a new currentTrail, and finished trails
     * go into a queue that keeps only the last three.
     */
    class SliderTouchListener implements View.OnTouchListener {

        private long downTime;
        private float downX;
        private float downOffsetX;
        /**
         * Current greenBlock width minus the down x, so adding the finger's raw x gives a width
         * that follows the finger.
         */
        private int greenWidthOffset;

        private boolean firstTouch = true;
        private boolean timedOut = false;

        /**
         * Counts every finished trail, while trails keeps at most three; after five failed drags
         * trailCount is 5 and trails holds the third to fifth.
         */
        private int trailCount = 0;
        /**
         * Incremented at most once per gesture, when a drag runs past 3 seconds.
         */
        private int timeoutCount = 0;

        private List<float[]> currentTrail;
        private Queue<List<float[]>> trails = new LinkedList<>();

        ValueAnimator rotateAnimator;
        private boolean moved = false;

        private SliderTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 来源未知或工具类型未知的触摸事件不处理
            if (event.getSource() != InputDevice.SOURCE_UNKNOWN && (event.getPointerCount() <= 0 || event.getToolType(0) != MotionEvent.TOOL_TYPE_UNKNOWN)) {
                // Every branch returns true, so the block always consumes its touch events even
                // when nothing is done.
                if (locked) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (firstTouch) {
                        touchDownTime = System.currentTimeMillis();
                        int location[] = new int[2];
                        block.getLocationOnScreen(location);
                        blockScreenX = location[0];
                        blockScreenY = location[1];
                        firstTouch = false;
                    }
                    touching = true;
                    moved = false;
                    timedOut = false;
                    downTime = System.currentTimeMillis();
                    currentTrail = new ArrayList<>();
                    downX = event.getRawX();
                    // Offset between the block's x and the finger; adding a later raw x keeps the
                    // block under the same point of the finger.
                    downOffsetX = block.getX() - downX;
                    greenWidthOffset = ((int) greenBlock.getLayoutParams().width - (int) downX);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                    // A drag still moving 3000 ms after its down is abandoned: timedOut is set,
                    // the trail is stored and the slider returns to its down position, and later
                    // moves of this gesture are ignored until the next ACTION_DOWN.
                    if ((System.currentTimeMillis() - downTime) > 3 * 1000 && !locked && !timedOut) {
                        timeoutCount++;
                        timedOut = true;
                        recordTrail();
                        return true;
                    }
                    if (timedOut) {
                        return true;
                    }
                    // touching is cleared only by completeSlide, so moves after a completed slide
                    // fall through to the final return.
                    if (touching) {
                        float rawX = event.getRawX();
                        TouchSample s = new TouchSample();
                        s.rawX = rawX;
                        s.rawY = event.getRawY();
                        //相对于页面初始化时间的偏移
                        s.timeOffset = System.currentTimeMillis() - startTime;
                        currentTrail.add(s.toFloatArray());

                        // Example: with downX 100 and slipLength 250, the slide completes on the
                        // first move whose rawX is 350 or more.
                        if (rawX - downX >= slipLength) {
                            completeSlide();
                            return true;
                        }

                        moveSlider(rawX);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Reports only gestures that had at least one move; the report is sent even
                    // when the drag is locked or timed out.
                    if (moved) {
                        LogReporter.of(createStatistics("b_4qonqfpf")).report();
                    }
                    if (locked || timedOut) {
                        return true;
                    }
                    // A release before the required distance stores the partial trail and snaps
                    // the block back.
                    recordTrail();
                    return true;
                } else {
                    return true;
                }
            }
            return true;
        }

        /**
         * Moves the block and stretches greenBlock together from the offsets taken at ACTION_DOWN;
         * moveSlider(downX) restores both to where they were at the down.
         */
        private void moveSlider(float x) {
            block.setX(downOffsetX + x);
            ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
            params.width = greenWidthOffset + (int) x;
            greenBlock.setLayoutParams(params);
        }

        private void recordTrail() {
            trails.add(currentTrail);
            trailCount++;
            if (trails.size() > 3) {
                trails.poll();
            }
            // Returns the block and greenBlock to their state at this gesture's down.
            moveSlider(downX);
        }

        /**
         * Locks first so further events are ignored, then pins the block to exactly slipLength
         * past the down point, however far the finger overshot.
         */
        private void completeSlide() {
            touching = false;
            locked = true;
            moveSlider(downX + slipLength);
            trails.add(currentTrail);
            trailCount++;
            if (trails.size() > 3) {
                trails.poll();
            }
            block.setImageDrawable(null);
            loadingView.setVisibility(View.VISIBLE);
            // Posted instead of called, so the encryption and request start after the current
            // touch event has returned.
            handler.post(this::startVerify);
        }

        final void startVerify() {
            // Spins the loading icon one turn per 600 ms until the verification result or
            // releaseViews cancels it.
            rotateAnimator = ValueAnimator.ofInt(0, 360).setDuration(600);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(this::onRotate);
            rotateAnimator.start();
            LogReporter.of(createStatistics("b_d3agi34e")).report();
            // The JSON combines the track size, the block's screen position from the first touch,
            // the two timestamps, both counters and up to three trails, and is passed to
            // XxteaCipher together with the inherited requestCode.
            String encryptData = XxteaCipher.encrypt(new BehaviorCallback.TrajectoryParams()
                    .addZone(sliderLength, sliderHeight)
                    .addClient(blockScreenY, blockScreenX)
                    .addTimestamp(startTime, touchDownTime)
                    .addCount(trailCount)
                    .addTimeout(timeoutCount)
                    .addTrajectory(trails)
                    .toJson(), requestCode);
            // Skips the request when the activity is finishing; the spinner keeps running until
            // releaseViews cancels it.
            if (!isActivityFinishing()) {
                new BehaviorCallback(getActivity(), SliderDialogFragment.this, encryptData,
                        action).verifyBehavior(requestCode);
            }
        }

        private void onRotate(ValueAnimator animation) {
            loadingView.setRotation((int) animation.getAnimatedValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.yoda_fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        block = (ImageView) view.findViewById(R.id.yoda_slider_block);
        setSliderDrawable();

        windowText = (TextView) view.findViewById(R.id.yoda_slider_window_text);
        //滑块内容配置
        if (UiConfigHolder.getConfig().getSlideDialogTitle() != null) {
            String[] split = UiConfigHolder.getConfig().getSlideDialogTitle().split("-");
            windowText.setText(split[0]);
            if (split.length == 2) {
                TextView subTextView = (TextView) view.findViewById(R.id.yoda_slider_window_text1);
                subTextView.setVisibility(View.VISIBLE);
                subTextView.setText(split[1]);
                view.findViewById(R.id.yoda_slider_window_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.yoda_slider_window_lock).setVisibility(View.GONE);
                hasTwoPartText = true;
            }
        }
        greenBlock = (TextView) view.findViewById(R.id.yoda_slider_window_green_block);
        Drawable greenBlockBg = UiConfigHolder.getConfig().getSlideProgressDrawable();
        if (greenBlockBg != null) {
            greenBlock.setBackground(greenBlockBg);
        }
        loadingView = (ImageView) view.findViewById(R.id.yoda_slider_loading);
        view.findViewById(R.id.yoda_slider_window_close).setOnClickListener(this::onCloseClicked);
        // Must follow the lookups above, since the listener reads block, greenBlock and
        // loadingView.
        initSlider();
    }

    private void onCloseClicked(View v) {
        cancel();
    }

    private void initSlider() {
        startTime = System.currentTimeMillis();
        slipLength = YodaUtils.getDimension(R.dimen.yoda_slip_length);
        sliderHeight = YodaUtils.getDimension(R.dimen.yoda_slider_height);
        sliderLength = YodaUtils.getDimension(R.dimen.yoda_slider_length);
        touchListener = new SliderTouchListener();
        block.setOnTouchListener(touchListener);
    }

    @Override
    public void onSuccess(String requestCode, String action) {
        showSuccessState();
        // Dismisses 1000 ms later so the success state stays visible; the listener is told at
        // once. Returning false from the callback lets the handler's own handleMessage run too.
        new Handler(this::finishAfterDelay).sendEmptyMessageDelayed(0, 1000);
        if (verifyListener != null) {
            verifyListener.onSuccess(requestCode, action);
        }
    }

    private boolean finishAfterDelay(Message message) {
        dismissDialog();
        return false;
    }

    @Override
    public void onError(String requestCode, final Error error) {
        stopRotation();
        loadingView.setVisibility(View.GONE);
        // A non-null requestCode in the error hands off to a new verification after 300 ms instead
        // of showing a failure.
        if (error.requestCode != null) {
            new Handler(message -> launchRecoveryAction(error, message)).sendEmptyMessageDelayed(0, 300);
            return;
        }
        Drawable customFailedDrawable = UiConfigHolder.getConfig().getSlideFailedDrawable();
        if (customFailedDrawable != null) {
            block.setImageDrawable(customFailedDrawable);
        } else {
            block.setImageResource(R.drawable.yoda_slider_failed);
        }

        if (hasTwoPartText) {
            //使用双行
            greenBlock.setText(R.string.yoda_slider_failed);
        }
        //失败时滑过部分的背景
        Drawable failedBlockDrawable = UiConfigHolder.getConfig().getSlideErrorDrawable();
        if (failedBlockDrawable != null) {
            greenBlock.setBackground(failedBlockDrawable);
        }


        // 处理关闭请求&显示错误
        if (!ConfigExemptions.isExempt(error.code)) {
            if (ConfigExemptions.isIgnorableError(error)) {
                YodaUtils.showToast(windowText, R.string.yoda_error_net);
            } else {
                YodaUtils.showToast(windowText, error.message);
            }

            handler.postDelayed(this::resetSlider, 300);
        } else {
            handler.postDelayed(() -> handleErrorResult(error, requestCode), 200);
        }
    }

    // 以成功结果登记新的 requestCode，并启动对应的验证
    private boolean launchRecoveryAction(Error error, Message message) {
        // Registers the new request code with a status-1 result carrying the current action and
        // the listener of the current request, then shows action 1 for it; the dialog is dismissed
        // in either case.
        if (!isActivityFinishing()) {
            ResultHolder current = RequestRegistry.get(requestCode);
            YodaResult resultStr = new YodaResult();
            resultStr.status = 1;
            resultStr.data = new HashMap<>();
            resultStr.data.put("action", action);
            ResultHolder holder = new ResultHolder();
            if (current != null) {
                holder.listener = current.listener;
            }
            holder.result = resultStr;
            RequestRegistry.put(error.requestCode, holder);
            ActionFactory.create(1).show(
                    LaunchConfigHolder.getConfig().getStartStatus(), error.requestCode, getActivity(),
                    -1, verifyListener, dataCallback);
        }
        dismissDialog();
        return false;
    }

    private void handleErrorResult(final Error error, final String requestCode) {
        dismissDialog();
        YodaUtils.showToast(getActivity(), error.message);
        if (verifyListener != null) {
            verifyListener.onError(requestCode, error);
        }
    }

    /**
     * Unlocks only after the layout is restored, so touches stay ignored until the slider is back
     * at its start.
     */
    final void resetSlider() {
        resetSliderLayout();
        locked = false;
    }

    private void resetSliderLayout() {
        block.setX(0f);
        ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
        // 40 dp is the greenBlock width the track returns to after a reset.
        params.width = (int) YodaUtils.dpToPx(40);
        greenBlock.setLayoutParams(params);
        block.setBackgroundResource(R.drawable.yoda_slider_bg_white);
        setSliderDrawable();
        greenBlock.setText("");
    }

    /**
     * Choice order: a configured key drawable; else, with a custom style, the default key tinted
     * with the progress drawable's color when it is a ColorDrawable, or with the primary color
     * when the style is not the default; with a custom default style and a non-color progress
     * drawable, that drawable itself is used; otherwise the untinted default key.
     */
    private void setSliderDrawable() {
        Drawable sliderDrawable = UiConfigHolder.getConfig().getSlideKeyDrawable();
        if (sliderDrawable != null) {
            block.setImageDrawable(sliderDrawable);
        } else {
            Drawable defaultDrawable = YodaUtils.getDrawable(R.drawable.yoda_slider_key);
            Drawable customDrawable = null;
            if (UiConfigHolder.getConfig().isCustomStyle()) { // developer custom theme
                customDrawable = UiConfigHolder.getConfig().getSlideProgressDrawable();
                if (customDrawable instanceof ColorDrawable) {
                    customDrawable = BitmapUtils.tint(BitmapUtils.toBitmap(defaultDrawable),
                            ((ColorDrawable) customDrawable).getColor());
                } else if (!UiConfigHolder.getConfig().isDefaultStyle()) { // developer custom color
                    customDrawable = BitmapUtils.tint(BitmapUtils.toBitmap(defaultDrawable),
                            UiConfigHolder.getConfig().getPrimaryColor());
                }
            }
            block.setImageDrawable(customDrawable != null ? customDrawable : defaultDrawable);
        }
    }

    /**
     * The null checks matter because releaseViews clears both touchListener and its animator.
     */
    private void stopRotation() {
        if (touchListener != null && touchListener.rotateAnimator != null) {
            touchListener.rotateAnimator.cancel();
        }
    }

    /**
     * Chooses the success image by the same rules as setSliderDrawable, with the success icon as
     * the base for tinting.
     */
    private void showSuccessState() {
        stopRotation();
        loadingView.setVisibility(View.GONE);
        if (hasTwoPartText) {
            greenBlock.setText("验证通过");
        }
        Drawable successDrawable = UiConfigHolder.getConfig().getSlideSuccessDrawable();
        if (successDrawable != null) {
            block.setImageDrawable(successDrawable);
        } else {
            Drawable defaultDrawable = YodaUtils.getDrawable(R.drawable.yoda_slider_success);
            Drawable customDrawable = null;
            if (UiConfigHolder.getConfig().isCustomStyle()) { // developer custom theme
                customDrawable = UiConfigHolder.getConfig().getSlideProgressDrawable();
                if (customDrawable instanceof ColorDrawable) {
                    customDrawable = BitmapUtils.tint(BitmapUtils.toBitmap(defaultDrawable),
                            ((ColorDrawable) customDrawable).getColor());
                } else if (!UiConfigHolder.getConfig().isDefaultStyle()) { // developer custom color
                    customDrawable = BitmapUtils.tint(BitmapUtils.toBitmap(defaultDrawable),
                            UiConfigHolder.getConfig().getPrimaryColor());
                }
            }
            block.setImageDrawable(customDrawable != null ? customDrawable : defaultDrawable);
        }
    }

    @Override
    void releaseViews() {
        if (block != null) {
            block.clearAnimation();
        }
        if (greenBlock != null) {
            greenBlock.clearAnimation();
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (touchListener != null) {
            if (touchListener.rotateAnimator != null) {
                touchListener.rotateAnimator.cancel();
                touchListener.rotateAnimator.removeAllUpdateListeners();
                touchListener.rotateAnimator = null;
            }
            touchListener = null;
        }
    }

    @Override
    int getType() {
        return 71;
    }

    @Override
    String getPageCid() {
        return "c_o5uz5nfk";
    }
}
