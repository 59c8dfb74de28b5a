package com.meituan.epassport.plugins.callbacks;

/**
 * 默认实现
 */
public class DefaultPluginCallbacks extends PluginCallbacks {


}
