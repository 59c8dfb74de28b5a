// Stand-in for the maker's Retrofit fork: a Call that builds the request, runs the interceptor
// chain and the transport, and converts the answer.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RealCall<T> implements Call<T> {

    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    private final Retrofit retrofit;
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private boolean executed;
    private volatile RawCall rawCall;

    RealCall(Retrofit retrofit, ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public Request request() {
        try {
            return serviceMethod.toRequest(args);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create request.", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request request = serviceMethod.toRequest(args);
        RealInterceptorChain chain = new RealInterceptorChain(retrofit.interceptors(), 0, request,
            retrofit.callFactory(), new RealInterceptorChain.CallListener() {
                @Override
                public void onRawCall(RawCall call) {
                    rawCall = call;
                    if (canceled) {
                        call.cancel();
                    }
                }
            });
        RawResponse raw = chain.proceed(request);
        int code = raw.code();
        ResponseBody body = raw.body();
        if (code < 200 || code >= 300) {
            ResponseBody errorBody = null;
            if (body != null) {
                byte[] bytes = body.bytes();
                errorBody = ResponseBody.create(bytes, body.contentType());
            }
            return Response.error(errorBody, raw);
        }
        if (code == 204 || code == 205 || body == null) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, raw);
        }
        return Response.success((T) serviceMethod.toResponse(body), raw);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = execute();
                } catch (final Throwable t) {
                    retrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(RealCall.this, t);
                        }
                    });
                    return;
                }
                final Response<T> result = response;
                retrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled) {
                            callback.onFailure(RealCall.this, new IOException("Canceled"));
                        } else {
                            callback.onResponse(RealCall.this, result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new RealCall<>(retrofit, serviceMethod, args);
    }
}
