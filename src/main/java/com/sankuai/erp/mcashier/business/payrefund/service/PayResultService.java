package com.sankuai.erp.mcashier.business.payrefund.service;

import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.DbChangeListener;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.PayResultDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay results that still have to reach the server, kept in the pay_result table. The DAO is
 * there only between onDbReady and onDbClear; writes before that throw, so callers keep the
 * result elsewhere.
 */
public final class PayResultService implements DbChangeListener {
    private static final PayResultService INSTANCE = new PayResultService();
    private PayResultDao payResultDao;

    private PayResultService() {
    }

    public static PayResultService getInstance() {
        return INSTANCE;
    }

    @Override
    public void onDbReady() {
        // The DAO is fetched anew on each ready event, so a reopened database gets a fresh DAO.
        payResultDao = DBSingleton.getDaoSession().getPayResultDao();
    }

    @Override
    public void onDbClear() {
        payResultDao = null;
    }

    private PayResultDao dao() {
        // Writes throw here rather than dropping the result silently.
        if (payResultDao == null) {
            throw new IllegalStateException("pay result database not ready");
        }
        return payResultDao;
    }

    public void savePayResult(PayResult payResult) {
        // insertOrReplace overwrites a row with the same key instead of failing on a duplicate.
        dao().insertOrReplace(payResult);
    }

    public void updatePayResult(PayResult payResult) {
        dao().update(payResult);
    }

    public void deletePayResult(PayResult payResult) {
        dao().delete(payResult);
    }

    public List<PayResult> loadAllPayResults() {
        // A read before the database is ready returns an empty list instead of throwing, so a
        // caller finds nothing pending.
        if (payResultDao == null) {
            return new ArrayList<>();
        }
        return payResultDao.loadAll();
    }
}
