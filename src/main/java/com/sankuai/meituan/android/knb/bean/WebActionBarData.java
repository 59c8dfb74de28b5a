/*
 * Plain data holder for a web page's action bar: a title with its font size, two colors and click
 * callback, plus a list of buttons.
 */
package com.sankuai.meituan.android.knb.bean;

import java.util.List;

public class WebActionBarData {
    public List<WebButtonData> buttonList;
    public String title;
    public String titleClickedCallback;
    public String titleClickedData;
    public int titleFontSize;
    public long titleHighlightHexColorValue;
    public long titleNormalHexColorValue;

    /**
     * Each button pairs a callback and its data with a normal and a highlight image URL.
     */
    public static class WebButtonData {
        public String buttonCallback;
        public String buttonData;
        public String buttonHighlightURL;
        public String buttonNormalURL;
    }
}
