// Stand-in for the NV network SDK's response: status code, headers, body bytes, error, result code.
package com.dianping.nvnetwork;

import java.util.HashMap;

public class k {
    final int statusCode;
    final HashMap<String, String> headers;
    final byte[] body;
    final Object error;
    final int resultCode;

    k(a builder) {
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.body = builder.body;
        this.error = builder.error;
        this.resultCode = builder.resultCode;
    }

    /** HTTP status code (-1 when the call failed). */
    public int a() {
        return statusCode;
    }

    /** Response headers. */
    public HashMap<String, String> c() {
        return headers;
    }

    /** True for a 2xx status with no error. */
    public boolean e() {
        return error == null && statusCode >= 200 && statusCode < 300;
    }

    /** Body bytes, or null. */
    public byte[] f() {
        return body;
    }

    /** The error of a failed call, or null. */
    public Object g() {
        return error;
    }

    /** A builder holding this response's values. */
    public a h() {
        return new a(this);
    }

    /** Business result code set by an interceptor (0 when none). */
    public int i() {
        return resultCode;
    }

    public static class a {
        int statusCode;
        HashMap<String, String> headers = new HashMap<>();
        byte[] body;
        Object error;
        int resultCode;

        public a() {
        }

        a(k response) {
            this.statusCode = response.statusCode;
            this.headers = response.headers;
            this.body = response.body;
            this.error = response.error;
            this.resultCode = response.resultCode;
        }

        /** Sets the status code. */
        public a b(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /** Sets the business result code. */
        public a a(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /** Sets the error. */
        public a a(Object error) {
            this.error = error;
            return this;
        }

        /** Sets the body. */
        public a a(byte[] body) {
            this.body = body;
            return this;
        }

        /** Sets the headers. */
        public a a(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /** Builds the response. */
        public k a() {
            return new k(this);
        }
    }
}
