/*
 * A frame layout that inflates common_welcome_item_view into itself, keeps references to its image
 * view and its finish text view, and hands them to callers who fill in content and listeners.
 * Every constructor funnels into the three-argument one, which runs the super constructor and then
 * initView, so the children exist before any getter is used. showFinishButton only changes the
 * button's visibility, leaving callers to choose when to reveal it. Each method first asks
 * PatchProxy whether a replacement is registered through patchRedirect and, if so, hands the call
 * over and returns.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.welcomenav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class WelcomeNavItemView extends FrameLayout {

    /**
     * Assigned in initView's body after inflation; if that body is dispatched to a patch, it is
     * not assigned here.
     */
    private ImageView welcomeImage;
    private TextView finishButton;
    /**
     * Static hook read by every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;


    public WelcomeNavItemView(Context context) {
        // The delegated chain has already run super and initView before this patch check, so an
        // early return here skips only the empty remainder of this body.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "906a1741e72dd31287ce6f2e1437401f", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "906a1741e72dd31287ce6f2e1437401f", new Class[]{Context.class}, Void.TYPE);
            return;
        }

    }

    public WelcomeNavItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "3b225bd58c880e344ec0ce94632804b0", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "3b225bd58c880e344ec0ce94632804b0", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public WelcomeNavItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The super constructor must run first so initView inflates into an already-built frame.
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "2b99726cd182d101b1b7ba3f4ec19f19", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "2b99726cd182d101b1b7ba3f4ec19f19", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        initView(context);
    }

    private void initView(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "703e21d0e0c3f20360891ed01170dac2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "703e21d0e0c3f20360891ed01170dac2", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Passing this as the root attaches the inflated layout as children, which is what lets
        // findViewById below locate both views.
        View.inflate(context, R.layout.common_welcome_item_view, this);
        welcomeImage = (ImageView) findViewById(R.id.iv_welcome_content);
        finishButton = (TextView) findViewById(R.id.tv_finish_nav);
    }

    public ImageView getImageView() {
        return welcomeImage;
    }

    public TextView getButton() {
        return finishButton;
    }

    public void showFinishButton() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d5fb611baf2f5913ca587daf5b449d2c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d5fb611baf2f5913ca587daf5b449d2c", new Class[0], Void.TYPE);
            return;
        }
        // Relies on initView having assigned finishButton, because the field is dereferenced
        // without a check.
        finishButton.setVisibility(VISIBLE);
    }
}
