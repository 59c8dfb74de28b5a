/*
 * Declares a serializable, comparable playable item with its priority, TTS type, resource id and
 * text.
 */
package com.sankuai.erp.job.kdxf;

import android.content.Context;

import java.io.Serializable;

public interface IPlayAction extends Serializable, Comparable<IPlayAction> {
    int TTSTYPE_CLOUD = 0, TTSTYPE_LOCAL = 1;
    int PRIORITY_LOW = 1, PRIORITY_HIGH = 2;

    void play(Context context);

    int getPriority();

    int getTTSType();

    int getResID();

    String getTTSString();
}
