package com.meituan.epassport.base;

/**
 * Base of the account screens: the title-bar activity.
 */
public abstract class BaseTabActivity extends BaseToolbarActivity {
}
