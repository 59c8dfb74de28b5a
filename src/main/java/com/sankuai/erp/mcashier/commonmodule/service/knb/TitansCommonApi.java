/*
 * Connects requests from web pages to native features. Login, user, city, location and logout
 * queries are answered from the account and locator singletons. An image can be chosen and later
 * uploaded, and the remaining overridden requests are answered with ERR_NOT_IMPLEMENTED. Choosing
 * an image stores the parameters and callback in instance fields, checks permissions, and launches
 * the camera, the gallery or a chooser sheet; ChooseImageResultListener then handles the results,
 * may crop, and returns either a base64 data URI or a file URI. File URIs returned this way are
 * recorded in a static set, and the upload request accepts only a URI whose path is in that set.
 * The upload runs in PhotoUploadTask off the main thread, which deletes the shared temp file when
 * it was the file uploaded.
 */
package com.sankuai.erp.mcashier.commonmodule.service.knb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.components.erp.lib.base.AccountDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTImageInfo;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.f;
import com.dianping.titansmodel.apimodel.g;
import com.dianping.titansmodel.apimodel.i;
import com.dianping.titansmodel.apimodel.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.erp.widgets.actionsheet.ListActionSheet;
import com.meituan.erp.widgets.actionsheet.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.locate.LocationCache;
import com.sankuai.erp.mcashier.commonmodule.service.upload.UploadHelper;
import com.sankuai.erp.mcashier.commonmodule.service.upload.dto.VenusUploadRes;
import com.sankuai.erp.mcashier.commonmodule.service.upload.interfaces.UploadProgressListener;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.PhotoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 默认实现Titans所有Api, 没有实现的方法返回error not implemented
 */

public class TitansCommonApi extends com.dianping.titansadapter.a {

    /**
     * Read by the PatchProxy.isSupport guard that opens each method of this class, its anonymous
     * classes and ChooseImageResultListener; when isSupport returns true, accessDispatch handles
     * the call and the rest of the method is skipped. PhotoUploadTask declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback of the pending choose-image request. a(b, callback) sets it, and chooseImageSource
     * clears it once a source has been launched, so a later startChooseImage finds nothing to do.
     */
    private com.dianping.titans.js.c<TTChooseImage> chooseCallback;

    /**
     * Static, so it holds the file of the latest selection from any instance; a later selection
     * may replace it before an earlier upload finishes, and that upload then leaves it in place.
     */
    private static File tempImageFile;

    /**
     * Absolute paths of the images returned as file URIs by returnChosenImage; the upload request
     * rejects any local id whose path is not in this set. Entries are only ever added, and the set
     * is static, so every instance shares it.
     */
    private static final Set<String> chosenImagePaths = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Parameters of the pending choose-image request: c selects the source, g and i give height
     * and width, e is passed as quality, and j is compared with "base64". They are cleared
     * together with chooseCallback.
     */
    private com.dianping.titansmodel.apimodel.b chooseParams;

