/*
 * Runs a background computation and delivers its result to a callback. execute hands the job to
 * LocateThreadPool through submit, and executeUrgently through submitByPriority with true. In both
 * cases the job calls doInBackground, then posts onPostExecute with that result to FakeMainThread,
 * so the callback runs only after doInBackground has returned.
 */
package com.meituan.android.common.locate.util;

public abstract class SimpleAsyncTask<T> {

    protected abstract T doInBackground(Void... params);

    protected abstract void onPostExecute(T result);

    public final void execute() {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // doInBackground is called with no arguments, so params is an empty array. If it
                // throws, nothing is posted and onPostExecute never runs.
                final T result = SimpleAsyncTask.this.doInBackground();
                FakeMainThread.getInstance().post(new Runnable() {
                    public void run() {
                        SimpleAsyncTask.this.onPostExecute(result);
                    }
                });
            }
        });
    }

    public final void executeUrgently() {
        LocateThreadPool.getInstance().submitByPriority(new Runnable() {
            @Override
            public void run() {
                final T result = SimpleAsyncTask.this.doInBackground();
                FakeMainThread.getInstance().post(new Runnable() {
                    public void run() {
                        SimpleAsyncTask.this.onPostExecute(result);
                    }
                });
            }
        }, true);
    }
}
