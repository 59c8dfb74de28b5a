/*
 * Routes log calls to a list of registered Printer implementations, each call tagged with a
 * numeric priority. The public level methods all funnel into dispatch with a fixed priority,
 * filling in an empty tag or a null throwable for the shorter overloads. dispatch requires that
 * addPrinter has been called at least once and throws otherwise. It then drops calls that carry
 * neither a message nor a throwable, and hands the rest to every printer in insertion order.
 * LogcatPrinter maps priorities to android.util.Log, while NullPrinter discards output.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Logging facade that forwards messages to the registered printers.
 * Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 debug fallback.
 */

public final class ELog {
    /**
     * Consulted by the PatchProxy.isSupport checks in ELog's static methods; when support is
     * reported, accessDispatch handles the call instead of the body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared by all calls. It starts empty with room for two entries, grows only through
     * addPrinter and is never cleared here, so registration must happen before the first log call
     * anywhere.
     */
    private static ArrayList<Printer> printers;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "d2c9a762078f9a55a941973570b7d9ab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "d2c9a762078f9a55a941973570b7d9ab", new Class[0], Void.TYPE);
        } else {
            printers = new ArrayList<>(2);
        }
    }

    /**
     * ELog use NO printer for default
     *
     * @param printer printer
     */
    public static void addPrinter(Printer printer) {
        // Duplicates are not filtered: adding the same printer twice makes it print each message
        // twice.
        if (PatchProxy.isSupport(new Object[]{printer}, null, quickRedirect, true, "68630fd8ad4baf27d8dc98d5ab30ba91", 4611686018427387904L, new Class[]{Printer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printer}, null, quickRedirect, true, "68630fd8ad4baf27d8dc98d5ab30ba91", new Class[]{Printer.class}, Void.TYPE);
            return;
        }
        printers.add(printer);
    }

    /**
     * Priority 0; LogcatPrinter maps it to Log.v.
     */
    public static void verbose(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, null, quickRedirect, true, "0affb2ae8053bddc8106093f5f1ee3cd", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, quickRedirect, true, "0affb2ae8053bddc8106093f5f1ee3cd", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        dispatch(0, tag, msg, t);
    }

    public static void debug(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, quickRedirect, true, "372f8b5bff933b7235fb6eefa01959cd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, quickRedirect, true, "372f8b5bff933b7235fb6eefa01959cd", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Passes an empty tag, which LogcatPrinter replaces with its default tag.
        debugWithTag("", message);
    }

    public static void debugWithTag(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, quickRedirect, true, "708ef9c965c00aa735092c26afad83ce", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, quickRedirect, true, "708ef9c965c00aa735092c26afad83ce", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        debugWithTrace(tag, message, null);
    }

    public static void debugWithTrace(String tag, String message, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, message, t}, null, quickRedirect, true, "ee52c05b64d9d51e649d6a5deaeebf8f", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, t}, null, quickRedirect, true, "ee52c05b64d9d51e649d6a5deaeebf8f", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Priority 1. debug, debugWithTag and d all reach this point with a null throwable, so for
        // them an empty message is dropped in dispatch.
        dispatch(1, tag, message, t);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, null, quickRedirect, true, "b05248974c43308716da438159804cb4", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, quickRedirect, true, "b05248974c43308716da438159804cb4", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        dispatch(2, tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, null, quickRedirect, true, "9230c0cbdaf75fb65b3f40f79a167dc8", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, quickRedirect, true, "9230c0cbdaf75fb65b3f40f79a167dc8", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        dispatch(3, tag, msg, t);
    }

    public static void error(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, quickRedirect, true, "64af499bb0eb732efee2262c107a3b28", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, quickRedirect, true, "64af499bb0eb732efee2262c107a3b28", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty tag with a null throwable: error("x") ends as dispatch(4, "", "x", null).
        errorWithTag("", message);
    }

    public static void errorOf(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, quickRedirect, true, "26dd91fe0ed2826012ec8a3eadfa3542", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, quickRedirect, true, "26dd91fe0ed2826012ec8a3eadfa3542", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // The empty string lands in errorWithMessage's tag parameter, which errorWithTrace
        // receives as the message. The throwable is therefore logged with an empty tag and an
        // empty message, and dispatch still prints it because t is non-null.
        errorWithMessage("", t);
    }

    public static void errorWithTag(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, quickRedirect, true, "6d956b8aa1b8846d6240ab0e55bf3120", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, quickRedirect, true, "6d956b8aa1b8846d6240ab0e55bf3120", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        errorWithTrace(tag, msg, null);
    }

    public static void errorWithMessage(String tag, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, t}, null, quickRedirect, true, "0fb0bd510ff7eaf888cba7dba360730f", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, t}, null, quickRedirect, true, "0fb0bd510ff7eaf888cba7dba360730f", new Class[]{String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // The parameter named tag is passed on as the message and the tag is left empty:
        // errorWithMessage("net", e) logs message "net" plus the trace under the default tag.
        errorWithTrace("", tag, t);
    }

    public static void errorWithTrace(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, null, quickRedirect, true, "9bc7b9d37abb65266c42f64a31b01a75", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, quickRedirect, true, "9bc7b9d37abb65266c42f64a31b01a75", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Priority 4, which LogcatPrinter sends to Log.e.
        dispatch(4, tag, msg, t);
    }
    public static void debugFallback(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, null, quickRedirect, true, "15d605fa1a97f75438f15be3b4a0a493", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, quickRedirect, true, "15d605fa1a97f75438f15be3b4a0a493", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Priority 5; LogcatPrinter logs it through Log.d, exactly like priority 1.
        dispatch(5, tag, msg, t);
    }

    /**
     * The priority is not range-checked; each printer decides what a value means.
     */
    private static void dispatch(int priority, String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority), tag, msg, t}, null, quickRedirect, true, "b411c8e2a63dde8ac3a03715c2365e6a", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(priority), tag, msg, t}, null, quickRedirect, true, "b411c8e2a63dde8ac3a03715c2365e6a", new Class[]{Integer.TYPE, String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // An empty printer list is an error, not a silent drop. Logging before addPrinter throws
        // IllegalStateException to the caller, even for messages that the next check would ignore.
        if (printers.isEmpty()) {
            throw new IllegalStateException("No printer ！ You must add a printer like ELog.addPrinter()");
        }

        // TextUtils.isEmpty treats both null and "" as empty. An empty message is dropped only
        // when no throwable comes with it.
        if (TextUtils.isEmpty(msg) && t == null) {
            // empty messages are ignored
            return;
        }
        // The loop iterates the shared list directly. An exception from one printer stops the loop
        // and reaches the caller, so later printers are skipped.
        ArrayList<Printer> ps = printers;

        for (Printer p : ps) {
            p.print(priority, tag, msg, t);
        }
    }

    /**
     * Called by dispatch only when msg is non-empty or t is non-null, so an implementation must
     * handle a null or empty msg paired with a throwable.
     */
    public interface Printer {
        void print(int priority, String tag, String msg, Throwable t);
    }

    /**
     * log to Android Logcat
     * see {@link android.util.Log}
     */
    public static class LogcatPrinter implements Printer {
        public static ChangeQuickRedirect quickRedirect;

        public LogcatPrinter() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6227114486ec18cee26c7b702d48061c", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6227114486ec18cee26c7b702d48061c", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void print(int priority, String tag, String msg, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{priority, tag, msg, t}, this, quickRedirect, false, "c01750fe9d952f13c6557451de5c2b21", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{priority, tag, msg, t}, this, quickRedirect, false, "c01750fe9d952f13c6557451de5c2b21", new Class[]{Integer.TYPE, String.class, String.class, Throwable.class}, Void.TYPE);
                return;
            }
            // A null or empty tag becomes one fixed default, so untagged calls such as debug and
            // error still reach Log with a usable tag.
            if (TextUtils.isEmpty(tag)) {
                tag = "MobileErp";
            }
            // Log.getStackTraceString returns an empty string for a null throwable, so a plain
            // message is unchanged. With a throwable, the trace is appended directly after the
            // text with no separator.
            msg += Log.getStackTraceString(t);

            // Values 0 to 4 map to verbose, debug, info, warn and error, and 5 reuses Log.d. Any
            // other priority matches no Log call and is dropped.
            switch (priority) {
                case 0:
                    Log.v(tag, msg);
                    break;
                case 1:
                    Log.d(tag, msg);
                    break;
                case 2:
                    Log.i(tag, msg);
                    break;
                case 3:
                    Log.w(tag, msg);
                    break;
                case 4:
                    Log.e(tag, msg);
                    break;
                case 5:
                    Log.d(tag, msg);
                default:
                    break;
            }
        }
    }

    /**
     * Printer that discards all messages.
     */
    public static class NullPrinter implements Printer {
        public static ChangeQuickRedirect quickRedirect;

        public NullPrinter() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "83f1b4f96b02bf8a1095b9a449ea0b2f", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "83f1b4f96b02bf8a1095b9a449ea0b2f", new Class[0], Void.TYPE);
            }
        }

        /**
         * Discarding everything still counts as a registered printer, so adding it satisfies
         * dispatch's non-empty check and silences logging without an exception.
         */
        @Override
        public void print(int priority, String tag, String msg, Throwable t) {

        }
    }

    /**
     * Same as debug.
     */
    public static void d(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, quickRedirect, true, "cdb81358f6e8827140cec0eaaa5eddd6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, quickRedirect, true, "cdb81358f6e8827140cec0eaaa5eddd6", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Chains debug, then debugWithTag with an empty tag, then debugWithTrace with a null
        // throwable, ending in dispatch at priority 1.
        debug(message);
    }
}
