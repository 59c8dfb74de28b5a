package com.sankuai.erp.mcashier.business.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.TreeMap;

/**
 * 新手引导：按序号依次在当前页面上盖一层 {@link HoleView}，高亮各个功能入口。
 * “我的”页的功能行和收银页在绑定时按序号登记步骤；点一下蒙层进入下一步。
 * 当前页面的步骤走完后切到收银页继续，全部走完后通知监听者引导结束。
 */
public final class Guide {

    /**
     * 引导过程中需要首页配合的动作。
     */
    public interface OnGuideListener {
        void toCashierPage();

        void toMinePage();

        void onDismissGuide();
    }

    private static final class Step {
        final String title;
        final String subtitle;
        final GuideHole hole;

        Step(String title, String subtitle, GuideHole hole) {
            this.title = title;
            this.subtitle = subtitle;
            this.hole = hole;
        }
    }

    /**
     * Created lazily by getInstance() and shared by every page that registers steps.
     */
    private static Guide instance;

    /**
     * Sorted by index, so higherEntry(current) walks the steps in ascending order whatever order
     * the pages register them in.
     */
    private final TreeMap<Integer, Step> steps = new TreeMap<>();
    private OnGuideListener guideListener;
    private Activity activity;
    private HoleView holeView;
    private boolean guiding;
    /**
     * Set the first time the steps run out. When they run out a second time, the guide ends
     * instead of switching pages again.
     */
    private boolean switchedToCashier;
    /**
     * -1 makes the first higherEntry() return the lowest index. A step registered with an index of
     * -1 or below is never shown.
     */
    private int current = -1;

    private Guide() {
    }

    /**
     * Synchronized so that two first calls on different threads still share one instance.
     */
    public static synchronized Guide getInstance() {
        if (instance == null) {
            instance = new Guide();
        }
        return instance;
    }

    public void setGuideListener(OnGuideListener listener) {
        this.guideListener = listener;
    }

    /**
     * 开始引导：先到“我的”页让功能行登记步骤，随后显示第一步。
     */
    public void start(Activity activity) {
        // Resets everything, so a restart begins from the lowest index with a fresh overlay and no
        // steps left over from a previous run.
        removeOverlay();
        steps.clear();
        this.activity = activity;
        guiding = true;
        switchedToCashier = false;
        current = -1;
        if (guideListener != null) {
            guideListener.toMinePage();
        }
        // Deferred to a later message, so the rows bound after toMinePage() can register their
        // steps before the first one is picked.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                next();
            }
        });
    }

    public boolean isGuiding() {
        return guiding;
    }

    public boolean isShowing() {
        return holeView != null && holeView.getParent() != null;
    }

    /**
     * 是否已经有其他页面登记过步骤；收银页据此决定自己的步骤排在前面还是后面。
     */
    public boolean hasPrecedingSteps() {
        // Pages that register steps later must use indexes above the ones already shown. next()
        // only looks above current, so lower indexes would be skipped.
        return guiding && !steps.isEmpty();
    }

    /**
     * 登记一步；不在引导中时忽略。同一序号以后登记的为准。
     */
    public void addStep(String title, String subtitle, int index, GuideHole hole) {
        // Ignored outside a guide run, so pages can call this on every bind.
        if (!guiding || hole == null) {
            return;
        }
        steps.put(index, new Step(title, subtitle, hole));
    }

    private void next() {
        if (!guiding || activity == null) {
            return;
        }
        Map.Entry<Integer, Step> entry = steps.higherEntry(current);
        if (entry == null) {
            // Without a listener there is no cashier page to switch to, so the guide ends as soon
            // as the current page's steps are done.
            if (!switchedToCashier && guideListener != null) {
                // 收银页的步骤在它显示时才登记
                switchedToCashier = true;
                guideListener.toCashierPage();
                // Posted so the cashier page can bind and register its steps before the next one
                // is looked up. If it registers none, the guide ends.
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        next();
                    }
                });
                return;
            }
            dismiss();
            return;
        }
        current = entry.getKey();
        showStep(entry.getValue());
    }

    private void showStep(Step step) {
        // One overlay is reused across steps. Each tap on it advances to the next step.
        if (holeView == null) {
            holeView = new HoleView(activity);
            holeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }
        // Attached to the decor of the activity given to start(), and only if it is not attached
        // already.
        if (holeView.getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(holeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holeView.setStep(step.title, step.subtitle, step.hole);
    }

    private void dismiss() {
        removeOverlay();
        guiding = false;
        steps.clear();
        current = -1;
        if (guideListener != null) {
            guideListener.onDismissGuide();
        }
    }

    private void removeOverlay() {
        if (holeView != null && holeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holeView.getParent()).removeView(holeView);
        }
        // Dropped so that the next showStep() builds a new view and listener.
        holeView = null;
    }

    /**
     * 页面销毁时释放：去掉蒙层，清空步骤和监听者，不再引导。
     */
    public void release() {
        removeOverlay();
        steps.clear();
        guiding = false;
        current = -1;
        activity = null;
        // A later start() will not switch pages or report the end until setGuideListener() is
        // called again.
        guideListener = null;
    }
}
