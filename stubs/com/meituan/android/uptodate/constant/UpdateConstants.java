// Stand-in for the update SDK: the update scenes.
package com.meituan.android.uptodate.constant;

public class UpdateConstants {
    public static final int SCENE_NORMAL = 0;
}
