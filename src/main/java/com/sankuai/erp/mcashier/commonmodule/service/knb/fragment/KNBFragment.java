/*
 * Hosts a web page handler of type i inside a support Fragment and passes the fragment's
 * lifecycle, activity results and permission results on to it. onCreate builds the handler with
 * h.a(1), gives it the host activity and arguments, registers this fragment (which implements l)
 * with it, and hands it title bar settings built around a DefaultTitleBar. onViewCreated posts a
 * Runnable that, 100 ms later, restyles the buttons of the title bar the handler returns from g().
 * Every later callback and reload() dereferences knbHandler, so they depend on onCreate having run
 * first.
 */
package com.sankuai.erp.mcashier.commonmodule.service.knb.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import com.dianping.titans.ui.ComplexButton;
import com.dianping.titans.ui.d;
import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.knb.TitansCommonApi;
import com.sankuai.erp.mcashier.commonmodule.service.knb.KnbDebugConfig;
import com.sankuai.erp.mcashier.commonmodule.service.knb.view.DefaultTitleBar;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.meituan.android.knb.h;
import com.sankuai.meituan.android.knb.i;
import com.sankuai.meituan.android.knb.listener.l;
import com.sankuai.meituan.android.knb.m;

/**
 * 用于加载KNB页面
 */
public class KNBFragment extends Fragment implements l {

    /**
     * Consulted by PatchProxy.isSupport at the top of most methods here; when that check passes,
     * the call goes through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Assigned only in onCreate; it is null before that, so anything that calls through it
     * requires onCreate to have completed.
     */
    private i knbHandler;
    /**
     * Created in onCreate and passed into the title bar settings; a(String, Bitmap) and b(String)
     * only switch its text between invisible and visible.
     */
    private DefaultTitleBar titleBar;

