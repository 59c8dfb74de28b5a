/*
 * Turns one takeout order, a WmOrderV1TO, into the four print beans for the customer copy, the
 * merchant copy, the refund slip and the slip of dishes without a sku id. Each public to*Bean
 * method reads the order's extendInfo, order, dishes, campaigns and refund or cancel info. Shared
 * private helpers group dishes into one package per cart, sum prices and box counts, build
 * campaign lines and turn null text into "". Every method first asks PatchProxy whether a patch
 * redirects it, and if so returns the dispatched result instead of running its own body. The only
 * shared state is the changeQuickRedirect field that each of those checks reads.
 */
package com.sankuai.erp.mcashier.business.print.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiTimeFormat;
import com.sankuai.erp.mcashier.business.waimai.pojo.OrderCampaignV1TO;
import com.sankuai.erp.mcashier.business.waimai.pojo.OrderDishTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutCustomerBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutMerchantBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutPreventMissBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutRefundsBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.WmCampaign;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.WmPackage;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖相关BO转化工厂。
 */
public final class TakeoutBeanFactory {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; the class keeps
     * no other state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the customer receipt bean; wmOrderV1TO, its extendInfo and its order are dereferenced
     * without checks, so none may be null.
     */
    public static TakeoutCustomerBizBean toCustomerBean(WmOrderV1TO wmOrderV1TO) {
        // When a patch is present the dispatched result is returned and nothing below runs; the
        // same check opens every method here.
        if (PatchProxy.isSupport(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "4a83828e5f70122eb9728631589868ad", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, TakeoutCustomerBizBean.class)) {
            return (TakeoutCustomerBizBean) PatchProxy.accessDispatch(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "4a83828e5f70122eb9728631589868ad", new Class[]{WmOrderV1TO.class}, TakeoutCustomerBizBean.class);
        }
        TakeoutCustomerBizBean retObj = new TakeoutCustomerBizBean();
        retObj.wmSerialNo = orEmpty(wmOrderV1TO.extendInfo.wmOrderSeq);
        retObj.poiName = "";
        // A failing shop lookup is logged and leaves poiName as "", so the receipt is still built.
        try {
            retObj.poiName = orEmpty(PoiManager.getInstance().getPoiInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A deliveryTime of 0 picks a fixed label. Any other value is multiplied by 1000 because
        // formatMonthDayTime takes milliseconds, as shown by toRefundsBean passing
        // System.currentTimeMillis(); e.g. 1500000000 becomes 1500000000000. orderTime is passed
        // without scaling.
        retObj.deliveryTime = wmOrderV1TO.extendInfo.deliveryTime == 0 ? "\u7acb\u5373" : WaimaiTimeFormat.formatMonthDayTime(wmOrderV1TO.extendInfo.deliveryTime * 1000L);
        // The formatted text must hold a space, or reading dateTime[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] dateTime = WaimaiTimeFormat.formatMonthDayTime(wmOrderV1TO.order.orderTime).split(" ");
        retObj.date = dateTime[0];
        retObj.time = dateTime[1];
        retObj.note = orEmpty(wmOrderV1TO.order.comment);
        // needInvoice carries the text "true" or ""; invoiceTitle is copied without orEmpty, so it
        // can stay null when an invoice is requested.
        if (wmOrderV1TO.extendInfo.needInvoice) {
            retObj.needInvoice = "" + true;
            retObj.invoiceTitle = wmOrderV1TO.extendInfo.invoiceTitle;
        } else {
            retObj.needInvoice = "";
            retObj.invoiceTitle = "";
        }
        retObj.wmViewOrderId = wmOrderV1TO.extendInfo.wmViewOrderId;
        retObj.packageList = buildPackages(wmOrderV1TO.dishes);
        // The total is the sum of the dishes' totalPrice, not the order's payed amount, which is
        // formatted separately below.
        retObj.totalPrice = AmountUtils.formatAmount(sumTotalPrice(wmOrderV1TO.dishes), true);
        retObj.shipCost = AmountUtils.formatAmount(wmOrderV1TO.extendInfo.shippingFee, true);
        retObj.boxCount = "" + countBoxes(wmOrderV1TO.dishes);
        retObj.boxTotalPrice = AmountUtils.formatAmount(sumBoxTotalPrice(wmOrderV1TO.dishes), true);
        retObj.campaigns = buildCampaigns(wmOrderV1TO.campaigns);
        // payType 1 picks the first label; every other value, 0 included, picks the second.
        retObj.payStatus = wmOrderV1TO.extendInfo.payType == 1 ? "\u672a\u4ed8\u6b3e" : "\u5df2\u4ed8\u6b3e";
        retObj.payed = AmountUtils.formatAmount(wmOrderV1TO.order.payed, true);
        // Only the part of the address before the first '@' is printed, e.g. "Road 5@gate" gives
        // "Road 5"; a null address passes through beforeAtSign as null and becomes "".
        retObj.recipientAddress = orEmpty(beforeAtSign(wmOrderV1TO.extendInfo.recipientAddress));
        retObj.recipientName = orEmpty(wmOrderV1TO.extendInfo.recipientName);
        retObj.recipientPhone = orEmpty(wmOrderV1TO.extendInfo.recipientPhone);
        return retObj;
    }

    /**
     * Fills the same fields as toCustomerBean in the same way, plus delivery staff and refund or
     * cancel text, so a change to a shared field has to be made in both methods.
     */
    public static TakeoutMerchantBizBean toMerchantBean(WmOrderV1TO wmOrderV1TO) {
        if (PatchProxy.isSupport(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "ebeb24f95b6166c63bdbebd1c175a16c", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, TakeoutMerchantBizBean.class)) {
            return (TakeoutMerchantBizBean) PatchProxy.accessDispatch(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "ebeb24f95b6166c63bdbebd1c175a16c", new Class[]{WmOrderV1TO.class}, TakeoutMerchantBizBean.class);
        }
        TakeoutMerchantBizBean retObj = new TakeoutMerchantBizBean();
        retObj.wmSerialNo = orEmpty(wmOrderV1TO.extendInfo.wmOrderSeq);
        retObj.poiName = "";
        try {
            retObj.poiName = orEmpty(PoiManager.getInstance().getPoiInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        retObj.deliveryTime = wmOrderV1TO.extendInfo.deliveryTime == 0 ? "\u7acb\u5373" : WaimaiTimeFormat.formatMonthDayTime(wmOrderV1TO.extendInfo.deliveryTime * 1000L);
        String[] dateTime = WaimaiTimeFormat.formatMonthDayTime(wmOrderV1TO.order.orderTime).split(" ");
        retObj.date = dateTime[0];
        retObj.time = dateTime[1];
        retObj.note = orEmpty(wmOrderV1TO.order.comment);
        if (wmOrderV1TO.extendInfo.needInvoice) {
            retObj.needInvoice = "" + true;
            retObj.invoiceTitle = wmOrderV1TO.extendInfo.invoiceTitle;
        } else {
            retObj.needInvoice = "";
            retObj.invoiceTitle = "";
        }
        retObj.wmViewOrderId = wmOrderV1TO.extendInfo.wmViewOrderId;
        retObj.packageList = buildPackages(wmOrderV1TO.dishes);
        retObj.totalPrice = AmountUtils.formatAmount(sumTotalPrice(wmOrderV1TO.dishes), true);
        retObj.shipCost = AmountUtils.formatAmount(wmOrderV1TO.extendInfo.shippingFee, true);
        retObj.boxCount = "" + countBoxes(wmOrderV1TO.dishes);
        retObj.boxTotalPrice = AmountUtils.formatAmount(sumBoxTotalPrice(wmOrderV1TO.dishes), true);
        retObj.campaigns = buildCampaigns(wmOrderV1TO.campaigns);
        retObj.payStatus = wmOrderV1TO.extendInfo.payType == 1 ? "\u672a\u4ed8\u6b3e" : "\u5df2\u4ed8\u6b3e";
        retObj.payed = AmountUtils.formatAmount(wmOrderV1TO.order.payed, true);
        retObj.recipientAddress = orEmpty(beforeAtSign(wmOrderV1TO.extendInfo.recipientAddress));
        retObj.recipientName = orEmpty(wmOrderV1TO.extendInfo.recipientName);
        retObj.recipientPhone = orEmpty(wmOrderV1TO.extendInfo.recipientPhone);
        retObj.deliveryStaffName = orEmpty(wmOrderV1TO.extendInfo.deliveryStaffName);
        retObj.deliveryStaffPhone = orEmpty(wmOrderV1TO.extendInfo.deliveryStaffPhone);
        // Refund info takes priority over cancel info; when both are null, the status and the
        // reason are both "".
        if (wmOrderV1TO.refundInfo != null) {
            retObj.refundReason = orEmpty(wmOrderV1TO.refundInfo.reason);
            retObj.refundStatus = refundStatusText(wmOrderV1TO.refundInfo.status);
        } else if (wmOrderV1TO.cancelInfo != null) {
            // Cancel code 1301 is printed as a short text from the string resources; any other
            // code prints the order's own cancel reason.
            if (wmOrderV1TO.cancelInfo.reasonCode == 1301) {
                retObj.refundReason = ResourceUtils.getString(R.string.business_waimai_detail_cancel_reason_other_reason_short, new Object[0]);
            } else {
                retObj.refundReason = orEmpty(wmOrderV1TO.cancelInfo.reason);
            }
            // A cancelled order gets the same status text that refundStatusText gives for refund
            // status 2.
            retObj.refundStatus = refundStatusText(2);
        } else {
            retObj.refundStatus = "";
            retObj.refundReason = "";
        }
        return retObj;
    }

    /**
     * Builds the refund slip: its date and time are the moment of printing, not the order time,
     * and the dishes are a flat list without packages or totals.
     */
    public static TakeoutRefundsBizBean toRefundsBean(WmOrderV1TO wmOrderV1TO) {
        if (PatchProxy.isSupport(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "7f50368e295d66ef00a3c9b63d0b8ecd", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, TakeoutRefundsBizBean.class)) {
            return (TakeoutRefundsBizBean) PatchProxy.accessDispatch(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "7f50368e295d66ef00a3c9b63d0b8ecd", new Class[]{WmOrderV1TO.class}, TakeoutRefundsBizBean.class);
        }
        TakeoutRefundsBizBean retObj = new TakeoutRefundsBizBean();
        retObj.wmViewOrderId = wmOrderV1TO.extendInfo.wmViewOrderId;
        String[] dateTime = WaimaiTimeFormat.formatMonthDayTime(System.currentTimeMillis()).split(" ");
        retObj.date = dateTime[0];
        retObj.time = dateTime[1];
        retObj.employee = "";
        try {
            // If finding the current staff throws, including a null staff making .name throw, the
            // exception is logged and employee stays "".
            retObj.employee = orEmpty(PoiManager.getInstance().findCurrentStaff().name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        retObj.dishList = buildDishes(wmOrderV1TO.dishes);
        retObj.note = orEmpty(wmOrderV1TO.order.comment);
        return retObj;
    }

    /**
     * Builds the bean that lists only the dishes whose skuId is 0, grouped into their cart
     * packages, with the serial and view order ids.
     */
    public static TakeoutPreventMissBizBean toPreventMissBean(WmOrderV1TO wmOrderV1TO) {
        if (PatchProxy.isSupport(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "4dfe65f77931404e8859105a74a80545", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, TakeoutPreventMissBizBean.class)) {
            return (TakeoutPreventMissBizBean) PatchProxy.accessDispatch(new Object[]{wmOrderV1TO}, null, changeQuickRedirect, true, "4dfe65f77931404e8859105a74a80545", new Class[]{WmOrderV1TO.class}, TakeoutPreventMissBizBean.class);
        }
        TakeoutPreventMissBizBean retObj = new TakeoutPreventMissBizBean();
        retObj.wmSerialNo = orEmpty(wmOrderV1TO.extendInfo.wmOrderSeq);
        retObj.wmViewOrderId = wmOrderV1TO.extendInfo.wmViewOrderId;
        List<OrderDishTO> takeoutDishes = new ArrayList<>();
        if (CollectionUtils.isAllNotEmpty(wmOrderV1TO.dishes)) {
            for (OrderDishTO dish : wmOrderV1TO.dishes) {
                // only dishes without a sku id are kept
                if (dish.skuId == 0) {
                    takeoutDishes.add(dish);
                }
            }
        }
        // Packages are sized from the largest cartId among the kept dishes only; e.g. kept cartIds
        // {0,1} give two packages even if a dropped dish had cartId 2.
        retObj.packageList = buildPackages(takeoutDishes);
        return retObj;
    }

    /**
     * Makes one WmCampaign per campaign from its info text and formatted reduceAmount; the result
     * is an empty list, never null, when the CollectionUtils check rejects the input.
     */
    private static List<WmCampaign> buildCampaigns(final List<OrderCampaignV1TO> campaigns) {
        if (PatchProxy.isSupport(new Object[]{campaigns}, null, changeQuickRedirect, true, "c952b6a359c3f0e2481741a1187d598c", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{campaigns}, null, changeQuickRedirect, true, "c952b6a359c3f0e2481741a1187d598c", new Class[]{List.class}, List.class);
        }
        List<WmCampaign> list = new ArrayList<>();
        if (CollectionUtils.isAllNotEmpty(campaigns)) {
            for (OrderCampaignV1TO campaignV1TO : campaigns) {
                list.add(new WmCampaign(orEmpty(campaignV1TO.campaignInfo), AmountUtils.formatAmount(campaignV1TO.reduceAmount, true)));
            }
        }
        return list;
    }

    /**
     * Adds up boxCount over all dishes, e.g. 2 and 1 give 3; it returns 0 when the CollectionUtils
     * check rejects the list.
     */
    public static int countBoxes(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "519115d65a0010b2805f12b1a81d2027", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "519115d65a0010b2805f12b1a81d2027", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        int boxCnt = 0;
        if (CollectionUtils.isAllNotEmpty(dishes)) {
            for (OrderDishTO dish : dishes) {
                boxCnt += dish.boxCount;
            }
        }
        return boxCnt;
    }

    /**
     * Adds up boxTotalPrice in an int; the callers format the sum with AmountUtils.formatAmount.
     */
    public static int sumBoxTotalPrice(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "7cb6b905be87061f05deefe51506ab6d", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "7cb6b905be87061f05deefe51506ab6d", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        int boxPriceSum = 0;
        if (CollectionUtils.isAllNotEmpty(dishes)) {
            for (OrderDishTO dish : dishes) {
                boxPriceSum += dish.boxTotalPrice;
            }
        }
        return boxPriceSum;
    }

    /**
     * Returns one WmPackage per cart index from 0 to the largest cartId, each holding the dishes
     * whose cartId equals its index; an empty or rejected list gives an empty package list.
     */
    private static List<WmPackage> buildPackages(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "4922c4884405263b9cff5ad079e378e3", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "4922c4884405263b9cff5ad079e378e3", new Class[]{List.class}, List.class);
        }
        List<WmPackage> packages = new ArrayList<>();
        if (!CollectionUtils.isAnyEmpty(dishes)) {
            int maxCartId = maxCartId(dishes);
            // When every cartId is 0 or below, there is a single package with an empty name, and
            // all dishes go into index 0.
            if (maxCartId == 0) {
                WmPackage pack = new WmPackage();
                pack.packageName = "";
                pack.dishes = new ArrayList<Dish>();
                packages.add(pack);
            } else {
                // The bound is <=, so maxCartId + 1 packages are made. Because i + 1 is added
                // before the string is joined, index 0 is named with 1; e.g. cartIds {0,2} give
                // three packages named 1, 2 and 3 plus the suffix.
                for (int i = 0; i <= maxCartId; i++) {
                    WmPackage pack = new WmPackage();
                    pack.packageName = i + 1 + "\u53f7\u53e3\u888b";
                    pack.dishes = new ArrayList<Dish>();
                    packages.add(pack);
                }
            }
            for (OrderDishTO takeoutDish : dishes) {
                Dish dish = new Dish(takeoutDish.name,
                        orEmpty(takeoutDish.specs),
                        AmountUtils.formatAmount(takeoutDish.price, true),
                        AmountUtils.stripTrailingZeros(takeoutDish.count + ""),
                        AmountUtils.formatAmount(takeoutDish.totalPrice, true),
                        orEmpty(takeoutDish.attrs));
                // cartId is used directly as the list index; a value from 0 to maxCartId is in
                // range, since maxCartId is the largest cartId.
                packages.get(takeoutDish.cartId).dishes.add(dish);
            }
        }
        return packages;
    }

    /**
     * Converts each dish into a print Dish the same way buildPackages does, but into one flat
     * list, and also passes the name through orEmpty.
     */
    private static List<Dish> buildDishes(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "1e4b6a756e54ee0ae436f5cce9c600cc", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "1e4b6a756e54ee0ae436f5cce9c600cc", new Class[]{List.class}, List.class);
        }
        List<Dish> retDishes = new ArrayList<>();
        if (CollectionUtils.isAllNotEmpty(dishes)) {
            for (OrderDishTO takeoutDish : dishes) {
                retDishes.add(new Dish(orEmpty(takeoutDish.name),
                        orEmpty(takeoutDish.specs),
                        AmountUtils.formatAmount(takeoutDish.price, true),
                        AmountUtils.stripTrailingZeros(takeoutDish.count + ""),
                        AmountUtils.formatAmount(takeoutDish.totalPrice, true),
                        orEmpty(takeoutDish.attrs)
                ));
            }
        }
        return retDishes;
    }

    /**
     * Sums totalPrice in a long; it returns 0 when the CollectionUtils check rejects the list.
     */
    private static long sumTotalPrice(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "b84ca93334a815280d8c843aa6d39452", 4611686018427387904L, new Class[]{List.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "b84ca93334a815280d8c843aa6d39452", new Class[]{List.class}, Long.TYPE)).longValue();
        }
        long totalPriceSum = 0L;
        if (CollectionUtils.isAllNotEmpty(dishes)) {
            for (OrderDishTO dish : dishes) {
                totalPriceSum += dish.totalPrice;
            }
        }
        return totalPriceSum;
    }

