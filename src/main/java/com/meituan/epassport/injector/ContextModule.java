package com.meituan.epassport.injector;

import android.content.Context;

/**
 * Supplies the application context to the account component.
 */
public class ContextModule {

    private final Context context;

    /**
     * No null check here; a null context only fails when ContextModule_ProvideContextFactory.get()
     * asks for it.
     */
    public ContextModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
