/*
 * Copies the launching intent's extras into the public fields of a StringChooseActivity, and
 * relies on that intent carrying extras.
 */
package com.sankuai.erp.mcashier.commonmodule.business.choose;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;

public class StringChooseActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        StringChooseActivity t = (StringChooseActivity) target;
        Bundle extras = t.getIntent().getExtras();
        // A missing title or selected value keeps the field's current value, but a missing list
        // has no fallback and becomes null.
        t.mTitleText = extras.getString(StringChooseActivity.EXTRA_TITLE_TEXT, t.mTitleText);
        t.mContentList = extras.getStringArrayList(StringChooseActivity.EXTRA_CONTENT_LIST);
        t.mSelectedValue = extras.getString(StringChooseActivity.EXTRA_SELECTED_VALUE, t.mSelectedValue);
    }
}
