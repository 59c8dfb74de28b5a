/*
 * Holds one goods category (id, name, local ordering) as a greenDAO entity and lazily loads the
 * Goods rows that belong to it. __setDaoSession attaches the entity by storing the DaoSession and
 * its GoodsCategoryDao. getItemList, delete, refresh and update all depend on that attachment and
 * throw DaoException without it. getItemList queries the goods DAO by this category's id on its
 * first call and caches the list until resetItemList clears it. fixDetachedFromDao supplies an
 * empty list, so a detached instance can be read without a query. Most methods first ask
 * PatchProxy whether a replacement body exists; when one does, they forward the call and skip
 * their own code.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.DaoSession;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.GoodsCategoryDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 实体类：商品类目.
 *
 */
public class GoodsCategory implements Serializable {
    /**
     * Every PatchProxy.isSupport and accessDispatch call in this class reads this field. In
     * constructors and methods alike, a true isSupport result means the rest of the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pinned so that Java serialization of a category keeps matching this class while its
     * serializable fields stay compatible; myDao and daoSession are transient and are not part of
     * that form.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 无效类目ID.
     */
    public static final int INVALID_ID = -1;

    /**
     * 自定义类目名称的最大长度
     */
    public static final int NAME_MAX_LENGTH = 8;

    /**
     * This is a nullable Long while INVALID_ID is an int, so comparing getId() to INVALID_ID with
     * == unboxes the id and throws on null.
     */
    private Long id;
    /**
     * setName and the constructors accept a name of any length; NAME_MAX_LENGTH is not applied
     * anywhere in this class.
     */
    private String name;
    /**
     * Only the three-argument constructor and setLocalOrder set this value; otherwise it stays 0.
     */
    private int localOrder;

    /**
     * Null means the list is not loaded yet or was reset; getItemList returns a non-null list as
     * it is, without querying again.
     */
    private List<Goods> itemList;

    /** 将商品列表置为空列表，不再从DAO查询. */
    public void fixDetachedFromDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90d33c547f30c89a8d14071e365b6625", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90d33c547f30c89a8d14071e365b6625", new Class[0], Void.TYPE);
            return;
        }
        // A non-null list makes getItemList return at once, so it neither queries nor throws for a
        // missing session; the list starts empty and is not linked to the database.
        itemList = new ArrayList<>();
    }

    /**
     * Leaves localOrder at 0 and itemList null, so the first getItemList call on an attached
     * instance runs a query.
     */
    public GoodsCategory(Long id, String name) {
        if (PatchProxy.isSupport(new Object[]{id, name}, this, changeQuickRedirect, false, "eb9dbbce28d3f66a82cd9dd698ed6134", 6917529027641081856L, new Class[]{Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, name}, this, changeQuickRedirect, false, "eb9dbbce28d3f66a82cd9dd698ed6134", new Class[]{Long.class, String.class}, Void.TYPE);
            return;
        }
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves id and name null until the setters fill them.
     */
    public GoodsCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d34fc59336550c68fa86671f068f9e6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d34fc59336550c68fa86671f068f9e6", new Class[0], Void.TYPE);
            return;
        }
    }

    public GoodsCategory(Long id, String name, int localOrder) {
        if (PatchProxy.isSupport(new Object[]{id, name, new Integer(localOrder)}, this, changeQuickRedirect, false, "f67adf62c61a3c7ad0da985f0e4e2073", 6917529027641081856L, new Class[]{Long.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, name, new Integer(localOrder)}, this, changeQuickRedirect, false, "f67adf62c61a3c7ad0da985f0e4e2073", new Class[]{Long.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.id = id;
        this.name = name;
        this.localOrder = localOrder;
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

    public List<Goods> getItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61d5241d110bda63ced47ae10cadfed8", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61d5241d110bda63ced47ae10cadfed8", new Class[0], List.class);
        }
        // Only a null cache triggers a load. The session is read once into a local variable, so a
        // concurrent __setDaoSession(null) cannot change it between the check and the query.
        if (itemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // This query runs outside the lock, so two threads may both query with the same id,
            // for example 5. Only the first thread to enter the synchronized block stores its
            // list.
            List<Goods> itemListNew = daoSession.getGoodsDao()._queryGoodsCategory_ItemList(id);
            synchronized (this) {
                // The check is repeated under the same monitor that resetItemList uses, so a list
                // already stored by another thread is kept and the freshly queried one is dropped.
                if(itemList == null) {
                    itemList = itemListNew;
                }
            }
        }
        return itemList;
    }

    /** Resets a to-many relation, making the next get call to query for a fresh result. */
    public synchronized void resetItemList() {
        // After this, a detached instance throws on the next getItemList call unless a session is
        // set first.
        itemList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c924b1eb6b3aab57d73eff9e0f4561d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c924b1eb6b3aab57d73eff9e0f4561d", new Class[0], Void.TYPE);
            return;
        }
        // myDao is set only by __setDaoSession, so a new or deserialized instance throws here
        // until it is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbfa9353ceef18ccb201699e17cbd155", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbfa9353ceef18ccb201699e17cbd155", new Class[0], Void.TYPE);
            return;
        }
        // The same attachment rule as delete applies; refresh reloads this entity's fields through
        // myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8237abdb2d27c5975572ac1311c16729", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8237abdb2d27c5975572ac1311c16729", new Class[0], Void.TYPE);
            return;
        }
        // The same attachment rule applies; update writes the current field values through myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both references together, so later delete, refresh, update and
        // uncached getItemList calls throw DaoException.
        myDao = daoSession != null ? daoSession.getGoodsCategoryDao() : null;
    }

    public int getLocalOrder() {
        return localOrder;
    }

    public void setLocalOrder(int localOrder) {
        this.localOrder = localOrder;
    }
    /**
     * Both DAO references are transient, so Java serialization drops them and a deserialized copy
     * starts detached.
     */
    private transient GoodsCategoryDao myDao;
    private transient DaoSession daoSession;
}
