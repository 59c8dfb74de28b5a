/*
 * Plain holder for the search-button settings, one public field per option, with no logic of its
 * own.
 */
package com.sankuai.meituan.android.knb.bean;

public class SearchShowBean {
    public int isShowSearch; //是否显示搜索按钮
    public String searchCateId; //搜索的分类id
    public String searchFrom; //搜索来源
    public String searchText; //输入框显示的搜索内容提示
    public String searchTextColor; //输入框字体颜色
}
