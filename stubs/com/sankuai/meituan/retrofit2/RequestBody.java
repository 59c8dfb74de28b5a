// Stand-in for the maker's Retrofit fork: a request body written to an output stream.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {

    /** The media type, e.g. "application/json; charset=UTF-8", or null. */
    public abstract String contentType();

    /** The length in bytes, or -1 if unknown. */
    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
