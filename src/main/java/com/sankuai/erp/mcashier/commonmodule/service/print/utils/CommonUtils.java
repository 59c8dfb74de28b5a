/*
 * Small helpers for the printing code: null-safe comparison and emptiness checks, a sleep that
 * swallows failures, string storage in the "PrintSDK" preferences file, a byte-count timeout, and
 * Velocity template rendering. getTemplateWithData is the only user of the shared Gson instance:
 * it flattens an object into a map and merges it into a template registered in Velocity's string
 * resource repository. putString and getString use the same preferences file, so a key stored by
 * one is read by the other. Each member starts with the same PatchProxy dispatch check.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.apache.velocity.runtime.resource.util.StringResourceRepository;

/**
 * 通用的工具类
 */
public class CommonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8e33da3e369a9456a82ce747d0c1391", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8e33da3e369a9456a82ce747d0c1391", new Class[0], Void.TYPE);
        }
    }

    /**
     * Created once in the static block and used only by getTemplateWithData.
     */
    private static Gson gson;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f54e0e2e3651514c3f0d2883aa4a0e8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f54e0e2e3651514c3f0d2883aa4a0e8d", new Class[0], Void.TYPE);
        } else {
            gson = new Gson();
        }
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise obj.equals(other) decides.
     */
    public static boolean safeEquals(Object obj, Object other) {
        if (PatchProxy.isSupport(new Object[]{obj, other}, null, changeQuickRedirect, true, "b4b35659785dbad5e9074b2e06d51c88", 4611686018427387904L, new Class[]{Object.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, other}, null, changeQuickRedirect, true, "b4b35659785dbad5e9074b2e06d51c88", new Class[]{Object.class, Object.class}, Boolean.TYPE)).booleanValue();
        } else if (obj == null) {
            if (other == null) {
                return true;
            }
            return false;
        } else {
            return obj.equals(other);
        }
    }

    /**
     * Returns the rendered text, or an empty string when rendering fails at any step.
     */
    public static String getTemplateWithData(Object obj, String templateInfo) {
        if (PatchProxy.isSupport(new Object[]{obj, templateInfo}, null, changeQuickRedirect, true, "72ddcc559806af236d3be75ce864686f", 4611686018427387904L, new Class[]{Object.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj, templateInfo}, null, changeQuickRedirect, true, "72ddcc559806af236d3be75ce864686f", new Class[]{Object.class, String.class}, String.class);
        } else {
            String result = "";
            try {
                // The JSON round trip gives Velocity the fields as plain map keys named as Gson
                // writes them. Gson reads numbers into such a map as Double, so an int field
                // holding 3 prints as 3.0.
                String dataJsonStr = gson.toJson(obj);
                Map data = gson.fromJson(dataJsonStr, (new HashMap()).getClass());
                VelocityContext context = new VelocityContext(data);
                StringResourceRepository rep = StringResourceLoader.getRepository();
                // Stored under the fixed name "template", so each call replaces the text left by
                // the previous call before fetching it back.
                rep.putStringResource("template", templateInfo);
                Template template = null;
                try {
                    // A missing or unparsable template is only logged: template stays null,
                    // nothing is merged, and the result is an empty string.
                    template = Velocity.getTemplate("template", "UTF-8");
                } catch (ResourceNotFoundException rnfe) {
                    Log.e("velocity", "cannot find template ");
                } catch (ParseErrorException pee) {
                    Log.e("velocity", "syntax error in template :" + pee);
                }

                StringWriter writer = new StringWriter();
                if (template != null) {
                    template.merge(context, writer);
                }
                result = writer.toString();
                writer.flush();
                writer.close();
            } catch (Exception ex) {
                LogUtils2.verbose("PrintSDK", ex);
            }
            return result;
        }
    }

    /**
     * True when the first collection or any extra one is null or empty, so it is false only when
     * every argument has elements; e.g. a list holding 1 plus an empty list gives true.
     */
    public static boolean isEmpty(Collection<?> collection, Collection<?>... collections) {
        if (PatchProxy.isSupport(new Object[]{collection, collections}, null, changeQuickRedirect, true, "a7b8a8bca33202f7c5b10c28648e9475", 4611686018427387904L, new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection, collections}, null, changeQuickRedirect, true, "a7b8a8bca33202f7c5b10c28648e9475", new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)).booleanValue();
        } else if (collection == null || collection.isEmpty()) {
            return true;
        } else {
            for (Collection<?> validateCollection : collections) {
                if (validateCollection == null || validateCollection.isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isEmpty(Map<?, ?> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "5958bca1004ddbb58e6dc0e62f4ccd91", 4611686018427387904L, new Class[]{Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "5958bca1004ddbb58e6dc0e62f4ccd91", new Class[]{Map.class}, Boolean.TYPE)).booleanValue();
        }
        return map == null || map.isEmpty();
    }

    /**
     * Never throws: an interruption, or the exception Thread.sleep raises for a negative value, is
     * caught and logged, so the method may return before the full time has passed.
     */
    public static void quietSleep(long sleep) {
        if (PatchProxy.isSupport(new Object[]{new Long(sleep)}, null, changeQuickRedirect, true, "976781428ea470a86b53f6dd31602c51", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(sleep)}, null, changeQuickRedirect, true, "976781428ea470a86b53f6dd31602c51", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            Thread.sleep(sleep);
        } catch (Exception ex) {
            LogUtils2.error("PrintSDK", "sleep fault");
        }
    }

    /**
     * A null context, empty key or empty value returns without writing, so an empty string can
     * never be stored this way. apply() writes in the background and reports no failure.
     */
    public static void putString(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, "83fc337b2ce533cf24965cb8e5dd0759", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, "83fc337b2ce533cf24965cb8e5dd0759", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("PrintSDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * For a null context or empty key it returns "" instead of defValue; defValue applies only
     * when the key is absent from the file.
     */
    public static String getString(Context context, String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defValue}, null, changeQuickRedirect, true, "5ba25793918c1d6333929e74dcf99353", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, defValue}, null, changeQuickRedirect, true, "5ba25793918c1d6333929e74dcf99353", new Class[]{Context.class, String.class, String.class}, String.class);
        } else if (context == null || TextUtils.isEmpty(key)) {
            return "";
        } else {
            SharedPreferences pref = context.getSharedPreferences("PrintSDK", Context.MODE_PRIVATE);
            return pref.getString(key, defValue);
        }
    }

    /**
     * A 3000 ms base plus 2 ms per byte, e.g. 1000 bytes gives 5000 ms; the value is logged before
     * it is returned.
     */
    public static int getTimeOutByBytes(long byteLength) {
        if (PatchProxy.isSupport(new Object[]{new Long(byteLength)}, null, changeQuickRedirect, true, "7656ce5776310da53853396c4fc114cf", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(byteLength)}, null, changeQuickRedirect, true, "7656ce5776310da53853396c4fc114cf", new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        int time = (int) (3000 + byteLength * 2);
        PrintLog.d("字节数为：" + byteLength + " 反馈超时时间为" + time + "毫秒");
        return time;
    }
}
