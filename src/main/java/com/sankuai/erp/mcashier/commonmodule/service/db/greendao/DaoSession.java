/*
 * Builds one working session over a database. For each of the eight DAO classes it copies the
 * master's DaoConfig, gives the copy an identity scope of the requested type, creates the DAO on
 * that copy and registers it under its entity class. Because the configs are cloned, entity caches
 * belong to this session alone, and clear() empties all eight at once without touching stored
 * rows. The getters return the DAO objects built in the constructor, so all callers of one session
 * share the same DAOs and caches.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.PushMsg;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.PrintTemplate;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Static hook read by the PatchProxy checks in the constructor and clear().
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per-session copies of the master's configs. Each one holds this session's identity scope,
     * and clear() empties them.
     */
    private DaoConfig printerDaoConfig;
    private DaoConfig printTemplateDaoConfig;
    private DaoConfig goodsDaoConfig;
    private DaoConfig goodsCategoryDaoConfig;
    private DaoConfig goodsSkuDaoConfig;
    private DaoConfig refundResultDaoConfig;
    private DaoConfig payResultDaoConfig;
    private DaoConfig pushMsgDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and handed out unchanged by the getters.
     */
    private PrinterDao printerDao;
    private PrintTemplateDao printTemplateDao;
    private GoodsDao goodsDao;
    private GoodsCategoryDao goodsCategoryDao;
    private GoodsSkuDao goodsSkuDao;
    private RefundResultDao refundResultDao;
    private PayResultDao payResultDao;
    private PushMsgDao pushMsgDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<?
            extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // super(db) runs before the patch check. If the patched branch returns, the config and DAO
        // fields below stay null.
        super(db);
        if (PatchProxy.isSupport(new Object[]{db, type, daoConfigMap}, this, changeQuickRedirect, false, "102a9677d7f17236e9baf165b3c9fa48", 6917529027641081856L, new Class[]{Database.class, IdentityScopeType.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, type, daoConfigMap}, this, changeQuickRedirect, false, "102a9677d7f17236e9baf165b3c9fa48", new Class[]{Database.class, IdentityScopeType.class, Map.class}, Void.TYPE);
            return;
        }

        // The map must hold an entry for PrinterDao, as DaoMaster's constructor ensures; otherwise
        // get returns null and clone throws. Cloning keeps initIdentityScope and
        // clearIdentityScope on this session's copy rather than on the master's shared map.
        printerDaoConfig = daoConfigMap.get(PrinterDao.class).clone();
        // Creates this copy's entity cache according to type, the same type used for all eight
        // configs.
        printerDaoConfig.initIdentityScope(type);

        printTemplateDaoConfig = daoConfigMap.get(PrintTemplateDao.class).clone();
        printTemplateDaoConfig.initIdentityScope(type);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(type);

        goodsCategoryDaoConfig = daoConfigMap.get(GoodsCategoryDao.class).clone();
        goodsCategoryDaoConfig.initIdentityScope(type);

        goodsSkuDaoConfig = daoConfigMap.get(GoodsSkuDao.class).clone();
        goodsSkuDaoConfig.initIdentityScope(type);

        refundResultDaoConfig = daoConfigMap.get(RefundResultDao.class).clone();
        refundResultDaoConfig.initIdentityScope(type);

        payResultDaoConfig = daoConfigMap.get(PayResultDao.class).clone();
        payResultDaoConfig.initIdentityScope(type);

        pushMsgDaoConfig = daoConfigMap.get(PushMsgDao.class).clone();
        pushMsgDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is prepared. Each DAO receives this session
        // along with its own config.
        printerDao = new PrinterDao(printerDaoConfig, this);
        printTemplateDao = new PrintTemplateDao(printTemplateDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        goodsCategoryDao = new GoodsCategoryDao(goodsCategoryDaoConfig, this);
        goodsSkuDao = new GoodsSkuDao(goodsSkuDaoConfig, this);
        refundResultDao = new RefundResultDao(refundResultDaoConfig, this);
        payResultDao = new PayResultDao(payResultDaoConfig, this);
        pushMsgDao = new PushMsgDao(pushMsgDaoConfig, this);

        // registerDao maps each entity class to its DAO, so AbstractDaoSession's generic methods
        // that take an entity can find the right DAO from the entity's class.
        registerDao(Printer.class, printerDao);
        registerDao(PrintTemplate.class, printTemplateDao);
        registerDao(Goods.class, goodsDao);
        registerDao(GoodsCategory.class, goodsCategoryDao);
        registerDao(GoodsSku.class, goodsSkuDao);
        registerDao(RefundResult.class, refundResultDao);
        registerDao(PayResult.class, payResultDao);
        registerDao(PushMsg.class, pushMsgDao);
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf38fcb52af173184e63ab742a01ee00", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf38fcb52af173184e63ab742a01ee00", new Class[0], Void.TYPE);
            return;
        }
        // Empties each DAO's entity cache so later loads read from the database again; rows in the
        // tables are not changed.
        printerDaoConfig.clearIdentityScope();
        printTemplateDaoConfig.clearIdentityScope();
        goodsDaoConfig.clearIdentityScope();
        goodsCategoryDaoConfig.clearIdentityScope();
        goodsSkuDaoConfig.clearIdentityScope();
        refundResultDaoConfig.clearIdentityScope();
        payResultDaoConfig.clearIdentityScope();
        pushMsgDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call for the life of this session.
     */
    public PrinterDao getPrinterDao() {
        return printerDao;
    }

    public PrintTemplateDao getPrintTemplateDao() {
        return printTemplateDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public GoodsCategoryDao getGoodsCategoryDao() {
        return goodsCategoryDao;
    }

    public GoodsSkuDao getGoodsSkuDao() {
        return goodsSkuDao;
    }

    public RefundResultDao getRefundResultDao() {
        return refundResultDao;
    }

    public PayResultDao getPayResultDao() {
        return payResultDao;
    }

    public PushMsgDao getPushMsgDao() {
        return pushMsgDao;
    }

}
