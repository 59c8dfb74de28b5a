/*
 * Estimates one location from many position samples by grouping mutually compatible samples and
 * choosing the best-scored group. addPoint parses each sample into lstAtomicCluster and marks
 * compatible pairs in AdjTable; doGetPos splits that graph into cliques, scores each as a Cluster,
 * sorts them and turns the top center into an Android Location. Grouping overwrites visited edges
 * with -1 and appends to lstFcc, so all addPoint calls must come before doGetPos, and a matrix
 * passed to setAdjTable is changed in place.
 */
package com.meituan.android.common.locate.offline;

import android.location.Location;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FullyConnetedComponent {

    private final int MAX_FCC_SIZE = 512;
    private static final int CGI_TYPE_NB = 2;
    private ArrayList<Gps> lstAtomicCluster = new ArrayList<Gps>();
    /**
     * Indexed by position in lstAtomicCluster: 0 means no edge, 1 compatible but unvisited, -1
     * already placed in a clique; 512×512 shorts take 524,288 bytes.
     */
    public short[][] AdjTable = new short[MAX_FCC_SIZE][MAX_FCC_SIZE];
    public ArrayList<ArrayList<Integer>> lstFcc = new ArrayList<ArrayList<Integer>>();
    public ArrayList<Gps> atomicCluster = new ArrayList<Gps>();

    public FullyConnetedComponent() {
        super();
    }

    public ArrayList<ArrayList<Integer>> getLstFcc() {
        return lstFcc;
    }

    public void setAdjTable(short[][] sharedMatrix) {
        this.AdjTable = sharedMatrix;
    }

    public short[][] getAdjTable() {
        return AdjTable;
    }

    public ArrayList<Gps> getAtomicCluster() {
        return atomicCluster;
    }

    public void setAtomicCluster(ArrayList<Gps> atomicCluster) {
        this.atomicCluster = atomicCluster;
    }

    /**
     * Grows a clique greedily from edge x-y: candidates start as common neighbours of both (any
     * nonzero entry, so edges used by an earlier clique still count and a point can join several
     * cliques), each taken candidate gets its edges to members marked -1, and candidates not
     * adjacent to it are dropped.
     */
    private void getOneComponent(int x, int y) {
        ArrayList<Integer> tFcc = new ArrayList<Integer>();
        tFcc.add(x);
        tFcc.add(y);
        AdjTable[x][y] = -1;
        AdjTable[y][x] = -1;
        ArrayList<Integer> lstTmp = new ArrayList<Integer>();
        for (int j = 0; j < lstAtomicCluster.size(); j++) {
            if (AdjTable[x][j] != 0 && AdjTable[y][j] != 0)
                lstTmp.add(j);
        }
        while (!lstTmp.isEmpty()) {
            int i = lstTmp.get(0);
            lstTmp.remove(0);
            for (Integer n : tFcc) {
                AdjTable[i][n] = -1;
                AdjTable[n][i] = -1;
            }
            tFcc.add(i);
            int j = 0;
            while (j < lstTmp.size()) {
                int k = lstTmp.get(j);
                if (AdjTable[i][k] == 0)
                    lstTmp.remove(j);
                else
                    j++;
            }
        }
        lstFcc.add(tFcc);
    }

    public void getComponents() throws Exception {
        // Every still-positive edge seeds a clique, so after this pass every edge has been marked
        // -1.
        for (int x = 0; x < lstAtomicCluster.size(); ++x) {
            for (int y = 0; y < lstAtomicCluster.size(); ++y) {
                if (AdjTable[x][y] > 0) {
                    getOneComponent(x, y);
                }
            }
        }
        // A leftover positive entry throws; a row with no -1 entry means the point joined no
        // clique and becomes a one-point group.
        for (int x = 0; x < lstAtomicCluster.size(); ++x) {
            boolean isolated = true;
            for (int y = 0; y < lstAtomicCluster.size(); ++y) {
                if (AdjTable[x][y] > 0)
                    throw new Exception("Non-Visited Edge");
                else if (AdjTable[x][y] < 0) {
                    isolated = false;
                    break;
                }
            }
            if (isolated) {
                ArrayList<Integer> tList = new ArrayList<Integer>();
                tList.add(x);
                lstFcc.add(tList);
            }
        }
    }

    public Location doGetPos() throws Exception {
        getComponents();

        ArrayList<Gps> lstTmp = new ArrayList<Gps>();
        ArrayList<Cluster> lstCluster = new ArrayList<Cluster>();
        for (ArrayList<Integer> singleFcc : getLstFcc()) {
            Cluster tempCluster = new Cluster();
            for (Integer tid : singleFcc) {
                tempCluster.addPos(lstAtomicCluster.get(tid));
            }
            tempCluster.endJoin();
            lstCluster.add(tempCluster);
        }
        if (lstCluster.isEmpty())
            return null;
        Collections.sort(lstCluster);
        // Up to 100 top-ranked centers are gathered, but only the first, from the highest rank,
        // becomes the result.
        for (int i = 0; i < lstCluster.size() && lstTmp.size() < 100; ++i) {
            Gps pos = lstCluster.get(i).getCenter();
            lstTmp.add(pos);
        }
        if (lstTmp != null && !lstTmp.isEmpty()) {
            // Coordinates are rounded half-up to six decimals and accuracy to a whole number; a
            // location failing LocationUtils.isValidLocation yields null.
            BigDecimal lat = new BigDecimal(lstTmp.get(0).getLat()).setScale(6, RoundingMode.HALF_UP);
            BigDecimal lon = new BigDecimal(lstTmp.get(0).getLon()).setScale(6, RoundingMode.HALF_UP);
            Location tempGps = new Location("gears");
            tempGps.setLatitude(lat.doubleValue());
            tempGps.setLongitude(lon.doubleValue());
            tempGps.setAccuracy(Math.round(lstTmp.get(0).getAccuracy()));
            if(LocationUtils.isValidLocation(tempGps)) 
                return tempGps;
        }
        return null;
    }

    public void addPoint(int type, String strCgi, int subDel) {
        if (TextUtils.isEmpty(strCgi))
            return;
        int curSize = lstAtomicCluster.size();
        // Fields: lat|lon|accuracy|weight|timestamp
        String[] vals = strCgi.split("\\|");
        // Fewer than five fields throw ArrayIndexOutOfBoundsException, non-numeric ones
        // NumberFormatException; type 2 keeps 60% of its weight, so 0.5 becomes 0.3.
        double weight = Double.valueOf(vals[3]);
        if (type == CGI_TYPE_NB)
            weight *= 0.6;
        Gps curCGI =
                new Gps(Double.valueOf(vals[0]), Double.valueOf(vals[1]), Integer.valueOf(vals[2]),
                        weight, Long.valueOf(vals[4]), subDel,type);

        // At 512 stored points new ones are dropped, and the loop below then has no new index and
        // adds no edges.
        if (lstAtomicCluster.size() < MAX_FCC_SIZE)
            lstAtomicCluster.add(curCGI);

        // Only the new point is compared with each earlier one, so across all calls each pair is
        // checked once.
        for (int x = 0; x < curSize; ++x)
            for (int y = curSize; y < lstAtomicCluster.size(); ++y) {
                if (lstAtomicCluster.get(x).isCompatible(lstAtomicCluster.get(y))) {
                    AdjTable[x][y] = 1;
                    AdjTable[y][x] = 1;
                }
            }
    }

    /**
     * Keeps "k=v" pairs from "&"-joined text that split into exactly two parts with a non-empty
     * key, so "a=" and "a=b=c" are skipped and a later duplicate key overwrites an earlier one;
     * empty input or no valid pair gives null.
     */
    @SuppressWarnings("unused")
    private HashMap<String, String> getMacKeyValueMap(String msg) {
        HashMap<String, String> tMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(msg)) {
            String[] vals = msg.split("&");
            for (String val : vals) {
                if (val.split("=").length == 2 && !TextUtils.isEmpty(val.split("=")[0])) {
                    tMap.put(val.split("=")[0], val.split("=")[1]);
                }
            }
            return tMap.isEmpty() ? null : tMap;
        }
        return null;
    }

}
