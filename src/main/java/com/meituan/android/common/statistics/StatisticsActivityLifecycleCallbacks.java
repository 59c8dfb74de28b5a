/*
 * Hooks Activity lifecycle events into the statistics layer. Create, start, stop and save-state go
 * straight to Statistics, while resume and pause emit automatic page-view and page-disappear
 * events when these are enabled for the page key from AppUtil. On resume, parseVal_lab builds a
 * val_lab map from the launching intent's URL query and extras plus the values already held by the
 * page's PageInfo. It sorts known parameter names into business fields by regex and stores the
 * result back on PageInfo. On pause, that stored val_lab is copied, cleared from PageInfo and
 * attached to the disappear event, and counters are then saved on a background thread, so
 * PageInfo's val_lab is the state the two callbacks share.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.entity.BusinessInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.report.ReportStrategyController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.JsonUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Activity生命周期的自定义回调类
 */
public class StatisticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Each pattern is applied with String.matches, so it must match the whole lower-cased key.
     * getBusinessInfo and tidyMaps test the patterns in a fixed order and the first hit wins:
     * product_order matches PTN_PRODUCT before PTN_ORDER is tried, so it becomes sku_id.
     */
    private static final String PTN_PRODUCT = ".*product.*";//sku_id
    private static final String PTN_QUERY = ".*query.*";//query_id
    private static final String PTN_ORDER = ".*(order|bill|oid).*";//order_id
    private static final String PTN_CAT = ".*(cat|cid).*";//cat_id
    /**
     * The lookahead rejects poi followed by optional underscores, at least one character and ame,
     * so poiname and poi_name are not taken as poi_id, while poiid and shop_id are; main_id must
     * match exactly.
     */
    private static final String PTN_POI = "(poi(?!_*.+ame)|pid|merchant|shop).*|main_id";//poi_id
    private static final String PTN_DEAL = ".*(deal|did).*";//deal_id
    private static final String PTN_MOVIE = ".*(movie|mid).*";//movie_id
    private static final String PTN_GOODS = ".*goods.*";//goods_id
    private static final String PTN_MAITON = ".*maiton.*";//maiton_id
    private static final String PTN_COUPON = ".*coupon.*";//coupon_id
    private static final String PTN_REGION = ".*(area|region).*";//region_id
    /**
     * Matched exactly, like PTN_CTPOI, so a key that hits it already equals the field name and
     * ValLabMark never records it in mate_.
     */
    private static final String PTN_STID = "stid";//stid
    private static final String PTN_CTPOI = "ct_poi";//ct_poi
    /**
     * Covers search_key, searchid and anything after them, so search_keyword is caught here before
     * PTN_KEYWORD is tried.
     */
    private static final String PTN_SEARCH = "search_?(key|id).*";//search_id
    private static final String PTN_TRACE = ".*(trace|track).*";//trace_id
    private static final String PTN_KEYWORD = "(search_)?keyword";//keyword
    private static final String PTN_ACTIVITY = "(activity|topic)_?id";//activity_id
    private static final String PTN_CINEMA = ".*(cinema|theatre|theater).*";//cinema_id
    private static final String PTN_SORT = ".*sort.*";//sort_id
    private static final String PTN_SELECT = ".*select.*";//select_id
    /**
     * Checked last in getBusinessInfo and not removed by tidyMaps, so a channel URL parameter also
     * stays in val_lab as a raw string entry.
     */
    private static final String CHANNLE = "channel";//channel
    /**
     * Key in BusinessInfo.custom that lists, joined by &, the lower-cased parameter names that
     * matched a field under a different name.
     */
    private static final String VAL_LAB_MATE = "mate_";//val_lab
    /**
     * Key in the URL map that lists, joined by &, the names addPageInfoValLab flattened out of
     * PageInfo's stored custom entry.
     */
    private static final String VAL_LAB_MOVE = "move_";//val_lab
    /**
     * Created on the first pause that writes a page-disappear event and reused afterwards; with a
     * single thread, counter saves run one at a time in pause order.
     */
    private ExecutorService executorService;

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Creation, start, stop and save-state go to Statistics unchanged; only resume and pause
        // carry logic here.
        Statistics.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Statistics.startEvent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // One key serves the auto-PV switch, the PageInfo lookup and the written event, so all
        // three refer to the same page entry.
        String pinfokey = AppUtil.generatePageInfoKey(activity);
        if (StatisticsDelegate.getInstance().isAutoPVEnabled(pinfokey)) {
            // Built and synced to PageInfo before the initialization check below, so PageInfo's
            // val_lab is refreshed even when no event can be written.
            Map<String, Object> val_lab = parseVal_lab(activity);
            String category = null;
            PageInfo pinfo = PageInfoManager.getInstance().getPageInfo(pinfokey);
            if (pinfo != null) {
                category = pinfo.getCategory();
            }
            if(!Statistics.isInitialized()){
                return;
            }
            // A non-empty PageInfo category selects that category's channel; otherwise the default
            // channel records the view.
            if (!TextUtils.isEmpty(category)) {
                Statistics.getChannel(category).writeAutoPageView(pinfokey, val_lab);
            } else {
                Statistics.getChannel().writeAutoPageView(pinfokey, val_lab);
            }
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        String pinfokey = AppUtil.generatePageInfoKey(activity);
        PageInfo pinfo = PageInfoManager.getInstance().getPageInfo(pinfokey);
        if (StatisticsDelegate.getInstance().isAutoPDEnabled(pinfokey)) {
            Map<String, Object> val_lab = new HashMap<>();
            // The values are copied before clearValLab so the event still carries what
            // onActivityResumed stored, while the next resume starts without them; with no
            // PageInfo the event gets an empty map.
            if (pinfo != null) {
                val_lab.putAll(pinfo.getValLab());
                pinfo.clearValLab();
            }
            String category = null;
            // Looked up again after clearing, and the category is read from this second lookup.
            PageInfo newPinfo = PageInfoManager.getInstance().getPageInfo(pinfokey);
            if (newPinfo != null) {
                category = newPinfo.getCategory();
            }
            // When not initialized, PageInfo's val_lab has already been cleared above, but no
            // event is written and no counter save is queued.
            if(!Statistics.isInitialized()){
                return;
            }
            if (!TextUtils.isEmpty(category)) {
                Statistics.getChannel(category).writeAutoPageDisappear(pinfokey, val_lab);
            } else {
                Statistics.getChannel().writeAutoPageDisappear(pinfokey, val_lab);
            }
            // Lifecycle callbacks run on the main thread, so this lazy creation is not raced by
            // another pause.
            if(executorService == null){
                executorService = Executors.newSingleThreadExecutor();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background executor, so the pause callback returns without
                    // waiting for the save.
                    ReportStrategyController.saveCounterToCache(activity.getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        Statistics.quitEvent(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Statistics.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 将业务信息对象 {@link BusinessInfo} 转为 Map
     * 仅供无埋点解析参数中使用
     */
    private Map<String, Object> getBusinessMap(Map<String, String> params){
        // A new BusinessInfo is filled on each call, so the map reflects only the given params.
        return getBusinessInfo(params).toMap();
    }

    /**
     * 解析 Map 各字段信息，并放入 BusinessInfo 相应属性
     * @deprecated 仅供无埋点解析参数中使用
     */
    @Deprecated
    private BusinessInfo getBusinessInfo(Map<String, String> params){
        BusinessInfo businessInfo = new BusinessInfo();
        // custom must exist before the loop, because ValLabMark skips marking when it is null.
        if(businessInfo.custom == null)businessInfo.custom = new HashMap<>();
        //如果存在map，且大于0个
        if(params!=null && params.size()>0){
            //取出每个参数
            Set<Map.Entry<String, String>> paramSet = params.entrySet();
            // Each key sets at most one field. When two keys map to the same field, the one
            // iterated later overwrites the value, as map iteration order decides, while both keys
            // are still appended to mate_.
            for (Map.Entry<String, String> p : paramSet) {
                //参数名转为小写
                String key = p.getKey().toLowerCase();
                //参数名必须存在
                if (TextUtils.isEmpty(p.getKey())){
                    continue;
                }

                // Example: orderNo becomes order_no, fails PTN_PRODUCT, hits PTN_ORDER, sets
                // order_id and adds order_no to mate_.
                if (key.matches(PTN_PRODUCT)) {
                    businessInfo.sku_id = p.getValue();
                    ValLabMark(key, "sku_id", businessInfo.custom);
                } else if (key.matches(PTN_ORDER)) {
                    businessInfo.order_id =  p.getValue();
                    ValLabMark(key, "order_id", businessInfo.custom);
                } else if (key.matches(PTN_CAT)) {
                    businessInfo.cat_id = p.getValue();
                    ValLabMark(key, "cat_id", businessInfo.custom);
                } else if (key.matches(PTN_POI)) {
                    businessInfo.poi_id = p.getValue();
                    ValLabMark(key, "poi_id", businessInfo.custom);
                } else if (key.matches(PTN_DEAL)) {
                    businessInfo.deal_id = p.getValue();
                    ValLabMark(key, "deal_id", businessInfo.custom);
                } else if (key.matches(PTN_MOVIE)) {
                    businessInfo.movie_id = p.getValue();
                    ValLabMark(key, "movie_id", businessInfo.custom);
                } else if (key.matches(PTN_GOODS)) {
                    businessInfo.goods_id = p.getValue();
                    ValLabMark(key, "goods_id", businessInfo.custom);
                } else if (key.matches(PTN_MAITON)) {
                    businessInfo.maiton_id = p.getValue();
                    ValLabMark(key, "maiton_id", businessInfo.custom);
                } else if (key.matches(PTN_COUPON)) {
                    businessInfo.coupon_id = p.getValue();
                    ValLabMark(key, "coupon_id", businessInfo.custom);
                } else if (key.matches(PTN_REGION)) {
                    businessInfo.region_id = p.getValue();
                    ValLabMark(key, "region_id", businessInfo.custom);
                } else if (key.matches(PTN_STID)) {
                    businessInfo.stid = p.getValue();
                    ValLabMark(key, PTN_STID, businessInfo.custom);
                } else if (key.matches(PTN_CTPOI)) {
                    businessInfo.ct_poi = p.getValue();
                    ValLabMark(key, PTN_CTPOI, businessInfo.custom);
                } else if (key.matches(PTN_SEARCH)) {
                    businessInfo.search_id = p.getValue();
                    ValLabMark(key, "search_id", businessInfo.custom);
                } else if (key.matches(PTN_TRACE)) {
                    businessInfo.trace_id = p.getValue();
                    ValLabMark(key, "trace_id", businessInfo.custom);
                } else if (key.matches(PTN_KEYWORD)) {
                    businessInfo.keyword = p.getValue();
                    ValLabMark(key, "keyword", businessInfo.custom);
                } else if (key.matches(PTN_QUERY)) {
                    businessInfo.query_id = p.getValue();
                    ValLabMark(key, "query_id", businessInfo.custom);
                } else if (key.matches(PTN_ACTIVITY)) {
                    businessInfo.activity_id = p.getValue();
                    ValLabMark(key, "activity_id", businessInfo.custom);
                } else if (key.matches(PTN_CINEMA)) {
                    businessInfo.cinema_id = p.getValue();
                    ValLabMark(key, "cinema_id", businessInfo.custom);
                } else if (key.matches(PTN_SORT)) {
                    businessInfo.sort_id = p.getValue();
                    ValLabMark(key, "sort_id", businessInfo.custom);
                } else if (key.matches(PTN_SELECT)) {
                    businessInfo.select_id = p.getValue();
                    ValLabMark(key, "select_id", businessInfo.custom);
                } else if (key.matches(CHANNLE)) {
                    businessInfo.channel = p.getValue();
                    ValLabMark(key, CHANNLE, businessInfo.custom);
                } else {
                    // Names that match no pattern are kept verbatim under their original key.
                    if(businessInfo.custom == null)businessInfo.custom = new HashMap<>();
                    businessInfo.custom.put(p.getKey(), p.getValue());
                }
            }

        }
        return businessInfo;
    }



    /**
     * 匹配到的参数名与有效字段名不同时，将参数名记在mate_中，多个以&拼接
     *
     * @param key 参数名
     * @param name 有效字段名
     */
    private void ValLabMark(String key, String name, Map<String, Object> custom){
        // With key orderid and name order_id, mate_ becomes orderid; a later order_no turns it
        // into orderid&order_no. Keys equal to the field name, such as stid, are never recorded.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)
                && custom != null) {//0.前置防空
                //1.1参数名就是有效字段名时，不标记
                if ( name.equals(key) ) {
                    return;
                }
                //1.2否则则加入mate_
                if (custom.containsKey(VAL_LAB_MATE)) {//已存在则拼接
                    custom.put(VAL_LAB_MATE, custom.get(VAL_LAB_MATE) + "&" + key);
                } else {
                    custom.put(VAL_LAB_MATE, key);
                }
        }
    }


    /**
     * 从intent的url和extra中计算页面参数，
     * 如果同key同时存在，extra中的覆盖url中的
     * @deprecated 仅供无埋点使用
     */
    @Deprecated
    private static Map<String, String> doCalPageContentMap(Activity myActivity) {
        // Uses the same URL and extra parsing as parseVal_lab, but keeps only Number, Boolean and
        // String extras and returns plain strings.
        Map<String, String> map = new HashMap<>();

        Uri uri = null;
        Bundle extra = null;
        // If reading the intent throws, both stay null and an empty map is returned.
        try {
            uri = myActivity.getIntent().getData();
            extra = myActivity.getIntent().getExtras();
        } catch (Throwable e) {
            // 从intent中获取数据可能出错，这里进行保护
        }

        // 处理intent里面的data数据，如果该Activity是scheme形式打开的，可以根据这个url来进行匹配
        if (uri != null
                && !TextUtils.isEmpty(uri.getEncodedQuery())) {

            String query = uri.getEncodedQuery();

            // For a=1&b&=c this yields a to 1, b to an empty value, and =c, undecoded, to an empty
            // value, because an = at index 0 is not treated as a separator.
            String[] keyAndValues = query.split("&");

            // One try wraps the whole loop, so a decode failure stops parsing at that pair and
            // keeps the pairs already added.
            try {
                for (String keyAndValue : keyAndValues) {
                    String key;
                    String value;

                    int keyIndex = keyAndValue.indexOf("=");
                    if (keyIndex > 0) {
                        key = keyAndValue.substring(0, keyIndex);
                        key = URLDecoder.decode(key, "UTF-8");
                    } else {
                        key = keyAndValue;
                    }

                    if (keyIndex > 0 && keyAndValue.length() > keyIndex + 1) {
                        value = keyAndValue.substring(keyIndex + 1);
                        value = URLDecoder.decode(value, "UTF-8");
                    } else {
                        value = "";
                    }

                    // A repeated name keeps its last value.
                    map.put(key, value);
                }
            } catch (Throwable e) {
                // 解码失败时停止解析，这里进行保护
            }
        }

        // Extras are applied after the URL, so a name present in both takes the extra's value.
        if (extra != null) {
            try {
                Set<String> set = extra.keySet();
                for (String key : set) {
                    // extra中的数字和boolean转换为字符串，字符串直接放入，其他类型忽略
                    Object val = extra.get(key);
                    if (val instanceof Number
                            || val instanceof Boolean) {
                        val = String.valueOf(val);
                        map.put(key, (String) val);
                    } else if (val instanceof String) {
                        map.put(key, (String) val);
                    }
                }
            } catch (RuntimeException e) {
            }
        }
        return map;
    }


    /**
     * 无埋点解析intent，给val_lab赋值
     */
    private Map<String, Object> parseVal_lab(Activity myActivity) {
        // Extras go into temp, and URL pairs plus PageInfo's stored values go into maps. Both pass
        // through getBusinessMap, the URL-side leftovers that match no pattern are added raw, and
        // the result is written back to PageInfo.
        Map<String, Object> val_lab = new HashMap<>();
        Map<String, String> maps = new HashMap<>();
        Map<String, String> temp = new HashMap<>();

        Uri uri = null;
        Bundle extra = null;
        String PageInfoKey = AppUtil.generatePageInfoKey(myActivity);

        try {
            uri = myActivity.getIntent().getData();
            extra = myActivity.getIntent().getExtras();
        } catch (Throwable e) {
        }

        // 处理intent里面的data数据，如果该Activity是scheme形式打开的，可以根据这个url来进行匹配
        if (uri != null && !TextUtils.isEmpty(uri.getEncodedQuery())) {
            String query = uri.getEncodedQuery();
            String[] keyAndValues = query.split("&");

            try {
                for (String keyAndValue : keyAndValues) {
                    String key;
                    String value;

                    int keyIndex = keyAndValue.indexOf("=");
                    if (keyIndex > 0) {
                        key = keyAndValue.substring(0, keyIndex);
                        key = URLDecoder.decode(key, "UTF-8");
                    } else {
                        key = keyAndValue;
                    }

                    if (keyIndex > 0 && keyAndValue.length() > keyIndex + 1) {
                        value = keyAndValue.substring(keyIndex + 1);
                        value = URLDecoder.decode(value, "UTF-8");
                    } else {
                        value = "";
                    }

                    maps.put(key, value);
                }
            } catch (Throwable e) {
            }
        }

        // Unlike doCalPageContentMap, every non-null extra is kept, converted with toString.
        if (extra != null) {
            try {
                Set<String> set = extra.keySet();
                for (String key : set) {
                    Object val = extra.get(key);
                    if (val != null) {
                        temp.put(key, val.toString());
                    }
                }
            } catch (Throwable e) {
            }
        }

        // 合并autoPV之前收集的相关参数
        addPageInfoValLab(PageInfoKey, maps);
        // addPageInfoValLab has merged PageInfo's stored values into maps by now, overwriting URL
        // pairs of the same name. A failure inside this try leaves val_lab with whatever it
        // already holds.
        try {
            // 1. extra中的参数探测
            val_lab.putAll(getBusinessMap(temp));

            // 2. url参数再探测，同名时覆盖extra的结果
            val_lab.putAll(getBusinessMap(maps));
            // Removing the pattern-matched names keeps them from appearing twice, once as a
            // business field and again as a raw pair when maps is merged next; channel and move_
            // survive.
            tidyMaps(maps);
            tidyMaps(temp);

            // 3. 其余url参数原样放入
            val_lab.putAll(maps);
        } catch (Throwable e) {
        }
        // An existing custom gets mt_aurl, the full launching URI, only when it is a JSONObject
        // and a URI is present. When custom is absent, a new JSONObject is stored, empty if there
        // is no URI.
        try {
            if (val_lab.containsKey("custom")) {
                Object custom = val_lab.get("custom");
                if (custom instanceof JSONObject && uri != null) {
                    ((JSONObject) custom).put("mt_aurl", uri.toString());
                }
            } else {
                JSONObject json = new JSONObject();
                if (uri != null) {
                    json.put("mt_aurl", uri.toString());
                }
                val_lab.put("custom", json);
            }
        } catch (Exception e) {
        }
        // 同步到PageInfo
        synchroValLabToPageInfo(PageInfoKey, val_lab);
        // Its contents were just stored on PageInfo, where onActivityPaused later reads and clears
        // them.
        return val_lab;
    }

    /**
     * Applies the same patterns in the same order as getBusinessInfo, without channel. Deleting
     * through the iterator avoids a ConcurrentModificationException while walking keySet.
     */
    private void tidyMaps(Map<String, String> map) {
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.matches(PTN_PRODUCT)) {
                iterator.remove();
            } else if (key.matches(PTN_ORDER)) {
                iterator.remove();
            } else if (key.matches(PTN_CAT)) {
                iterator.remove();
            } else if (key.matches(PTN_POI)) {
                iterator.remove();
            } else if (key.matches(PTN_DEAL)) {
                iterator.remove();
            } else if (key.matches(PTN_MOVIE)) {
                iterator.remove();
            } else if (key.matches(PTN_GOODS)) {
                iterator.remove();
            } else if (key.matches(PTN_MAITON)) {
                iterator.remove();
            } else if (key.matches(PTN_COUPON)) {
                iterator.remove();
            } else if (key.matches(PTN_REGION)) {
                iterator.remove();
            } else if (key.matches(PTN_STID)) {
                iterator.remove();
            } else if (key.matches(PTN_CTPOI)) {
                iterator.remove();
            } else if (key.matches(PTN_SEARCH)) {
                iterator.remove();
            } else if (key.matches(PTN_TRACE)) {
                iterator.remove();
            } else if (key.matches(PTN_KEYWORD)) {
                iterator.remove();
            } else if (key.matches(PTN_QUERY)) {
                iterator.remove();
            } else if (key.matches(PTN_ACTIVITY)) {
                iterator.remove();
            } else if (key.matches(PTN_CINEMA)) {
                iterator.remove();
            } else if (key.matches(PTN_SORT)) {
                iterator.remove();
            } else if (key.matches(PTN_SELECT)) {
                iterator.remove();
            }
        }
    }

    /**
     * 合并autoPV之前收集的相关参数，custom中的参数名记在move_中
     */
    private void addPageInfoValLab(String PageInfoKey, Map<String, String> maps) {
        // Flattens PageInfo's stored val_lab into maps. A custom entry, whether Map or JSONObject,
        // is expanded into its pairs with each name appended to move_, and other entries are
        // stored with toString. Example: a stored custom holding mt_aurl=u adds mt_aurl=u and
        // move_=mt_aurl.
        try {
            PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(PageInfoKey);// 需要判空
            if (pageInfo != null) {
                Map<String, Object> valLabs = pageInfo.getValLab();
                Set<String> valLabset = valLabs.keySet();
                for (String key : valLabset) {
                    Object value = valLabs.get(key);
                    if ("custom".equals(key)) {
                        if (value instanceof Map) {
                            Map<String, Object> val = (Map<String, Object>) value;
                            Set<String> set = val.keySet();
                            for (String lab : set) {
                                Object obval = val.get(lab);
                                if (obval != null) {
                                    // Null values are skipped and not listed in move_.
                                    maps.put(lab, obval.toString());
                                    if (maps.containsKey(VAL_LAB_MOVE)) {
                                        maps.put(VAL_LAB_MOVE, maps.get(VAL_LAB_MOVE) + "&" + lab);
                                    } else {
                                        maps.put(VAL_LAB_MOVE, lab);
                                    }
                                }
                            }
                        } else if (value instanceof JSONObject) {
                            Map<String, Object> val = JsonUtil.jsonObjectToMap((JSONObject) value);
                            Set<String> set = val.keySet();
                            for (String lab : set) {
                                Object obval = val.get(lab);
                                if (obval != null) {
                                    maps.put(lab, obval.toString());
                                    if (maps.containsKey(VAL_LAB_MOVE)) {
                                        maps.put(VAL_LAB_MOVE, maps.get(VAL_LAB_MOVE) + "&" + lab);
                                    } else {
                                        maps.put(VAL_LAB_MOVE, lab);
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-custom entries overwrite URL pairs of the same name.
                        maps.put(key, value.toString());
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 将val_lab最终更新到PageInfo
     */
    private void synchroValLabToPageInfo(String PageInfoKey, Map<String, Object> map) {
        try {
            PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(PageInfoKey);
            if (pageInfo != null) {
                // Clearing first drops the entries left by earlier calls. If there is no PageInfo
                // nothing is stored, and the next pause sends an empty val_lab.
                pageInfo.clearValLab();
                pageInfo.addValLab(map);
            }
        } catch (Exception e) {
        }
    }

}