    /**
     * Sets no state; any arguments must be supplied with setArguments before onCreate, where they
     * are read.
     */
    public KNBFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "6c49b98400d517bd1a9caedecc29ca34", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "6c49b98400d517bd1a9caedecc29ca34", new Class[]{}, Void.TYPE);
        }
    }

    /**
     * Lets the anonymous Runnable in onViewCreated read the private field; it returns null if
     * onCreate has not run.
     */
    public static i getKnbHandler(KNBFragment k) {
        return k.knbHandler;
    }

    /**
     * Static bridge so the anonymous Runnable can reach the private styleTitleBar.
     */
    public static void attachTitleBar(KNBFragment k, BaseTitleBar baseTitleBar) {
        k.styleTitleBar(baseTitleBar);
    }

    static {
        // Runs once when the class is loaded, so KnbDebugConfig.init happens before any instance
        // exists, unless the patch dispatch takes its place.
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true,
                "0df4b1dac13ac279e28cffb4c20379c2", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true,
                    "0df4b1dac13ac279e28cffb4c20379c2", new Class[]{}, Void.TYPE);
        } else {
            KnbDebugConfig.init();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                patchRedirect, false, "a5704a0950daae71d550f62be9f7c515", 4611686018427387904L,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false,
                    "a5704a0950daae71d550f62be9f7c515", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // Must exist before the settings object below is filled, because it is passed into it with
        // params.a(titleBar).
        titleBar = new DefaultTitleBar(getContext());

        // 得到knb处理对象
        knbHandler = h.a(1);
        // Both values must be present; if either is null this call is skipped entirely and the
        // handler is set up without activity or arguments.
        if (null != getActivity() && null != getArguments()) {
            knbHandler.a(getActivity(), getArguments());
        }

        // This fragment implements l, so passing it here registers its a/b overrides further down
        // with the handler.
        knbHandler.a(this);

        knbHandler.b(false);
        knbHandler.a(false);

        //通过定制titlebar
        d params = new d();
        // The values passed are a white ColorDrawable, the back drawable (given twice, to a and to
        // d), dp_14 offsets with zeros in the other two slots, the close drawable and the
        // DefaultTitleBar.
        params.a(new ColorDrawable(getResources().getColor(R.color.common_white)));
        params.a(R.drawable.ew_common_back);
        params.a(getResources().getDimensionPixelOffset(R.dimen.dp_14), 0, getResources().getDimensionPixelOffset(R.dimen.dp_14), 0);
        params.d(R.drawable.ew_common_back);
        params.e(R.drawable.common_ic_close);
        params.a(titleBar);
        knbHandler.h().a(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container,
                savedInstanceState}, this, patchRedirect, false, "31b00419dfce8a74ab3483424a4245b5",
                4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class,
                        Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container,
                            savedInstanceState}, this, patchRedirect, false,
                    "31b00419dfce8a74ab3483424a4245b5", new Class[]{LayoutInflater.class,
                            ViewGroup.class, Bundle.class}, View.class);
        }
        // The whole view comes from the handler; this fragment inflates no layout of its own.
        return knbHandler.a(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState},
                this, patchRedirect, false, "351d902b97b19c4f8150d2532307862b",
                4611686018427387904L, new Class[]{View.class, Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect,
                    false, "351d902b97b19c4f8150d2532307862b", new Class[]{View.class,
                            Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // 延迟100ms后设置标题栏按钮样式
        ResourceUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this,
                        patchRedirect, false, "dbad3305508b74c2c6459ec2b6fd8ad9",
                        4611686018427387904L, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                            "dbad3305508b74c2c6459ec2b6fd8ad9", new Class[]{}, Void.TYPE);
                    return;
                }
                if (getKnbHandler(KNBFragment.this) != null && getKnbHandler(KNBFragment.this).g() != null) {
                    // g() is cast without a type check, so it must return a BaseTitleBar whenever
                    // it is non-null.
                    BaseTitleBar baseTitleBar = (BaseTitleBar) getKnbHandler(KNBFragment.this).g();
                    if (KNBFragment.this.isAdded()) {
                        attachTitleBar(KNBFragment.this, baseTitleBar);
                    }
                }
            }
        }, 100);
    }

    /**
     * Applies the same styling to the four ComplexButton fields a, b, c and d; each must be
     * non-null, since a NullPointerException is not caught in styleButton.
     */
    private void styleTitleBar(BaseTitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this,
                patchRedirect, false, "fb20ba55b9e131ab293252857e3a7e40", 4611686018427387904L,
                new Class[]{BaseTitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, patchRedirect, false,
                    "fb20ba55b9e131ab293252857e3a7e40", new Class[]{BaseTitleBar.class},
                    Void.TYPE);
            return;
        }
        styleButton(titleBar.a);
        styleButton(titleBar.b);
        styleButton(titleBar.c);
        styleButton(titleBar.d);
    }

    /**
     * Resources are read through this fragment, so it must be attached. getDimensionPixelSize
     * already returns pixels, which is why COMPLEX_UNIT_PX is used: a 14dp resource on a
     * density-2.0 screen gives 28 px, set as exactly 28 px, whereas a scaled unit would multiply
     * it again.
     */
    private void styleButton(ComplexButton btn) {
        if (PatchProxy.isSupport(new Object[]{btn}, this, patchRedirect,
                false, "90191d9bebfd12f392e4997ac058e698", 4611686018427387904L, new Class[]{ComplexButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn}, this, patchRedirect, false,
                    "90191d9bebfd12f392e4997ac058e698", new Class[]{ComplexButton.class}, Void.TYPE);
            return;
        }
        try {
            //noinspection deprecation
            btn.setTextColor(getResources().getColor(R.color.common_black));
            btn.a.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.titlebar_left_right_text_size));
        } catch (IllegalStateException e) {
            LogUtils2.verbose(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                patchRedirect, false, "d0cad229e1924e369ed3722b271b5a5c", 4611686018427387904L,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect,
                    false, "d0cad229e1924e369ed3722b271b5a5c", new Class[]{Bundle.class},
                    Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The saved state is forwarded after super, and it may be null on a first launch.
        knbHandler.a(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "77591745c1cfc742b36734f6fd34be07", 4611686018427387904L, new Class[]{},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "77591745c1cfc742b36734f6fd34be07", new Class[]{}, Void.TYPE);
            return;
        }
        super.onStart();
        // Each lifecycle callback from here to onDestroy calls super first and then exactly one
        // handler method, so the handler always sees the fragment's own state change already
        // applied.
        knbHandler.a();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "19bdd059e21e5ada431498e6fcc2f1ff", 4611686018427387904L, new Class[]{},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "19bdd059e21e5ada431498e6fcc2f1ff", new Class[]{}, Void.TYPE);
            return;
        }
        super.onResume();
        knbHandler.b();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "d1fc44c0a77c4b1d14e00d8ead77f22c", 4611686018427387904L, new Class[]{},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "d1fc44c0a77c4b1d14e00d8ead77f22c", new Class[]{}, Void.TYPE);
            return;
        }
        super.onPause();
        // Forwarded after super.onPause, mirroring the order used in onResume.
        knbHandler.c();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "ce7edfcd01014d7a0a50705bcc84a298", 4611686018427387904L, new Class[]{},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "ce7edfcd01014d7a0a50705bcc84a298", new Class[]{}, Void.TYPE);
            return;
        }
        super.onStop();
        knbHandler.d();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "340a65b7c62a57d1e3801d5acd9ececb", 4611686018427387904L, new Class[]{},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "340a65b7c62a57d1e3801d5acd9ececb", new Class[]{}, Void.TYPE);
            return;
        }
        super.onDestroy();
        // The handler is told last, after the fragment itself has been torn down; nothing clears
        // knbHandler afterwards.
        knbHandler.e();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode,
                data}, this, patchRedirect, false, "c558b98047f2692b665299b46df059c2",
                4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this,
                    patchRedirect, false, "c558b98047f2692b665299b46df059c2", new Class[]{
                            Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // ActivityResult回调
        knbHandler.a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions,
                grantResults}, this, patchRedirect, false, "cbc5a04b9077923913e61f5cf3909b42",
                4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this,
                    patchRedirect, false, "cbc5a04b9077923913e61f5cf3909b42", new Class[]{
                            Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // The handler gets the full result first. The loop then looks for a granted CAMERA entry:
        // with permissions {READ_EXTERNAL_STORAGE, CAMERA} and grants {DENIED, GRANTED}, index 1
        // matches, and startChooseImage runs once if m.c() is a TitansCommonApi. An empty result,
        // as after a cancelled request, skips the loop.
        knbHandler.a(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equalsIgnoreCase(permissions[i]) &&
                    grantResults[i] == PackageManager.PERMISSION_GRANTED &&
                    m.c() instanceof TitansCommonApi) {
                ((TitansCommonApi) (m.c())).startChooseImage();
                // Stops at the first match, so duplicate CAMERA entries never start the chooser
                // twice.
                break;
            }
        }
    }

    /**
     * Public entry point for hosts to reload; it requires onCreate to have run, as knbHandler is
     * set there.
     */
    public void reload() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "fde09ca3f2989553f0637a57246ec7c7", 4611686018427387904L, new Class[]{},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "fde09ca3f2989553f0637a57246ec7c7", new Class[]{}, Void.TYPE);
            return;
        }
        knbHandler.f();
    }

    @Override
    public void a(String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{url, favicon}, this,
                patchRedirect, false, "a6140a61e9ec0ad8fb9d7b8ebd37e81f", 4611686018427387904L,
                new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, favicon}, this, patchRedirect, false,
                    "a6140a61e9ec0ad8fb9d7b8ebd37e81f", new Class[]{String.class, Bitmap.class},
                    Void.TYPE);
            return;
        }
        // INVISIBLE rather than GONE keeps the text's space, so the bar's layout does not shift
        // when b(String) makes it visible again.
        titleBar.setTextVisibility(View.INVISIBLE);
    }

    @Override
    public void b(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect,
                false, "1a1f157b59e35c32d44a620251ad0f92", 4611686018427387904L,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false,
                    "1a1f157b59e35c32d44a620251ad0f92", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Reverses a(String, Bitmap), restoring the title text on the bar created in onCreate.
        titleBar.setTextVisibility(View.VISIBLE);
    }

    /**
     * Empty body: the code, description and URL are not used at this level.
     */
    @Override
    public void a(int errorCode, String description, String failingUrl) {

    }

    /**
     * Empty body: neither the handler nor the error is used here.
     */
    @Override
    public void a(SslErrorHandler handler, android.net.http.SslError error) {

    }

    @Override
    public boolean a(String url) {
        // Returns false for every URL, including null.
        return false;
    }

}
