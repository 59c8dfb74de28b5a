// Stand-in for the web container's bridge handler: one pending bridge call; a(String) fails it with an error code.
package com.dianping.titans.js.jshandler;

import android.content.Context;

import com.dianping.titans.js.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e<T> implements c<T> {
    private final Context context;
    private final List<c.a> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean done;
    private volatile boolean success;
    private volatile Object answer;
    private volatile String error;

    public e(Context context) {
        this.context = context;
    }

    @Override
    public void b(T result) {
        finish(true, result, null);
    }

    @Override
    public void a(T result) {
        finish(false, result, null);
    }

    /** Fails the call with an error code, e.g. "ERR_NOT_IMPLEMENTED". */
    public void a(String errorCode) {
        finish(false, null, errorCode);
    }

    @Override
    public Context d() {
        return context;
    }

    @Override
    public void a(c.a listener) {
        if (listener != null) listeners.add(listener);
    }

    /** Hands an activity result to the listeners of this call. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (c.a l : listeners) l.a(requestCode, resultCode, data);
    }

    private void finish(boolean ok, Object result, String err) {
        done = true;
        success = ok;
        answer = result;
        error = err;
    }

    public boolean isDone() { return done; }
    public boolean isSuccess() { return success; }
    public Object getAnswer() { return answer; }
    public String getError() { return error; }
}
