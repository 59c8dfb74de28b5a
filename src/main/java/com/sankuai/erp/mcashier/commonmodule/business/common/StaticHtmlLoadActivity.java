/*
 * Shows a web page for the staticHtml route: onCreate inflates the layout, sets the screen title
 * from one intent extra and loads the address held in another into a SafeWebView, skipping the
 * load when that extra is absent or empty.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.components.erp.platform.security.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;

@Route("mcashier://erp.mcashier/common/staticHtml")
public class StaticHtmlLoadActivity extends BaseActivity {
    /**
     * Static hook read by the PatchProxy checks below; a method's own body runs only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final String STATIC_HTML_TITLE = "static_html_title";
    /**
     * Its value goes straight to loadUrl, so callers must put a full loadable address under this
     * key.
     */
    public static final String STATIC_HTML_CATEGORY = "static_html_category";


    private SafeWebView mSafeWebView;

    public StaticHtmlLoadActivity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "53c9cc6722fa37029fab7b2b84a55e79", 6917529027641081856L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "53c9cc6722fa37029fab7b2b84a55e79", new Class[0], void.class);
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "0166a3f9dc5536dc2d8a3184a2f19ede", 4611686018427387904L, new Class[]{Bundle.class},
                    void.class)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                        "0166a3f9dc5536dc2d8a3184a2f19ede", new Class[]{Bundle.class}, void.class);
                // A patched onCreate replaces the whole body, super.onCreate included.
                return;
            }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_static_html_load_activity);
        //设置界面title
        setTitle(getIntent().getStringExtra(STATIC_HTML_TITLE));

        mSafeWebView = (SafeWebView)findViewById(R.id.safeWebView);

        mSafeWebView.setWebChromeClient(
                new WebChromeClient()
        );
        // Setting a WebViewClient keeps pages the user navigates to inside this view instead of
        // handing them to another app.
        mSafeWebView.setWebViewClient(
                new WebViewClient()
        );

        //获取外部的html的关键字
        String category = getIntent().getStringExtra(STATIC_HTML_CATEGORY);
        // A null or empty extra leaves the page blank.
        if (!TextUtils.isEmpty(category)) {
            mSafeWebView.loadUrl(category);
        }
    }


}
