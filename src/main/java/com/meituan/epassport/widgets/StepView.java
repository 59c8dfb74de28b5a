package com.meituan.epassport.widgets;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤指示View
 */
public class StepView extends LinearLayout {
    /**
     * Receives this view's observer; setAdapter moves the registration when the adapter is
     * replaced.
     */
    private StepAdapter adapter;
    /**
     * Zero-based index of the current step; a value at or above the count shows every step as
     * done, and a negative one shows every step as pending.
     */
    private int stepPosition;
    /**
     * Created once and reused across adapters, so only the current adapter holds a registration.
     */
    private StepDataObserver dataObserver;

    /**
     * Null until setAdapter runs; updateSteps checks for null, so setStepPosition before
     * setAdapter only stores the position.
     */
    private ArrayList<StepTag> stepTags;
    private LayoutInflater inflater;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(final Context context) {
        inflater = LayoutInflater.from(context);
        //设置背景色
        this.setBackgroundColor(ContextCompat.getColor(getContext(), ThemeHolder.theme.getPrimaryColor()));
    }

    /**
     * 初始化当前进度
     */
    public void setStepPosition(int stepPosition) {
        this.stepPosition = stepPosition;
        // Restyles the existing tags only; no views are created here.
        updateSteps();
    }

    public void setAdapter(StepAdapter adapter) {
        // Unregisters from the old adapter first, so its change notifications no longer rebuild
        // this view.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        // A fresh list is made on every call, even with a null adapter, so rebuildSteps can clear
        // it without a null check.
        stepTags = new ArrayList<>();
        if (adapter != null) {
            if (dataObserver == null) {
                dataObserver = new StepDataObserver();
            }
            adapter.registerObserver(dataObserver);
        }
        // With a null adapter this only removes all child views.
        rebuildSteps();
    }

    /**
     * Returns the live internal list, which the next rebuild clears and refills.
     */
    public List<StepTag> getStepTags() {
        return stepTags;
    }

    private void rebuildSteps() {
        clearSteps();
        if (adapter != null) {
            for (int i = 0, size = adapter.getCount(); i < size; i++) {
                // Every rebuild inflates new item views; none are reused from the previous build.
                View view = adapter.createItemView(inflater, this);
                StepTag stepTag = new StepTag(view);
                stepTags.add(stepTag);

                // Zero width with weight 1 gives each step an equal share of the row, e.g. four
                // steps get a quarter each.
                LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                addView(view, layoutParams);
            }
            updateSteps();
        }
    }

    private void clearSteps() {
        stepTags.clear();
        removeAllViews();
    }

    private void updateSteps() {
        if (stepTags != null && stepTags.size() > 0 && adapter != null) {
            int size = stepTags.size();
            // With three steps and stepPosition 1, step 0 is selected and activated with an empty
            // circle, step 1 is selected only and shows "2", and step 2 is neither and shows "3".
            for (int i = 0; i < size; i++) {
                StepTag stepTag = stepTags.get(i);
                //根据进度更新样式
                if (i < stepPosition) {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(true);
                    stepTag.circleText.setText("");
                } else if (i > stepPosition) {
                    stepTag.root.setSelected(false);
                    stepTag.root.setActivated(false);
                    stepTag.circleText.setText(String.valueOf(i + 1));
                } else {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(false);
                    stepTag.circleText.setText(String.valueOf(i + 1));
                }

                stepTag.titleText.setText(adapter.getTitle(i));

                //第一个的左边线隐藏以及最后一个右边线隐藏
                if (i == 0) {
                    // With a single step both lines are hidden, since index 0 is also size - 1;
                    // lines are never set visible again here, and a rebuild starts from freshly
                    // inflated views.
                    stepTag.leftLine.setVisibility(View.INVISIBLE);
                }
                if (i == size - 1) {
                    stepTag.rightLine.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Caches lookups into one inflated item view; the constructor expects the layout to hold all
     * five ids with the types cast here.
     */
    public static class StepTag {
        public LinearLayout centerPart;

        public TextView titleText;
        public View leftLine;
        public TextView circleText;
        public View rightLine;

        public View root;

        public StepTag(View view) {
            this.root = view;

            centerPart = (LinearLayout) view.findViewById(R.id.center_part);
            titleText = (TextView) view.findViewById(R.id.title_text);
            leftLine = view.findViewById(R.id.left_line);
            circleText = (TextView) view.findViewById(R.id.circle_text);
            rightLine = view.findViewById(R.id.right_line);

            //设置状态样式
            circleText.setTextColor(ColorUtils.createStateColor(ContextCompat.getColor(root.getContext(), R.color.biz_normal_step_bg)
                    , ContextCompat.getColor(root.getContext(), R.color.biz_normal_step_bg)
                    , ContextCompat.getColor(root.getContext(), ThemeHolder.theme.getPrimaryColor())));
        }
    }

    /**
     * Rebuilds every step on each change notification, then restyles them against the stored
     * stepPosition.
     */
    private class StepDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            rebuildSteps();
        }
    }

    /**
     * Subclasses supply the count and titles; createItemView can be overridden, but its layout
     * must still contain the ids StepTag looks up.
     */
    public static abstract class StepAdapter {
        /**
         * Private, so observers can be added or removed only through the two methods below.
         */
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract String getTitle(int position);

        public void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because rebuildSteps adds the view itself with weighted layout
            // params.
            return inflater.inflate(R.layout.biz_step_tag_item, parent, false);
        }
    }
}
