/*
 * Represents one entry of the item sales ranking from IncomeApi: a name and a sold count.
 * convertToPrintBean turns a list of entries into a SalesReportBizBean for printing. It is static
 * and works only from its arguments, the current shop in PoiManager and the server clock. It
 * derives the report's start date from the end date and the day count.
 */
package com.sankuai.erp.mcashier.income.bean;

import android.text.TextUtils;

import com.meituan.android.time.ServerTimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.SalesReportBizBean;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SpuRank {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A primitive int, so a missing count reads as 0 and prints as "0".
     */
    private int saleCnt;
    private String spuName;

    public SpuRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "033c9b4636ff68e78bc0e6fb57bdd8b8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "033c9b4636ff68e78bc0e6fb57bdd8b8", new Class[0], Void.TYPE);
        }
    }

    public String getSpuName() {
        return this.spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public int getSaleCnt() {
        return this.saleCnt;
    }

    public void setSaleCnt(int saleCnt) {
        this.saleCnt = saleCnt;
    }

    public static SalesReportBizBean convertToPrintBean(List<SpuRank> saleSnapshotList, long endDate, int days) {
        if (PatchProxy.isSupport(new Object[]{saleSnapshotList, new Long(endDate), new Integer(days)}, null, changeQuickRedirect, true, "e16c99b210f35a5e9aecad7027dacb82", 4611686018427387904L, new Class[]{List.class, Long.TYPE, Integer.TYPE}, SalesReportBizBean.class)) {
            return (SalesReportBizBean) PatchProxy.accessDispatch(new Object[]{saleSnapshotList, new Long(endDate), new Integer(days)}, null, changeQuickRedirect, true, "e16c99b210f35a5e9aecad7027dacb82", new Class[]{List.class, Long.TYPE, Integer.TYPE}, SalesReportBizBean.class);
        }
        SalesReportBizBean printBean = new SalesReportBizBean();
        // A missing shop info object or an empty name both give an empty shop name rather than
        // null.
        if (PoiManager.getInstance().getPoiInfo() == null || TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            printBean.shopName = "";
        } else {
            printBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        }
        // duration echoes days unchanged, even when it is zero or negative, while the start date
        // below clamps those cases.
        printBean.duration = String.valueOf(days);
        printBean.endDate = DateUtils.formatMillis(endDate, "yyyy/MM/dd");
        // The range includes the end day, so the start lies days minus one whole days before it,
        // and days of 0 or less give the end date itself. For days 30 the offset is 29 * 86400000
        // = 2,505,600,000 ms, beyond the int range, so the cast to long must come before the
        // multiplication.
        printBean.startDate = DateUtils.formatMillis(endDate - (((long) (days >= 1 ? days - 1 : 0)) * 86400000), "yyyy/MM/dd");
        // A single server-time reading feeds both printDate and printTime, so the two fields
        // describe the same moment.
        long now = ServerTimeUtil.currentTimeMillis();
        printBean.printDate = DateUtils.formatMillis(now, "yyyy/MM/dd");
        printBean.printTime = DateUtils.formatMillis(now, "HH:mm:ss");
        // A null list leaves goodsList unset. Null entries are skipped, and the rest keep list
        // order, with saleCnt turned into text and spuName copied as is, possibly null.
        if (saleSnapshotList != null) {
            List<Goods> goodList = new ArrayList();
            for (SpuRank item : saleSnapshotList) {
                if (item != null) {
                    Goods goods = new Goods();
                    goods.num = String.valueOf(item.saleCnt);
                    goods.name = item.spuName;
                    goodList.add(goods);
                }
            }
            printBean.goodsList = goodList;
        }
        return printBean;
    }
}
