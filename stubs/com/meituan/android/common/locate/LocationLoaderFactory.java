// Stand-in for the locate SDK: makes the loaders that run one location load.
package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LocationLoader;

public interface LocationLoaderFactory {
    LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy strategy, LoadConfig config);
}
