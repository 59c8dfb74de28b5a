/*
 * Keeps a process-wide cache of the store's staff list, plus the current store info, in a lazily
 * created singleton. The constructor registers for login and logout broadcasts. On login the
 * receiver refetches the staff list; on logout it clears the cache and the store info.
 * loadStaffList serves the cache when it is non-empty and otherwise fetches. The fetch pulls every
 * page recursively and then replaces the cache in one step. findCurrentStaff looks up the
 * logged-in account's entry in that cache. Access to the cache is guarded by synchronizing on the
 * list itself.
 */
package com.sankuai.erp.mcashier.commonmodule.business.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.poi.api.PoiApiHolder;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public final class PoiManager {

    private static PoiManager instance;
    /**
     * Static cache shared by all instances; every read or write of it locks on this list.
     */
    private static final ArrayList<StaffResult.Staff> staffList = new ArrayList<>();

    public static ArrayList getStaffList() {
        return staffList;
    }

    private PoiInfoDto poiInfo;

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Refetch without a callback just refreshes the cache; it is posted to the main
                // thread.
                case "passport.action.login.success":
                    ResourceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchStaffList(null);
                        }
                    });
                    break;
                case "passport.action.logout":
                    synchronized (getStaffList()) {
                        getStaffList().clear();
                    }
                    // Cleared after the list so that a logged-out session keeps no store data.
                    poiInfo = null;
                    break;
                default:
                    break;
            }
        }
    };

    public PoiManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.login.success");
        filter.addAction("passport.action.logout");
        // Registers on the context from ResourceUtils; without this, login and logout would never
        // refresh or clear the cache.
        ResourceUtils.getContext().registerReceiver(loginReceiver, filter);
    }

    public static synchronized PoiManager getInstance() {
        if (instance == null) {
            instance = new PoiManager();
        }
        return instance;
    }

    public PoiInfoDto getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfoDto poiInfo) {
        this.poiInfo = poiInfo;
    }

    /**
     * An empty cache always triggers a network fetch. A non-empty cache is handed to the callback
     * as the shared list itself, not a snapshot.
     */
    public void loadStaffList(final AccountApi.ResultCallback<List<StaffResult.Staff>> callback) {
        synchronized (staffList) {
            if (staffList.size() > 0) {
                if (callback != null) {
                    callback.onSuccess(staffList);
                }
                return;
            }
        }

        fetchStaffList(callback);
    }

    /**
     * When not logged in, the callback gets null at once and no request is made.
     */
    public void fetchStaffList(final AccountApi.ResultCallback<List<StaffResult.Staff>> callback) {
        if (AccountDelegate.getInstance().isLoggedIn()) {
            final int pageSize = 50;
            // Starts at page 0 with a fresh accumulator, so earlier results never mix in.
            fetchStaffPage(0, pageSize, new ArrayList<StaffResult.Staff>(), callback);
        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Makes one request per page and chains the next request from inside the success handler, so
     * pages arrive in order into the same list.
     */
    private void fetchStaffPage(final int page, final int pageSize, final List<StaffResult.Staff> list,
                                final AccountApi.ResultCallback<List<StaffResult.Staff>> callback) {
        Observable<StaffResult> observable = PoiApiHolder.getPoiApi().getStaff(page, pageSize);
        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<StaffResult>() {
            @Override
            public void onSuccess(StaffResult result) {
                // Continues while nextPage is below staffPage.totalPageCount; for example 3 pages
                // fetches pages 0, 1 and 2.
                int nextPage = page + 1;
                list.addAll(result.staffResultList);
                if (nextPage < result.staffPage.totalPageCount) {
                    fetchStaffPage(nextPage, pageSize, list, callback);
                } else {
                    // The cache is swapped only after the last page, so readers never see a
                    // partial list.
                    synchronized (getStaffList()) {
                        getStaffList().clear();
                        getStaffList().addAll(list);
                    }

                    if (callback != null) {
                        callback.onSuccess(getStaffList());
                    }
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                // On any failure the callback gets null through onSuccess, the pages fetched so
                // far are dropped and the cache is left unchanged.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onApiFailure(Throwable throwable, int apiStatus, String content) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).execute();
    }

    /**
     * Compares the account's business id with each staff id turned into a string. It returns the
     * first match, or null when nothing matches.
     */
    public StaffResult.Staff findCurrentStaff() {
        synchronized (staffList) {
            if (!CollectionUtils.isAnyEmpty(staffList)) {
                String bizAccId = AccountDelegate.getInstance().getBizAccountId();
                for (StaffResult.Staff staff : staffList) {
                    if (TextUtils.equals(bizAccId, String.valueOf(staff.bizAccId))) {
                        return staff;
                    }
                }
            }
            return null;
        }
    }

}
