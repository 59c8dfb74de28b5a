/*
 * Builds a vertical screen container from a fixed layout that holds a title bar stub, a default
 * state area and a content area, configured once from a BaseContentParams at construction. The
 * title bar and the CommonStateView are both created lazily: getTitleBar and getStateView inflate
 * or build them on first use. The other methods skip those getters when nothing needs to change,
 * so a page that never shows a title or a non-content state never creates them. Content goes
 * through setContentView into contentContainer, which is swapped for a ScrollView when scrolling
 * is requested. State changes and the loading dialog are posted through
 * ResourceUtil.runOnUiThread, and title bar and state view clicks are forwarded to listener fields
 * that callers may set at any time.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CommonStateView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.StateView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.titlebar.MTTitleBar;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtil;
import com.sankuai.erp.mcashier.platform.util.LogUtil;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;

/**
 * 基础内容布局容器
 */
@SuppressLint("ViewConstructor")
public class BaseContentView extends LinearLayout {
    /**
     * When a replacement is registered here, PatchProxy.isSupport reports it, and each method that
     * opens with this guard hands its arguments to PatchProxy.accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caller-supplied receiver for title bar clicks. The listener installed in initTitleBar reads
     * it at click time, so it may be set before or after the bar is inflated, and a null value
     * simply drops the click.
     */
    private MTTitleBar.TitleBarListener titleBarDelegate;
    /**
     * Never null after construction, because a null argument is replaced by a new ContentParams.
     * It is kept by reference, so the lazily created title bar and state view read its fields as
     * they are when they are built.
     */
    private BaseContentParams options;

    private MTTitleBar titleBar;
    private CommonStateView stateView;

    private ViewGroup stateViewContainer; // 状态View的容器
    private FrameLayout contentContainer; // 内容的容器
    private ViewGroup defaultStateContainer; // 默认的状态容器

    /**
     * Read by the wrappers installed in initStateView at click time, so replacing these later
     * takes effect without rebuilding the state view, and null ignores the click.
     */
    private OnClickListener emptyAction;
    private OnClickListener errorAction;
    /**
     * Forwarded the state and view of any state view click, read at click time like the two
     * actions above.
     */
    private StateView.OnClickStateViewListener stateViewListener;

    /**
     * Reused across showLoading calls and set back to null by dismissLoading, so the next show
     * after a dismiss builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by cancelLoading, and never set back to false. Once it is true, every later
     * showLoading runnable returns without showing a dialog.
     */
    private boolean loadingCancelled;

