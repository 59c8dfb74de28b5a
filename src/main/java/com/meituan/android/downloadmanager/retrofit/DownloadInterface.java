package com.meituan.android.downloadmanager.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The download request: the whole URL, the byte range to resume from, and the request's own headers.
 */
public interface DownloadInterface {
    @GET
    Call<ResponseBody> getDownloadBody(@Url String url, @Header("Range") String range, @HeaderMap Map<String, String> headers);
}
