/*
 * Sets up the statistics library when init() runs. It first gives the library's network layer a
 * call factory that builds calls from the shared OkHttp base client. It then starts the library
 * with a StatisticsEnvironment wrapping the application, turns debug reporting on or off to match
 * DebugHelper.isDebuggable(), and sets the default channel name from StatisticsHelper. The nested
 * factory waits until the first request to create its delegate, so constructing it in init() does
 * not touch the OkHttp singleton.
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.network.StatisticsApiRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.singleton.OkHttpSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class AppStatisticsInit extends BaseInitializer {
    public static ChangeQuickRedirect patchRedirect;

    public AppStatisticsInit(Application app) {
        super(app);
        // When a patch is registered for this constructor, PatchProxy runs it instead and the rest
        // of the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{app}, this, patchRedirect, false, "d474d088e1dd92a7891db69ab8b987a6", 6917529027641081856L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, patchRedirect, false, "d474d088e1dd92a7891db69ab8b987a6", new Class[]{Application.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e29740e154fb13e7d5a0fa83a38462db", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e29740e154fb13e7d5a0fa83a38462db", new Class[0], Void.TYPE);
            return;
        }
        // Installed before initStatistics is called, so the factory is already in place when the
        // library starts.
        StatisticsApiRetrofit.setCallFactory(new OkHttpCallFactory2());
        Statistics.initStatistics(this.application, new StatisticsEnvironment(this.application));
        // Both branches call into Statistics explicitly, so the debug state always matches the
        // current build's debuggable flag after init() and is never left to a default.
        if (DebugHelper.isDebuggable()) {
            Statistics.enableDebug();
        } else {
            Statistics.disableDebug();
        }
        Statistics.setDefaultChannelName(StatisticsHelper.getChannelName());
    }

    // Creates the OkHttp-backed call factory lazily on the first request.
    private static class OkHttpCallFactory2 implements RawCall.Factory {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Null until the first get call, then set once and reused for every later request.
         */
        private RawCall.Factory delegate;

        public OkHttpCallFactory2() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ff3323c5a8d27fec307e9289989a763", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ff3323c5a8d27fec307e9289989a763", new Class[0], Void.TYPE);
            }
        }

        /**
         * Double-checked creation: the outer null test skips the lock once the delegate exists,
         * and the inner test inside the lock stops two threads that both saw null from each
         * building a factory.
         */
        private void ensureDelegate() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5823f785a8b3462c486c096d49e64723", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5823f785a8b3462c486c096d49e64723", new Class[0], Void.TYPE);
            } else if (this.delegate == null) {
                synchronized (this) {
                    if (this.delegate == null) {
                        this.delegate = OkHttpCallFactory.create(OkHttpSingleton.getBaseClient());
                    }
                }
            }
        }

        @Override
        public RawCall get(Request request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "b19b4aa89bcd3172795b42bfb46fbe59", 4611686018427387904L, new Class[]{Request.class}, RawCall.class)) {
                return (RawCall) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "b19b4aa89bcd3172795b42bfb46fbe59", new Class[]{Request.class}, RawCall.class);
            }
            ensureDelegate();
            // Returns null instead of throwing when ensureDelegate left no delegate, for example
            // when a patch replaced ensureDelegate.
            if (this.delegate != null) {
                return this.delegate.get(request);
            }
            return null;
        }
    }
}
