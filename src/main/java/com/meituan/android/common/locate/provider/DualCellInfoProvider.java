/*
 * Collects serving and neighbouring cell tower data for two SIM slots through a
 * DualTelephonyInfoProvider and writes it into a location request JSON. getCellInfos refreshes a
 * per-slot list at most once a minute via getCells. getCells checks the CellLocation with
 * cgiUseful, fills mcc and mnc from getMccMnc and adds GSM neighbours. addCellInfoForLocate then
 * serialises that list with Gson and renames its keys. Slot 0 uses cellInfos and lastCollectTime;
 * every other slot uses anotherCellInfos and anotherLastCollectTime. The last valid mcc/mnc pair
 * and the last network type are static, so all instances share them.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.Reflect;

import java.util.ArrayList;
import java.util.List;

public class DualCellInfoProvider {
    private static final String TAG = "DualCellInfoProvider";
    /**
     * Static, so shared by both slots and all instances; it only decides whether the current
     * network type is logged.
     */
    private static int lastNetworkType = -1;
    private TelephonyManager mTeleManager;
    private Context context = null;
    private static long mCgiAge = -1;
    /**
     * Cells for slot 0, reused in place: getCells clears and refills this same list, so a caller
     * holding it sees later refreshes.
     */
    private List<CellInfo> cellInfos;
    /**
     * Cells for any slot other than 0, cleared and refilled in place the same way.
     */
    private List<CellInfo> anotherCellInfos;
    /**
     * elapsedRealtime of the last successful slot 0 collection; starting at 0 means the first call
     * collects only once the device has been up longer than a minute.
     */
    private long lastCollectTime;
    private long anotherLastCollectTime;
    private DualTelephonyInfoProvider mDualTelephonyProvider;

    public DualCellInfoProvider(Context context, DualTelephonyInfoProvider provider) {
        this.context = context;
        // If getting the telephony service fails, mTeleManager stays null, so getMccMnc skips the
        // operator lookup and hasRadioInfo() reports false.
        try {
            mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            LogUtils.d("TAGinit exception: " + e.getMessage());
        }
        cellInfos = new ArrayList<CellInfo>();
        anotherCellInfos = new ArrayList<CellInfo>();
        lastCollectTime = 0;
        mDualTelephonyProvider = provider;
    }

    /**
     * 获取cell信息
     */
    public List<CellInfo> getCellInfos(int slot_id) {
        // Refresh errors are only logged; the list is returned anyway, possibly cleared or only
        // partly filled.
        try {
            getCells(slot_id);
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
        }
        // Any slot other than 0 maps to the second list.
        if(slot_id==0){
            return cellInfos;
        }else{
            return anotherCellInfos;
        }
    }

    //添加cell相关信息到json对象中
    public boolean addCellInfoForLocate(JsonObject json, int slot_id) {
        // Out-of-range slots, e.g. -1 or 2, are treated as slot 1.
        if(slot_id>1||slot_id<0){
            slot_id = 1;
        }
        List<CellInfo> cellInfos = getCellInfos(slot_id);
        Gson gson = new Gson();
        // An empty list ends here with false and leaves json untouched.
        if (cellInfos != null && cellInfos.size() <= 0) {
            LogUtils.d("DualCellInfoProvidererror:no support dual sim or no radio info has been scanned");
            return false;
        }
        try {
            CellInfo first = cellInfos.get(0);
            json.addProperty("home_mobile_country_code", first.mcc);
            json.addProperty("home_mobile_network_code", first.mnc);
            // The serving cell's mcc picks the language: 460 gives zh_CN, anything else en_US.
            if (first.mcc == 460) {
                json.addProperty("address_language", "zh_CN");
            } else {
                json.addProperty("address_language", "en_US");
            }
            json.addProperty("radio_type", first.radio_type);
            // Gson emits the CellInfo field names, and each replaceAll renames one quoted name,
            // e.g. "cid" becomes "cell_id".
            String cellString = gson.toJson(cellInfos)
                    .replaceAll("\"mcc\"", "\"mobile_country_code\"")
                    .replaceAll("\"mnc\"", "\"mobile_network_code\"")
                    .replaceAll("\"lac\"", "\"location_area_code\"")
                    .replaceAll("\"cid\"", "\"cell_id\"")
                    .replaceAll("\"sid\"", "\"system_id\"")
                    .replaceAll("\"nid\"", "\"network_id\"")
                    .replaceAll("\"bid\"", "\"base_station_id\"")
                    .replaceAll("\"cdmalat\"", "\"cdma_lat\"")
                    .replaceAll("\"cdmalon\"", "\"cdma_lon\"")
                    .replaceAll("\"rss\"", "\"signal_strength\"");

            // The renamed text is parsed back into a JsonArray so it can be attached as a tree:
            // slot 0 fills cell_towers, slot 1 fills cell_towers2.
            JsonArray cellJson = gson.fromJson(cellString, JsonElement.class).getAsJsonArray();
            if (slot_id== 0) {
                json.add("cell_towers", cellJson);
            } else {
                json.add("cell_towers2", cellJson);
            }
        } catch (Throwable e) {
            // Serialisation failures are swallowed, and the result still comes from hasRadioInfo
            // on the list.
            LogUtils.d("add cellInfo error: " + e.getMessage());
        }

        // True only when the first cell, rebuilt as a CellLocation, passes cgiUseful.
        return hasRadioInfo(cellInfos);
    }

    //获取cell信息
    private List<CellInfo> getCells(int slot_id) {
        // Math.random() lies in [0,1), so the value lies in (-100,-50] and truncates to -99..-50;
        // it becomes the serving cell's rss.
        int rss = (int) (-(Math.random() * 50) - 50);
        List<CellInfo> cells = null;
        if(slot_id==0){
            cells = cellInfos;
        }else {
            cells = anotherCellInfos;
        }
        // Each slot keeps its own collection timestamp; within 60000 ms the existing list is
        // returned, which may be stale or empty from a previous failed attempt.
        long collectTime = slot_id == 0 ? lastCollectTime : anotherLastCollectTime;
        if (SystemClock.elapsedRealtime() - collectTime < 60000) {// 1分钟内只获取一次，如果获取过，直接返回已有列表
            LogUtils.d("cellid gson time not out");
            return cells;
        }
        // The list is cleared before validation, so an invalid location leaves it empty.
        cells.clear();
        if(mDualTelephonyProvider==null){
            LogUtils.d("cellid gson "+"mDualTelephonyProvider null");
        }
        CellLocation cellLocation = mDualTelephonyProvider.getCellLocation(slot_id);
        // The timestamp below is set only after this check passes, so an invalid location is
        // retried on the next call instead of being held for a minute.
        if (!cgiUseful(cellLocation)) {
            LogUtils.d("cellid gson cellLocation null or invalid");
            return cells;
        }
        // 处理当前cell信息
        CellInfo localCell = new CellInfo();
        // The serving cell is always element 0; addCellInfoForLocate, hasRadioInfo and
        // getCellScore read it from there.
        cells.add(localCell);
        if (slot_id == 0) {
            lastCollectTime = SystemClock.elapsedRealtime();
        } else {
            anotherLastCollectTime = SystemClock.elapsedRealtime();
        }

        // 设置rss信息
        localCell.rss = rss;
        int mNetworkType = mDualTelephonyProvider.getNetworkType(slot_id);
        if (lastNetworkType != mNetworkType) {
            lastNetworkType = mNetworkType;
            LogUtils.d("cellid gson cellLocation mTeleManager.getNetworkType() " + mNetworkType);
        }

        // 设置mcc，mnc信息
        String[] mcc_mnc = null;
        try {
            // getMccMnc returns strings such as {"460","01"}, which parse to 460 and 1.
            mcc_mnc = getMccMnc(slot_id);
            localCell.mcc = Integer.parseInt(mcc_mnc[0]);
            localCell.mnc = Integer.parseInt(mcc_mnc[1]);
        } catch (Exception e) {
            // If the lookup or parsing throws, mcc becomes 999, and mnc becomes 0 on GPRS or EDGE
            // and 1 otherwise.
            localCell.mcc = 999;
            final int systemNetType = mDualTelephonyProvider.getNetworkType(slot_id);
            switch (systemNetType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE: {
                    localCell.mnc = 0;
                    break;
                }
                default:
                    localCell.mnc = 1;
            }
        }
        LogUtils.d("cell mcc :"+localCell.mcc+" mnc:"+localCell.mnc);
        // 设置cid，lac信息
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation loc = (GsmCellLocation) cellLocation;
            localCell.cid = loc.getCid();
            localCell.lac = loc.getLac();
            localCell.radio_type = "gsm";

            // Neighbours are collected only for a GSM serving cell when the slot's network type is
            // not CDMA, and each one inherits the serving cell's mcc and mnc.
            if (mNetworkType != TelephonyManager.NETWORK_TYPE_CDMA) {
                List<NeighboringCellInfo> list = mDualTelephonyProvider.getNeighboringCellInfo(slot_id);
                if (list != null) {
                    for (NeighboringCellInfo n : list) {
                        // Neighbours failing the GSM range checks are dropped.
                        if (!cgiUseful(n)) {
                            continue;
                        }
                        CellInfo c = new CellInfo();
                        c.mcc = localCell.mcc;
                        c.mnc = localCell.mnc;
                        c.cid = n.getCid();
                        c.lac = n.getLac();
                        // Converts the reported ASU to dBm as 2 × ASU − 113, e.g. 15 gives −83.
                        c.rss = n.getRssi() * 2 - 113;
                        c.radio_type = "gsm";
                        cells.add(c);
                    }
                }
            }
        } else if (cellLocation instanceof CdmaCellLocation) {
            // CDMA serving cells carry sid, nid, bid and base station coordinates instead of lac
            // and cid, and get no neighbours.
            CdmaCellLocation loc = (CdmaCellLocation) cellLocation;
            localCell.sid = loc.getSystemId();
            localCell.nid = loc.getNetworkId();
            localCell.bid = loc.getBaseStationId();
            localCell.cdmalat = loc.getBaseStationLatitude();
            localCell.cdmalon = loc.getBaseStationLongitude();
            localCell.radio_type = "cdma";
            LogUtils.d("cdmaCell sid:" + localCell.sid + " nid:" + localCell.nid + " bid:" + localCell.bid);
        }

        return cells;
    }

    /**
     * Last mcc/mnc pair in which neither part is "0"; static, so shared by both slots and all
     * instances, and handed out as the same array.
     */
    private static String[] saCacheMccMnc;

    /**
     * Splits the slot's operator string after three digits, e.g. "46001" gives {"460","01"};
     * empty, non-digit or shorter-than-five strings keep {"0","0"}.
     */
    public String[] getMccMnc(int slot_id) {
        String str = null;
        // Without a TelephonyManager the operator string stays null and the defaults are kept.
        if (mTeleManager != null) {
            str = mDualTelephonyProvider.getNetworkOperator(slot_id);
        }
        //针对极少数情况下mcc和mnc获取不到，赋默认值0
        String[] mccMncArr = new String[]{"0", "0"};
        boolean isValidNo = false;
        if (TextUtils.isEmpty(str)) {
            LogUtils.d("Network Operator String is null or empty");
        } else if (!TextUtils.isDigitsOnly(str)) {
            LogUtils.d("Network Operator is illegal,str: " + str);
        } else if (str.length() <= 4) {
            LogUtils.d("Length of network operator is less than 4,str: " + str);
        } else {
            isValidNo = true;
        }

        if (isValidNo) {
            final String mcc = str.substring(0, 3);
            mccMncArr[0] = mcc;
            final String mncStr = str.substring(3);
            final char[] arrCh = mncStr.toCharArray();
            int nMnc = 0;
            // Counts the leading digits of the remainder; because str is digits-only, this covers
            // the whole tail.
            for (; nMnc < arrCh.length; ++nMnc) {
                if (!Character.isDigit(arrCh[nMnc])) {
                    break;
                }
            }
            mccMncArr[1] = str.substring(3, 3 + nMnc);
        }
        int parseIntResult = 0;
        // An mcc that parses to 0, such as "000", is normalised to "0"; a parse failure does the
        // same.
        try {
            parseIntResult = Integer.parseInt(mccMncArr[0]);
        } catch (Exception e) {
        }
        if (parseIntResult == 0) {
            mccMncArr[0] = "0";
        }
        // 获取有效mcc和mnc的时候，缓存该值
        if (!mccMncArr[0].equals("0") && !mccMncArr[1].equals("0")) {
            saCacheMccMnc = mccMncArr;
        }
        // 若无法获得有效的mcc和mnc，则使用上一次获取的有效值
        if (mccMncArr[0].equals("0") && mccMncArr[1].equals("0") && saCacheMccMnc != null) {
            LogUtils.d("Failed to obtain mcc and mnc,the cache value would be used");
            mccMncArr = saCacheMccMnc;
        }
        return mccMncArr;
    }



    // 判断是否有有效的cgi信息
    public boolean hasRadioInfo() {
        // Checks the TelephonyManager's default cell location, not a particular slot; a null
        // manager or any exception yields false.
        CellLocation cellLocation = null;
        try {
            cellLocation = mTeleManager.getCellLocation();
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
        }
        return cgiUseful(cellLocation);
    }

    // 判断是否有有效的cgi信息
    public boolean hasRadioInfo(List<CellInfo> ci) {
        // 判断是否有具体的CellTower信息
        if (ci == null || ci.size() == 0) {
            return false;
        }

        // The first entry is turned back into a CellLocation so that cgiUseful's checks apply to
        // stored data; CDMA latitude and longitude are passed as 0 because those checks ignore
        // them.
        CellLocation cellLocation = null;
        try {
            CellInfo cellInfo = null;
            if (ci != null && ci.size() != 0) {
                cellInfo = ci.get(0);
                if ("gsm".equals(cellInfo.radio_type)) {
                    cellLocation = new GsmCellLocation();
                    ((GsmCellLocation) cellLocation).setLacAndCid((int) cellInfo.lac, (int) cellInfo.cid);
                } else if ("cdma".equals(cellInfo.radio_type)) {
                    cellLocation = new CdmaCellLocation();
                    ((CdmaCellLocation) cellLocation).setCellLocationData((int) cellInfo.bid, 0, 0,
                            (int) cellInfo.sid, (int) cellInfo.nid);
                }
            }
            // A radio_type other than gsm or cdma gives false.
            if (cellLocation == null) {
                LogUtils.d("cellLocation is null");
                return false;
            }
        } catch (Exception e) {
            LogUtils.d("get cellLocation exception: " + e.getMessage());
            return false;
        }
        return cgiUseful(cellLocation);
    }

    /**
     * Scores 10 when the main cells match on lac, cid, bid, nid and sid, and 0 otherwise; if a
     * list or its first element is null, in decides, with true giving 0 and false giving 10.
     * Non-null lists must be non-empty, since element 0 is read.
     */
    private static int getCellScore(List<CellInfo> currentList, List<CellInfo> lastList, boolean in) {
        int sum = 10;
        if (currentList == null || lastList == null) {
            LogUtils.d("DualCellInfoProviderlist of curr and last are null");
            sum = in ? 0 : 10;
        } else {
            CellInfo current = currentList.get(0);
            CellInfo last = lastList.get(0);
            if (current != null && last != null) {
                sum = (current.lac == last.lac && current.cid == last.cid && current.bid == last.bid && current.nid == last.nid
                        && current.sid == last.sid) ? sum : 0;
            } else {
                LogUtils.d("DualCellInfoProvidermain cell of curr and last are null");
                sum = in ? 0 : 10;
            }
        }
        return sum;
    }

    public static boolean cellChanged(List<CellInfo> curr, List<CellInfo> lastList, boolean in) {
        // A score under 6 counts as changed, so a mismatch, or missing data with in set, reports a
        // change.
        return (getCellScore(curr, lastList, in) < 6);
    }

    public long getCgiAge() {
        return mCgiAge;
    }

    /**
     * 检查cgi是否有效
     */
    private boolean cgiUseful(CellLocation cellLocation) {
        // A null location is invalid; a location that getCellLocT maps to neither 1 nor 2 passes
        // unchecked.
        if (cellLocation == null) {
            return false;
        }

        boolean cgiUseful = true;

        switch (LocationUtils.getCellLocT(cellLocation, context)) {
            case 1: {
                // gsm
                GsmCellLocation gsmCell = (GsmCellLocation) cellLocation;
                // GSM needs lac in 1..65535, and a cid that is not -1, 0 or 65535 and is below
                // 268435455; e.g. lac 0 fails.
                if (gsmCell.getLac() == -1 || gsmCell.getLac() == 0 || gsmCell.getLac() > 65535
                        || gsmCell.getCid() == -1 || gsmCell.getCid() == 0 || gsmCell.getCid() == 65535 || gsmCell.getCid() >= 268435455) {
                    cgiUseful = false;
                }
                int cid = gsmCell.getCid();
                // Cids 8, 10 and 33 are only logged and do not change the verdict.
                switch (cid) {
                    case 8:
                    case 10:
                    case 33:
                        LogUtils.d("cgi" + "|" + ("fake"));
                        break;

                    default:
                        break;
                }
                break;
            }
            case 2: {
                // CDMA getters are invoked by name through Reflect; sid must be positive and nid
                // and bid non-negative, while an exception leaves the result true.
                try {
                    // cdma
                    int systemId = Reflect.invokeIntMethod(cellLocation, "getSystemId");
                    if (systemId <= 0) {
                        cgiUseful = false;
                        break;
                    }

                    int networkId = Reflect.invokeIntMethod(cellLocation, "getNetworkId");
                    if (networkId < 0) {
                        cgiUseful = false;
                        break;
                    }

                    int baseStationId = Reflect.invokeIntMethod(cellLocation, "getBaseStationId");
                    if (baseStationId < 0) {
                        cgiUseful = false;
                        break;
                    }
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
                break;
            }

            default:
                break;
        }

        return cgiUseful;
    }

    /**
     * Applies the same lac and cid ranges as the GSM case above to a neighbouring cell; null is
     * invalid.
     */
    public boolean cgiUseful(NeighboringCellInfo n) {
        if (n == null)
            return false;
        boolean cgiUseful = true;

        // gsm
        if (n.getLac() == -1 || n.getLac() == 0 || n.getLac() > 65535
                || n.getCid() == -1 || n.getCid() == 0 || n.getCid() == 65535 || n.getCid() >= 268435455) {
            cgiUseful = false;
        }

        return cgiUseful;
    }
}
