/*
 * Maps load-time instrumentation calls to the activity they belong to and forwards them to
 * PerformanceManager. Each of the four public entry points first builds the static mapping lazily.
 * It then resolves the given class name through logic, using CurrentActivityUtil's current
 * activity string and activity stack, and reports only when the result is non-empty. Every error
 * is swallowed and is printed only when isDebug is set. Per the existing comment, loadTimeStart
 * begins timing and loadTimeReport ends it; loadTimeGui and loadTimeTotal flag the GUI and total
 * load-time points for the same kind of key.
 */
package com.meituan.android.common.performance;

import android.text.TextUtils;

import com.meituan.android.common.performance.utils.CurrentActivityUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadTimeAnalyser {

    /**
     * Keys are LoadingMap's public field names with '_' turned into '.', for example
     * com_x_MainActivity becomes com.x.MainActivity; values are the strings held in those fields.
     * The map stays null until initEnv runs with an application set.
     */
    private static Map<String, String> map;

    private static boolean isDebug = false ;
    private static void debug(String content){
        if(isDebug) {
            System.out.println(content);
        }
    }
    /**
     * If the application is still null, map stays null and every later call retries. Once the
     * application is set, map is assigned before the class lookup, so a failed lookup or field
     * read leaves an empty or partly filled map that is never rebuilt.
     */
    private static void initEnv() {
        try {
            if (CurrentActivityUtil.getInstance().application != null) {
                map = new HashMap<>();
                Class clazz = Class.forName("com.meituan.android.common.performance.LoadingMap");
                Field[] strings = clazz.getFields();
                for (Field string : strings) {
                    // get(null) reads a static field; a non-static or non-String field throws here
                    // and ends the loop early.
                    String clazzName = (String) string.get(null);
                    System.out.println(clazzName);
                    map.put(string.getName().replace('_', '.'), clazzName);
                }
            }
        } catch (Throwable e) {
            if (isDebug) {
                e.printStackTrace();
            }
        }
    }

    private static HashMap<String, String> jsonToMap(String json) throws JSONException {
        HashMap<String, String> mapTemp = new HashMap<String, String>();
        JSONObject object = new JSONObject(json);
        Iterator<String> iter = object.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            mapTemp.put(key, object.getString(key));
        }
        debug("json : " + object);
        return mapTemp;
    }

    // loadTimeStart 开始计时，loadtimeReport 结束计时上报耗时。
    public static void loadTimeGui(String clazzName, boolean isPlugin) {
        try {
            // Checked on every call because initEnv leaves map null until the application exists.
            if (map == null) {
                initEnv();
            }
            debug("LoadTimeAnalyser:loadTimeGui1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            clazzName = logic(clazzName, isPlugin);
            debug("LoadTimeAnalyser:loadTimeGui2:" + clazzName);
            if (!TextUtils.isEmpty(clazzName)) {
                PerformanceManager.loadTimePerformanceFlagGuiLoadTime(clazzName);
            }
        } catch (Throwable e) {
            if (isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends timing for the key resolved now, not the key from the matching start. With isPlugin
     * false, a change of current activity in between can therefore give a different key.
     */
    public static void loadTimeReport(String clazzName, boolean isPlugin) {
        try {
            if (map == null) {
                initEnv();
            }
            debug("LoadTimeAnalyser:loadTimeReport1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            clazzName = logic(clazzName, isPlugin);
            debug("LoadTimeAnalyser:loadTimeReport2:" + clazzName);
            if (!TextUtils.isEmpty(clazzName)) {
                PerformanceManager.loadTimePerformanceEnd(clazzName);
            }
        } catch (Throwable e) {
            if (isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static void loadTimeStart(String clazzName, boolean isPlugin) {
        try {
            if (map == null) {
                initEnv();
            }
            debug("LoadTimeAnalyser:loadTimeStart1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            clazzName = logic(clazzName, isPlugin);
            debug("LoadTimeAnalyser:loadTimeStart2:" + clazzName);
            if (!TextUtils.isEmpty(clazzName)) {
                PerformanceManager.loadTimePerformanceStart(clazzName);
            }
        } catch (Throwable e) {
            if (isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flags the total load time for the resolved key, using the same resolution and silent-skip
     * rules as the other entry points.
     */
    public static void loadTimeTotal(String clazzName, boolean isPlugin) {
        try {
            if (map == null) {
                initEnv();
            }
            debug("LoadTimeAnalyser:loadTimeTotal1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            clazzName = logic(clazzName, isPlugin);
            debug("LoadTimeAnalyser:loadTimeTotal2:" + clazzName);
            if (!TextUtils.isEmpty(clazzName)) {
                PerformanceManager.loadTimePerformanceFlagTotalLoadTime(clazzName);
            }
        } catch (Throwable e) {
            if (isDebug) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the key to report under, or "" to skip reporting. _currentAcitivity must look like
     * name@suffix; the text before the first '@' is taken as the current activity name, for
     * example "com.x.MainActivity@1a2b" gives "com.x.MainActivity". An empty clazzName or activity
     * string, or a string without '@', yields "" even for plugin calls.
     */
    private static String logic(String clazzName, boolean isPlugin) {
        debug("logic clazzName::" + clazzName);
        if (TextUtils.isEmpty(clazzName) || TextUtils.isEmpty(CurrentActivityUtil.getInstance()._currentAcitivity)) {
            //非空判断
            debug("logic 传进来空串 返回空");
            return "";
        } else {
            int index = CurrentActivityUtil.getInstance()._currentAcitivity.indexOf('@');
            if (index == -1) {
                //判断@
                debug("logic 传进来没有@的字符串 返回空");
                return "";
            } else {
                String currentActivityName = CurrentActivityUtil.getInstance()._currentAcitivity.substring(0, index);
                debug("logic currentActivityName::" + currentActivityName);
                //activity插桩时直接以传入的clazzName为key
                if (isPlugin) {
                    debug("logic 当前命中activity(activity插桩)::" + clazzName);
                    return clazzName;
                } else {
                    // 收集mapping里值包含clazzName的key，
                    // 	若其中有当前activity，返回当前activity；
                    // 	否则若当前activity在activityStack里，返回activityStack中第一个命中的key；
                    // 	都没有则返回空串，表示不要打点。
                    Set<String> subSet = new HashSet<String>();
                    if (map != null) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String value = entry.getValue();
                            // This is a substring match, so one clazzName can select several keys,
                            // and a short name such as "Foo" also matches a value containing
                            // "FooBar".
                            if (value.contains(clazzName)) {
                                subSet.add(entry.getKey());
                            }
                        }
                        // subSet is a HashSet, so its iteration order is unspecified, but at most
                        // one key can equal currentActivityName, so the result here does not
                        // depend on that order.
                        for (String key : subSet) {
                            if (key.equals(currentActivityName)) {
                                debug("logic 当前命中activity(网络请求类插桩)::" + key);
                                debug("logic 当前的网络操作操作::" + clazzName);
                                return key;
                            }
                        }
                        // The fallback runs only when the current activity is in activityStack.
                        // The scan follows activityStack's order, so the first stack entry found
                        // in subSet wins: with stack [A, B], current B and subSet {A, C}, it
                        // returns A.
                        if (CurrentActivityUtil.getInstance().activityStack.contains(currentActivityName)) {
                            // 已打开新界面时，按activityStack顺序找命中的key
                            for (String value : CurrentActivityUtil.getInstance().activityStack) {
                                for (String key : subSet) {
                                    if (value.equals(key)) {
                                        debug("logic 【已打开新界面】当前命中activity(网络请求类插桩)::" + key);
                                        debug("logic 【已打开新界面】当前的网络操作操作::" + clazzName);
                                        return key;
                                    }
                                }
                            }
                        }
                        debug("logic 没有匹配值 传空");
                        return "";
                    } else {
                        // Reached when initEnv never built the map, for example while the
                        // application was still unset.
                        return "";
                    }
                }
            }


        }
    }


}
