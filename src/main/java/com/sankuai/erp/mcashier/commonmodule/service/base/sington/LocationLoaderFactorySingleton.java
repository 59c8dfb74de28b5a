/*
 * Supplies one shared LocationLoaderFactory whose loaders get a default load configuration when
 * the caller passes none. A LazySingleton builds the factory on the first getLoaderFactory() call,
 * using the master locator from MasterLocatorProvider. The factory's createLoader fills in a
 * missing config, attaches the config to the given strategy and builds a LocationLoader on the
 * application context.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.sington;

import android.content.Context;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.locate.MasterLocatorProvider;

public final class LocationLoaderFactorySingleton {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in the static initializer. The factory inside is created on the first get(), so
     * MasterLocatorProvider is not consulted before then.
     */
    private static LazySingleton<LocationLoaderFactory> loaderFactoryHolder;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5fcf5ec683b5d50380708354975af994", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5fcf5ec683b5d50380708354975af994", new Class[0], Void.TYPE);
        } else {
            loaderFactoryHolder = new LazySingleton<LocationLoaderFactory>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public LocationLoaderFactory create() {
                    return createLoaderFactory();
                }

                public LocationLoaderFactory createLoaderFactory() {
                    // The master locator is fetched here, only when the factory is first built.
                    return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "217fef35abb49401fb89c3ef196542c1", 4611686018427387904L, new Class[0], LocationLoaderFactory.class) ? (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "217fef35abb49401fb89c3ef196542c1", new Class[0], LocationLoaderFactory.class) : new ConfiguredLocationLoaderFactory(MasterLocatorProvider.getMasterLocator());
                }
            };
        }
    }

    /**
     * Returns the same factory on every call after the first.
     */
    public static LocationLoaderFactory getLoaderFactory() {
        return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "fb79dae842f86ed531a3a5d234912f45", 4611686018427387904L, new Class[0], LocationLoaderFactory.class) ? (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "fb79dae842f86ed531a3a5d234912f45", new Class[0], LocationLoaderFactory.class) : loaderFactoryHolder.get();
    }

    /**
     * Package-private, and it overrides only createLoader, so every other behaviour comes from
     * LocationLoaderFactoryImpl.
     */
    static class ConfiguredLocationLoaderFactory extends LocationLoaderFactoryImpl {
        public static ChangeQuickRedirect patchRedirect;

        public ConfiguredLocationLoaderFactory(MasterLocator masterLocator) {
            super(masterLocator);
            if (PatchProxy.isSupport(new Object[]{masterLocator}, this, patchRedirect, false, "67302415457cb8fdf4ccce38a6eeff6b", 6917529027641081856L, new Class[]{MasterLocator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{masterLocator}, this, patchRedirect, false, "67302415457cb8fdf4ccce38a6eeff6b", new Class[]{MasterLocator.class}, Void.TYPE);
            }
        }

        @Override
        public LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy strategy, LoadConfig config) {
            if (PatchProxy.isSupport(new Object[]{context, masterLocator, strategy, config}, this, patchRedirect, false, "fc03cb7d90b111bf4b3c0352cac04e93", 4611686018427387904L, new Class[]{Context.class, MasterLocator.class, BaseLocationStrategy.class, LoadConfig.class}, LocationLoader.class)) {
                return (LocationLoader) PatchProxy.accessDispatch(new Object[]{context, masterLocator, strategy, config}, this, patchRedirect, false, "fc03cb7d90b111bf4b3c0352cac04e93", new Class[]{Context.class, MasterLocator.class, BaseLocationStrategy.class, LoadConfig.class}, LocationLoader.class);
            }
            // Only a missing config gets the default; a caller's config is used as it is, and no
            // locationTimeout is added to it. For example, createLoader(ctx, locator, strategy,
            // null) builds a new LoadConfigImpl whose locationTimeout is "15000".
            if (config == null) {
                config = new LoadConfigImpl();
                config.set("locationTimeout", "15000");
            }
            // This changes the caller's strategy, so if one strategy object is passed to two
            // loaders it keeps the config set last. A null strategy throws here.
            strategy.setConfig(config);
            // The application context is passed rather than the given one, so a loader that lives
            // past an Activity does not keep that Activity reachable.
            return new LocationLoader(context.getApplicationContext(), masterLocator, strategy);
        }
    }
}
