package com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods;

import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.DaoSession;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.GoodsDao;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.GoodsSkuDao;

import java.io.Serializable;
import java.util.List;

/**
 * 商品实体 (table GOODS): name, picture, weighed or not, unit, status, code, category, attributes
 * (JSON) and local order; its SKUs come from GOODS_SKU by goods id.
 */
public class Goods implements Serializable {

    /**
     * Kept fixed so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String imgUrl;
    private boolean canWeigh;
    private String unit;
    private int status;
    private String code;
    private Long categoryId;
    private List<GoodsAttr> itemAttrList;
    private int localOrder;

    /** Shown with the item; not a column. */
    private String categoryName;

    private List<GoodsSku> itemSkuList;

    /** Waimai binding sent with a save; not a column. */
    private GoodsBindWaimai waimaiModifyInfo;

    /**
     * Transient, so a deserialized copy is detached: delete(), update() and refresh() throw, and
     * SKUs are not loaded until __setDaoSession().
     */
    private transient DaoSession daoSession;
    private transient GoodsDao myDao;

    /**
     * Takes the columns only; categoryName, the SKUs and waimaiModifyInfo start null.
     */
    public Goods(Long id, String name, String imgUrl, boolean canWeigh, String unit, int status, String code,
            Long categoryId, List<GoodsAttr> itemAttrList, int localOrder) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.canWeigh = canWeigh;
        this.unit = unit;
        this.status = status;
        this.code = code;
        this.categoryId = categoryId;
        this.itemAttrList = itemAttrList;
        this.localOrder = localOrder;
    }

    public Goods() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean getCanWeigh() {
        return canWeigh;
    }

    public void setCanWeigh(boolean canWeigh) {
        this.canWeigh = canWeigh;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public List<GoodsAttr> getItemAttrList() {
        return itemAttrList;
    }

    public void setItemAttrList(List<GoodsAttr> itemAttrList) {
        this.itemAttrList = itemAttrList;
    }

    public int getLocalOrder() {
        return localOrder;
    }

    public void setLocalOrder(int localOrder) {
        this.localOrder = localOrder;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The SKUs: those set on this object, else (once attached to a session) the rows of GOODS_SKU
     * with this goods id, read once and kept.
     */
    public List<GoodsSku> getItemSkuList() {
        // A set list, even an empty one, skips the query; without a session or id the result may
        // be null.
        if (itemSkuList == null && daoSession != null && id != null) {
            GoodsSkuDao skuDao = daoSession.getGoodsSkuDao();
            // Queried outside the lock, so two threads may both read; the first list stored wins
            // and both callers return it.
            List<GoodsSku> list = skuDao._queryGoods_ItemSkuList(id);
            synchronized (this) {
                if (itemSkuList == null) {
                    itemSkuList = list;
                }
            }
        }
        return itemSkuList;
    }

    /**
     * Passing null makes the next getItemSkuList() query again.
     */
    public void setItemSkuList(List<GoodsSku> itemSkuList) {
        this.itemSkuList = itemSkuList;
    }

    public GoodsBindWaimai getWaimaiModifyInfo() {
        return waimaiModifyInfo;
    }

    public void setWaimaiModifyInfo(GoodsBindWaimai waimaiModifyInfo) {
        this.waimaiModifyInfo = waimaiModifyInfo;
    }

    /** Drops the kept SKUs so the next getItemSkuList() reads them again. */
    public synchronized void resetItemSkuList() {
        itemSkuList = null;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity.
        this.myDao = daoSession != null ? daoSession.getGoodsDao() : null;
    }

    /**
     * Removes the row only; this object keeps its fields.
     */
    public void delete() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the row with this id.
        myDao.refresh(this);
    }
}
