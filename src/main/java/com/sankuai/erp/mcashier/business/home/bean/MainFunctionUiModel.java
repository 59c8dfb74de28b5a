/*
 * Describes one entry of the home screen's main function list: icon, text, route, optional tip
 * badge, permission id, a passed-through bid and an unread count badge, or else a divider row.
 * Each constructor fills a different subset of fields and leaves the rest at their defaults:
 * dividerType and permissionId -1, badge hidden with count 0, other ints 0 and strings null. Every
 * constructor and setPermissionId first asks the Robust PatchProxy whether a patch takes over the
 * call. If so, the patched code runs and the original body is skipped, while the other setters
 * assign directly.
 */
package com.sankuai.erp.mcashier.business.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 首页-主业务入口列表UI实体
 */
public class MainFunctionUiModel {

    /**
     * Robust hot-fix hook shared by all instances; PatchProxy.isSupport checks it before each
     * guarded body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @param iconRes     功能图标
     * @param tipsRes     功能提示角标
     * @param text        文字
     * @param route       跳转链接
     * @param needShowTip 需要显示提示角标
     */
    public MainFunctionUiModel(int iconRes, int tipsRes, String text, String route, boolean needShowTip) {
        // Java requires the delegating call first, so the three-argument constructor, with its own
        // patch check, sets icon, text and route before this one's patch check. A patched path
        // here returns after those fields are set, leaving tipsRes 0 and needShowTips false.
        this(iconRes, text, route);
        // The boolean is handed to the patch as a Byte, 1 for true and 0 for false, in the same
        // position as in the parameter types.
        if (PatchProxy.isSupport(new Object[]{iconRes, tipsRes, text, route, new Byte(needShowTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0383c11cafef98a8c36b6855345df987", 6917529027641081856L, new Class[]{int.class, int.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iconRes, tipsRes, text, route, new Byte(needShowTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0383c11cafef98a8c36b6855345df987", new Class[]{int.class, int.class, String.class, String.class, boolean.class}, void.class);
            return;
        }
        this.tipsRes = tipsRes;
        this.needShowTips = needShowTip;
    }

    public MainFunctionUiModel(int iconRes, String text, String route) {
        if (PatchProxy.isSupport(new Object[]{iconRes, text, route}, this, changeQuickRedirect, false, "6842b57edf01168181519184e6654ad4", 6917529027641081856L, new Class[]{int.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iconRes, text, route}, this, changeQuickRedirect, false, "6842b57edf01168181519184e6654ad4", new Class[]{int.class, String.class, String.class}, void.class);
            return;
        }
        this.iconRes = iconRes;
        this.text = text;
        this.route = route;
    }

    /**
     * Entry tied to a permission id; the other non-divider constructors keep permissionId at -1.
     */
    public MainFunctionUiModel(long permissionId, int iconRes, String text, String route) {
        if (PatchProxy.isSupport(new Object[]{permissionId, iconRes, text, route}, this, changeQuickRedirect, false, "8f8799fee26693e94bbb8472f6fa7a66", 6917529027641081856L, new Class[]{long.class, int.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{permissionId, iconRes, text, route}, this, changeQuickRedirect, false, "8f8799fee26693e94bbb8472f6fa7a66", new Class[]{long.class, int.class, String.class, String.class}, void.class);
            return;
        }
        this.permissionId = permissionId;
        this.iconRes = iconRes;
        this.text = text;
        this.route = route;
    }

    /**
     * Divider row: only dividerType is set, so text and route stay null and iconRes 0. Rows from
     * the other constructors keep dividerType at -1, which is how the two kinds differ.
     */
    public MainFunctionUiModel(int dividerType) {
        if (PatchProxy.isSupport(new Object[]{dividerType}, this, changeQuickRedirect, false, "20927da0658b4e643e86e2ad4c768f31", 6917529027641081856L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dividerType}, this, changeQuickRedirect, false, "20927da0658b4e643e86e2ad4c768f31", new Class[]{int.class}, void.class);
            return;
        }
        this.dividerType = dividerType;
    }

    /**
     * Text-only entry; iconRes stays 0 and no tip badge is set.
     */
    public MainFunctionUiModel(String text, String route) {
        if (PatchProxy.isSupport(new Object[]{text, route}, this, changeQuickRedirect, false, "72cc1e8eef2950d5a5c9ca7d0bf85c91", 6917529027641081856L, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text, route}, this, changeQuickRedirect, false, "72cc1e8eef2950d5a5c9ca7d0bf85c91", new Class[]{String.class, String.class}, void.class);
            return;
        }
        this.text = text;
        this.route = route;
    }

    /**
     * 功能图标
     */
    private int iconRes;
    /**
     * 功能说明
     */
    private String text;
    /**
     * 是否需要显示提示角标
     */
    private boolean needShowTips;
    /**
     * 功能提示角标
     */
    private int tipsRes;
    /***UI原型一样，则把divider隔出来*/
    private int dividerType = -1;
    /***权限点ID*/
    private long permissionId = -1;
    /**
     * 点击路由
     */
    private String route;

    /**
     * 透传bid
     */
    private String bid;
    /***是否显示数量badge*/
    private boolean isUnreadMsgVisible = false;
    /***数量badge大小*/
    private int unreadMsgNum = 0;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTipsRes() {
        return tipsRes;
    }

    public String getText() {
        return text;
    }

    /**
     * False unless the five-argument constructor was used with needShowTip true, since no setter
     * changes it.
     */
    public boolean isNeedShowTips() {
        return needShowTips;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getDividerType() {
        return dividerType;
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
    }


    public long getPermissionId() {
        return permissionId;
    }

    /**
     * Unlike the other setters, this one is guarded; when a patch handles the call, this body does
     * not assign the field.
     */
    public void setPermissionId(long permissionId) {
        if (PatchProxy.isSupport(new Object[]{permissionId}, this, changeQuickRedirect, false, "88804266f722c4c4040b4fc5ad8e70b8", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{permissionId}, this, changeQuickRedirect, false, "88804266f722c4c4040b4fc5ad8e70b8", new Class[]{long.class}, void.class);
        } else {
            this.permissionId = permissionId;
        }
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public boolean isUnreadMsgVisible() {
        return isUnreadMsgVisible;
    }

    public void setUnreadMsgVisible(boolean unreadMsgVisible) {
        isUnreadMsgVisible = unreadMsgVisible;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    /**
     * The count is stored independently of isUnreadMsgVisible, so setting a number does not show
     * the badge.
     */
    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }
}
