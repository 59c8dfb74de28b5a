// Stand-in for the maker's Retrofit fork: the answer of an enqueued call.
package com.sankuai.meituan.retrofit2;

public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
