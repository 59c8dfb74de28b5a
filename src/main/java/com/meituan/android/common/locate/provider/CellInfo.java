/*
 * Plain holder for one cell tower reading; numeric fields start at 0 and radio_type at an empty
 * string.
 */
package com.meituan.android.common.locate.provider;

public class CellInfo {
    public int mnc = 0;
    public long lac = 0;
    public long cid = 0;
    public long sid = 0;
    public long nid = 0;
    public long bid = 0;
    public long cdmalon = 0;
    public long cdmalat = 0;
    public long rss = 0;
    public int mcc = 0;
    public String radio_type = "";
}