    /**
     * Starts from 0, so an empty list, or a list whose cartIds are all 0 or below, returns 0,
     * which buildPackages treats as a single unnamed package.
     */
    private static int maxCartId(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "b1cc2ba0c5a0873b6499c76e9db5b345", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "b1cc2ba0c5a0873b6499c76e9db5b345", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        int max = 0;
        if (!CollectionUtils.isAnyEmpty(dishes)) {
            for (OrderDishTO dish : dishes) {
                if (max < dish.cartId) {
                    max = dish.cartId;
                }
            }
        }
        return max;
    }

    /**
     * Uses the same skuId == 0 test and the same CollectionUtils check as the filter in
     * toPreventMissBean, so it is true only when that filter would keep at least one dish.
     */
    public static boolean containsUnskuDish(final List<OrderDishTO> dishes) {
        if (PatchProxy.isSupport(new Object[]{dishes}, null, changeQuickRedirect, true, "df2b025b38a3c51897e0ecfbae73e443", 4611686018427387904L, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dishes}, null, changeQuickRedirect, true, "df2b025b38a3c51897e0ecfbae73e443", new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        if (CollectionUtils.isAllNotEmpty(dishes)) {
            for (OrderDishTO dish : dishes) {
                if (dish.skuId == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so the result is never null and empty text
     * stays "".
     */
    private static String orEmpty(final String s) {
        return PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "4b9eb9f7a60264d4901b84b959cf12dc", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "4b9eb9f7a60264d4901b84b959cf12dc", new Class[]{String.class}, String.class) : TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Returns the text before the first '@', or the whole string when there is none. A null input
     * makes split throw, and the catch hands the null back unchanged.
     */
    private static String beforeAtSign(final String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "ce2a887a957090a421d94a0e71fff128", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "ce2a887a957090a421d94a0e71fff128", new Class[]{String.class}, String.class);
        }
        try {
            return s.split("@")[0];
        } catch (Exception ex) {
            return s;
        }
    }

    /**
     * Codes 1 to 5 each map to their own fixed label; any other code, 0 included, gives "".
     */
    private static String refundStatusText(int refundStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(refundStatus)}, null, changeQuickRedirect, true, "af56f5f4b4f1652234024f90b832fd35", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(refundStatus)}, null, changeQuickRedirect, true, "af56f5f4b4f1652234024f90b832fd35", new Class[]{Integer.TYPE}, String.class);
        }
        String statusText;
        switch (refundStatus) {
            case 1:
                statusText = "\u53d1\u8d77\u9000\u6b3e";
                break;
            case 2:
                statusText = "\u786e\u8ba4\u9000\u6b3e";
                break;
            case 3:
                statusText = "\u9a73\u56de\u9000\u6b3e";
                break;
            case 4:
                statusText = "\u7528\u6237\u53d6\u6d88\u9000\u6b3e\u7533\u8bf7";
                break;
            case 5:
                statusText = "\u53d6\u6d88\u9000\u6b3e\u7533\u8bc9";
                break;
            default:
                statusText = "";
                break;
        }
        return statusText;
    }
}
