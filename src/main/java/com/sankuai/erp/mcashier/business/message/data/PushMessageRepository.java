/*
 * Pages through the message feed for the signed-in account and remembers when the newest message
 * was read. Each loadMessages call asks the server for up to 30 items after lastFeedId, then moves
 * lastFeedId to the last item's id and adds to loadedCount, so calls must run one after another to
 * walk the feed in order. The page totals in each response drive hasMore; once they are reached,
 * loadMessages answers null without a request. Only the first page stores its first item's
 * createdTime in per-account SharedPreferences, which getLastReadMsgTime reads back.
 */
package com.sankuai.erp.mcashier.business.message.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.business.message.api.MessageListApiProvider;
import com.sankuai.erp.mcashier.business.message.bean.PushMessageList;
import com.sankuai.erp.mcashier.business.message.bean.PushMessageList.Message;
import com.sankuai.erp.mcashier.business.message.bean.PushMessageList.Page;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

import rx.Observable;

public class PushMessageRepository {
    /**
     * Long.MAX_VALUE marks that no page has loaded yet; it is sent as the feedId of the first
     * request and later replaced by the id of the last message received.
     */
    private long lastFeedId = Long.MAX_VALUE;
    private long lastCreatedTime = -1L;
    private SharedPreferences preferences;
    /**
     * Stays null until a non-empty page arrives, which keeps hasMore true before the first load.
     */
    private Page pageInfo;
    private int loadedCount;

    public PushMessageRepository() {
        // The preference file name joins the account's part key and business account id, so each
        // account keeps its own last-read time.
        preferences = ResourceUtils.getContext().getSharedPreferences(
                "PushMessage" + AccountDelegate.getInstance().getPartKey2() + AccountDelegate.getInstance().getBizAccountId(),
                Context.MODE_PRIVATE
        );
        pageInfo = null;
        loadedCount = 0;
    }

    public interface MessageLoadCallback {
        void onSuccess(List<Message> messages);
        void onError(int errorCode, String msg);
    }

    public void loadMessages(final MessageLoadCallback callback, BaseActivity target) {
        if (!hasMore()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        final Observable<PushMessageList> observable = MessageListApiProvider.getMessageListApi().getMsgList(lastFeedId, 30);
        new ObservableCall<>(observable).bindActivity(target)
                .setCallback(new ObservableCall.Callback<PushMessageList>() {
            @Override
            public void onSuccess(PushMessageList pushMessageList) {
                if (pushMessageList == null) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }
                // An empty or missing item list leaves the cursor and counters untouched and
                // reports null, the same as the no-more-pages case.
                if (pushMessageList.messages != null && pushMessageList.messages.size() > 0) {
                    loadedCount += pushMessageList.messages.size();
                    pageInfo = pushMessageList.page;
                    Message first = pushMessageList.messages.get(0);
                    final Message last = pushMessageList.messages.get(pushMessageList.messages.size() - 1);
                    // The sentinel is still in place only on the first page, so only that page's
                    // first message sets the last-read time.
                    if (lastFeedId == Long.MAX_VALUE) {
                        preferences.edit().putLong("lastReadMsgTime", first.createdTime).apply();
                    }
                    lastFeedId = last.id;
                    lastCreatedTime = last.createdTime;
                    if (callback != null) {
                        callback.onSuccess(pushMessageList.messages);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                if (callback != null) {
                    // Errors without a server code are reported as -1, while API failures below
                    // pass the server's code and message through.
                    callback.onError(-1, ex.getMessage());
                }
            }

            @Override
            public void onApiFailure(Throwable t, int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        }).execute();
    }

    public Long getLastReadMsgTime() {
        return preferences.getLong("lastReadMsgTime", 0L);
    }

    public boolean hasMore() {
        // Example: with totalCount 45 and pages of 30, loadedCount is 30 after the first load, so
        // more remain, and 45 after the second, when this turns false.
        return pageInfo == null || loadedCount < pageInfo.totalCount;
    }
}
