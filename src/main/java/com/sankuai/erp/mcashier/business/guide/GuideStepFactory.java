package com.sankuai.erp.mcashier.business.guide;

import android.view.View;

/**
 * 创建引导步骤的高亮元素，与 {@link GuideHole#create} 相同。
 */
public final class GuideStepFactory {

    private GuideStepFactory() {
    }

    /**
     * Passes everything through unchanged. The padding is in dp; HoleView scales it by density.
     */
    public static GuideHole create(View view, String text, int padding, HoleView.HoleType type) {
        return GuideHole.create(view, text, padding, type);
    }
}
