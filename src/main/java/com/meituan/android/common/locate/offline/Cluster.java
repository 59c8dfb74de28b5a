/*
 * Groups position samples of one area into Wi-Fi samples (type 0) and cell samples (positive
 * type), scores the group and derives one point from it. Callers add samples with addPos, then
 * call endJoin to set rank, and only then getCenter, which copies rank into the point it returns.
 * compareTo orders groups by rank, so a sort puts the best-scored group first.
 */
package com.meituan.android.common.locate.offline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Cluster implements Comparable<Cluster> {

    private ArrayList<Gps> lstWifi;
    private ArrayList<Gps> lstCgi;
    /**
     * Stays 0.0 until endJoin runs, and getCenter passes it on unchanged.
     */
    public double rank;
    private static final int CGI_TYPE_COSITE = 5;
    private static final int CGI_TYPE_NB = 2;
    /**
     * Clamp range for the Wi-Fi median accuracy in getCenter.
     */
    private static final int WIFI_MAX_ACCU = 300;
    private static final int WIFI_MIN_ACCU = 30;
    
    public Cluster() {
        lstWifi = new ArrayList<Gps>();
        lstCgi = new ArrayList<Gps>();
        rank = 0.0;
    }

    /**
     * Orders by descending rank, so ranks 2.11 and 0.5 sort with 2.11 first; equal ranks, or a NaN
     * rank, compare as 0.
     */
    @Override
    public int compareTo(Cluster other) {
        if (other.rank - this.rank > 0)
            return 1;
        else if (this.rank - other.rank > 0)
            return -1;
        return 0;
    }

    public void endJoin() {
        /**
         * 1. 对于 Wifi 而言，随着时间推移，质量呈 1/(2^(x/60))，半衰期60天
         * 2. 对于 Cgi 而言，随着时间推移，质量呈 1-x/300, 限制在 0.1 到 0.98 之间
         * */
        double wift = 0, cgit = 0;
        double wifi_time = 0, cgi_time = 0;
        // Sums weights and keeps only the newest timestamp, which alone sets the age decay for the
        // whole list.
        for (Gps pos : lstWifi) {
            if (wifi_time < pos.getTs())
                wifi_time = pos.getTs();
            wift += pos.getWeight();
        }
        for (Gps pos : lstCgi) {
            if (cgi_time < pos.getTs())
                cgi_time = pos.getTs();
            cgit += pos.getWeight();
        }
        cgit *= calCgiWeight((long) cgi_time);
        wift *= calWifiWeight((long) wifi_time);
        // Example: no cell samples and four Wi-Fi samples with decayed weight sum 1 give 0*3 + 1*2
        // + (0+0.1)*(1+0.1) = 2.11; the product term favours groups holding both kinds of samples.
        rank = cgit * 3 + wift * Math.sqrt(lstWifi.size()) + (cgit * 3 + 0.1) * (wift + 0.1);
    }

    public void addPos(Gps pos) {
        // Type 0 goes to Wi-Fi, any positive type to cell, and negative types are dropped,
        // affecting neither rank nor center.
        if (pos.getType() == 0)
            lstWifi.add(pos);
        else if(pos.getType() > 0)
            lstCgi.add(pos);
    }

    /**
     * Returns null only when both lists are empty, since every signal weight is at least 1.0 and
     * so crt turns positive as soon as a sample is averaged.
     */
    public Gps getCenter() {
        int merTotal = 0, mostSource = 0;
        double crx = 0, cry = 0, crt = 0;
        HashMap<String, String> mpTmp = new HashMap<String, String>();
        // Source type 3 marks a Wi-Fi result from a group that also held cell samples; otherwise
        // it stays 0.
        if (!lstCgi.isEmpty())
            mostSource = 3;
        if (!lstWifi.isEmpty()) {
            ArrayList<Integer> lstMer = new ArrayList<Integer>();
            for (Gps pos : lstWifi) {
                lstMer.add(pos.getAccuracy());
                double rt = getWifiSigWeight(pos.getRssi());
                crx += pos.getLon() * rt;
                cry += pos.getLat() * rt;
                crt += rt;
                mpTmp.put(pos.getKey(), pos.getLat() + "," + pos.getLon());
            }
            // Upper median: accuracies 20, 40, 60, 500 sort and index 2 gives 60, which the
            // 30..300 clamp leaves unchanged.
            Collections.sort(lstMer);
            if (lstMer.size() == 1)
                merTotal = lstMer.get(0);
            else
                merTotal = lstMer.get(lstMer.size() / 2);
        }

        if (crt > 0) {
            if (merTotal > WIFI_MAX_ACCU) {
                merTotal = WIFI_MAX_ACCU;
            } else if (merTotal < WIFI_MIN_ACCU) {
                merTotal = WIFI_MIN_ACCU;
            }
            return new Gps(cry / crt, crx / crt, merTotal, rank, 0, 0, mostSource);
        } else {
            // The first sample in list order with type 5 or 1 is returned as is, even after
            // earlier samples were averaged; the rest are averaged by signal weight with the
            // largest accuracy, capped at 5000.
            for (Gps pos : lstCgi) {
                if (pos.getType() == CGI_TYPE_COSITE) {
                    return new Gps(pos.getLat(), pos.getLon(), pos.getAccuracy(), rank, 0, 0,
                            pos.getType());
                }
                else if(pos.getType() == 1){
                   return new Gps(pos.getLat(), pos.getLon(), pos.getAccuracy(), rank, 0, 0,
                           pos.getType());
                }
                else {
                    if (merTotal < pos.getAccuracy())
                        merTotal = pos.getAccuracy();
                    double rt = getCgiSigWeight(pos.getRssi());
                    crt += rt;
                    crx += pos.getLon() * rt;
                    cry += pos.getLat() * rt;
                }
            }
            return crt > 0 ? new Gps(cry / crt, crx / crt, merTotal < 5000 ? merTotal : 5000, rank, 0, 0,
                    CGI_TYPE_NB) : null;
        }
    }

    /*
     * Timestamps are in seconds. Wifi halves every 60 days, CGI decays linearly over 300 days.
     */
    private double calWifiWeight(long ts) {
        if (ts == 0)
            return 0.1;
        Date date = new Date();
        // 5.184E06 seconds is 60 days: a sample 120 days old gives x = 2 and weight 0.25, while a
        // future timestamp gives 0.1.
        double x = (date.getTime() / 1000.0 - ts) / 5.184E06;
        if (x < 0)
            return 0.1;
        return 1 / (Math.pow(2, x));
    }

    private double calCgiWeight(long ts) {
        if (ts == 0)
            return 0.1;
        Date date = new Date();
        // 2.592E07 seconds is 300 days: 150 days old gives 0.5, a future timestamp clamps to 0.98,
        // and 270 days or more hits the 0.1 floor.
        double x = (date.getTime() / 1000.0 - ts) / 2.592E07;
        double t = 1.0 - x;
        if (t > 0.98)
            t = 0.98;
        else if (t <= 0.1)
            t = 0.1;
        return t;
    }

    /**
     * 1 to 70 and -69 to -1 weigh 1.5, so 70 gives 1.5 but -70, 0 or -80 give 1.0; the Wi-Fi
     * helper applies the same rule.
     */
    private double getCgiSigWeight(int sig) {
        if (sig > 0 && sig <= 70)
            return 1.5;
        if (sig < 0 && sig > -70)
            return 1.5;
        return 1.0;
    }

    private double getWifiSigWeight(int sig) {
        if (sig > 0 && sig <= 70)
            return 1.5;
        if (sig < 0 && sig > -70)
            return 1.5;
        return 1.0;
    }
}
