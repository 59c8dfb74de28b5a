/*
 * Adapts the default adapter for Waimai login. Each page gets a checkbox row inserted at a fixed
 * child index, kept in accountCheckbox or mobileCheckbox. When bit 0x800 is set, the buttons
 * switch to verify text. Clicks log their own StatUtil events before the usual callback.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.epassport.track.StatUtil;

public class WaimaiPagerAdapter extends DefaultPagerAdapter {

    protected SimpleCheckbox accountCheckbox, mobileCheckbox;

    @Override
    protected void bindAccountViews(LinearLayout container) {
        super.bindAccountViews(container);
        boolean forceRegister = LoginFlags.hasVerifyFlag(loginMode);
        // In verify mode (0x800, which buildSmsFlags always sets) the button and the username hint
        // are relabelled.
        if (forceRegister) {
            accountButton.setText(R.string.verify_user);
            usernameInput.setHint(R.string.pretty_waimai_hint);
        }
        // Inserted at child index 3 of the account page and 4 of the mobile page, so each page
        // layout needs at least that many children.
        accountCheckbox = addVerifyCheckbox(container, 3);
        accountButton.setOnClickListener(WaimaiPagerAccountClickListener.create(this));
    }

    void onAccountLoginClick(View view) {
        if (!validateAccount()) {
            return;
        }
        StatUtil.onClick("40629449", "c_iydqno8j", "b_dhj1scn4");
        callback.onAccountLogin(buildAccountInfo());
    }

    @Override
    protected boolean validateAccount() {
        return true;
    }

    @Override
    protected void bindMobileViews(LinearLayout container) {
        super.bindMobileViews(container);
        boolean forceRegister = LoginFlags.hasVerifyFlag(loginMode);
        if (forceRegister) {
            mobileButton.setText(R.string.verify_user);
        }
        mobileCheckbox = addVerifyCheckbox(container, 4);
        mobileButton.setOnClickListener(WaimaiPagerClickListener.create(this));
    }

    void onMobileLoginClick(View view) {
        if (!validateMobile()) {
            return;
        }
        StatUtil.onClick("40629449", "c_iydqno8j", "b_tehpo78b");
        callback.onMobileLogin(buildMobileInfo());
    }

    @Override
    protected boolean validateMobile() {
        super.validateMobile();
        return true;
    }

    private SimpleCheckbox addVerifyCheckbox(ViewGroup parent, int position) {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.verify_checkbox, null);
        // addView without params gives the row the LinearLayout's default params, which are margin
        // params, so the cast below holds.
        parent.addView(view, position);
        //noinspection ConstantConditions
        ((LinearLayout.MarginLayoutParams) view.getLayoutParams()).topMargin = ViewUtils.dpToPx(parent.getContext(), 5.0F);
        final SimpleCheckbox checkbox = (SimpleCheckbox) view.findViewById(R.id.simple_checkbox);
         final TextView hint = (TextView) view.findViewById(R.id.simple_hint);
        // INVISIBLE keeps the hint's space in the row.
        hideHint(hint);
        // The whole row is the click target, not just the checkbox.
        view.setOnClickListener(SimpleCheckboxClickListener.create(checkbox));
        return checkbox;
    }

    static void toggleCheckbox(SimpleCheckbox checkbox, View view) {
        checkbox.toggle();
    }

    protected void hideHint(TextView hint) {
        hint.setVisibility(View.INVISIBLE);
    }

    /**
     * The callback supplies the mode read by the base constructor and receives the logins.
     */
    protected WaimaiPagerAdapter(LoginCallback callback) {
        super(callback);
    }
}
