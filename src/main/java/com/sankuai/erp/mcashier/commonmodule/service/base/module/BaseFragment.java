/*
 * Gives every screen fragment a shared frame: a wrapper view holding a title bar, a content slot,
 * loading, empty and error states, plus permission and toast helpers. On first view creation the
 * wrapper is built once from createContentOptions and kept in contentView, title-bar taps and
 * retry taps are routed to overridable hooks, and the subclass's own view from createContentView
 * is placed inside it. Later lifecycle passes detach and reuse the same wrapper. Nearly every
 * method first asks PatchProxy.isSupport whether a redirect is installed through
 * changeQuickRedirect; if so it forwards the call to PatchProxy.accessDispatch and skips its own
 * body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.erp.widgets.navigation.BaseTitleBar;
import com.meituan.erp.widgets.navigation.OnTitleBarActionListener;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeFragment;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CommonStateView;
import com.sankuai.erp.mcashier.platform.easypermissions.AppSettingsDialog;
import com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

import rx.functions.Action1;

public abstract class BaseFragment extends SafeFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Static redirect hook read by every PatchProxy check in this class; each anonymous class
     * below declares its own field of the same name, so theirs are looked up separately from this
     * one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wrapper built lazily by initBaseLayout and kept for the fragment's lifetime, so a view
     * destroyed and recreated reuses the same title bar and state views. Every delegating method
     * below reads it, so they need onCreateView to have run at least once first.
     */
    private BaseContentView contentView;

    /**
     * Holds no state of its own; the only work is the redirect check, and with no redirect the
     * constructor does nothing.
     */
    public BaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66e449b3e731fec20dd8ea26256a25e6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66e449b3e731fec20dd8ea26256a25e6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Final so subclasses cannot bypass the wrapper; they supply createContentView and
     * onContentViewReady instead. Order matters: the wrapper must exist and be detached before
     * params are set, and the content must be placed before onContentViewReady sees it.
     */
    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, container, savedInstanceState}, this, changeQuickRedirect, false, "58a507036c169979f83d1896f29ce6a3", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, container, savedInstanceState}, this, changeQuickRedirect, false, "58a507036c169979f83d1896f29ce6a3", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // A fragment restored from saved state removes itself when the subclass asks for it
        if (savedInstanceState != null && shouldSkipRestore()) {
            // The fragment may not be attached to a manager at this point, in which case no
            // removal is queued and only the null view is returned.
            if (getFragmentManager() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                // Allowing state loss avoids the exception a plain commit throws when the host has
                // already saved its state, which is likely while it is still restoring.
                transaction.commitAllowingStateLoss();
            }
            // The removal is queued rather than immediate, so in the meantime the fragment has no
            // view at all and the wrapper is not built.
            return null;
        }
        // First creation builds the wrapper; on a later pass, such as returning from the back
        // stack, the kept wrapper may still belong to the previous container.
        if (this.contentView == null) {
            initBaseLayout();
        } else {
            // A view can have only one parent, and adding it to the new container while the old
            // one still holds it throws, so it is removed first.
            ViewGroup oldParent = (ViewGroup) this.contentView.getParent();
            if (oldParent != null) {
                oldParent.removeView(this.contentView);
            }
        }
        // Layout params must match the container type. A ConstraintLayout parent gets its own
        // params, MATCH_PARENT on both axes. validate() is called so those
        // params are resolved before they are set. Any other parent gets plain match-parent
        // params.
        if (container != null && (container instanceof ConstraintLayout)) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.validate();
            this.contentView.setLayoutParams(layoutParams);
        } else {
            this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The subclass inflates against the wrapper's content slot rather than the host container,
        // so any layout params it derives fit that slot. This runs on every pass, so the subclass
        // builds a fresh content view each time even when the wrapper is reused.
        View content = createContentView(layoutInflater, this.contentView.getContentContainer(), savedInstanceState);
        this.contentView.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called only after the content sits inside the wrapper, so the hook can already reach the
        // title bar and state view through this fragment.
        onContentViewReady(content);
        return this.contentView;
    }

    /**
     * Hook that receives exactly the view returned by createContentView, once per onCreateView
     * pass that is not skipped.
     */
    public abstract void onContentViewReady(View view);

    /**
     * Must return the subclass's own view; the container argument is the wrapper's content slot,
     * not the fragment's host container.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Read once, when the wrapper is first built, so overriding it changes the wrapper only for
     * fragments whose view has not yet been created; later returns are never consulted.
     */
    public BaseContentParams createContentOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45c39a7963da1008c1d1f0657a4af348", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45c39a7963da1008c1d1f0657a4af348", new Class[0], BaseContentParams.class);
        }
        // Default options are a fresh ContentParams with its flag passed as false; subclasses
        // override to pass different options.
        return new ContentParams().withFlag(false);
    }

    /**
     * The parent is torn down first, then any loading still running on the wrapper is cancelled;
     * the null check covers a fragment whose view was never created, such as one skipped on
     * restore.
     */
    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f1d06a4c2ee605ab9237cebfdd87cd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f1d06a4c2ee605ab9237cebfdd87cd9", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.contentView != null) {
            this.contentView.cancelLoading();
        }
    }

    /**
     * Subclasses return true to have a restored instance remove itself in onCreateView instead of
     * rebuilding its view; a fresh creation with no saved state is never affected.
     */
    public boolean shouldSkipRestore() {
        return false;
    }

    public void hideTitleLeft() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd1022cab54806adb437335acd82ccf5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd1022cab54806adb437335acd82ccf5", new Class[0], Void.TYPE);
        } else {
            // The left title area is gone and takes no space. This needs the wrapper to exist
            // already.
            getTitleBar().getTvLL().setVisibility(View.GONE);
        }
    }

    /**
     * Builds the wrapper from the options and wires every title-bar and retry callback to this
     * fragment's hooks, so subclasses only override hooks and never touch the listeners.
     */
    private void initBaseLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e81204bacaf7b628a9e512028f4ab816", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e81204bacaf7b628a9e512028f4ab816", new Class[0], Void.TYPE);
            return;
        }
        BaseContentParams options = createContentOptions();
        this.contentView = new BaseContentView(getContext(), options);
        // Maps the title bar's five tap areas: left-left goes to onBackClick, left-right to
        // onTitleLeftClick, right-left to onTitleRightClick, right-right to onTitleRightTextClick,
        // and the title to onTitleCenterClick.
        this.contentView.getTitleBar().setOnTitleBarActionListener(new OnTitleBarActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.erp.widgets.navigation.OnTitleBarActionListener
            public void onLeftLeftClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f82a1eb41d6ef41e6a168ff5839a985c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f82a1eb41d6ef41e6a168ff5839a985c", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseFragment.this.onBackClick();
                }
            }

            @Override // com.meituan.erp.widgets.navigation.OnTitleBarActionListener
            public void onLeftRightClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6480baeb0880f25627c58acfa860fe62", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6480baeb0880f25627c58acfa860fe62", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseFragment.this.onTitleLeftClick();
                }
            }

            @Override // com.meituan.erp.widgets.navigation.OnTitleBarActionListener
            public void onRightLeftClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3a34fd7eece1a56df4dfd0b33f95db30", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3a34fd7eece1a56df4dfd0b33f95db30", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseFragment.this.onTitleRightClick();
                }
            }

            @Override // com.meituan.erp.widgets.navigation.OnTitleBarActionListener
            public void onRightRightClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e27ae84da9d2344b5f5056260e37899f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e27ae84da9d2344b5f5056260e37899f", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseFragment.this.onTitleRightTextClick();
                }
            }

            @Override // com.meituan.erp.widgets.navigation.OnTitleBarActionListener
            public void onTitleClick(View view, boolean isLandscape) {
                if (PatchProxy.isSupport(new Object[]{view, new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4392a569b0f4b2dc211b4e555739a25c", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4392a569b0f4b2dc211b4e555739a25c", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                } else {
                    BaseFragment.this.onTitleCenterClick();
                }
            }
        });
        // Tapping the empty state view calls onEmptyRetry, which does nothing unless a subclass
        // overrides it.
        this.contentView.setEmptyAction(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e60fbd7949b9ca1e0dc2e28454851dba", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e60fbd7949b9ca1e0dc2e28454851dba", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseFragment.this.onEmptyRetry();
                }
            }
        });
        // Tapping the error state view calls onErrorRetry, which likewise does nothing by default.
        this.contentView.setErrorAction(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0b212378dde3a1ac7b0ddf5265f5021f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0b212378dde3a1ac7b0ddf5265f5021f", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseFragment.this.onErrorRetry();
                }
            }
        });
    }

    /**
     * Empty by default; override to reload after the error view is tapped.
     */
    public void onErrorRetry() {
    }

    public void onEmptyRetry() {
    }

    /**
     * Default back tap delegates to goBack; override to intercept it, for example to confirm
     * before leaving.
     */
    public void onBackClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0b5ff15259c4a80bd9dc0f898b1c12b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0b5ff15259c4a80bd9dc0f898b1c12b", new Class[0], Void.TYPE);
        } else {
            goBack();
        }
    }

    /**
     * Hands the back action to the host activity, so its own back stack and back handling decide
     * what happens.
     */
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "854b427c9032d483b584b29b4018838b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "854b427c9032d483b584b29b4018838b", new Class[0], Void.TYPE);
            return;
        }
        // A detached fragment has no activity, in which case the tap is silently ignored.
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * This and the next three hooks are empty by default, so a tap on the matching title-bar area
     * does nothing until a subclass overrides it.
     */
    public void onTitleLeftClick() {
    }

    public void onTitleRightClick() {
    }

    public void onTitleRightTextClick() {
    }

    public void onTitleCenterClick() {
    }

    /**
     * Reads through contentView with no null check, so this needs onCreateView to have built the
     * wrapper.
     */
    public BaseTitleBar getTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d5b456ccdaa26fc37a9e7f9a631660b", 4611686018427387904L, new Class[0], BaseTitleBar.class)) {
            return (BaseTitleBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d5b456ccdaa26fc37a9e7f9a631660b", new Class[0], BaseTitleBar.class);
        }
        return this.contentView.getTitleBar();
    }

    /**
     * Same precondition as getTitleBar: the wrapper must already exist.
     */
    public CommonStateView getStateView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aac6000282f2dafc1ac90eb8adae4c91", 4611686018427387904L, new Class[0], CommonStateView.class)) {
            return (CommonStateView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aac6000282f2dafc1ac90eb8adae4c91", new Class[0], CommonStateView.class);
        }
        return this.contentView.getStateView();
    }

    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "669e563ae18da66f2e2b3792c07644e6", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "669e563ae18da66f2e2b3792c07644e6", new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            this.contentView.setTitle(title);
            // A fragment that writes a title into its own bar shows that bar.
            this.contentView.setTitleBarVisibility(true);
        }
    }

    /**
     * Unlike setTitle, this changes visibility only and leaves the title text as it is.
     */
    public void setTitleBarVisibility(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c0e5963d7825f2a16973cb4afb05a83a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c0e5963d7825f2a16973cb4afb05a83a", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.contentView.setTitleBarVisibility(isVisible);
        }
    }

    /**
     * The int is passed straight to the wrapper; which values are valid is decided there, not
     * here.
     */
    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "53f7269765845fe26c3087328bf21dbe", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "53f7269765845fe26c3087328bf21dbe", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.contentView.setState(state);
        }
    }

    /**
     * Moves where the wrapper shows its state views; this fragment only forwards the container.
     */
    public void setStateViewContainer(ViewGroup stateViewContainer) {
        if (PatchProxy.isSupport(new Object[]{stateViewContainer}, this, changeQuickRedirect, false, "f7cd3698d649d4e4234ee1443716c562", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stateViewContainer}, this, changeQuickRedirect, false, "f7cd3698d649d4e4234ee1443716c562", new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            this.contentView.setStateViewContainer(stateViewContainer);
        }
    }

    /**
     * Pairs with hideLoading: this switches the wrapper into its loading state, and hideLoading
     * switches it back to content.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "593aa06bbe68489e130cd175e4277abd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "593aa06bbe68489e130cd175e4277abd", new Class[0], Void.TYPE);
        } else {
            this.contentView.showLoadingState();
        }
    }

    /**
     * Ends the state-style loading by showing content; it does not call dismissLoading, so a
     * message opened by showText or the showProgress methods needs dismissProgressDialog instead.
     */
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40bbacbcb02b80cc36eadb92749089b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40bbacbcb02b80cc36eadb92749089b4", new Class[0], Void.TYPE);
        } else {
            this.contentView.showContent();
        }
    }

    /**
     * Shows the wrapper's empty view, whose tap leads to onEmptyRetry.
     */
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f5049e9070df7d1348cfb6677341457", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f5049e9070df7d1348cfb6677341457", new Class[0], Void.TYPE);
        } else {
            this.contentView.showEmpty();
        }
    }

    /**
     * Shows the wrapper's error view, whose tap leads to onErrorRetry.
     */
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "312c092f3e9dfb07faabcc71df4cace6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "312c092f3e9dfb07faabcc71df4cace6", new Class[0], Void.TYPE);
        } else {
            this.contentView.showError();
        }
    }

    /**
     * Formats the resource with params and uses the context from ResourceUtils, not the fragment's
     * own context.
     */
    public void shortToast(int messageRes, Object... params) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageRes), params}, this, changeQuickRedirect, false, "b8ee4b77f32dccfcc0b4712b1af4e307", 4611686018427387904L, new Class[]{Integer.TYPE, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageRes), params}, this, changeQuickRedirect, false, "b8ee4b77f32dccfcc0b4712b1af4e307", new Class[]{Integer.TYPE, Object[].class}, Void.TYPE);
        } else {
            ToastUtils.showShort(ResourceUtils.getContext(), messageRes, params);
        }
    }

    /**
     * A null or zero-length message shows nothing, since TextUtils.isEmpty is true for both;
     * otherwise it is shown as plain text with no format arguments.
     */
    public void shortToast(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "1d65c892a5b98b797dbb111fedf2e162", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "1d65c892a5b98b797dbb111fedf2e162", new Class[]{CharSequence.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortText(ResourceUtils.getContext(), message.toString(), new Object[0]);
        }
    }

    /**
     * Uses the one-argument showLoading on the wrapper, so cancelability is left to the wrapper's
     * default; close it with dismissProgressDialog.
     */
    public void showText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "c66722e03838a24ed4e0488d61be9f51", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "c66722e03838a24ed4e0488d61be9f51", new Class[]{String.class}, Void.TYPE);
        } else {
            this.contentView.showLoading(text);
        }
    }

    /**
     * getString resolves through the fragment's resources, which needs the fragment attached; the
     * text then goes to the same two-argument showLoading as showProgressMessage.
     */
    public void showProgressDialog(int messageId, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "95f54f3fef6eb7138527c332d4a9b174", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "95f54f3fef6eb7138527c332d4a9b174", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            this.contentView.showLoading(getString(messageId), cancelable);
        }
    }

    /**
     * Same as showProgressDialog but with text already resolved, so it does not need the
     * fragment's resources.
     */
    public void showProgressMessage(String message, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "55598bf84d2b563f05c6273d782e6335", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "55598bf84d2b563f05c6273d782e6335", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            this.contentView.showLoading(message, cancelable);
        }
    }

    /**
     * Closes a loading message opened by showText, showProgressDialog or showProgressMessage.
     */
    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4254b072228a894f228e02523a025066", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4254b072228a894f228e02523a025066", new Class[0], Void.TYPE);
        } else {
            this.contentView.dismissLoading();
        }
    }

    /**
     * Checks against the fragment's context, so it needs the fragment attached; every listed
     * permission is passed through in a single call.
     */
    public boolean hasPermissions(String... permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, this, changeQuickRedirect, false, "544b708d9f7af369e2c9a558d8921a34", 4611686018427387904L, new Class[]{String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{permissions}, this, changeQuickRedirect, false, "544b708d9f7af369e2c9a558d8921a34", new Class[]{String[].class}, Boolean.TYPE)).booleanValue();
        }
        return EasyPermissions.hasPermissions(getContext(), permissions);
    }

    /**
     * The result comes back through onRequestPermissionsResult below, which hands it on to
     * EasyPermissions and then to this fragment's granted and denied callbacks.
     */
    public void requestPermissions(String rationale, int requestCode, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{rationale, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "b19d81631f904c2c6b58a04822a99d63", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rationale, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "b19d81631f904c2c6b58a04822a99d63", new Class[]{String.class, Integer.TYPE, String[].class}, Void.TYPE);
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    /**
     * Same flow as requestPermissions, with the two ints passed on as the dialog's positive and
     * negative button resources.
     */
    public void requestPermissionsWithDialog(String rationale, int positiveButton, int negativeButton, int requestCode, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{rationale, new Integer(positiveButton), new Integer(negativeButton), new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "fcfbac22444db9bd96ade65beed456df", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rationale, new Integer(positiveButton), new Integer(negativeButton), new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "fcfbac22444db9bd96ade65beed456df", new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String[].class}, Void.TYPE);
        } else {
            EasyPermissions.requestPermissionsWithDialog(this, rationale, positiveButton, negativeButton, requestCode, permissions);
        }
    }

    /**
     * Empty by default; subclasses override to act on the granted permissions for a given
     * requestCode.
     */
    @Override // com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Subclasses overriding this must call super, or the granted and denied callbacks stop firing.
     */
    @Override // android.support.v4.app.Fragment
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "6fe00cfd357c63cc12f86d931a7fdcfe", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "6fe00cfd357c63cc12f86d931a7fdcfe", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the callbacks object is what routes the result to onPermissionsGranted
        // and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Overrides should call super to keep the settings dialog for permanently denied permissions.
     */
    @Override // com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "1c627496775614511bda697a902dcdbe", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "1c627496775614511bda697a902dcdbe", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else if (EasyPermissions.hasPermanentlyDeniedPermission(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Runs the action on the host activity only when one is present and not destroyed; a null
     * action, a detached fragment or a destroyed activity all skip it without error.
     */
    public void runOnActivity(Action1<Activity> action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "a52a3c838e2894aaf8e20fd627bd1da9", 4611686018427387904L, new Class[]{Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "a52a3c838e2894aaf8e20fd627bd1da9", new Class[]{Action1.class}, Void.TYPE);
        } else if (action != null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                action.call(activity);
            }
        }
    }

    /**
     * Finishing goes through runOnActivity, so it does nothing when the fragment is detached or
     * the activity is already destroyed.
     */
    public void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "add102dd5a9f4d6b08caf178c1dc64b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "add102dd5a9f4d6b08caf178c1dc64b8", new Class[0], Void.TYPE);
        } else {
            runOnActivity(new Action1<Activity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // rx.functions.Action1
                public void call(Activity activity) {
                    // Inside the anonymous class this name finds the inner one-argument
                    // finishActivity, not the fragment's no-argument one, so the call does not
                    // recurse into the outer method.
                    finishActivity(activity);
                }

                // Gets its own redirect check; the activity is non-null here because runOnActivity
                // only calls the action with a live activity.
                public void finishActivity(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "e02aba5ce8624996be8aca50c30765f7", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "e02aba5ce8624996be8aca50c30765f7", new Class[]{Activity.class}, Void.TYPE);
                    } else {
                        activity.finish();
                    }
                }
            });
        }
    }
}
