/*
 * Funnels pay and refund log calls into one SnifferLogger created with the name "PAY_REFUND".
 * Plain messages go through log(String) to logNormal. Every other entry ends in logWithType, which
 * calls logSmell with a tag, a type string, a description and an optional Throwable. The typed
 * helpers fix that type: the numeric code itself, "TYPE_REPEAT", "TYPE_ORDER_VERSION", "TYPE_NULL"
 * or "TYPE_FAILURE". The alias methods at the bottom only forward to one of these helpers. All
 * members are static and share the single logger set in the static block.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

/**
 * 支付与退款日志类
 */
public final class PayRefundLogger {
    /**
     * Static patch hook checked by every guarded method here, the static initializer included.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every method; assigned in the static block and not reassigned anywhere in this
     * class.
     */
    private static SnifferLogger logger;

    static {
        // Only the unpatched branch creates the logger; when a patch handles this block, setting
        // logger is left to the patch.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3caec6bbf2ea1963f5bf7bb5dcc13d65", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3caec6bbf2ea1963f5bf7bb5dcc13d65", new Class[0], Void.TYPE);
        } else {
            logger = new SnifferLogger("PAY_REFUND");
        }
    }

    /**
     * Plain message with no tag or type; unlike the typed methods, it goes to logNormal rather
     * than logSmell.
     */
    public static void log(String payRefundDesc) {
        if (PatchProxy.isSupport(new Object[]{payRefundDesc}, null, changeQuickRedirect, true, "006cc0207781cac9cf378f5355c2a419", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payRefundDesc}, null, changeQuickRedirect, true, "006cc0207781cac9cf378f5355c2a419", new Class[]{String.class}, Void.TYPE);
            return;
        }
        logger.logNormal(payRefundDesc);
    }

    /**
     * The code becomes the type string, so code 401 gives type "401"; the description passes
     * through unchanged.
     */
    public static void logWithCode(String tag, int code, String payRefundDesc, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(code), payRefundDesc, e}, null, changeQuickRedirect, true, "6749a241ba7178fef2fe4361a42c961f", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(code), payRefundDesc, e}, null, changeQuickRedirect, true, "6749a241ba7178fef2fe4361a42c961f", new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        logWithType(tag, String.valueOf(code), payRefundDesc, e);
    }

    /**
     * The code is prefixed to the description with no separator, so code 500 and "timeout" give
     * "500timeout" under type "TYPE_REPEAT".
     */
    public static void logRepeat(String tag, int code, String payRefundDesc, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(code), payRefundDesc, e}, null, changeQuickRedirect, true, "94267cdfdf56b9585ec1e17084a75620", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(code), payRefundDesc, e}, null, changeQuickRedirect, true, "94267cdfdf56b9585ec1e17084a75620", new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        logWithType(tag, "TYPE_REPEAT", code + payRefundDesc, e);
    }

    /**
     * Same joining as logRepeat but typed "TYPE_ORDER_VERSION": code 2 and "stale" give "2stale".
     */
    public static void logOrderVersion(String tag, int code, String payRefundDesc, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(code), payRefundDesc, e}, null, changeQuickRedirect, true, "666d0f75ba5d30514a935c690cba6bb5", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(code), payRefundDesc, e}, null, changeQuickRedirect, true, "666d0f75ba5d30514a935c690cba6bb5", new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        logWithType(tag, "TYPE_ORDER_VERSION", code + payRefundDesc, e);
    }

    /**
     * Passes a null Throwable, so a "TYPE_NULL" entry never carries one.
     */
    public static void logNull(String tag, String payRefundDesc) {
        if (PatchProxy.isSupport(new Object[]{tag, payRefundDesc}, null, changeQuickRedirect, true, "1f47d530315d42ec5d3a6967178c67ad", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, payRefundDesc}, null, changeQuickRedirect, true, "1f47d530315d42ec5d3a6967178c67ad", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        logWithType(tag, "TYPE_NULL", payRefundDesc, null);
    }

    /**
     * Like logNull but typed "TYPE_FAILURE"; here too the Throwable is null.
     */
    public static void logFailure(String tag, String payRefundDesc) {
        if (PatchProxy.isSupport(new Object[]{tag, payRefundDesc}, null, changeQuickRedirect, true, "a59c96e199bf53e37ee9b30b6fed86aa", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, payRefundDesc}, null, changeQuickRedirect, true, "a59c96e199bf53e37ee9b30b6fed86aa", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        logWithType(tag, "TYPE_FAILURE", payRefundDesc, null);
    }

    /**
     * Every typed entry reaches logSmell through here; throwable may be null, as logNull and
     * logFailure pass it.
     */
    public static void logWithType(String tag, String type, String desc, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, type, desc, throwable}, null, changeQuickRedirect, true, "4334eca316972f8c1766c9c51b4a8388", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, type, desc, throwable}, null, changeQuickRedirect, true, "4334eca316972f8c1766c9c51b4a8388", new Class[]{String.class, String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        logger.logSmell(tag, type, desc, throwable);
    }

    // Names the callers use, each mapped onto one of the sinks above.

    public static void log(String tag, String payRefundDesc) {
        logNull(tag, payRefundDesc);
    }

    /**
     * Only the tag reaches the logger, as the whole text of a logNormal call.
     */
    public static void logSuccess(String tag) {
        log(tag);
    }

    /**
     * A success with a description is recorded under "TYPE_NULL", the same type logNull uses.
     */
    public static void logSuccess(String tag, String payRefundDesc) {
        logNull(tag, payRefundDesc);
    }

    /**
     * The tag alone is logged as plain text through log(String).
     */
    public static void logEvent(String tag) {
        log(tag);
    }

    public static void logEvent(String tag, String payRefundDesc) {
        logNull(tag, payRefundDesc);
    }

    /**
     * The caller's type string passes through unchanged.
     */
    public static void logEvent(String tag, String type, String desc, Throwable throwable) {
        logWithType(tag, type, desc, throwable);
    }

    /**
     * The code becomes the type string, as in logWithCode.
     */
    public static void logEvent(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    /**
     * Recorded under "TYPE_NULL".
     */
    public static void logMessage(String tag, String payRefundDesc) {
        logNull(tag, payRefundDesc);
    }

    /**
     * This two-argument form is typed "TYPE_FAILURE"; the four-argument form below uses the code
     * as the type instead.
     */
    public static void logError(String tag, String payRefundDesc) {
        logFailure(tag, payRefundDesc);
    }

    public static void logError(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    /**
     * Unlike logFailure(String, String), this overload types the entry with the numeric code
     * through logWithCode.
     */
    public static void logFailure(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    /**
     * Typed "TYPE_REPEAT", with the code joined to the front of the description.
     */
    public static void logDuplicate(String tag, int code, String payRefundDesc, Throwable e) {
        logRepeat(tag, code, payRefundDesc, e);
    }

    /**
     * Also typed "TYPE_REPEAT", with the code joined to the front of the description.
     */
    public static void logHandledFailure(String tag, int code, String payRefundDesc, Throwable e) {
        logRepeat(tag, code, payRefundDesc, e);
    }

    /**
     * Goes through logRepeat, so the type is "TYPE_REPEAT", not the code.
     */
    public static void logWarning(String tag, int code, String payRefundDesc, Throwable e) {
        logRepeat(tag, code, payRefundDesc, e);
    }

    /**
     * Typed "TYPE_ORDER_VERSION", with the code joined to the front of the description.
     */
    public static void logVersionMismatch(String tag, int code, String payRefundDesc, Throwable e) {
        logOrderVersion(tag, code, payRefundDesc, e);
    }

    /**
     * The tag is logged as plain text.
     */
    public static void report(String tag) {
        log(tag);
    }

    /**
     * Recorded under "TYPE_NULL".
     */
    public static void report(String tag, String payRefundDesc) {
        logNull(tag, payRefundDesc);
    }

    public static void report(String tag, String type, String desc, Throwable throwable) {
        logWithType(tag, type, desc, throwable);
    }

    /**
     * The code becomes the type string.
     */
    public static void report(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    public static void reportSuccess(String tag) {
        log(tag);
    }

    /**
     * Recorded under "TYPE_FAILURE", with no Throwable.
     */
    public static void reportFailure(String tag, String payRefundDesc) {
        logFailure(tag, payRefundDesc);
    }

    public static void reportFailure(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    public static void reportError(String tag, String payRefundDesc) {
        logFailure(tag, payRefundDesc);
    }

    public static void reportError(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    /**
     * The code becomes the type string.
     */
    public static void reportApiError(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    public static void reportApiFailure(String tag, int code, String payRefundDesc, Throwable e) {
        logWithCode(tag, code, payRefundDesc, e);
    }

    /**
     * Unlike the other reportApi methods, this one goes through logRepeat, so its type is
     * "TYPE_REPEAT" and the code is joined to the description.
     */
    public static void reportApiWarning(String tag, int code, String payRefundDesc, Throwable e) {
        logRepeat(tag, code, payRefundDesc, e);
    }

    /**
     * Typed "TYPE_REPEAT", as in logWarning.
     */
    public static void reportWarning(String tag, int code, String payRefundDesc, Throwable e) {
        logRepeat(tag, code, payRefundDesc, e);
    }

    /**
     * The type string passes through unchanged.
     */
    public static void reportException(String tag, String type, String desc, Throwable throwable) {
        logWithType(tag, type, desc, throwable);
    }
}
