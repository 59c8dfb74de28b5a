// Stand-in for the web container's bridge adapter: the native side of the page's bridge calls that an app implements.
package com.dianping.titansadapter;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.c;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;

import org.json.JSONObject;

public abstract class a {
    /** bind */
    public abstract void a(com.dianping.titansmodel.apimodel.a params, c<TTBind> callback);

    /** login */
    public abstract void a(c<TTResult> callback);

    /** chooseImage */
    public abstract void a(com.dianping.titansmodel.apimodel.b params, c<TTChooseImage> callback);

    /** downloadImage */
    public abstract void a(com.dianping.titansmodel.apimodel.c params, c<TTDownloadImage> callback);

    /** getCity */
    public abstract void b(c<TTCityInfo> callback);

    /** getUserInfo */
    public abstract void c(c<TTUserInfo> callback);

    /** getFingerprint */
    public abstract void a(com.dianping.titansmodel.apimodel.d params, c<TTFingerprint> callback);

    /** logout */
    public abstract void d(c<TTResult> callback);

    /** pay */
    public abstract void a(com.dianping.titansmodel.apimodel.f params, c<TTPay> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.g params, c<TTResult> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.h params, c<TTResult> callback);

    /** share */
    public abstract void a(com.dianping.titansmodel.apimodel.i params, c<TTShare> callback);

    /** uploadPhoto */
    public abstract void a(com.dianping.titansmodel.apimodel.j params, c<TTUploadPhoto> callback);

    /** getLocation */
    public abstract void a(JSONObject params, c<JsBridgeResult> callback);
}
