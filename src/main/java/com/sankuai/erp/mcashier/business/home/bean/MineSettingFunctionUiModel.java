/*
 * Describes one item in the home screen's settings list. It has the same icon, text, route, tip
 * badge, permission, bid and unread count fields as the main function entries, plus group name and
 * id, status text, an icon-visibility flag and a click listener. Icon constructors set
 * needshowIcon true, the text-and-route constructor sets it false, and the divider constructor
 * leaves it false. Constructors and setPermissionId pass a Robust PatchProxy check first and skip
 * their body when a patch handles the call. Group, status and listener are filled only through
 * setters.
 */
package com.sankuai.erp.mcashier.business.home.bean;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 首页-我的设置里面功能UI实体
 */
public class MineSettingFunctionUiModel {

    /**
     * Robust hot-fix hook consulted by every guarded constructor and by setPermissionId.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @param iconRes     功能图标
     * @param tipsRes     功能提示角标
     * @param text        文字
     * @param route       跳转链接
     * @param needShowTip 需要显示提示角标
     */
    public MineSettingFunctionUiModel(int iconRes, int tipsRes, String text, String route, boolean needShowTip) {
        // Delegating first means the three-argument constructor has already set icon, text, route
        // and needshowIcon true before this patch check. A patched path returns with tipsRes 0 and
        // needShowTips false.
        this(iconRes, text, route);
        if (PatchProxy.isSupport(new Object[]{iconRes, tipsRes, text, route, new Byte(needShowTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2384ebd97d13f8ab2c697dd908531119", 6917529027641081856L, new Class[]{int.class, int.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iconRes, tipsRes, text, route, new Byte(needShowTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2384ebd97d13f8ab2c697dd908531119", new Class[]{int.class, int.class, String.class, String.class, boolean.class}, void.class);
            return;
        }
        this.tipsRes = tipsRes;
        this.needShowTips = needShowTip;
    }

    /**
     * Icon entry without a permission id: permissionId stays -1 and dividerType stays -1.
     */
    public MineSettingFunctionUiModel(int iconRes, String text, String route) {
        if (PatchProxy.isSupport(new Object[]{iconRes, text, route}, this, changeQuickRedirect, false, "9e9633d2b9e7762079918ca152164875", 6917529027641081856L, new Class[]{int.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iconRes, text, route}, this, changeQuickRedirect, false, "9e9633d2b9e7762079918ca152164875", new Class[]{int.class, String.class, String.class}, void.class);
            return;
        }
        this.iconRes = iconRes;
        this.text = text;
        this.route = route;
        // isNeedshowIcon reports true from here on unless setNeedshowIcon later overrides it.
        this.needshowIcon = true;
    }

    /**
     * Icon entry bound to a permission id, otherwise filled the same way as the three-argument
     * constructor.
     */
    public MineSettingFunctionUiModel(long permissionId, int iconRes, String text, String route) {
        if (PatchProxy.isSupport(new Object[]{permissionId, iconRes, text, route}, this, changeQuickRedirect, false, "7b5fed6e47b60b3c73ada40871308a22", 6917529027641081856L, new Class[]{long.class, int.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{permissionId, iconRes, text, route}, this, changeQuickRedirect, false, "7b5fed6e47b60b3c73ada40871308a22", new Class[]{long.class, int.class, String.class, String.class}, void.class);
            return;
        }
        this.permissionId = permissionId;
        this.iconRes = iconRes;
        this.text = text;
        this.route = route;
        this.needshowIcon = true;
    }

    /**
     * Divider row: only dividerType is set, so needshowIcon stays false, text and route stay null
     * and permissionId stays -1.
     */
    public MineSettingFunctionUiModel(int dividerType) {
        if (PatchProxy.isSupport(new Object[]{dividerType}, this, changeQuickRedirect, false, "49d56eca02a928aebb78e59359c18e05", 6917529027641081856L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dividerType}, this, changeQuickRedirect, false, "49d56eca02a928aebb78e59359c18e05", new Class[]{int.class}, void.class);
            return;
        }
        this.dividerType = dividerType;
    }

    public MineSettingFunctionUiModel(String text, String route) {
        if (PatchProxy.isSupport(new Object[]{text, route}, this, changeQuickRedirect, false, "9602301d1e5f214c5fdde8d2910c90d7", 6917529027641081856L, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text, route}, this, changeQuickRedirect, false, "9602301d1e5f214c5fdde8d2910c90d7", new Class[]{String.class, String.class}, void.class);
            return;
        }
        this.text = text;
        this.route = route;
        // These rows carry no icon resource (iconRes stays 0), so the flag is set false
        // explicitly.
        this.needshowIcon = false;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Group id is 0 until setGroupId is called, because no constructor sets it.
     */
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    /**
     * Name of the item's group; it is null until setGroupName is called, since no constructor sets
     * it.
     */
    private String groupName;
    /*功能分组id*/
    private int groupId;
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

    /**
     * Extra status text for the item; it is null until setStatusText is called.
     */
    private String statusText;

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
     * Guarded like the constructors; when a patch handles the call, this body does not assign
     * permissionId.
     */
    public void setPermissionId(long permissionId) {
        if (PatchProxy.isSupport(new Object[]{permissionId}, this, changeQuickRedirect, false, "8ca2ae2965fad37cda1871fdd452f2eb", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{permissionId}, this, changeQuickRedirect, false, "8ca2ae2965fad37cda1871fdd452f2eb", new Class[]{long.class}, void.class);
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
     * Stored separately from isUnreadMsgVisible, so a nonzero count alone does not make the badge
     * visible.
     */
    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isNeedshowIcon() {
        return needshowIcon;
    }

    public void setNeedshowIcon(boolean needshowIcon) {
        this.needshowIcon = needshowIcon;
    }

    /**
     * Defaults to false, which divider rows keep because their constructor never assigns it.
     */
    private boolean needshowIcon;

    /**
     * Returns null until setClickListener supplies a listener, since no constructor takes one.
     */
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Android click handler kept with the item and returned exactly as it was set.
     */
    private View.OnClickListener mClickListener;

}