    /**
     * Builds the whole layout immediately, so the view is fully set up as soon as this constructor
     * returns.
     */
    public BaseContentView(Context context, BaseContentParams options) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, options}, this, changeQuickRedirect, false, "19da664124490d90f1f7b541c5cee1dc", 6917529027641081856L, new Class[]{Context.class, BaseContentParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, options}, this, changeQuickRedirect, false, "19da664124490d90f1f7b541c5cee1dc", new Class[]{Context.class, BaseContentParams.class}, void.class);
            return;
        }
        this.options = options == null ? new ContentParams() : options;
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dda487141749e2bab6671c9ba75b2bad", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dda487141749e2bab6671c9ba75b2bad", new Class[]{Context.class}, void.class);
            return;
        }
        setOrientation(VERTICAL);
        // Inflates the fixed layout straight into this LinearLayout as its root, so the ids looked
        // up next are children of this view.
        inflate(context, R.layout.common_layout_base_content, this);

        defaultStateContainer = (ViewGroup) findViewById(R.id.common_state_view_container);
        // Held in a local variable so a ScrollView can take its place before the field is
        // assigned. ScrollView extends FrameLayout, which lets it stand in under the same type.
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.common_content_container);
        // 处理Content的容器是否可以滚动
        if (options.scrollable) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            // replaceView keeps the index, layout params and id, so the ScrollView sits exactly
            // where the inflated container was, and findViewById on that id now returns it.
            replaceView(this, contentContainer, scrollView);
            contentContainer = scrollView;
        }
        // The field must be set before applyContentOptions, which reads it, and before any
        // setContentView call adds children to it.
        this.contentContainer = contentContainer;
        applyContentOptions();
        // With titleBarVisible false and no bar yet, setTitleBarVisibility does nothing, so the
        // stub stays uninflated.
        setTitleBarVisibility(options.titleBarVisible);
        // An initialState of 0 returns early in setState, so the state view is only built here for
        // a non-content starting state.
        setState(options.initialState);
    }

    /**
     * Applies the content options: hidden content, background colour and content margin.
     */
    private void applyContentOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb8da097644a65e282472f01c46dd954", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb8da097644a65e282472f01c46dd954", new Class[0], void.class);
            return;
        }
        // This only hides. A true value leaves the layout's own visibility untouched, and a later
        // setStateViewContainer with a custom container forces the content visible again.
        if (!options.contentVisible) {
            contentContainer.setVisibility(GONE);
        }
        // Compared with null, so this is a boxed value. Null keeps the layout's background;
        // otherwise it is unboxed to an int colour.
        if (options.backgroundColor != null) {
            setBackgroundColor(options.backgroundColor);
        }
        // A negative value means no margin is applied, and zero clears margins. Example: a
        // contentMargin of 24 sets all four margins to 24 pixels. The instanceof check skips
        // containers whose layout params carry no margins.
        if (options.contentMargin >= 0 && contentContainer.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) contentContainer.getLayoutParams();
            params.setMargins(options.contentMargin, options.contentMargin, options.contentMargin, options.contentMargin);
            // Setting the params again requests a layout pass, so the new margins take effect.
            contentContainer.setLayoutParams(params);
        }
    }

    /**
     * Puts newView in origin's place within parent. Example: if origin is child 1 of 3, newView
     * becomes child 1 and the other two keep their order.
     */
    private void replaceView(ViewGroup parent, View origin, View newView) {
        if (PatchProxy.isSupport(new Object[]{parent, origin, newView}, this, changeQuickRedirect, false, "8d1a3663eea70089223ecaaa06ed4116", 4611686018427387904L, new Class[]{ViewGroup.class, View.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, origin, newView}, this, changeQuickRedirect, false, "8d1a3663eea70089223ecaaa06ed4116", new Class[]{ViewGroup.class, View.class, View.class}, void.class);
            return;
        }
        int index = parent.indexOfChild(origin);
        ViewGroup.LayoutParams params = origin.getLayoutParams();
        final int id = origin.getId();
        // removeViewInLayout does not request a layout itself. The addView below requests one, so
        // a single pass covers both changes.
        parent.removeViewInLayout(origin);
        // NO_ID means origin had no id, so newView keeps its own.
        if (id != View.NO_ID) {
            newView.setId(id);
        }
        // Without params from origin, addView falls back to default params generated by the
        // parent.
        if (params != null) {
            parent.addView(newView, index, params);
        } else {
            parent.addView(newView, index);
        }
    }

    /**
     * Inflates the title bar from its stub at most once. The hasTitleBar guard matters because an
     * inflated ViewStubCompat is no longer in the hierarchy, so a second lookup by its id would
     * return null.
     */
    @SuppressLint("RestrictedApi")
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a839b9ee167de0cadeecf9d507e2fb0", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a839b9ee167de0cadeecf9d507e2fb0", new Class[0], void.class);
            return;
        }
        if (hasTitleBar()) {
            return;
        }
        // 使用stub按需加载titleBar
        ViewStubCompat stubTitleBar = (ViewStubCompat) findViewById(R.id.common_stub_title_bar);
        titleBar = (MTTitleBar) stubTitleBar.inflate();
        // The bar starts hidden, so only setTitleBarVisibility reveals it. Callers such as
        // setTitle may inflate it without showing it.
        titleBar.setVisibility(GONE);
        titleBar.setTitle(options.title);
        if (!options.backVisible) {
            titleBar.hideBackButton();
        }
        // 0 is never a valid Android resource id, so it marks that no right-hand text was
        // configured.
        if (options.rrTextRes != 0) {
            titleBar.setRRText(options.rrTextRes);
        }
        // Each callback forwards to titleBarDelegate as it is at click time.
        titleBar.setTitleBarListener(new MTTitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a8dd5bcd0f52b041a6aa6996a477fb3", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a8dd5bcd0f52b041a6aa6996a477fb3", new Class[0], void.class);
                    return;
                }
                if (titleBarDelegate != null) {
                    titleBarDelegate.onLeftClick();
                }
            }

            @Override
            public void onTitleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29022a9047d4052708f786bd06a6f198", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29022a9047d4052708f786bd06a6f198", new Class[0], void.class);
                    return;
                }
                if (titleBarDelegate != null) {
                    titleBarDelegate.onTitleClick();
                }
            }

            @Override
            public void onRightClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa0ccea20facb0f396f9f97aaf87ef26", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa0ccea20facb0f396f9f97aaf87ef26", new Class[0], void.class);
                    return;
                }
                if (titleBarDelegate != null) {
                    titleBarDelegate.onRightClick();
                }
            }

            @Override
            public void onRightSecondaryClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5efd34f26eaacae221900c019de024d9", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5efd34f26eaacae221900c019de024d9", new Class[0], void.class);
                    return;
                }
                if (titleBarDelegate != null) {
                    titleBarDelegate.onRightSecondaryClick();
                }
            }
        });
    }

    private boolean hasTitleBar() {
        return titleBar != null;
    }

    /**
     * Builds the state view at most once and attaches it through setStateViewContainer as its last
     * step.
     */
    private void initStateView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a0e9f49407d9ba1055c735f797b6090", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a0e9f49407d9ba1055c735f797b6090", new Class[0], void.class);
            return;
        }
        if (hasStateView()) {
            return;
        }
        // Created in code rather than taken from the layout, so it appears on screen only once
        // setStateViewContainer adds it to a container.
        stateView = new CommonStateView(getContext());
        stateView.setOnClickStateViewListener(new StateView.OnClickStateViewListener() {
            @Override
            public void onStateClick(int state, View view) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state), view}, this, changeQuickRedirect, false, "17289a573d40c84666b6f9f723afd956", 4611686018427387904L, new Class[]{int.class, View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state), view}, this, changeQuickRedirect, false, "17289a573d40c84666b6f9f723afd956", new Class[]{int.class, View.class}, void.class);
                    return;
                }
                // With no listener set, the click is dropped.
                if (stateViewListener == null) {
                    return;
                }
                stateViewListener.onStateClick(state, view);
            }
        });
        // The plain-text setters run first and the resource-id setters second, so for each of the
        // four texts the resource variant is the last write.
        stateView.setEmptyText(options.emptyText);
        stateView.setErrorText(options.errorText);
        stateView.setEmptyActionText(options.emptyActionText);
        stateView.setErrorActionText(options.errorActionText);
        stateView.setEmptyText(options.emptyTextRes);
        stateView.setErrorText(options.errorTextRes);
        stateView.setEmptyActionText(options.emptyActionTextRes);
        stateView.setErrorActionText(options.errorActionTextRes);
        // These wrappers read emptyAction and errorAction at click time, so setEmptyAction and
        // setErrorAction work whether they are called before or after the state view exists.
        stateView.setEmptyAction(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e0eb679355834ec6fc8c2dfb555c0dfc", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e0eb679355834ec6fc8c2dfb555c0dfc", new Class[]{View.class}, void.class);
                    return;
                }
                if (emptyAction != null) {
                    emptyAction.onClick(v);
                }
            }
        });
        stateView.setErrorAction(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "582c4ecdaef6c63ad9027ceba1982810", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "582c4ecdaef6c63ad9027ceba1982810", new Class[]{View.class}, void.class);
                    return;
                }
                if (errorAction != null) {
                    errorAction.onClick(v);
                }
            }
        });
        // stateViewContainer is still null here unless setStateViewContainer was called earlier.
        // Null selects defaultStateContainer, and a custom container recorded earlier is used as
        // is. This call must follow the assignment of stateView, because the view is attached only
        // when hasStateView is true.
        setStateViewContainer(stateViewContainer);
    }

    private boolean hasStateView() {
        return stateView != null;
    }

    /**
     * Sets the flag before dismissing, so a showLoading runnable that has not run yet returns
     * instead of reopening the dialog. The flag also blocks every later showLoading.
     */
    public void cancelLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "289fc0c90830b49868803a472afd534c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "289fc0c90830b49868803a472afd534c", new Class[0], void.class);
            return;
        }
        loadingCancelled = true;
        dismissLoading();
    }

    /**
     * 显示加载中
     *
     * @param msg 显示消息
     */
    public void showLoading(final String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "55a13970aa3d87fd97bef09b9d21f119", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "55a13970aa3d87fd97bef09b9d21f119", new Class[]{String.class}, void.class);
        } else {
            // 默认可取消
            showLoading(msg, true);
        }
    }

    public void showLoading(final String msg, final boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ea0072f8d41d7aa8767b143e1fc14c6", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ea0072f8d41d7aa8767b143e1fc14c6", new Class[]{String.class, Boolean.TYPE}, void.class);
        } else {
            // Passes a null cancel listener, which clears any listener left on a reused dialog by
            // an earlier call.
            showLoading(msg, cancelable, null);
        }
    }

    /**
     * 显示加载中
     *
     * @param msg      显示消息
     * @param listener 取消监听
     */
    public void showLoading(final String msg, final boolean cancelable, final DialogInterface.OnCancelListener listener) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(cancelable ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "d2e590630c0bcab46e8f1dc52767c013", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE, DialogInterface.OnCancelListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte(cancelable ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "d2e590630c0bcab46e8f1dc52767c013", new Class[]{String.class, Boolean.TYPE, DialogInterface.OnCancelListener.class}, void.class);
            return;
        }
        // The dialog work is posted through ResourceUtil.runOnUiThread. The cancelled flag is
        // checked inside the runnable, when it runs, not when showLoading is called.
        ResourceUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a22d39e6d4177bbeaa0724657b49bbaf", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a22d39e6d4177bbeaa0724657b49bbaf", new Class[0], void.class);
                    return;
                }
                if (loadingCancelled) {
                    return;
                }

                // The dialog is built with this view's context and then reused. Each call
                // overwrites the message, cancel behaviour and listener.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getContext());
                }
                loadingDialog.setMessage(msg);
                // cancelable controls cancelling by an outside touch and by the back key together.
                loadingDialog.setCanceledOnTouchOutside(cancelable);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setOnCancelListener(listener);
                loadingDialog.show();
            }
        });
    }


    /**
     * Checks hasTitleBar first, so asking this never inflates the stub; getTitleBar is only
     * reached for a bar that already exists.
     */
    public final boolean hasVisibleTitleBar() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f8bb69e03b250bbce717380bf1b6a4c", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f8bb69e03b250bbce717380bf1b6a4c", new Class[0], Boolean.TYPE)).booleanValue() : hasTitleBar() && getTitleBar().getVisibility() == View.VISIBLE;
    }

    /**
     * 显示内容状态
     */
    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac6820e7ada35483f3f283b343c4cd99", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac6820e7ada35483f3f283b343c4cd99", new Class[0], void.class);
        } else {
            // State 0 is content, 1 is error, 2 is loading and 3 is empty. These match the values
            // setState passes on to CommonStateView.
            setState(0);
        }
    }

    /**
     * 显示错误状态
     */
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2da33b4b9eab7ca6d9bec074f92950da", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2da33b4b9eab7ca6d9bec074f92950da", new Class[0], void.class);
        } else {
            setState(1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "faf01fa9793c697ead8e10af7edba24d", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "faf01fa9793c697ead8e10af7edba24d", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Acts only on ACTION_DOWN, before children see it, so the keyboard handling runs once per
        // gesture. The event is passed on to super in every case.
        if (options.hideKeyboardOnTouch && ev.getAction() == MotionEvent.ACTION_DOWN) {
            Context context = getContext();
            // A context that is not an Activity has no current focus to pass, so nothing is hidden
            // for it.
            if (context instanceof Activity) {
                KeyboardUtil.hideKeyboard(((Activity) context).getCurrentFocus(), ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示空数据状态
     */
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "235d65fcb2fb20e4f947f080491970b9", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "235d65fcb2fb20e4f947f080491970b9", new Class[0], void.class);
        } else {
            setState(3);
        }
    }

    /**
     * 显示内容加载状态
     */
    public void showLoadingState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02bc2511f129e5780467d5a42f1baadc", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02bc2511f129e5780467d5a42f1baadc", new Class[0], void.class);
        } else if (options.loadingEnabled) {
            setState(2);
        }
    }

    /**
     * 隐藏加载中
     */
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49eb0ae52ac1dfba2560c0c8cba11405", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49eb0ae52ac1dfba2560c0c8cba11405", new Class[0], void.class);
            return;
        }
        // Posted the same way as showLoading. Calling it with no dialog does nothing.
        ResourceUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81516b62a4b5df4109e86cf1f071382a", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81516b62a4b5df4109e86cf1f071382a", new Class[0], void.class);
                    return;
                }
                if (loadingDialog != null) {
                    // Errors from dismiss are logged rather than thrown, so the reference below is
                    // still cleared and the next showLoading builds a new dialog.
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                    }
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * 获取Content内容容器
     *
     * @return 容器
     */
    public ViewGroup getContentContainer() {
        // Returns the ScrollView when options.scrollable was set, in which case it accepts only
        // one direct child; setContentView clears the container before adding, which keeps it at
        // one.
        return contentContainer;
    }

    /**
     * 获取主界面状态
     *
     * @return 状态
     */
    public int getState() {
        // Reports 0 when no state view exists, without creating one, matching setState, which
        // skips building it for state 0.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b27d90647c60e1e6f7d4413287dc6893", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b27d90647c60e1e6f7d4413287dc6893", new Class[0], Integer.TYPE)).intValue() : !hasStateView() ? 0 : getStateView().getState();
    }

    /**
     * 获取当前状态View
     *
     * @return stateView
     */
    public CommonStateView getStateView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5de427a340bdc6302c6d725bc6ae3c7d", 4611686018427387904L, new Class[0], CommonStateView.class)) {
            return (CommonStateView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5de427a340bdc6302c6d725bc6ae3c7d", new Class[0], CommonStateView.class);
        }
        // Creates the state view on first call, so even a read through this getter attaches a
        // CommonStateView to its container.
        initStateView();
        return stateView;
    }

    public MTTitleBar getTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fa71d669f72ee2da2a1868ed0d0b73e", 4611686018427387904L, new Class[0], MTTitleBar.class)) {
            return (MTTitleBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fa71d669f72ee2da2a1868ed0d0b73e", new Class[0], MTTitleBar.class);
        }
        // Inflates the stub on first call but leaves the new bar hidden.
        initTitleBar();
        return titleBar;
    }

    /**
     * inflate布局
     *
     * @param resId res
     */
    @SuppressLint("ResourceType")
    public void setContentView(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "bc4652652bf161ead550fe4a8c0d12ea", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "bc4652652bf161ead550fe4a8c0d12ea", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Existing content is cleared first, so a resId of 0 or below just empties the container.
        contentContainer.removeAllViews();
        if (resId <= 0) {
            return;
        }
        // Inflating with contentContainer as root attaches the new layout to it directly, using
        // params generated by that container.
        LayoutInflater.from(getContext()).inflate(resId, contentContainer);
    }

    /**
     * 指定View和布局参数
     *
     * @param view   目标View
     * @param params 布局参数，默认MATCH_PARENT
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{view, params}, this, changeQuickRedirect, false, "4df85d33f129a62816daac8a06d9fa7f", 4611686018427387904L, new Class[]{View.class, ViewGroup.LayoutParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, params}, this, changeQuickRedirect, false, "4df85d33f129a62816daac8a06d9fa7f", new Class[]{View.class, ViewGroup.LayoutParams.class}, void.class);
            return;
        }
        // Existing content is cleared first, so a null view just empties the container.
        contentContainer.removeAllViews();
        if (view == null) {
            return;
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // still attached elsewhere, so it is detached first. The cast assumes that parent is a
        // ViewGroup.
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
        contentContainer.addView(view, params);
    }

    /**
     * 设置空数据点击操作
     *
     * @param listener 点击监听
     */
    public void setEmptyAction(OnClickListener listener) {
        // Takes effect on the next empty-state click, whether or not the state view exists yet.
        emptyAction = listener;
    }

    /**
     * 设置网络错误点击操作
     *
     * @param listener 点击监听
     */
    public void setErrorAction(OnClickListener listener) {
        // Takes effect on the next error-state click, whether or not the state view exists yet.
        errorAction = listener;
    }

    /**
     * Receives every state view click with its state value, alongside the empty and error actions.
     */
    public void setOnClickStateViewListener(StateView.OnClickStateViewListener listener) {
        stateViewListener = listener;
    }

    /**
     * 设置View状态
     *
     * @param state state
     */
    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "4d8a13864a4355811845b1a176291a04", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "4d8a13864a4355811845b1a176291a04", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // 如果状态的View没有加载过，并且要设置为内容状态则直接返回
        if (!hasStateView() && state == 0) {
            return;
        }

        // Only the state value is captured here. The state view is looked up, and created if
        // needed, when the runnable runs.
        final int tempState = state;
        ResourceUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ddec999c04bac4b65e6294e537ae3ef", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ddec999c04bac4b65e6294e537ae3ef", new Class[0], void.class);
                    return;
                }
                getStateView().setState(tempState);
            }
        });
    }

    /**
     * 设置状态View容器
     *
     * @param container 容器
     */
    public void setStateViewContainer(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "78a10be443933f5e51797b52357943b6", 4611686018427387904L, new Class[]{ViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "78a10be443933f5e51797b52357943b6", new Class[]{ViewGroup.class}, void.class);
            return;
        }
        // 如果是null，则认为将状态set到默认的容器中
        container = container == null ? defaultStateContainer : container;
        // The chosen container is shown even when no state view exists yet.
        container.setVisibility(VISIBLE);

        // With no state view yet, only the container choice is recorded below, and initStateView
        // passes it back in once the view exists.
        if (hasStateView()) {
            // 从之前的容器中移除状态View
            if (stateViewContainer != null) {
                // Detaching first is required, since addView throws for a view that still has a
                // parent. When initStateView passes the same container for a new view, there is
                // nothing to remove.
                stateViewContainer.removeView(stateView);
            }
            container.addView(stateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // 设置Content的容器，如果是默认容器，则将contentContainer作为Content容器
            // 如果不是默认容器，则也应隐藏默认容器
            if (container == defaultStateContainer) {
                // In the default container the state view is given contentContainer as its content
                // view.
                stateView.setContentView(contentContainer);
            } else {
                // In a custom container the state view gets no content view, and the content is
                // forced VISIBLE, overriding a contentVisible of false.
                defaultStateContainer.setVisibility(GONE);
                stateView.setContentView(null);
                contentContainer.setVisibility(VISIBLE);
            }
        }
        // Recorded even when no state view exists, so initStateView later attaches to this
        // container.
        stateViewContainer = container;
    }


    /**
     * 设置头部标题
     *
     * @param title title
     */
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "6268a3836e602afa6422c2b99e0994f6", 4611686018427387904L, new Class[]{CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "6268a3836e602afa6422c2b99e0994f6", new Class[]{CharSequence.class}, void.class);
        } else {
            // getTitleBar inflates the bar if needed, but a bar created here stays hidden until
            // setTitleBarVisibility(true).
            getTitleBar().setTitle(title);
        }
    }

    /**
     * 设置标题栏事件代理
     *
     * @param delegate delegate
     */
    public void setTitleBarDelegate(MTTitleBar.TitleBarListener delegate) {
        // Can be called before the bar exists, because the listener set in initTitleBar reads this
        // field at click time.
        titleBarDelegate = delegate;
    }

    /**
     * 设置头部标题栏可见性
     *
     * @param visible visible
     */
    public void setTitleBarVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80922562256e0329c03dc89e6243846f", 4611686018427387904L, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80922562256e0329c03dc89e6243846f", new Class[]{Boolean.TYPE}, void.class);
        } else if (!hasTitleBar() && !visible) {
            // 如果没有titleBar并且设置为invisible，则不做处理
        } else {
            // Showing always goes through getTitleBar, which inflates the stub on first use.
            // Hiding an existing bar uses GONE, so it takes no space in the vertical layout.
            getTitleBar().setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
