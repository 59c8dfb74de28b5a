package com.meituan.android.common.holmes.db;

public final class R {

}
