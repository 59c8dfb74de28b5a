// Stand-in for the maker's Retrofit fork: the transport's answer before conversion.
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

public interface RawResponse {

    String url();

    int code();

    String reason();

    List<Header> headers();

    ResponseBody body();
}
