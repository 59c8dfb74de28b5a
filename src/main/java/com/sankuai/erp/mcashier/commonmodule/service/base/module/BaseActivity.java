/*
 * Provides a base screen that wraps each subclass's layout in a BaseContentView, which supplies a
 * title bar, a state view for loading, empty, error and content, and a loading dialog. onCreate
 * builds that wrapper first, then copies the launch URI's query parameters into the intent's
 * extras, then paints the window, status bar and title bar background. Subclasses customise it
 * through overridable hooks: the content params, page colour or drawable, statistics id, and
 * title-bar and state-action clicks. The setContentView overloads and most public methods forward
 * to the wrapper, so they only work after onCreate has built it. Permission requests go through
 * EasyPermissions, which reports back into onPermissionsGranted and onPermissionsDenied. Each
 * method first runs a PatchProxy check and, when it answers true, takes its result from
 * accessDispatch instead of its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meituan.erp.widgets.navigation.BaseTitleBar;
import com.meituan.erp.widgets.navigation.OnTitleBarActionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CommonStateView;
import com.sankuai.erp.mcashier.platform.easypermissions.AppSettingsDialog;
import com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

import java.util.List;
import java.util.Set;

/**
 * Implementing PermissionCallbacks lets EasyPermissions.onRequestPermissionsResult, called below
 * with this, sort a result into onPermissionsGranted or onPermissionsDenied.
 */
