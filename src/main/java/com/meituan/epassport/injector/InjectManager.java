/*
 * Lazily creates one process-wide AccountComponent and a reflective injector over it, and exposes
 * both through a double-checked singleton. inject routes any object to the component overload that
 * matches its class.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.epassport.network.NetworkModule;

public class InjectManager implements Injector {

    private static volatile InjectManager sInjectManager;
    /**
     * Static, and assigned together with sInjector inside the lock before sInjectManager is set.
     */
    private static AccountComponent sAccComponent;
    private static ComponentReflectionInjector<AccountComponent> sInjector;

    private InjectManager() {
    }

    /**
     * The context is used only by the first call, the one that creates the component. Later calls
     * ignore their argument.
     */
    public static InjectManager getInstance(Context context){
        if (sInjectManager == null) {
            synchronized(InjectManager.class) {
                if (sInjectManager == null) {
                    sAccComponent = DaggerAccountComponent.builder()
                            .contextModule(new ContextModule(context))
                            .restfulApiModule(new NetworkModule())
                            .build();
                    // The fields are assigned inside the lock before sInjectManager is published, so
                    // no thread sees the manager before the component exists.
                    sInjector = new ComponentReflectionInjector<>(AccountComponent.class, sAccComponent);
                    sInjectManager = new InjectManager();
                }
            }
        }

        return sInjectManager;
    }

    public AccountComponent getAccountComponent(){
        return sAccComponent;
    }

    @Override
    public void inject(Object object) {
        // sInjector is already set whenever an instance exists. An object with no matching
        // overload makes the reflective injector throw.
        if (sInjector != null) {
            sInjector.inject(object);
        }
    }
}
