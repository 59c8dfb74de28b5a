package com.sankuai.erp.mcashier.business.payrefund.service;

import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.DbChangeListener;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.RefundResultDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund results that still have to reach the server, kept in the refund_result table (one row
 * per order). The DAO is there only between onDbReady and onDbClear; writes before that throw, so
 * callers keep the result elsewhere.
 */
public final class RefundResultService implements DbChangeListener {
    private static final RefundResultService INSTANCE = new RefundResultService();
    private RefundResultDao refundResultDao;

    private RefundResultService() {
    }

    public static RefundResultService getInstance() {
        return INSTANCE;
    }

    @Override
    public void onDbReady() {
        // The DAO is fetched anew on each ready event, so a reopened database gets a fresh DAO.
        refundResultDao = DBSingleton.getDaoSession().getRefundResultDao();
    }

    @Override
    public void onDbClear() {
        refundResultDao = null;
    }

    private RefundResultDao dao() {
        // Writes throw here rather than dropping the result silently.
        if (refundResultDao == null) {
            throw new IllegalStateException("refund result database not ready");
        }
        return refundResultDao;
    }

    public void saveRefundResult(RefundResult result) {
        // insertOrReplace overwrites the row for the same order instead of failing on a duplicate.
        dao().insertOrReplace(result);
    }

    public void updateRefundResult(RefundResult result) {
        dao().update(result);
    }

    public void deleteRefundResult(RefundResult result) {
        dao().delete(result);
    }

    public RefundResult loadRefundResult(long orderId) {
        if (refundResultDao == null) {
            // Null means either no row for this order or no database yet.
            return null;
        }
        return refundResultDao.load(orderId);
    }

    public List<RefundResult> loadAllRefundResults() {
        if (refundResultDao == null) {
            // A read before the database is ready returns an empty list instead of throwing.
            return new ArrayList<>();
        }
        return refundResultDao.loadAll();
    }
}