public class BaseActivity extends SafeActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; the anonymous
     * listeners below each declare their own field of the same name, so their methods are checked
     * separately from the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in initBaseLayout during onCreate and never cleared. The getters, setters and show
     * methods dereference it directly, so calling them before onCreate throws
     * NullPointerException; the setContentView overloads check for null and throw a
     * RuntimeException instead.
     */
    protected BaseContentView mBaseContentView;

    /**
     * Written only in onDestroy and read only as the fallback in isDestroyed.
     */
    private boolean mIsDestroyed;

    public BaseActivity() {
        // The constructor has no body beyond the PatchProxy check, so no return is needed after
        // the dispatch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3328482cbfc4cccd6b89724187c9bd29", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3328482cbfc4cccd6b89724187c9bd29", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same pattern as every guarded method here: when isSupport is true, accessDispatch runs
        // in place of the body and the return skips everything below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "96c335dd407fc4ecb8802971c772e2ad", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "96c335dd407fc4ecb8802971c772e2ad", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate must run first so the Activity is set up before any window or content
        // work.
        super.onCreate(savedInstanceState);
        // Must precede setPageBgColor, which reaches mBaseContentView through getTitleBar. Because
        // getBaseContentParams is called from here, a subclass override runs before any code the
        // subclass places after its own super.onCreate call.
        initBaseLayout();
        // Running here means a subclass that reads its intent after super.onCreate already sees
        // the URI query parameters as extras.
        parseUriData();
        setPageBgColor();
    }

    /**
     * The window takes getPageBgDrawable when that is non-null and the getPageBgColor resource
     * otherwise. The status bar and title bar always take the colour, even when a drawable is used
     * for the window.
     */
    private void setPageBgColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e31012cc152e32e0ff6e9f957550caa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e31012cc152e32e0ff6e9f957550caa", new Class[0], Void.TYPE);
            return;
        }
        Window window = getWindow();
        if (window != null) {
            Drawable background = getPageBgDrawable();
            if (background == null) {
                // setBackgroundDrawableResource expects a resource id, so getPageBgColor must
                // return a colour resource id such as R.color.common_page_white, not a packed ARGB
                // int.
                window.setBackgroundDrawableResource(getPageBgColor());
            } else {
                window.setBackgroundDrawable(background);
            }
        }
        // Resolves the resource id to an ARGB int, which the status bar and title bar calls need
        // in place of an id.
        int colorInt = ContextCompat.getColor(this, getPageBgColor());
        // The status bar is recoloured only on API 23 and above; on older platforms it keeps its
        // default colour while the title bar below is still painted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, colorInt);
        }
        // Runs whether or not a window was found, so the title bar colour always follows
        // getPageBgColor.
        getTitleBar().setBackgroundColor(colorInt);
    }

    /**
     * Default page colour hook. An override must return a colour resource id, because both
     * setBackgroundDrawableResource and ContextCompat.getColor take an id.
     */
    public int getPageBgColor() {
        return R.color.common_page_white;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d4d0238aff5164591779ccb794180c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d4d0238aff5164591779ccb794180c3", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // getClass is the runtime class, so the log names the concrete subclass, not BaseActivity.
        LogUtils2.debug("BaseActivity", "onResume : ---> " + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69020934faf5f053d2a256f2e616a147", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69020934faf5f053d2a256f2e616a147", new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before super.onDestroy, so the isDestroyed fallback already reports true
        // while the superclass tears down.
        this.mIsDestroyed = true;
        super.onDestroy();
        // The null check covers an onDestroy reached without initBaseLayout having assigned the
        // wrapper.
        if (this.mBaseContentView != null) {
            this.mBaseContentView.cancelLoading();
        }
    }

    /**
     * Turns each query parameter of the intent's data URI into a String extra on the same intent.
     * For example, a query of orderId=42&from=list becomes extras orderId = "42" and from =
     * "list". Launches with no data URI, or with a URI that has no query, return early and leave
     * the extras unchanged.
     */
    private void parseUriData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dae1640daf7f95cf487b041957cc5ccb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dae1640daf7f95cf487b041957cc5ccb", new Class[0], Void.TYPE);
            return;
        }
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        Set<String> queryParameterNames = data.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            return;
        }
        // putExtra replaces any extra already under that name, so a URI value wins over one set by
        // the caller. For a repeated name, getQueryParameter yields only the first value: a=1&a=2
        // stores "1".
        for (String name : queryParameterNames) {
            getIntent().putExtra(name, data.getQueryParameter(name));
        }
    }

    /**
     * Hook read once, from initBaseLayout during onCreate. Later changes to the returned object do
     * not reach the wrapper through this path. Subclasses override it to configure the wrapper
     * before it is built.
     */
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c37f3250291f0f19079a512ab05bcc97", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c37f3250291f0f19079a512ab05bcc97", new Class[0], BaseContentParams.class);
        }
        return new ContentParams();
    }

    /**
     * Reaches the title bar through mBaseContentView, so it is valid only after onCreate.
     */
    public void hideLLBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce199bfffb7d5102a69502a922b00e6a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce199bfffb7d5102a69502a922b00e6a", new Class[0], Void.TYPE);
        } else {
            // GONE: the left-most title button gives up its space as well as being hidden.
            getTitleBar().getTvLL().setVisibility(View.GONE);
        }
    }

    private void initBaseLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "521baab419debb0b27235f7b42dcd080", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "521baab419debb0b27235f7b42dcd080", new Class[0], Void.TYPE);
            return;
        }
        BaseContentParams baseParams = getBaseContentParams();
        // A null title falls back to the Activity's current title, so a screen that sets no title
        // in its params still shows one.
        if (baseParams.title == null) {
            baseParams.title = getTitle();
        }
        // The wrapper is built from the params before it is attached, so the params fix its
        // initial layout.
        this.mBaseContentView = new BaseContentView(this, baseParams);
        // MATCH_PARENT for both dimensions, so the wrapper fills the window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // super.setContentView is used because this class's own overloads forward into
        // mBaseContentView. Calling them here would try to add the wrapper into itself.
        super.setContentView(this.mBaseContentView, params);
        // Maps the title bar's four slots and title to overridable hooks: left-left goes to
        // onClickMenuItemLL (back by default), right-right to onClickMenuItemRR, and the title to
        // onClickTitle, which drops the isLandscape flag.
        this.mBaseContentView.getTitleBar().setOnTitleBarActionListener(new OnTitleBarActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftLeftClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "44b2a9ca1ad92b97caeb5c6acc7b6ac6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "44b2a9ca1ad92b97caeb5c6acc7b6ac6", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickMenuItemLL();
                }
            }

            @Override
            public void onLeftRightClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ef3fe4c8a279a42f10af209d040f4959", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ef3fe4c8a279a42f10af209d040f4959", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickMenuItemLR();
                }
            }

            @Override
            public void onRightLeftClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ccc551897497e1370dfa7b7eba9644c6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ccc551897497e1370dfa7b7eba9644c6", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickMenuItemRL();
                }
            }

            @Override
            public void onRightRightClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "790fa84fc2a69443f7bbeaff52738dfc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "790fa84fc2a69443f7bbeaff52738dfc", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickMenuItemRR();
                }
            }

            @Override
            public void onTitleClick(View v, boolean isLandscape) {
                // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array,
                // while the matching Class array entry stays Boolean.TYPE.
                if (PatchProxy.isSupport(new Object[]{v, new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9ae3685e4530f29e3bccfe43aeb998cc", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9ae3685e4530f29e3bccfe43aeb998cc", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickTitle();
                }
            }
        });
        // Clicks on the empty-state action go to onClickEmptyAction, which does nothing unless a
        // subclass overrides it, for example to reload.
        this.mBaseContentView.setEmptyAction(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c6972ce2e1f4edc050d5b9acbccea1ab", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c6972ce2e1f4edc050d5b9acbccea1ab", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickEmptyAction();
                }
            }
        });
        // Clicks on the error-state action go to onClickErrorAction, which is likewise empty by
        // default.
        this.mBaseContentView.setErrorAction(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b4ee559901770b59cd07912e11c77219", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b4ee559901770b59cd07912e11c77219", new Class[]{View.class}, Void.TYPE);
                } else {
                    BaseActivity.this.onClickErrorAction();
                }
            }
        });
    }

    /**
     * Default for the left-most slot: the same path as the system back key.
     */
    public void onClickMenuItemLL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d6c91301d3364330b80c96f62af04c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d6c91301d3364330b80c96f62af04c2", new Class[0], Void.TYPE);
        } else {
            onBackPressed();
        }
    }

    /**
     * Empty hook for the second-left title slot.
     */
    public void onClickMenuItemLR() {
    }

    /**
     * Empty hook for the second-right title slot.
     */
    public void onClickMenuItemRL() {
    }

    /**
     * The right-most slot is menu item 1, so its click goes to onClickMenuItem1 unless a subclass
     * overrides this hook.
     */
    public void onClickMenuItemRR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3c4f16a77290807099f992c3299da20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3c4f16a77290807099f992c3299da20", new Class[0], Void.TYPE);
        } else {
            onClickMenuItem1();
        }
    }

    /**
     * Empty by default, so tapping the right-most slot does nothing until a subclass overrides
     * this or onClickMenuItemRR.
     */
    public void onClickMenuItem1() {
    }

    /**
     * Empty hook for taps on the title text.
     */
    public void onClickTitle() {
    }

    public void onClickErrorAction() {
    }

    public void onClickEmptyAction() {
    }

    /**
     * Inflates the layout into the wrapper's content area instead of replacing the window content,
     * so the title bar and state view stay around the subclass layout. It throws if called before
     * super.onCreate has built the wrapper.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "89a00e9a915736b1544521aca20db087", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "89a00e9a915736b1544521aca20db087", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mBaseContentView == null) {
            throw new RuntimeException("Base Layout is not initialized.");
        } else {
            this.mBaseContentView.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7d32d72549a619a9a165699fb41c2da0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7d32d72549a619a9a165699fb41c2da0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Passing null hands the sizing choice to the two-argument overload, which substitutes
        // MATCH_PARENT.
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{view, params}, this, changeQuickRedirect, false, "5122078e57592fb4865048d4f6cde9fd", 4611686018427387904L, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, params}, this, changeQuickRedirect, false, "5122078e57592fb4865048d4f6cde9fd", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
        } else if (this.mBaseContentView == null) {
            throw new RuntimeException("Base Layout is not initialized.");
        } else {
            // Views given without LayoutParams are sized MATCH_PARENT in both directions.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            this.mBaseContentView.setContentView(view, params);
        }
    }

    /**
     * Builds a plain explicit Intent with no extras or flags; callers that need extras must build
     * the Intent themselves.
     */
    public void startActivity(Class<? extends Activity> targetClass) {
        if (PatchProxy.isSupport(new Object[]{targetClass}, this, changeQuickRedirect, false, "d86b89c8053f3ccb32a3e55acbbe0faa", 4611686018427387904L, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetClass}, this, changeQuickRedirect, false, "d86b89c8053f3ccb32a3e55acbbe0faa", new Class[]{Class.class}, Void.TYPE);
        } else {
            startActivity(new Intent(this, targetClass));
        }
    }

    /**
     * Returns the wrapper's title bar; used by setPageBgColor and hideLLBtn as well as subclasses.
     */
    public BaseTitleBar getTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96bc53e0aa1b0824379b71447e9491c8", 4611686018427387904L, new Class[0], BaseTitleBar.class)) {
            return (BaseTitleBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96bc53e0aa1b0824379b71447e9491c8", new Class[0], BaseTitleBar.class);
        }
        return this.mBaseContentView.getTitleBar();
    }

    /**
     * Exposes the wrapper's state view so subclasses can adjust it directly.
     */
    public CommonStateView getStateView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa2ced535921fcc41d2bb1f4aed6b0de", 4611686018427387904L, new Class[0], CommonStateView.class)) {
            return (CommonStateView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa2ced535921fcc41d2bb1f4aed6b0de", new Class[0], CommonStateView.class);
        }
        return this.mBaseContentView.getStateView();
    }

    /**
     * Only the wrapper's title bar is updated; Activity.setTitle is not called, so getTitle keeps
     * its earlier value.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "4110e62c2e1538dcfdd50cee08c87c3c", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "4110e62c2e1538dcfdd50cee08c87c3c", new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            this.mBaseContentView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "1a331bf5ae2b56d39bd5738e84c1f665", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "1a331bf5ae2b56d39bd5738e84c1f665", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // getString resolves the id before forwarding; an id with no string resource makes it
            // throw Resources.NotFoundException.
            this.mBaseContentView.setTitle(getString(titleId));
        }
    }

    /**
     * Declared final, so subclasses cannot change how title bar visibility is reported.
     */
    public final boolean isTitleBarVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e46963a8bd8bbe6bc8c645ff317b3fa8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e46963a8bd8bbe6bc8c645ff317b3fa8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mBaseContentView.hasVisibleTitleBar();
    }

    /**
     * Returns the wrapper's state value unchanged; this class defines no state constants of its
     * own.
     */
    public int getState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d5bf8d39fe0c8f07651f8938f904572", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d5bf8d39fe0c8f07651f8938f904572", new Class[0], Integer.TYPE)).intValue();
        }
        return this.mBaseContentView.getState();
    }

    public void setTitleBarVisibility(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "684211b61a000cac6ebb730c812be621", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "684211b61a000cac6ebb730c812be621", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mBaseContentView.setTitleBarVisibility(isVisible);
        }
    }

    /**
     * Passes the int straight to the wrapper; valid values are whatever BaseContentView accepts.
     */
    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "df306b0f99d71bea9f3cc4b0f4ca019d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "df306b0f99d71bea9f3cc4b0f4ca019d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mBaseContentView.setState(state);
        }
    }

    /**
     * Lets a subclass choose which ViewGroup inside its layout hosts the state view.
     */
    public void setStateViewContainer(ViewGroup stateViewContainer) {
        if (PatchProxy.isSupport(new Object[]{stateViewContainer}, this, changeQuickRedirect, false, "e44f5ab788a1ed005d7f48aa2bf2e31b", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stateViewContainer}, this, changeQuickRedirect, false, "e44f5ab788a1ed005d7f48aa2bf2e31b", new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            this.mBaseContentView.setStateViewContainer(stateViewContainer);
        }
    }

    /**
     * Forwards to the wrapper to show the content state.
     */
    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bb28b34e696b38631dd8cdece8cc4d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bb28b34e696b38631dd8cdece8cc4d9", new Class[0], Void.TYPE);
        } else {
            this.mBaseContentView.showContent();
        }
    }

    /**
     * Forwards to the wrapper to show the empty state, whose action leads to onClickEmptyAction.
     */
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71bfe5260e51a0d5c90a8b46b51b2a78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71bfe5260e51a0d5c90a8b46b51b2a78", new Class[0], Void.TYPE);
        } else {
            this.mBaseContentView.showEmpty();
        }
    }

    /**
     * Forwards to the wrapper to show the error state, whose action leads to onClickErrorAction.
     */
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57ae0937bc30f7c2b39241648795a865", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57ae0937bc30f7c2b39241648795a865", new Class[0], Void.TYPE);
        } else {
            this.mBaseContentView.showError();
        }
    }

    /**
     * Calls showLoadingState on the wrapper, a separate path from the showProgressDialog methods,
     * which call the wrapper's showLoading.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "506cd67b73bb0f7dc96afff88b0701c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "506cd67b73bb0f7dc96afff88b0701c7", new Class[0], Void.TYPE);
        } else {
            this.mBaseContentView.showLoadingState();
        }
    }

    /**
     * The resource id and params are handed together to ToastUtils.showToast.
     */
    public void shortToast(int messageRes, Object... params) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageRes), params}, this, changeQuickRedirect, false, "186bbf238e1dbd2c7df386012d730d10", 4611686018427387904L, new Class[]{Integer.TYPE, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageRes), params}, this, changeQuickRedirect, false, "186bbf238e1dbd2c7df386012d730d10", new Class[]{Integer.TYPE, Object[].class}, Void.TYPE);
        } else {
            com.meituan.erp.widgets.toast.ToastUtils.showToast(this, messageRes, params);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither shows a toast. toString drops any
     * spans on a styled CharSequence before it is shown.
     */
    public void shortToast(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "6d8c4e83fd0752e7ba9464bb7fe39d9d", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "6d8c4e83fd0752e7ba9464bb7fe39d9d", new Class[]{CharSequence.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(message)) {
        } else {
            com.meituan.erp.widgets.toast.ToastUtils.showToast(this, message.toString(), new Object[0]);
        }
    }

    /**
     * The overloads below all call the wrapper's showLoading and differ only in which arguments
     * they pass on.
     */
    public void showProgressDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "3a9464e916e51c9351a41af9ddae4f4d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "3a9464e916e51c9351a41af9ddae4f4d", new Class[]{String.class}, Void.TYPE);
        } else {
            this.mBaseContentView.showLoading(message);
        }
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "42f972879f7329754cf4c13d63ac341d", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "42f972879f7329754cf4c13d63ac341d", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            this.mBaseContentView.showLoading(message, cancelable);
        }
    }

    public void showProgressDialog(int messageId, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "83e0ab50ab36a8f352c329a790b2a8fc", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "83e0ab50ab36a8f352c329a790b2a8fc", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // The message id is resolved with getString first, so it must name a string resource.
            this.mBaseContentView.showLoading(getString(messageId), cancelable);
        }
    }

    /**
     * The cancel listener goes to the wrapper together with the cancelable flag.
     */
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "aa2cdc81edd5cb35a2cb446824a96ab5", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE, DialogInterface.OnCancelListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "aa2cdc81edd5cb35a2cb446824a96ab5", new Class[]{String.class, Boolean.TYPE, DialogInterface.OnCancelListener.class}, Void.TYPE);
        } else {
            this.mBaseContentView.showLoading(message, cancelable, cancelListener);
        }
    }

    /**
     * Closes what the showProgressDialog methods opened, through the wrapper's dismissLoading.
     */
    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "751da5b8f07976d6b5ec3e1a49cbd9a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "751da5b8f07976d6b5ec3e1a49cbd9a9", new Class[0], Void.TYPE);
        } else {
            this.mBaseContentView.dismissLoading();
        }
    }

    public boolean hasPermissions(String... permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, this, changeQuickRedirect, false, "870b59bf233f11b1142b4362843c9821", 4611686018427387904L, new Class[]{String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{permissions}, this, changeQuickRedirect, false, "870b59bf233f11b1142b4362843c9821", new Class[]{String[].class}, Boolean.TYPE)).booleanValue();
        }
        // Delegates the check for the given permissions to EasyPermissions with this Activity as
        // context.
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * The two int arguments are string resource ids for the rationale dialog's buttons.
     * requestCode is handed back later in onPermissionsGranted and onPermissionsDenied.
     */
    public void requestPermissions(String message, int positiveButton, int negativeButton, int requestCode, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(positiveButton), new Integer(negativeButton), new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "e6b9732afc95ea5bfb3f31deca114f77", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(positiveButton), new Integer(negativeButton), new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "e6b9732afc95ea5bfb3f31deca114f77", new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String[].class}, Void.TYPE);
        } else {
            EasyPermissions.requestPermissions(this, message, positiveButton, negativeButton, requestCode, permissions);
        }
    }

    public void requestPermissions(String message, int requestCode, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "5dcf4ce3365442adb969462d4f90a21b", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "5dcf4ce3365442adb969462d4f90a21b", new Class[]{String.class, Integer.TYPE, String[].class}, Void.TYPE);
        } else {
            // Uses R.string.platform_permission_to_open and R.string.platform_permission_no as the
            // button labels.
            EasyPermissions.requestPermissions(this, message, R.string.platform_permission_to_open, R.string.platform_permission_no, requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "cc781ee015106cdf0abeaf845ba4dcd7", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "cc781ee015106cdf0abeaf845ba4dcd7", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // The superclass runs first, then EasyPermissions splits the result and calls back
        // onPermissionsGranted or onPermissionsDenied on this Activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty by default; subclasses override it to act on granted permissions for a given
     * requestCode.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "6f067fea731fc61a7cdae0536b496189", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "6f067fea731fc61a7cdae0536b496189", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else if (EasyPermissions.somePermissionsPermanentlyDenied(this, perms)) {
            showPermissionDeniedDialog();
        }
    }

    public void showPermissionDeniedDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f38c50c144bb2722ae0bb59ac385313", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f38c50c144bb2722ae0bb59ac385313", new Class[0], Void.TYPE);
        } else {
            // Builds and shows the dialog at once, using the common_permission_* string resources
            // for its text.
            new AppSettingsDialog.Builder(this).d(R.string.common_permission_do_open_later).c(R.string.common_permission_to_open).b(R.string.common_permission_closed_rational).a(R.string.common_permission_closed_title).build().show();
        }
    }

    public void statisticsWriteModelClick(String mdCode, String clickName) {
        if (PatchProxy.isSupport(new Object[]{mdCode, clickName}, this, changeQuickRedirect, false, "f2c93e7bd2e2bd1d6696867242a187b2", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mdCode, clickName}, this, changeQuickRedirect, false, "f2c93e7bd2e2bd1d6696867242a187b2", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // mdCode goes in the last argument, the slot the other overload fills with getCid; the
            // third argument is always null here.
            StatisticsHelper.onClick(this, clickName, null, mdCode);
        }
    }

    public void statisticsWriteModelClick(String clickName) {
        if (PatchProxy.isSupport(new Object[]{clickName}, this, changeQuickRedirect, false, "2e68e6d7f2a0e7fd90c4e7e03304e427", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickName}, this, changeQuickRedirect, false, "2e68e6d7f2a0e7fd90c4e7e03304e427", new Class[]{String.class}, Void.TYPE);
        } else {
            // getCid fills the last slot, so a subclass that does not override it sends the
            // default value.
            StatisticsHelper.onClick(this, clickName, null, getCid());
        }
    }

    public void statisticsPv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1a766611284af2af1545919cd81b8f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1a766611284af2af1545919cd81b8f6", new Class[0], Void.TYPE);
        } else {
            // Records a page view for this Activity, keyed by getCid.
            StatisticsHelper.trackActivityPage(this, getCid());
        }
    }

    @Override
    public boolean isDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f6682dd99762cb41658ce1ed4af6a36", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f6682dd99762cb41658ce1ed4af6a36", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The catch is on Throwable, not Exception, so an Error thrown by the platform call, such
        // as a missing-method error, is also absorbed.
        try {
            return super.isDestroyed();
        } catch (Throwable th) {
            th.printStackTrace();
            // Fall back to the flag set in onDestroy when the platform call is unavailable
            return this.mIsDestroyed;
        }
    }

    /**
     * Hook overridden by subclasses; read by the one-argument statisticsWriteModelClick and by
     * statisticsPv.
     */
    public String getCid() {
        return "";
    }

    /**
     * Returning null keeps the window on the getPageBgColor colour. A non-null drawable replaces
     * only the window background; the status bar and title bar still use the colour.
     */
    public Drawable getPageBgDrawable() {
        return null;
    }
}