    public TitansCommonApi() {
        // Apart from the guard the body is empty, so a new instance has no pending choose-image
        // request.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74dc929e539d77652064d28fe0e93312", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74dc929e539d77652064d28fe0e93312", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * PhotoUploadTask.onPostExecute calls this to decide whether the file it uploaded is the
     * current temp file and may be deleted.
     */
    public static File getTempImageFile() {
        return tempImageFile;
    }

    /***
     * 绑定第三方,jsHandler没有处理,直接错误回调给前端,注意客户端将浑然不觉
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.a params, com.dianping.titans.js.c<TTBind> callback) {
        // The callback is cast to jshandler.e to report ERR_NOT_IMPLEMENTED, so any other callback
        // type fails here with ClassCastException. The params are never read.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "9f911cad31f69ffa91a4309e2ddf17eb", 4611686018427387904L, new Class[]{com.dianping.titansmodel.apimodel.a.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "9f911cad31f69ffa91a4309e2ddf17eb", new Class[]{com.dianping.titansmodel.apimodel.a.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }

    /***
     * 检测登录状态
     */
    @Override
    public void a(com.dianping.titans.js.c<TTResult> callback) {
        // Answers through a broadcast receiver instead of returning at once, because the result is
        // only known after the login flow started below sends one of the three passport actions.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "953539f952820754db090d3cf6ead809", 4611686018427387904L, new Class[]{com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "953539f952820754db090d3cf6ead809", new Class[]{com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        // Filled only on a success broadcast, from the account singleton as it stands at that
        // moment.
        final TTUserInfo userInfo = new TTUserInfo();
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "dd8b7cb962c8b755fcec1e2a58dff1ef", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "dd8b7cb962c8b755fcec1e2a58dff1ef", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // Unregistering first makes the receiver one-shot, so each call answers at most
                // one login outcome. A later login needs a new call.
                context.unregisterReceiver(this);
                String action;
                if (intent.getAction() != null) {
                    action = intent.getAction();
                    switch (action) {
                        // A register success is treated like a login success: both answer with the
                        // current business account id and token.
                        case "passport.action.login.success":
                        case "passport.action.register.success":
                            userInfo.userId = AccountDelegate.getInstance().getBizAccountId();
                            userInfo.token = AccountDelegate.getInstance().getToken2();
                            callback.b(userInfo);
                            break;
                        // Failure is reported with a null result, so the page receives no message
                        // or code.
                        case "passport.action.login.fail":
                            callback.a((TTResult) null);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();

        filter.addAction("passport.action.login.success");

        filter.addAction("passport.action.login.fail");

        filter.addAction("passport.action.register.success");
        // Registered on the callback's context before login() is started, so the receiver is
        // already in place for the result broadcast.
        callback.d().registerReceiver(mBroadcastReceiver, filter);
        AccountDelegate.getInstance().login();
    }


    /**
     * Repeats the choice using the parameters and callback kept by a(b, callback). After a failed
     * permission check those fields are still set. Once chooseImageSource has launched a source
     * they are null, and this call then has no effect.
     */
    public void startChooseImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34715453512ebe2b6a6326c8bbb4e9a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34715453512ebe2b6a6326c8bbb4e9a4", new Class[0], Void.TYPE);
            return;
        }
        TTChooseImage request = createChooseImageRequest();
        chooseImageSource(request);
    }


    private void chooseImageSource(TTChooseImage request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "cd347e54162aadde56fdf00eae826cda", 4611686018427387904L, new Class[]{TTChooseImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "cd347e54162aadde56fdf00eae826cda", new Class[]{TTChooseImage.class}, Void.TYPE);
            return;
        }
        // A null request comes from createChooseImageRequest when no request is pending.
        if (chooseCallback == null || chooseParams == null || request == null) {
            return;
        }
        // A new temp file is created for every source. The camera writes into it, both crop paths
        // use it as output, and being static it lets PhotoUploadTask compare against it later.
        tempImageFile = PhotoUtils.createImageFile(chooseCallback.d());
        // The callback's context must be an Activity, because the camera, the gallery and the
        // sheet all start from it; any other context throws ClassCastException here.
        final Activity activity = (Activity) chooseCallback.d();
        // Request code 256 (camera) and 512 (gallery) are the values ChooseImageResultListener
        // switches on. The crop it may start uses 768.
        switch (chooseParams.c) {
            case "camera":
                PhotoUtils.takePhoto(activity, tempImageFile, 256);
                break;
            case "gallery":
                PhotoUtils.pickFromGallery(activity, 512);
                break;
            // An empty source shows a two-item sheet. Position 0 takes a photo and position 1
            // opens the gallery, with the same codes and temp file as the direct cases.
            case "":
                ListActionSheet listSheet = new ListActionSheet(activity);
                listSheet.setItems(new ArrayList<Object>() {{
                    add(activity.getString(R.string.common_picture_from_camera));
                    add(activity.getString(R.string.common_picture_from_gallery));
                }});
                listSheet.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position, Object item) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(position), item}, this, changeQuickRedirect, false, "104809a71520beb28b7b5d9865b64369", 4611686018427387904L, new Class[]{Dialog.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(position), item}, this, changeQuickRedirect, false, "104809a71520beb28b7b5d9865b64369", new Class[]{Dialog.class, Integer.TYPE, Object.class}, Void.TYPE);
                            return;
                        }
                        if (position == 0) {
                            PhotoUtils.takePhoto(activity, tempImageFile, 256);
                        } else if (position == 1) {
                            PhotoUtils.pickFromGallery(activity, 512);
                        }
                        dialog.dismiss();
                    }
                });
                DialogUtils.showDialog(listSheet);
                break;
            default:
                // Any other source fails with -1. It returns before a listener is attached and
                // before the fields are cleared, so a later startChooseImage reaches this branch
                // again.
                request.errorCode = -1;
                request.errorMsg = "param invalid";
                chooseCallback.a(request);
                return;
        }
        // Quality comes from e, and base64 output is chosen only when j equals "base64" exactly.
        // The listener keeps its own copies, so clearing the fields next does not affect the
        // pending result.
        chooseCallback.a(new ChooseImageResultListener(chooseCallback, request, tempImageFile, chooseParams.e, TextUtils.equals("base64", chooseParams.j)));
        // Clearing makes the request one-shot for startChooseImage.
        chooseCallback = null;
        chooseParams = null;
    }

    @Override
    public void a(com.dianping.titansmodel.apimodel.b params, final com.dianping.titans.js.c<TTChooseImage> callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "df5d46d35b983fbb44939ceb7ec77ee6", 4611686018427387904L, new Class[]{com.dianping.titansmodel.apimodel.b.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "df5d46d35b983fbb44939ceb7ec77ee6", new Class[]{com.dianping.titansmodel.apimodel.b.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        // Stored before validation so that startChooseImage can repeat the request later. They are
        // stored even when params is invalid.
        chooseParams = params;
        chooseCallback = callback;
        TTChooseImage chooseImage = createChooseImageRequest();
        // A null params or null source fails with -1. chooseImage is null when params is null, so
        // a null params produces no callback at all.
        if (params == null || params.c == null) {
            if (chooseImage != null) {
                chooseImage.errorMsg = "param invalid";
                chooseImage.errorCode = -1;
                callback.a(chooseImage);
            }
            return;
        }
        Activity activity = (Activity) callback.d();
        // When permissions are missing, the callback has already received -2 inside the check, so
        // this only stops.
        if (!checkStoragePermission(callback, chooseImage, activity)) {
            return;
        }
        chooseImageSource(chooseImage);
    }

    /**
     * Returns null unless both pending fields are set. A zero size falls back to 300: for example,
     * g = 0 and i = 640 give height 300 and width 640. A value of -1 is kept as it is, and -1 for
     * both means no crop later.
     */
    private TTChooseImage createChooseImageRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6006f745e1f054132a24c9ba502868fe", 4611686018427387904L, new Class[0], TTChooseImage.class)) {
            return (TTChooseImage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6006f745e1f054132a24c9ba502868fe", new Class[0], TTChooseImage.class);
        }
        if (chooseParams == null || chooseCallback == null) {
            return null;
        }
        TTChooseImage chooseImage = new TTChooseImage();
        chooseImage.images = new TTImageInfo[]{new TTImageInfo()};
        chooseImage.images[0].height = chooseParams.g == 0 ? 300 : chooseParams.g;
        chooseImage.images[0].width = chooseParams.i == 0 ? 300 : chooseParams.i;
        return chooseImage;
    }


    /**
     * Write storage, read storage and camera must all be granted, even for a gallery pick.
     * Otherwise the callback receives -2 at once, before the user answers, and the three
     * permissions are requested with code 1. If requestPermissions throws, a toast is shown
     * instead, and false is returned either way.
     */
    private boolean checkStoragePermission(com.dianping.titans.js.c<TTChooseImage> callback, TTChooseImage chooseImage, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{callback, chooseImage, activity}, this, changeQuickRedirect, false, "b9e12056a9952871cd26c49c4fcee21a", 4611686018427387904L, new Class[]{com.dianping.titans.js.c.class, TTChooseImage.class, Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{callback, chooseImage, activity}, this, changeQuickRedirect, false, "b9e12056a9952871cd26c49c4fcee21a", new Class[]{com.dianping.titans.js.c.class, TTChooseImage.class, Activity.class}, Boolean.TYPE)).booleanValue();
        }
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            chooseImage.errorMsg = "permission denied for camera or external sdcard.";
            chooseImage.errorCode = -2;
            callback.a(chooseImage);
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            try {
                ActivityCompat.requestPermissions((Activity) callback.d(),
                        permissions, 1);
            } catch (Exception error) {
                Toast.makeText(activity, activity.getString(R.string.common_permission_take_photo), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /***
     * 下载图片, 没有实现
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.c params, com.dianping.titans.js.c<TTDownloadImage> callback) {
        // Unsupported like binding: the same jshandler.e cast reports ERR_NOT_IMPLEMENTED, and
        // params is ignored.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "e4b5ae444cc475a156b7ec4b9ce58ead", 4611686018427387904L, new Class[]{com.dianping.titansmodel.apimodel.c.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "e4b5ae444cc475a156b7ec4b9ce58ead", new Class[]{com.dianping.titansmodel.apimodel.c.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }

        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }

    /***
     * 获取城市信息
     */
    @Override
    public void b(com.dianping.titans.js.c<TTCityInfo> callback) {
        // The location fields copy the current city fields. A missing locator leaves the city name
        // null and takes the failure path, and so does a locator whose city name is empty. The
        // type is "mt" in every case, and the failure sets a message but no error code.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "fdf69b09d52adeaf82ad45950e603836", 4611686018427387904L, new Class[]{com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "fdf69b09d52adeaf82ad45950e603836", new Class[]{com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        TTCityInfo cityInfo = new TTCityInfo();

        LocationCache locationInfo;

        if ((locationInfo = LocatorSingleton.getLocator()) != null) {
            cityInfo.cityId = String.valueOf(locationInfo.getCityId());
            cityInfo.cityName = locationInfo.getCity();
            cityInfo.locCityId = cityInfo.cityId;
            cityInfo.locCityName = cityInfo.cityName;
        }
        cityInfo.type = "mt";
        if (TextUtils.isEmpty(cityInfo.locCityName)) {
            cityInfo.errorMsg = "city info is null";
            callback.a(cityInfo);
        } else {
            callback.b(cityInfo);
        }
    }

    /***
     * 获取用户信息
     */
    @Override
    public void c(com.dianping.titans.js.c<TTUserInfo> callback) {
        // Token and id are read only while logged in. Otherwise the failure callback receives
        // null, with no message.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "4178a6398df99cc615e37a4b7903052e", 4611686018427387904L, new Class[]{com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "4178a6398df99cc615e37a4b7903052e", new Class[]{com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        if (AccountDelegate.getInstance().isLoggedIn()) {
            TTUserInfo info = new TTUserInfo();
            info.token = AccountDelegate.getInstance().getToken2();
            info.userId = AccountDelegate.getInstance().getBizAccountId();
            callback.b(info);
        } else {
            callback.a((TTUserInfo) null);
        }
    }

    /***
     * 获取用户的指纹ID
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.d params, com.dianping.titans.js.c<TTFingerprint> callback) {
        // Unsupported; it answers with ERR_NOT_IMPLEMENTED through the jshandler.e cast.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "6dc8f443d4f90dd2e4a436dffe176a3b", 4611686018427387904L, new Class[]{com.dianping.titansmodel.apimodel.d.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "6dc8f443d4f90dd2e4a436dffe176a3b", new Class[]{com.dianping.titansmodel.apimodel.d.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }

    /***
     * 登出
     */
    @Override
    public void d(com.dianping.titans.js.c<TTResult> callback) {
        // Success is reported with a null result right after logoutWithDelay is called, without
        // waiting on anything from it.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "6c57e4339ced2f439986b51a6bc4d422", 4611686018427387904L, new Class[]{com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "6c57e4339ced2f439986b51a6bc4d422", new Class[]{com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        AccountDelegate.getInstance().logoutWithDelay();
        callback.b(null);
    }

    /***
     * 支付
     */
    @Override
    public void a(f params, com.dianping.titans.js.c<TTPay> callback) {
        // Unsupported; it answers with ERR_NOT_IMPLEMENTED through the jshandler.e cast.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "77890cb04302307a366ffd9f8f275896", 4611686018427387904L, new Class[]{f.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "77890cb04302307a366ffd9f8f275896", new Class[]{f.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }

    /***
     * 自定义Api调用
     */
    @Override
    public void a(g params, com.dianping.titans.js.c<TTResult> callback) {
        // Unsupported; it answers with ERR_NOT_IMPLEMENTED through the jshandler.e cast.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "cf0a223698c1b6cac92abd0908fa6ff5", 4611686018427387904L, new Class[]{g.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "cf0a223698c1b6cac92abd0908fa6ff5", new Class[]{g.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }

    /**
     * Answered with ERR_NOT_IMPLEMENTED like the other unsupported requests; params is never read.
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.h params, com.dianping.titans.js.c<TTResult> callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "ae9319d59bbac42df9874fc7a8b4439e", 4611686018427387904L, new Class[]{com.dianping.titansmodel.apimodel.h.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "ae9319d59bbac42df9874fc7a8b4439e", new Class[]{com.dianping.titansmodel.apimodel.h.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }

    /**
     * Answered with ERR_NOT_IMPLEMENTED like the other unsupported requests; params is never read.
     */
    @Override
    public void a(i params, com.dianping.titans.js.c<TTShare> callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "3c9d55668e716f7ccb90ee546d58ed73", 4611686018427387904L, new Class[]{i.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "3c9d55668e716f7ccb90ee546d58ed73", new Class[]{i.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        ((com.dianping.titans.js.jshandler.e) callback).a("ERR_NOT_IMPLEMENTED");
    }


    @Override
    public void a(j params, com.dianping.titans.js.c<TTUploadPhoto> callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "4ee6406be03e6483c7c4c7f4379063d4", 4611686018427387904L, new Class[]{j.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "4ee6406be03e6483c7c4c7f4379063d4", new Class[]{j.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        // photos starts with one empty entry, so every failure callback still carries an array.
        // PhotoUploadTask replaces it on success.
        TTUploadPhoto photo = new TTUploadPhoto();
        photo.photos = new TTPhotoInfo[]{new TTPhotoInfo()};
        // params.a must hold a JSON array of local id strings; a null or empty string fails before
        // parsing.
        if (params == null || TextUtils.isEmpty(params.a)) {
            photo.errorMsg = "data is null or localIds is empty.";
            callback.a(photo);
            return;
        }

        List<String> remoteIdList = null;
        // Malformed JSON is swallowed and leaves remoteIdList null. It then fails with the same
        // "localIds is empty." message as an empty array.
        try {
            remoteIdList = new Gson().fromJson(params.a, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception error) {
            //ignore
        }

        if (remoteIdList == null || remoteIdList.isEmpty()) {
            photo.errorMsg = "localIds is empty.";
            callback.a(photo);
            return;
        }
        // Only the first id is used, and any others are ignored. Its URI path is made absolute and
        // must match a path recorded by returnChosenImage, so base64 results, null entries and
        // files not chosen through this class are rejected.
        String localPath = remoteIdList.get(0) == null ? null : Uri.parse(remoteIdList.get(0)).getPath();
        if (localPath == null || !chosenImagePaths.contains(new File(localPath).getAbsolutePath())) {
            photo.errorMsg = "localIds is invalid.";
            callback.a(photo);
            return;
        }
        // Only read permission is checked. On failure a toast also tells the user to grant it in
        // settings.
        if (PermissionChecker.checkSelfPermission(callback.d(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            photo.errorMsg = "read external storage permission denied.";
            callback.a(photo);
            Toast.makeText(callback.d(), "没有读写sdcard的权限，请前往设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The task gets the original URI string and parses its path again on its worker thread.
        new PhotoUploadTask(callback, photo).execute(remoteIdList.get(0));
    }

    @Override
    public void a(JSONObject jsonObject, com.dianping.titans.js.c<JsBridgeResult> callback) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, callback}, this, changeQuickRedirect, false, "af76ba249eb2a738752ae4d2b557aae8", 4611686018427387904L, new Class[]{JSONObject.class, com.dianping.titans.js.c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, callback}, this, changeQuickRedirect, false, "af76ba249eb2a738752ae4d2b557aae8", new Class[]{JSONObject.class, com.dianping.titans.js.c.class}, Void.TYPE);
            return;
        }
        // Latitude and longitude come from the locator's current location. A missing locator or
        // location fails with -1 and "location is null".
        JsBridgeResult jsBridgeResult = new JsBridgeResult();
        if (LocatorSingleton.getLocator() != null && LocatorSingleton.getLocator().getLocation() != null) {
            jsBridgeResult.a("lat", LocatorSingleton.getLocator().getLocation().getLatitude());
            jsBridgeResult.a("lng", LocatorSingleton.getLocator().getLocation().getLongitude());
            callback.b(jsBridgeResult);
        } else {
            jsBridgeResult.errorMsg = "location is null";
            jsBridgeResult.errorCode = -1;
            callback.a(jsBridgeResult);
        }
    }


    /**
     * Handles the activity results of one choose-image request. It keeps its own callback,
     * requested size, quality and output form. imageFile starts as the temp file, and the gallery
     * file replaces it when no crop is done.
     */
    private class ChooseImageResultListener implements com.dianping.titans.js.c.a {

        private com.dianping.titans.js.c<TTChooseImage> callback;
        private TTChooseImage image;
        private int quality;
        private boolean base64Output;
        private File imageFile;

        public ChooseImageResultListener(com.dianping.titans.js.c<TTChooseImage> callback, TTChooseImage image, File imageFile,
                                         int quality, boolean base64Output) {
            if (PatchProxy.isSupport(new Object[]{TitansCommonApi.this, callback, image, imageFile, new Integer(quality), new Byte(base64Output ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7a7bf0613598c8995562cde95a19b011", 6917529027641081856L, new Class[]{TitansCommonApi.class, com.dianping.titans.js.c.class, TTChooseImage.class, File.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{TitansCommonApi.this, callback, image, imageFile, new Integer(quality), new Byte(base64Output ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7a7bf0613598c8995562cde95a19b011", new Class[]{TitansCommonApi.class, com.dianping.titans.js.c.class, TTChooseImage.class, File.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.callback = callback;
            this.image = image;
            this.imageFile = imageFile;
            this.quality = quality;
            this.base64Output = base64Output;
        }

        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "4ab09eb1f2d26ebfde52ed1f6ac954d2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "4ab09eb1f2d26ebfde52ed1f6ac954d2", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
                return;
            }
            // The callback's context is cast to Activity again, for starting the crop.
            Activity activity = (Activity) callback.d();


            // Any result other than OK fails with -3 before the code switch, including a cancelled
            // camera, gallery or crop.
            if (resultCode != Activity.RESULT_OK) {
                image.errorCode = -3;
                callback.a(image);
                return;
            }
            // Any request code other than the three below is ignored.
            switch (requestCode) {
                case 256:
                    // Width and height both -1 skip cropping and return the camera file directly.
                    // Otherwise the camera file is cropped in place to the requested size with
                    // code 768, and the result arrives later.
                    if (image.images[0].width == -1 && image.images[0].height == -1) {
                        returnChosenImage();
                    } else {
                        PhotoUtils.cropImage(activity, 768, PhotoUtils.getFileUri(activity, imageFile), PhotoUtils.getFileUri(activity, imageFile), image.images[0].width, image.images[0].height);
                    }
                    break;
                case 512:
                    if (image.images[0].width == -1 && image.images[0].height == -1) {
                        // Without a crop, the picked gallery file becomes the result in place of
                        // the temp file. That file then never matches the temp file, so
                        // PhotoUploadTask does not delete it after upload.
                        imageFile = PhotoUtils.getImageFile(data, activity);
                        returnChosenImage();
                    } else {
                        // With a crop, the gallery image is the source and the temp file is the
                        // destination. If the crop cannot start, -3 is reported.
                        try {
                            PhotoUtils.cropImage(activity, 768, PhotoUtils.getImageUri(data, activity), Uri.fromFile(imageFile), image.images[0].width, image.images[0].height);
                        } catch (Exception ex) {
                            image.errorCode = -3;
                            callback.a(image);
                        }
                    }
                    break;
                case 768:
                    // Both crop paths wrote into imageFile, which is still the temp file here, so
                    // it is returned as it is.
                    returnChosenImage();
                    break;
            }
        }

        private void returnChosenImage() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bda76fd83bf84b7921ce0829971dc9cb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bda76fd83bf84b7921ce0829971dc9cb", new Class[0], Void.TYPE);
                return;
            }

            // Base64 output never records the path, so an image returned this way cannot be passed
            // to the upload request.
            if (base64Output) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                Bitmap imageMap = null;
                if (imageFile != null) {
                    imageMap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                }
                if (imageMap != null) {
                    // Quality comes from the request; Bitmap.compress accepts 0 to 100, so a
                    // higher value is taken as 100. The encoded result is a data URI, for example
                    // "data:image/jpeg;base64,...".
                    imageMap.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), output);
                    // Base64.DEFAULT inserts line breaks into the encoded text, and they remain in
                    // localId.
                    byte[] array = Base64.encode(output.toByteArray(), Base64.DEFAULT);
                    image.images[0].localId = String.format("data:%s;base64,%s", "image/jpeg", new String(array));
                    callback.b(image);
                } else {
                    image.errorCode = -3;
                    // A missing file or one that BitmapFactory cannot decode fails with -3.
                    callback.a(image);
                }
                return;
            }

            try {
                // The path is added to the set before success is reported, so the page can upload
                // the image as soon as it gets the id.
                image.images[0].localId = Uri.fromFile(imageFile).toString();
                chosenImagePaths.add(imageFile.getAbsolutePath());
                callback.b(image);
            } catch (Exception error) {
                // If building the URI or the path throws, the error is logged and the failure
                // callback receives the image with no error code set here.
                LogUtils2.verbose(error);
                callback.a(image);
            }
        }
    }


    /**
     * Uploads one file off the main thread and reports the result to the page. Being static, it
     * holds no TitansCommonApi and reaches the shared temp file through getTempImageFile.
     */
    private static class PhotoUploadTask extends AsyncTask<String, Long, VenusUploadRes> {
        /**
         * Its own field, read by the guards in this class and in its anonymous progress listener.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The upload callback; success and failure are both answered from onPostExecute on the
         * main thread.
         */
        private com.dianping.titans.js.c<TTUploadPhoto> callback;

        private TTUploadPhoto photo;

        /**
         * Set in doInBackground and read in onPostExecute to compare with the temp file. It stays
         * null if the task never reaches doInBackground.
         */
        private File uploadFile;

        public PhotoUploadTask(com.dianping.titans.js.c<TTUploadPhoto> callback, TTUploadPhoto photo) {
            if (PatchProxy.isSupport(new Object[]{callback, photo}, this, changeQuickRedirect, false, "1608040a15e5ce265cea4ed25f61551c", 6917529027641081856L, new Class[]{com.dianping.titans.js.c.class, TTUploadPhoto.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callback, photo}, this, changeQuickRedirect, false, "1608040a15e5ce265cea4ed25f61551c", new Class[]{com.dianping.titans.js.c.class, TTUploadPhoto.class}, Void.TYPE);
                return;
            }
            this.callback = callback;
            this.photo = photo;
        }

        @Override
        protected VenusUploadRes doInBackground(String... args) {
            if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "72a05c6773514a0231c7d076fc22432e", 4611686018427387904L, new Class[]{String[].class}, VenusUploadRes.class)) {
                return (VenusUploadRes) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "72a05c6773514a0231c7d076fc22432e", new Class[]{String[].class}, VenusUploadRes.class);
            }
            // args[0] is the local id URI, and only its path is used. The value UploadHelper
            // returns goes to onPostExecute as res.
            uploadFile = new File(Uri.parse(args[0]).getPath());
            return UploadHelper.uploadImage(uploadFile, new UploadProgressListener() {

                @Override
                public void onProgress(long completedLength, long total) {
                    if (PatchProxy.isSupport(new Object[]{new Long(completedLength), new Long(total)}, this, changeQuickRedirect, false, "b90b6dc1c33a0b9b8da6d84abed18e83", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(completedLength), new Long(total)}, this, changeQuickRedirect, false, "b90b6dc1c33a0b9b8da6d84abed18e83", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
                        return;
                    }
                    // Progress is passed as values[0] completed and values[1] total.
                    // onProgressUpdate only calls super, so nothing shows it.
                    publishProgress(completedLength, total);
                }
            });
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, "bbd7d6d3895102ac6bc7ccb7336b38f7", 4611686018427387904L, new Class[]{Long[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, "bbd7d6d3895102ac6bc7ccb7336b38f7", new Class[]{Long[].class}, Void.TYPE);
                return;
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(VenusUploadRes res) {
            if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, "babe0eb5c85a1fbd320ecdfc27d660e9", 4611686018427387904L, new Class[]{VenusUploadRes.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, "babe0eb5c85a1fbd320ecdfc27d660e9", new Class[]{VenusUploadRes.class}, Void.TYPE);
                return;
            }
            // A null response or one without data fails with "Upload failed", and the placeholder
            // entry stays in photos.
            if (res == null || res.data == null) {
                photo.errorMsg = "Upload failed";
                callback.a(photo);
            } else {

                // On success, photos becomes a single entry holding the original link and the
                // width and height reported by the upload response.
                TTPhotoInfo info = new TTPhotoInfo();
                info.url = res.data.getOriginalLink();
                info.width = res.data.getWidth();
                info.height = res.data.getHeight();
                photo.photos = new TTPhotoInfo[]{info};
                callback.b(photo);
            }
            // Runs after both success and failure, deleting the temp file only when it is the file
            // that was uploaded.
            File tempFile = TitansCommonApi.getTempImageFile();
            if (tempFile != null && uploadFile != null && tempFile.getAbsolutePath().equals(uploadFile.getAbsolutePath()) && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
