/*
 * Registers and removes this device's push tokens with the server for the Xmd and Shark tunnels.
 * bindTunnel and unbindTunnel route by tunnel type to per-tunnel methods. Each of these reads the
 * current token, stops with an error log when it is empty, and otherwise hands it to sendBind or
 * sendUnbind, which enqueue calls through MsgBindApi. A successful bind stores the returned
 * deviceId in a static per-tunnel field; unbind later sends that value and, on success, overwrites
 * it with "0". Binding also requires the login provider to report a login and a bound POI, while
 * unbinding does not check this.
 */
package com.sankuai.erp.xpush.api;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushServiceHelper;
import com.google.gson.Gson;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.login.LoginProvider;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextHolder;
import com.sankuai.erp.xpush.util.XPushLogger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class TunnelTokenBinder {

    private TunnelTokenBinder() {
    }

    private static final String tag = "b";

    /**
     * Last deviceId per tunnel: empty until a bind succeeds, the server's deviceId after one, and
     * "0" after a successful unbind. These fields are written from the OkHttp callbacks below.
     */
    private static String xmdBindToken = "";
    private static String sharkBindToken = "";

    private static Gson gson = new Gson();

    /**
     * Both conditions must hold, so a logged-in user with no bound POI still gets false.
     */
    public static boolean canBind() {
        LoginProvider loginProvider = XPushManager.getInstance().getConfig().getLoginProvider();
        return loginProvider.isLoggedIn() && loginProvider.isPoiBound();
    }

    public static void bindTunnel(IPushTunnel.TunnelType tunnelType) {
        // Any other tunnel type is ignored without a log.
        if (tunnelType == IPushTunnel.TunnelType.XmdTunnel)  {
            bindXmdToken();
        } else if (tunnelType == IPushTunnel.TunnelType.SharkTunnel) {
            bindSharkToken();
        }
    }

    public static void unbindTunnel(IPushTunnel.TunnelType tunnelType) {
        if (tunnelType == IPushTunnel.TunnelType.XmdTunnel)  {
            unbindXmdToken();
        } else if (tunnelType == IPushTunnel.TunnelType.SharkTunnel) {
            unbindSharkToken();
        }
    }

    public static void bindXmdToken() {
        // The Xmd token is read fresh from the push service on each call, so an empty token at
        // this moment aborts the bind.
        String xmdToken = PushServiceHelper.getToken(ContextHolder.getContext());
        if (TextUtils.isEmpty(xmdToken)) {
            XPushLogger.error(tag, "xmd token is empty");
            return;
        }
        // The token is checked before the login state, so an empty token logs only the token error
        // even when the user is not logged in.
        if (!canBind()) {
            XPushLogger.error(tag, "passport not login or not bind poi");
            return;
        }
        sendBind(xmdToken, IPushTunnel.TunnelType.XmdTunnel);
    }

    public static void bindSharkToken() {
        String sharkToken = XPushManager.getInstance().getConfig().getSharkToken();
        if (TextUtils.isEmpty(sharkToken)) {
            XPushLogger.error(tag, "shark token is empty");
            return;
        }
        if (!canBind()) {
            XPushLogger.error(tag, "passport not login or not bind poi");
            return;
        }
        sendBind(sharkToken, IPushTunnel.TunnelType.SharkTunnel);
    }

    public static void unbindXmdToken() {
        String xmdToken = PushServiceHelper.getToken(ContextHolder.getContext());
        if (TextUtils.isEmpty(xmdToken)) {
            XPushLogger.error(tag, "xmd token is empty");
            return;
        }
        // Sends the deviceId stored by the last bind in the request's poiId field; before any
        // successful bind this is the empty string.
        sendUnbind(xmdToken, xmdBindToken, IPushTunnel.TunnelType.XmdTunnel);
    }

    public static void unbindSharkToken() {
        String sharkToken =  XPushManager.getInstance().getConfig().getSharkToken();
        if (TextUtils.isEmpty(sharkToken)) {
            XPushLogger.error(tag, "shark token is empty");
            return;
        }
        sendUnbind(sharkToken, sharkBindToken, IPushTunnel.TunnelType.SharkTunnel);
    }

    private static void sendBind(String token, final IPushTunnel.TunnelType tunnelType) {
        RequestConfig config = XPushManager.getInstance().getConfig().getPushApi();
        BindRequest request = new BindRequest();
        // Only token is set; poiId stays null, and Gson's default settings leave null fields out
        // of the JSON body.
        request.token = token;
        // bind never returns null, so enqueue is called on its result directly.
        MsgBindApi.bind(config, request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                XPushLogger.error(tag, "bind token error: " + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Success needs both HTTP 200 and a JSON body whose code field is 200. optInt
                // yields 0 when code is missing, so such a body is logged as an error.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        String bodyStr = response.body().string();
                        JSONObject object = new JSONObject(bodyStr);
                        int code = object.optInt("code");
                        if (code == 200)  {
                            // data is read as a string and parsed again by Gson, so its deviceId
                            // key fills BindResponse; a missing data key throws JSONException into
                            // the catch below.
                            String data = object.getString("data");
                            BindResponse bindResponse = gson.fromJson(data, BindResponse.class);
                            // Any tunnel type other than Xmd writes the Shark slot here, since
                            // sendBind is called only with Xmd or Shark.
                            if (tunnelType == IPushTunnel.TunnelType.XmdTunnel) {
                                xmdBindToken = bindResponse.deviceId;
                            } else {
                                sharkBindToken = bindResponse.deviceId;
                            }
                        } else {
                            XPushLogger.error(tag, "bind token error, response code: " + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        XPushLogger.error(tag, "bind token error: " + e.getMessage());
                    }
                } else {
                    XPushLogger.error(tag, "bind token error, response code: " + response.code());
                }
            }
        });
    }

    private static void sendUnbind(String token, String poiId, final IPushTunnel.TunnelType tunnelType) {
        RequestConfig config = XPushManager.getInstance().getConfig().getPushApi();
        BindRequest request = new BindRequest();
        request.token = token;
        request.poiId = poiId;
        MsgBindApi.unbind(config, request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                XPushLogger.error(tag, "unbind token error: " + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        String bodyStr = response.body().string();
                        JSONObject object = new JSONObject(bodyStr);
                        int code = object.optInt("code");
                        if (code == 200) {
                            String data = object.getString("data");
                            BindResponse bindResponse = gson.fromJson(data, BindResponse.class);
                            // On success the tunnel's stored deviceId becomes "0", so a later
                            // unbind with no new bind in between sends "0" rather than the old id.
                            if (tunnelType == IPushTunnel.TunnelType.XmdTunnel) {
                                xmdBindToken = "0";
                            } else {
                                sharkBindToken = "0";
                            }
                        } else {
                            XPushLogger.error(tag, "unbind token error, response code: " + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        XPushLogger.error(tag, "unbind token error: " + e.getMessage());
                    }
                } else {
                    XPushLogger.error(tag, "unbind token error, response code: " + response.code());
                }
            }
        });
    }


}
