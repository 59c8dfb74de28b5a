/*
 * Logs each message to the console through ELog and, when there is text or a throwable, to
 * NetworkLogger, optionally uploading the day's records for the current poi. Overloads with a tag
 * fill in a null throwable, level 6 and no upload, and reach a *WithLevel method. Single-argument
 * String overloads pass the text one step along the chain verbose, debug, info, warn, error, with
 * an empty tag. Each *WithLevel method calls its ELog variant and then writeLog, which builds one
 * record for saveLogFile. reportPushToken sends an account and staff summary with the stored push
 * token through verboseWithLevel with upload on, throttled by a SharedPreferences timestamp.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.components.erp.lib.base.AccountDelegate;
import com.dianping.networklog.NetworkLogger;
import com.meituan.android.time.ServerTimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class LogUtils2 {
    /**
     * Every method below passes this field to PatchProxy as its redirect argument. Each method's
     * own body runs only when PatchProxy.isSupport reports no replacement for it.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static void verbose(String tag, String msg) {
        // Every method opens with this check. When PatchProxy.isSupport answers true, the
        // arguments are boxed into an array with matching parameter types and handed to
        // PatchProxy.accessDispatch, and the logging below is skipped; otherwise the normal body
        // runs.
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "bab9c7f0e8f58477394c02d63d1dc13e", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "bab9c7f0e8f58477394c02d63d1dc13e", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Adds a null throwable; the three-argument overload then supplies level 6 and no
            // upload.
            verbose(tag, msg, null);
        }
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "8022e6e0ffbba8a5e2589b13f23580f4", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "8022e6e0ffbba8a5e2589b13f23580f4", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            // These defaults are shared by every tagged overload here. Level 6 is handed unchanged
            // to NetworkLogger.log, and upload false means saveLogFile never starts an upload from
            // this path.
            verboseWithLevel(tag, msg, throwable, 6, false);
        }
    }

    public static void verbose(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, quickRedirect, true, "ae85501993bd1bba697e023a3ddffe3e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, quickRedirect, true, "ae85501993bd1bba697e023a3ddffe3e", new Class[]{String.class}, Void.TYPE);
        } else {
            // The one-argument verbose does not stay at verbose: it forwards to debug with an
            // empty tag, so its console line comes from ELog.debugWithTrace.
            debug("", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "d31a72d05af7fe4defb7e3b262ebbe3a", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "d31a72d05af7fe4defb7e3b262ebbe3a", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            debug(tag, msg, null);
        }
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "3f6ac687d3235500103e2a4b0a2f0044", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "3f6ac687d3235500103e2a4b0a2f0044", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            debugWithLevel(tag, msg, throwable, 6, false);
        }
    }

    public static void debug(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, quickRedirect, true, "7819f53fe9303dab9c3545a62f74f5d6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, quickRedirect, true, "7819f53fe9303dab9c3545a62f74f5d6", new Class[]{String.class}, Void.TYPE);
        } else {
            // Like verbose(msg), this moves one step along the chain: debug(msg) is logged as info
            // with an empty tag.
            info("", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "fa000514070518e218edb96a159eb3ab", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "fa000514070518e218edb96a159eb3ab", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            info(tag, msg, null);
        }
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "6ecb36ae9a40d7970bad993423fda947", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "6ecb36ae9a40d7970bad993423fda947", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            infoWithLevel(tag, msg, throwable, 6, false);
        }
    }

    public static void info(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, quickRedirect, true, "4515c852c8440b6e110c7f73fb0ea238", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, quickRedirect, true, "4515c852c8440b6e110c7f73fb0ea238", new Class[]{String.class}, Void.TYPE);
        } else {
            // info(msg) is logged through warn with an empty tag.
            warn("", msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "a80b8f4a8f97df21ed06ac94288661f5", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "a80b8f4a8f97df21ed06ac94288661f5", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            warn(tag, msg, null);
        }
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "7dd1f6129ad4c237059c1ac3721c6bc7", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "7dd1f6129ad4c237059c1ac3721c6bc7", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            warnWithLevel(tag, msg, throwable, 6, false);
        }
    }

    public static void warn(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, quickRedirect, true, "c40d4f9b747f339e4844167e0e771638", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, quickRedirect, true, "c40d4f9b747f339e4844167e0e771638", new Class[]{String.class}, Void.TYPE);
        } else {
            // warn(msg) ends at error with an empty tag, so it reaches ELog.errorWithTrace and
            // errorWithLevel.
            error("", msg);
        }
    }

    public static void verbose(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, quickRedirect, true, "546003f59d40cc0c15f2cd0758d42203", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, quickRedirect, true, "546003f59d40cc0c15f2cd0758d42203", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            // Resolves to verbose(String, Throwable) with an empty message, which logs through
            // error. A throwable passed here therefore ends in errorWithLevel with an empty tag
            // and empty text, and its stack trace becomes the record body.
            verbose("", throwable);
        }
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "feb20001dd48aa183d599ac2e17bc748", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "feb20001dd48aa183d599ac2e17bc748", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            error(tag, msg, null);
        }
    }

    public static void verbose(String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{msg, throwable}, null, quickRedirect, true, "bde461f3aa57cf4e1afec6e1a9752e04", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, throwable}, null, quickRedirect, true, "bde461f3aa57cf4e1afec6e1a9752e04", new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            // Logs through the error path with an empty tag, so ELog.errorWithTrace prints the
            // console line and the record gets level 6.
            error("", msg, throwable);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "05a67ae138677d5a2651566bb3347352", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "05a67ae138677d5a2651566bb3347352", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            errorWithLevel(tag, msg, throwable, 6, false);
        }
    }

    public static void wtf(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "31d1ae7fd23f328ada3432c2502b77dc", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "31d1ae7fd23f328ada3432c2502b77dc", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            wtf(tag, msg, null);
        }
    }

    public static void wtf(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "091eb130be613a6ca386b8cb4f0cd5af", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, quickRedirect, true, "091eb130be613a6ca386b8cb4f0cd5af", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            wtfWithLevel(tag, msg, throwable, 6, false);
        }
    }

    public static void verboseWithLevel(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "c7ae0ca8fcc1f423143166b4792595b1", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "c7ae0ca8fcc1f423143166b4792595b1", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            // The explicit return keeps the patched and normal paths exclusive, since the body
            // that follows is not in an else branch.
            return;
        }
        // Console output comes first and does not depend on the record check in writeLog. An empty
        // message with no throwable still reaches ELog but writes nothing to NetworkLogger.
        ELog.verbose(tag, msg, throwable);
        writeLog(tag, msg, throwable, level, upload);
    }

    public static void verboseWithLevel(String tag, String msg, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "5ab22d711d6b61ba0fc465bde7245498", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "5ab22d711d6b61ba0fc465bde7245498", new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // This throwable-free overload routes to debugWithLevel, not verboseWithLevel, so its
            // console line is printed by ELog.debugWithTrace; level and upload pass through
            // unchanged.
            debugWithLevel(tag, msg, null, level, upload);
        }
    }

    public static void debugWithLevel(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "445d0d75425e41687c9df220238334fc", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "445d0d75425e41687c9df220238334fc", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ELog.debugWithTrace(tag, msg, throwable);
        writeLog(tag, msg, throwable, level, upload);
    }

    public static void infoWithLevel(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "bc3152b4436bc0bedaff5240900a8685", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "bc3152b4436bc0bedaff5240900a8685", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ELog.info(tag, msg, throwable);
        writeLog(tag, msg, throwable, level, upload);
    }

    public static void warnWithLevel(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "178d8a75c5b05bdcafda34c0cb3baa29", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "178d8a75c5b05bdcafda34c0cb3baa29", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ELog.warn(tag, msg, throwable);
        writeLog(tag, msg, throwable, level, upload);
    }

    public static void errorWithLevel(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "b03e8be7a33f4e61cdebe4b58b706bb4", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "b03e8be7a33f4e61cdebe4b58b706bb4", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ELog.errorWithTrace(tag, msg, throwable);
        writeLog(tag, msg, throwable, level, upload);
    }

    public static void wtfWithLevel(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "f17f2d6270d32bf7ab134e819abc2b2f", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "f17f2d6270d32bf7ab134e819abc2b2f", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // wtf output goes to the console through ELog.debugFallback, while the record still goes
        // through writeLog with the caller's level, 6 from the tagged wtf overloads.
        ELog.debugFallback(tag, msg, throwable);
        writeLog(tag, msg, throwable, level, upload);
    }

    public static void writeLog(String tag, String msg, Throwable throwable, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "48609b06bf1f072cc3b991aace355f07", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "48609b06bf1f072cc3b991aace355f07", new Class[]{String.class, String.class, Throwable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A record is built only when there is message text or a throwable; an empty or null
        // message with no throwable saves nothing. A null message with a throwable is concatenated
        // as the text null ahead of the trace.
        if (!TextUtils.isEmpty(msg) || throwable != null) {
            // Log.getStackTraceString returns an empty string for a null throwable. So tag Pay
            // with message done and no throwable gives the record tag: Pay, a newline, then msg:
            // done. A throwable's trace is appended right after the message text with no
            // separator.
            saveLogFile("tag: " + tag + "\nmsg: " + (msg + Log.getStackTraceString(throwable)), level, upload);
        }
    }

    /**
     * upload asks for an upload of the current day's records once the record has been written.
     */
    public static void saveLogFile(String record, int level, boolean upload) {
        if (PatchProxy.isSupport(new Object[]{record, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "d3be7e0b76d4614155be21a9c08150ee", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{record, new Integer(level), new Byte(upload ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "d3be7e0b76d4614155be21a9c08150ee", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(record)) {
            // Every non-empty record is handed to NetworkLogger with the caller's level before any
            // upload decision, so the record is written whether or not an upload follows.
            NetworkLogger.log(record, level);
            // Upload needs a non-empty poi id from PassportManager. Without one, the flag is ignored
            // and the record is only written.
            if (upload && !TextUtils.isEmpty(PassportManager.getInstance().getPoiId())) {
                ELog.debugWithTag("LoganLog", "upload log");
                // The upload covers a single day, the server-time date formatted by
                // DateUtils.formatDay, not the device clock. It is keyed by PassportManager's poi
                // id, which is read a second time here.
                NetworkLogger.upload(new String[]{DateUtils.formatDay(ServerTimeUtil.currentTimeMillis())}, PassportManager.getInstance().getPoiId());
            }
        }
    }

    /**
     * Sends a summary of the bound poi, account, session and current staff together with the push
     * token saved under sp_token. The summary is uploaded at once when PassportManager has a poi
     * id.
     */
    public static void reportPushToken() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "e8ad10617ea773db0d8f37e7ab3a098b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "e8ad10617ea773db0d8f37e7ab3a098b", new Class[0], Void.TYPE);
            return;
        }
        ELog.debugWithTag("LoganLog", "reportPushToken");
        // The private preferences file sp_token holds both the push token and the last report time
        // that are read and written below.
        SharedPreferences sharedPreferences = ResourceUtils.getContext().getSharedPreferences("sp_token", Context.MODE_PRIVATE);
        String pushToken = sharedPreferences.getString("sp_token_token", "");
        // Nothing is reported, and no timestamp is stored, without a token or without a poi
        // binding whose AccountDelegate id is non-empty and not the string 0.
        if (TextUtils.isEmpty(pushToken) || !AccountDelegate.getInstance().isBindPoi() || TextUtils.isEmpty(AccountDelegate.getInstance().getPoiId()) || AccountDelegate.getInstance().getPoiId().equals("0")) {
            return;
        }
        // report at most once every six days
        if (TextUtils.isEmpty(sharedPreferences.getString("sp_token_token", "")) || (0 != sharedPreferences.getLong("sp_token_last_reported_time", 0L) && ServerTimeUtil.currentTimeMillis() - sharedPreferences.getLong("sp_token_last_reported_time", 0L) < 518400000L)) {
            // A stored time of 0, the default when the key is absent, bypasses the wait. Otherwise
            // the gap must reach 518400000 ms, six days of 86400000 ms each. A call five days
            // later (432000000 ms) returns here, while one exactly six days later proceeds because
            // the gap is not less than the limit.
            return;
        }
        // The summary is plain key: value lines in a fixed order: poi id, then tenant id from
        // AccountServiceWrapper's user id, then uuid from BaseConfig.sessionKey, then the optional
        // staff fields, with the push token last.
        StringBuilder sb = new StringBuilder();
        sb.append("poiId: ").append(AccountDelegate.getInstance().getPoiId()).append("\n").append("tenantId: ").append(AccountServiceWrapper.getInstance().getUserId()).append("\n").append("uuid: ").append(BaseConfig.sessionKey).append("\n");
        // Staff fields are added only when a current staff is found. Each field makes its own
        // findCurrentStaff call.
        if (PoiManager.getInstance().findCurrentStaff() != null) {
            sb.append("id: ").append(PoiManager.getInstance().findCurrentStaff().id).append("\n").append("bizAccId: ").append(PoiManager.getInstance().findCurrentStaff().bizAccId).append("\n").append("bizAcctLogin: ").append(PoiManager.getInstance().findCurrentStaff().bizAcctLogin).append("\n").append("name: ").append(PoiManager.getInstance().findCurrentStaff().name).append("\n").append("gender: ").append(PoiManager.getInstance().findCurrentStaff().gender).append("\n").append("phone: ").append(PoiManager.getInstance().findCurrentStaff().phone).append("\n").append("idCard: ").append(PoiManager.getInstance().findCurrentStaff().idCard).append("\n").append("avatar: ").append(PoiManager.getInstance().findCurrentStaff().avatar).append("\n").append("operator: ").append(PoiManager.getInstance().findCurrentStaff().operator).append("\n").append("operatorName: ").append(PoiManager.getInstance().findCurrentStaff().operatorName).append("\n").append("operatorTime: ").append(PoiManager.getInstance().findCurrentStaff().operatorTime).append("\n");
        }
        // The token line has no trailing newline, so it ends the record.
        sb.append("pushToken: ").append(pushToken);
        ELog.debugWithTag("LoganLog", "execute token_and_user_info");
        // Level 2 and upload true go through the four-argument verboseWithLevel, which routes to
        // debugWithLevel, then to writeLog and saveLogFile. The upload itself still depends on
        // PassportManager's poi id, a separate source from the AccountDelegate poi id checked
        // above.
        verboseWithLevel("token_and_user_info", sb.toString(), 2, true);
        // The timestamp is stored after the log call whether or not saveLogFile started an upload,
        // so the next report waits from now. apply updates the in-memory preferences at once and
        // writes to disk asynchronously.
        sharedPreferences.edit().putLong("sp_token_last_reported_time", ServerTimeUtil.currentTimeMillis()).apply();
    }
}
