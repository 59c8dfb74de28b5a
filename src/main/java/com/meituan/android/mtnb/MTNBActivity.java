/*
 * Hosts a web page in a WebView and acts as the native side of its JavaScript bridge, showing
 * dialogs, setting titles and menu icons, opening and closing pages, and delivering subscribed
 * lifecycle events. onCreate wires one JsBridge to this activity and the WebView, then loads a URL
 * taken from saved state, the intent's data URI or the intent's "url" extra, in that order. Page
 * requests reach the bridge through JsPromptChromeClient, and the bridge calls back into the
 * handler methods here. Callbacks go back to the page through jsBridge.invokeCallback with names
 * stored in msgMap or captured by menu and title listeners. Across recreation the bridge is parked
 * in JsBridgeRegistry under a random id kept in the saved state.
 */
package com.meituan.android.mtnb;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.bridge.JsBridgeHost;
import com.meituan.android.bridge.MenuItemInfo;
import com.meituan.android.mtnb.host.ActivityHost;
import com.meituan.android.mtnb.basicBusiness.city.UserCityProvider;
import com.meituan.android.mtnb.view.ViewEventHandler;
import com.meituan.android.mtnb.dialog.AlertHandler;
import com.meituan.android.mtnb.dialog.ConfirmPromptHandler;
import com.meituan.android.mtnb.webview.WebViewStyleHandler;
import com.meituan.android.mtnb.webview.ScrollHandler;
import com.meituan.android.mtnb.webview.StatusBarHandler;
import com.meituan.android.mtnb.system.AlertInfo;
import com.meituan.android.mtnb.system.ConfirmInfo;
import com.meituan.android.mtnb.system.PageNavigator;
import com.meituan.android.mtnb.system.MessageHandler;
import com.meituan.android.mtnb.system.TitleHandler;
import com.meituan.android.mtnb.system.PromptInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Deprecated
public class MTNBActivity extends AppCompatActivity
        implements JsBridgeHost,
        com.meituan.android.mtnb.host.ActivityHost,
        UserCityProvider,
        ViewEventHandler,
        AlertHandler,
        ConfirmPromptHandler,
        WebViewStyleHandler,
        ScrollHandler,
        StatusBarHandler,
        PageNavigator,
        MessageHandler,
        TitleHandler {

    /**
     * Intent extra and query parameter that carry the page address; onOpen writes the same "url"
     * key, so pages it starts are loaded by onCreate's last branch.
     */
    public static final String MTNB_URL = "url";
    public static final String STATE_ID = "id";
    /**
     * Shares the value "url" with MTNB_URL but is only read from the saved-state bundle, so the
     * two keys never clash.
     */
    public static final String STATE_URL = "url";

    /**
     * Id under which onSaveInstanceState last parked the bridge; it stays non-null only until the
     * next onResume of this same instance.
     */
    String jsBridgeID;
    protected JsBridge jsBridge;
    protected WebView webView;
    protected ActionBar actionBar;
    protected TextView titleText;
    Menu mymenu;
    /**
     * Set in onStop and read in onStart, so "foreground" is sent only after a stop in which the
     * app's task had left the top.
     */
    private boolean isCurRunningForeground = true;
    private EditText editText;
    private View promptView;
    private ScrollTouchListener listener;

    /**
     * Every dialog is built here, so all of them share the default title and are not cancelable. A
     * button is added only when its text is non-empty, so passing null for cancel, as onAlert
     * does, gives a single-button dialog.
     */
    private AlertDialog.Builder buildDialog(String title, String msg, String ok,
                                            String cancel, DialogInterface.OnClickListener okClick,
                                            DialogInterface.OnClickListener cancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A missing or empty title falls back to a fixed default title.
        builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        builder.setMessage(msg);
        if (!TextUtils.isEmpty(ok))
            builder.setPositiveButton(ok, okClick);
        if (!TextUtils.isEmpty(cancel))
            builder.setNegativeButton(cancel, cancelClick);
        builder.setCancelable(false);
        return builder;
    }

    private String buildQueryUrl(Uri uri) {
        String url = "";
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter(MTNB_URL))) {
            Uri.Builder builder = Uri.parse(uri.getQueryParameter(MTNB_URL)).buildUpon();
            if (!TextUtils.isEmpty(uri.getQueryParameter("ieic"))) {
                builder.appendQueryParameter("ieic", uri.getQueryParameter("ieic"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("ct_poi"))) {
                builder.appendQueryParameter("ct_poi", uri.getQueryParameter("ct_poi"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
                builder.appendQueryParameter("msid", uri.getQueryParameter("msid"));
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * Asks ActivityManager for at most one running task and returns the class name of that task's
     * top activity, or null if no task comes back.
     */
    private String getTopActivity() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        return runningTaskInfos != null && runningTaskInfos.size() > 0 ? runningTaskInfos.get(0).topActivity.getClassName() : null;
    }

    /**
     * Replaces the built-in action bar title with an inflated custom view, whose title_text field
     * is what onSetTitle and onSetHtmlTitle later write to.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            setOverflowShowingAlways();
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            View customActionBar = getLayoutInflater().inflate(R.layout.js_actionbar_title, null);
            titleText = (TextView) customActionBar.findViewById(R.id.title_text);
            // Without an action bar titleText stays null, so the title setters depend on this
            // branch having run.
            actionBar.setCustomView(customActionBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The app counts as foreground only when the top task's top activity class name starts with
     * this package name; an empty or null name counts as background.
     */
    private boolean isRunningForeground() {
        String packageName = getPackageName();
        String topActivityClassName = getTopActivity();
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(topActivityClassName) &&
                topActivityClassName.startsWith(packageName);
    }

    /**
     * Each menu item captures its own action name, so a tap sends exactly that callback to the
     * page.
     */
    private void setItmListener(MenuItem item, final String action) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                jsBridge.invokeCallback(action);
                return true;
            }
        });
    }

    /**
     * Uses reflection to clear ViewConfiguration's sHasPermanentMenuKey on the current config so
     * the action bar shows its overflow menu. Any reflection failure is printed and ignored.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty action leaves whatever click listener the title already had; a non-empty one
     * replaces it.
     */
    private void setTitleListener(final String action) {
        if (!TextUtils.isEmpty(action)) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jsBridge != null) jsBridge.invokeCallback(action);
                }
            });
        }
    }

    /**
     * The city and user getters return fixed values: -1 for ids and an empty string for names and
     * the uuid.
     */
    public int getCurCityId() {
        return -1;
    }

    public String getCurCityName() {
        return "";
    }

    public int getLocCityId() {
        return -1;
    }

    public String getLocCityName() {
        return "";
    }

    public String getMUserId() {
        return "-1";
    }

    public String getUuid() {
        return "";
    }

    /**
     * Fires the page callback subscribed for eventName. Only background, foreground, switchCity,
     * appear and disappear invoke it; scroll, loginSuccess and resize are recognised but do
     * nothing, and unknown names are ignored. Nothing happens when no callback is stored for the
     * event.
     */
    protected void handleSubscribeMessage(String eventName) {
        if (msgMap != null && msgMap.size() > 0) {
            String callback = msgMap.get(eventName);
            if (!TextUtils.isEmpty(callback)) {
                switch (eventName) {
                    case "background":
                    case "foreground":
                    case "switchCity":
                    case "appear":
                    case "disappear":
                        jsBridge.invokeCallback(callback);
                        break;
                    case "scroll":
                    case "loginSuccess":
                    case "resize":
                        break;
                }
            }
        }
    }

    /**
     * Shortcut for an alert whose button does nothing beyond closing the dialog.
     */
    public void onAlert(AlertInfo alertInfo) {
        onAlert(alertInfo, null);
    }

    @Override
    public void onAlert(AlertInfo info, DialogInterface.OnClickListener alertCallBack) {
        // Skips the dialog while the activity is finishing, since showing one on a finishing
        // activity can fail.
        if (info != null && !isFinishing()) {
            AlertDialog.Builder builder = buildDialog(info.title, info.message, info.positiveText, null, alertCallBack, null);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackgroundColorChange(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void onBouncesEnableChanged(int mode) {
    }

    /**
     * Ids of zero or less are ignored, so only a positive city id sends "switchCity".
     */
    public void onCityChanged(long cityId) {
        if (cityId > 0) {
            handleSubscribeMessage("switchCity");
        }
    }

    /**
     * Finishes, then picks the exit animation from the case-insensitive code: "SlideUp" selects
     * bridge_slide_out_up, while any unrecognised code such as "none" keeps slide_out_right. The
     * enter animation is always slide_in_left.
     */
    @Override
    public void onClose(String code) {
        finish();
        int animCode = android.R.anim.slide_out_right;
        if (code.equalsIgnoreCase("swipeLeft") || code.equalsIgnoreCase("slideLeft"))
            animCode = R.anim.bridge_slide_out_left;
        else if (code.equalsIgnoreCase("swipeRight") || code.equalsIgnoreCase("slideRight"))
            animCode = R.anim.bridge_slide_out_right;
        else if (code.equalsIgnoreCase("swipeUp") || code.equalsIgnoreCase("slideUp"))
            animCode = R.anim.bridge_slide_out_up;
        else if (code.equalsIgnoreCase("swipeDown") || code.equalsIgnoreCase("slideDown"))
            animCode = R.anim.bridge_slide_out_down;
        else if (code.equalsIgnoreCase("fadeIn"))
            animCode = R.anim.bridge_grow_fade_in;
        else if (code.equalsIgnoreCase("fadeOut"))
            animCode = R.anim.bridge_shrink_fade_out;
        // Must follow finish() so the chosen transition applies to this closing.
        overridePendingTransition(android.R.anim.slide_in_left, animCode);
    }

    @Override
    public void onConfirm(ConfirmInfo info, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
        // Same dialog as onAlert but with a negative button when negativeText is non-empty.
        if (info != null && !isFinishing()) {
            AlertDialog.Builder builder = buildDialog(info.title, info.message, info.positiveText, info.negativeText, okClick, cancelClick);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_activity_main);
        webView = (WebView) findViewById(R.id.mtnbWebview);
        String url = null;
        if (savedInstanceState != null) {
            // After recreation the saved id recovers the bridge parked by onSaveInstanceState, and
            // its removal keeps the registry from holding it.
            String id = savedInstanceState.getString(STATE_ID);
            url = savedInstanceState.getString(STATE_URL);
            jsBridge = JsBridgeRegistry.remove(id);
        }
        // A fresh bridge is created when there is no saved state or the registry no longer holds
        // the id.
        if (jsBridge == null)
            jsBridge = new JsBridge();
        // The bridge is wired to this activity and the WebView before any page loads, so early
        // prompts from the page already have a host.
        jsBridge.setActivity(this);
        jsBridge.setWebView(webView);
        jsBridge.setHost(this);
        webView.setWebViewClient(new DefaultWebViewClient());
        webView.setWebChromeClient(new JsPromptChromeClient(jsBridge));
        // Pages are always fetched from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        initActionBar();
        // A restored URL wins; otherwise a data URI wins over the "url" extra. With a data URI
        // that lacks a url parameter, the empty string from buildQueryUrl is what gets loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                url = buildQueryUrl(intent.getData());
                webView.loadUrl(url);
            } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(MTNB_URL))) {
                webView.loadUrl(intent.getStringExtra(MTNB_URL));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.js_menu_main, menu);
        // Kept so onSetIcon can rebuild the items; until this runs, icon requests are dropped.
        this.mymenu = menu;
        return true;
    }

    @Override
    public String onGetFingerprint() {
        return "";
    }

    @Override
    public String onGetPromptMessage() {
        // Reads the field set by the latest onPrompt; before any prompt it returns an empty
        // string.
        return editText != null ? editText.getText().toString() : "";
    }

    @Override
    public void onNavigationBarHidden(int mode) {
        // Mode 0 shows the action bar and any other value hides it.
        if (mode == 0) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onOpen(String url, String code) {
        // Opens the new page in another instance of this activity, passing the address under the
        // key that onCreate reads.
        Intent intent = new Intent(this, MTNBActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        // Mirrors onClose: the code chooses the enter animation, and the exit animation is always
        // slide_out_right.
        int animCode = android.R.anim.slide_in_left;
        if (code.equalsIgnoreCase("swipeLeft") || code.equalsIgnoreCase("slideLeft"))
            animCode = R.anim.bridge_slide_in_left;
        else if (code.equalsIgnoreCase("swipeRight") || code.equalsIgnoreCase("slideRight"))
            animCode = R.anim.bridge_slide_in_right;
        else if (code.equalsIgnoreCase("swipeUp") || code.equalsIgnoreCase("slideUp"))
            animCode = R.anim.bridge_slide_in_up;
        else if (code.equalsIgnoreCase("swipeDown") || code.equalsIgnoreCase("slideDown"))
            animCode = R.anim.bridge_slide_in_down;
        else if (code.equalsIgnoreCase("fadeIn"))
            animCode = R.anim.bridge_grow_fade_in;
        else if (code.equalsIgnoreCase("fadeOut"))
            animCode = R.anim.bridge_shrink_fade_out;
        overridePendingTransition(animCode, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrompt(PromptInfo info, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
        if (info != null && !isFinishing()) {
            // A new view and editor are made for every prompt and stored in fields, so
            // onGetPromptMessage reads the text of the most recent prompt dialog.
            promptView = LayoutInflater.from(this).inflate(R.layout.js_webview_prompt_view, null);
            editText = (EditText) promptView.findViewById(R.id.webview_editor);
            editText.setText("");
            editText.setHint(info.hint);
            AlertDialog.Builder builder = buildDialog(info.title, info.message, info.positiveText, info.negativeText, okClick, cancelClick);
            builder.setView(promptView);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onPublishMessage(String eventName, Object data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reaching onResume in the same instance means the activity was not recreated, so the
        // parked bridge is dropped from the registry to keep it from lingering there.
        if (!TextUtils.isEmpty(jsBridgeID)) {
            JsBridgeRegistry.remove(jsBridgeID);
            jsBridgeID = null;
        }
        // "appear" is sent on every resume, including the first one after creation.
        handleSubscribeMessage("appear");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String url = webView.getUrl();
        // A fresh random id per save means an older parked entry is never reused by mistake.
        jsBridgeID = UUID.randomUUID().toString();
        JsBridgeRegistry.put(jsBridgeID, jsBridge);
        outState.putString(STATE_ID, jsBridgeID);
        outState.putString(STATE_URL, url);
    }

    @Override
    public void onScrollEnableChanged(int mode) {
        // One listener is created lazily and reused; later calls only change its mode.
        if (listener == null) {
            listener = new ScrollTouchListener();
        }
        webView.setOnTouchListener(listener);
        listener.setScrollMode(mode);
    }

    @Override
    public void onSetHtmlTitle(String title, String action) {
        // An empty title is ignored, and so is its action. The title is parsed as HTML, unlike
        // onSetTitle.
        if (!TextUtils.isEmpty(title)) {
            setTitleListener(action);
            titleText.setText(Html.fromHtml(title));
        }
    }

    @Override
    public void onSetIcon(List<MenuItemInfo> icons) {
        // Ignored when the list is empty or the options menu has not been created yet.
        if (icons == null || icons.size() == 0 || mymenu == null) {
            return;
        }
        // Clears the menu first so each call replaces all earlier icons instead of adding to them.
        mymenu.clear();
        int i, count = icons.size();
        for (i = 0; i < count; i++) {
            MenuItemInfo temp = icons.get(i);
            // The item id is the index in the list, so the first icon gets id 0.
            MenuItem bt = mymenu.add(0, i, 0, temp.getTitle());
            try {
                // The call is wrapped so that a failure to set the display mode still leaves the
                // item in the menu.
                bt.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } catch (Exception e) {
            }
            // Items without an action are still shown but have no click listener.
            if (TextUtils.isEmpty(temp.getAction()))
                continue;
            setItmListener(bt, temp.getAction());
        }
    }

    @Override
    public void onSetTitle(String title, String nativeName) {
        if (!TextUtils.isEmpty(title)) {
            // nativeName is used as the title's click callback name.
            setTitleListener(nativeName);
            titleText.setText(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isCurRunningForeground starts true, so the first start after creation never sends
        // "foreground".
        if (!isCurRunningForeground) {
            handleSubscribeMessage("foreground");
        }
    }

    @Override
    public void onStatusBarStyleChanged(int mode) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after stopping: if another app is now on top, the page gets "background".
        // "disappear" is sent on every stop.
        isCurRunningForeground = isRunningForeground();
        if (!isCurRunningForeground) {
            handleSubscribeMessage("background");
        }
        handleSubscribeMessage("disappear");
    }

    private Map<String, String> msgMap;

    @Override
    public void onSubscribeMessage(String eventName, String callBackName) {
        // The map is created on the first subscription. A second subscription to the same event
        // replaces the earlier callback name.
        if (msgMap == null)
            msgMap = new HashMap<>();
        msgMap.put(eventName, callBackName);
    }

    @Override
    public boolean onUnsubscribeMessage(String callbackName, String eventName) {
        if (msgMap != null && msgMap.size() > 0) {
            // Remove by event name first, otherwise by the subscribed callback name.
            String str = msgMap.remove(eventName);
            if (TextUtils.isEmpty(str)) {
                for (Map.Entry<String, String> entry : msgMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.equals(value, callbackName)) {
                        msgMap.remove(key);
                        return true;
                    }
                }
            } else {
              return true;
            }
        }
        return false;
    }

    /**
     * Blocks WebView scrolling unless the mode is 1.
     */
    private class ScrollTouchListener implements View.OnTouchListener {
        private int scrollMode;

        void setScrollMode(int scrollMode) {
            this.scrollMode = scrollMode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Consuming ACTION_MOVE keeps the WebView from scrolling, while taps and other
                    // actions still pass through because false is returned.
                    if (1 != scrollMode) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    private static class JsPromptChromeClient extends WebChromeClient {
        private JsBridge jsBridge;

        public JsPromptChromeClient(JsBridge jsBridge) {
            this.jsBridge = jsBridge;
        }

        /**
         * Every JavaScript prompt carries a bridge message: its text goes to handlePrompt, the
         * prompt is confirmed, and returning true stops the WebView from showing its own dialog.
         * Only without a bridge does the default behaviour apply.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String json, String defaultJsPromptString, JsPromptResult valueCallBack) {
            boolean isSuccess = false;
            if (jsBridge != null) {
                jsBridge.handlePrompt(json);
                valueCallBack.confirm();
                isSuccess = true;
            } else {
                isSuccess = super.onJsPrompt(view, url, json, defaultJsPromptString, valueCallBack);
            }
            return isSuccess;
        }
    }

    /**
     * Only delegates to WebViewClient; having a client set keeps page navigation inside this
     * WebView instead of handing links to another app.
     */
    private static class DefaultWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
