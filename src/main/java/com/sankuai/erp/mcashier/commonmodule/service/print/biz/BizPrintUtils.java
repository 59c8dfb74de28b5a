/*
 * Front door for business ticket printing: each print method escapes the strings in its bean, asks
 * the matching business printer to turn the bean into a BizPrintJob, and hands that job to
 * PrintManager together with a printer role. The class is a lazily created singleton whose
 * thirteen printers are all built by init from one shared Context. init must run before any print
 * call, since the print methods dereference those printer fields directly. init also refreshes
 * every printer's templates on a background pool thread, so it returns before the templates are
 * current. Escaping works by reflection and rewrites the caller's bean in place.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz;

import android.content.Context;
import android.os.AsyncTask;

import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.KitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.OrderBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.PayBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.PrePayBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.RefundsBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.RevenueSummaryBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.SalesReportBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.TuanBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutCustomerBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutKitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutMerchantBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutPreventMissBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutRefundsBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.AbstractBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.BizPrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.KitchenBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.OderBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.PayBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.PrePayBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.RefundsBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.RevenueSummaryBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.SalesReportBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.TakeoutCustomerBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.TakeoutKitchenBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.TakeoutMerchantBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.TakeoutPreventMissBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.TakeoutRefundsBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.TuanBizPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.EscapeUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ObjectUtils;

import java.lang.reflect.Field;
import java.util.List;

public class BizPrintUtils {

    /**
     * Holds the single shared instance; the constructor does nothing, so every printer field stays
     * null until init runs on this instance.
     */
    private static BizPrintUtils mInstance;
    public static final String ODER_TICKET = "点菜单";
    public static final String PAYMENT_TICKET = "收款单";

    public static final String PRE_PAYMENT_TICKET = "预结单";

    public static final String REFUNDS_TICKET = "退款单";

    public static final String KITCHEN_TICKET = "后厨小票";

    public static final String TAKEOUT_MERCHANT_TICKET = "外卖商家联";

    public static final String TAKEOUT_CUSTOMER_TICKET = "外卖顾客联";

    public static final String TAKEOUT_KITCHEN_TICKET = "外卖后厨联";

    public static final String TAKEOUT_REFUNDS_TICKET = "外卖退菜联";

    public static final String TAKEOUT_PREVENT_MISS = "后厨防漏打";

    public static final String TUAN_TICKET = "验券单";

    public static final String REVENUE_SUMMARY = "营收汇总单";

    public static final String SALES_REPORT = "商品销售排行";

    /**
     * Each printer is assigned exactly once in init, from the same Context, and the print methods
     * call them with no null check.
     */
    public AbstractBizPrinter mOderBizPrinter, mPayBizPrinter, mPrePayBizPrinter, mRefundsBizPrinter, mKitchenBizPrinter, mTuanBizPrinter
            , mRevenueSummaryBizPrinter, mSalesReportBizPrinter;

    public AbstractBizPrinter mTakeoutMerchantBizPrinter, mTakeoutCustomerBizPrinter, mTakeoutKitchenBizPrinter, mTakeoutRefundsBizPrinter
            , mTakeoutPreventMissBizPrinter;

    /**
     * Holds the Context handed to every printer and also marks whether init has already run.
     */
    public Context mCon;
    public BizPrintUtils() {
    }

    /**
     * 单例管理业务层打印模块
     *
     * @return 业务层打印模块实例
     */
    public static BizPrintUtils getInstance() {
        // The first caller creates the instance and every later caller receives that same object,
        // along with whatever state init has left in it.
        if (mInstance == null) {
            mInstance = new BizPrintUtils();
        }
        return mInstance;
    }

    /**
     * 初始化各业务打印机，并在后台线程更新模版；重复调用只记录日志
     *
     * @param con 上下文
     */
    public void init(Context con) {
        // Only the first call with a non-null Context builds the printers; any later call only
        // logs. If init is passed null, mCon stays null, so the next call builds every printer
        // again.
        if (null == mCon) {
            mCon = con;
            mOderBizPrinter = new OderBizPrinter(mCon);
            mPayBizPrinter = new PayBizPrinter(mCon);
            mPrePayBizPrinter = new PrePayBizPrinter(mCon);
            mRefundsBizPrinter = new RefundsBizPrinter(mCon);
            mKitchenBizPrinter = new KitchenBizPrinter(mCon);
            mTuanBizPrinter = new TuanBizPrinter(mCon);
            mRevenueSummaryBizPrinter = new RevenueSummaryBizPrinter(mCon);
            mSalesReportBizPrinter = new SalesReportBizPrinter(mCon);
            mTakeoutMerchantBizPrinter = new TakeoutMerchantBizPrinter(mCon);
            mTakeoutCustomerBizPrinter = new TakeoutCustomerBizPrinter(mCon);
            mTakeoutKitchenBizPrinter = new TakeoutKitchenBizPrinter(mCon);
            mTakeoutRefundsBizPrinter = new TakeoutRefundsBizPrinter(mCon);
            mTakeoutPreventMissBizPrinter = new TakeoutPreventMissBizPrinter(mCon);
            // Runs the template refresh on AsyncTask's shared pool rather than the calling thread.
            // It is scheduled only after every printer field has been assigned, which the guard in
            // updateTemplate relies on.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    updateTemplate();
                }
            });
        } else {
            PrintLog.d("已经初始化，无需重复初始化");
        }
    }

    /**
     * 更新所有业务打印机的模版
     */
    public void updateTemplate() {
        // Proceeds only when these four printers exist. Because init assigns all thirteen before
        // scheduling this call, the unchecked ones are non-null too once init has run. Called
        // before init, it does nothing.
        if (ObjectUtils.isAllNotNull(
                mOderBizPrinter, mPayBizPrinter, mRefundsBizPrinter, mKitchenBizPrinter)) {
            mOderBizPrinter.updateTemplates();
            mPayBizPrinter.updateTemplates();
            mPrePayBizPrinter.updateTemplates();
            mRefundsBizPrinter.updateTemplates();
            mKitchenBizPrinter.updateTemplates();
            mTuanBizPrinter.updateTemplates();
            mRevenueSummaryBizPrinter.updateTemplates();
            mSalesReportBizPrinter.updateTemplates();
            mTakeoutMerchantBizPrinter.updateTemplates();
            mTakeoutCustomerBizPrinter.updateTemplates();
            mTakeoutKitchenBizPrinter.updateTemplates();
            mTakeoutRefundsBizPrinter.updateTemplates();
            mTakeoutPreventMissBizPrinter.updateTemplates();
        }
    }

    /**
     * 打印点菜单
     *
     * @param value OderBizBean值
     * @param callback 打印结果回调
     */
    public void printOder(OrderBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起点菜单打印请求");
        // Escaping comes first so that generateBizPrintJob builds the job from converted text;
        // every print method below keeps this same order.
        convertEscape(value);
        // Routed with the CASHIER role, like every print method here except printKitchen.
        doCashierPrint(mOderBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 打印收款单
     *
     * @param value 对应的值PayBizBean的实例
     */
    public void printPayment(PayBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起收款单打印请求");
        convertEscape(value);
        doCashierPrint(mPayBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 打印预结单
     */
    public void printPrePayment(final PrePayBizBean value, PrintCallback callback) {
        PrintLog.d("业务封装层--发起预结单打印请求");
        convertEscape(value);
        doCashierPrint(mPrePayBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 打印退款单
     *
     * @param value RefundsBizBean的实例
     */
    public void printRefunds(RefundsBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起收款单打印请求");
        convertEscape(value);
        doCashierPrint(mRefundsBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 打印后厨小票
     *
     * @param value KitchenBizBean的实例
     */
    public void printKitchen(final KitchenBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起制作单打印请求");
        convertEscape(value);
        // The only print method that goes through doKitchenPrint and so uses the KITCHEN role.
        doKitchenPrint(mKitchenBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 发起外卖商家联打印
     *
     * @param value TakeoutMerchantBizBean
     */
    public void printTakeoutMerchant(TakeoutMerchantBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起外卖商家联打印请求");
        convertEscape(value);
        doCashierPrint(mTakeoutMerchantBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 发起外卖顾客联打印
     */
    public void printTakeoutCustomer(TakeoutCustomerBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起外卖顾客联打印请求");
        convertEscape(value);
        doCashierPrint(mTakeoutCustomerBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 发起外卖后厨联打印
     */
    public void printTakeoutKitchen(TakeoutKitchenBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起外卖后厨联打印请求");
        convertEscape(value);
        // printTakeoutKitchen sends its job through doCashierPrint with the CASHIER role, not
        // through doKitchenPrint.
        doCashierPrint(mTakeoutKitchenBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 发起外卖退菜联打印
     */
    public void printTakeoutRefunds(TakeoutRefundsBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起外卖退菜联打印请求");
        convertEscape(value);
        doCashierPrint(mTakeoutRefundsBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 发起后厨防漏打单打印
     */
    public void printTakeoutPreventMiss(TakeoutPreventMissBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起后厨防漏打单打印请求");
        convertEscape(value);
        doCashierPrint(mTakeoutPreventMissBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 验券单打印
     */
    public void printTuan(TuanBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起验券单打印请求");
        convertEscape(value);
        doCashierPrint(mTuanBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 打印营收汇总单
     */
    public void printRevenueSummary(final RevenueSummaryBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起营收汇总打印请求");
        convertEscape(value);
        doCashierPrint(mRevenueSummaryBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * 商品销售排行单
     */
    public void printSalesReport(final SalesReportBizBean value, final PrintCallback callback) {
        PrintLog.d("业务封装层--发起营收汇总打印请求");
        convertEscape(value);
        doCashierPrint(mSalesReportBizPrinter.generateBizPrintJob(value), callback);
    }

    /**
     * Uses the PrintManager print overload that takes no PrinterRoleEnum, unlike doCashierPrint
     * and doKitchenPrint below.
     */
    private void doPrint(BizPrintJob printJob, PrintCallback callback) {
        PrintLog.d("业务封装层--向打印SDK发起打印");
        PrintManager.getInstance().print(printJob, callback);
    }

    /**
     * 向收银打印机发起打印
     */
    private void doCashierPrint(BizPrintJob printJob, PrintCallback callback) {
        PrintLog.d("业务封装层--向打印SDK发起收银打印");
        // The callback is passed to PrintManager unchanged together with the CASHIER role, so
        // print results are reported by PrintManager, not by this class.
        PrintManager.getInstance().print(printJob, callback, PrinterRoleEnum.CASHIER);
    }

    /**
     * 向后厨打印机发起打印
     */
    private void doKitchenPrint(BizPrintJob printJob, PrintCallback callback) {
        PrintLog.d("业务封装层--向打印SDK发起后厨打印");
        PrintManager.getInstance().print(printJob, callback, PrinterRoleEnum.KITCHEN);
    }

    /**
     * 通过反射转义对象中的字符串字段，并递归处理列表中的元素
     *
     * @param object 对象
     */
    private void convertEscape(Object object) {
        // Only fields declared by the bean's own class are visited. Inherited fields, and beans
        // held in a plain field rather than a List, are left unescaped. The object must be
        // non-null, since getClass is called on it directly.
        Field[] haunter = object.getClass().getDeclaredFields();
        if (haunter != null && haunter.length > 0) {
            try {
                for (Field field : haunter) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        continue;   // the bean's constants are no ticket text (and a final one refuses a write)
                    }
                    // Lets get and set reach private fields; without it, reflection on a private
                    // field throws IllegalAccessException.
                    field.setAccessible(true);
                    Object dec = field.get(object);
                    if (dec == null) {
                        continue;
                    }
                    if (dec instanceof String) {
                        // Writes the escaped text back into the caller's bean, so the change is
                        // made in place. Passing the same bean to a second print call runs
                        // toEscaped again on text that was already converted.
                        field.set(object, EscapeUtils.toEscaped(((String) dec).toCharArray()));
                    } else if (dec instanceof List) {
                        List list = (List) dec;
                        // The list is walked only when CollectionUtils.isAnyEmpty reports it as
                        // non-empty. Each element is escaped recursively, so a List of item beans
                        // has their String fields converted, and List fields inside those elements
                        // are reached by the same recursion.
                        if (!CollectionUtils.isAnyEmpty(list)) {
                            for (Object obj : list) {
                                convertEscape(obj);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
