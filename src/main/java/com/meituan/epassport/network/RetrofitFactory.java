/*
 * Provides a Retrofit. Each get() asks the injected OkHttpClient provider for a client and passes
 * it to NetworkModule.provideRetrofit, throwing NullPointerException if the module returns null.
 * With the other two factories, it forms the chain from Context to EpassportApi.
 */
package com.meituan.epassport.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpProvider) {  
    assert module != null;
    this.module = module;
    assert okHttpProvider != null;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public Retrofit get() {  
    return Preconditions.checkNotNull(
        module.provideRetrofit(okHttpProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpProvider) {  
    return new RetrofitFactory(module, okHttpProvider);
  }
}
