// Stand-in for the maker's Retrofit fork: the converters and the Call adapter every Retrofit has.
package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

final class BuiltIns {

    private BuiltIns() {
    }

    static final Converter<Object, String> TO_STRING = new Converter<Object, String>() {
        @Override
        public String convert(Object value) {
            return String.valueOf(value);
        }
    };

    static Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        if (type == ResponseBody.class) {
            return new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    return value;
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, Void>() {
                @Override
                public Void convert(ResponseBody value) {
                    value.close();
                    return null;
                }
            };
        }
        return null;
    }

    static Converter<?, RequestBody> requestBodyConverter(Type type) {
        if (type instanceof Class && RequestBody.class.isAssignableFrom((Class<?>) type)) {
            return new Converter<RequestBody, RequestBody>() {
                @Override
                public RequestBody convert(RequestBody value) throws IOException {
                    return value;
                }
            };
        }
        return null;
    }

    /** Service methods that return Call<T> get the call itself. */
    static final CallAdapter.Factory CALL_ADAPTER_FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo>");
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<?> adapt(Call<Object> call) {
                    return call;
                }
            };
        }
    };

    static Executor mainThreadExecutor() {
        return new Executor() {
            private Handler handler;

            @Override
            public synchronized void execute(Runnable command) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(command);
            }
        };
    }
}
