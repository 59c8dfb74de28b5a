package com.sankuai.erp.mcashier.business.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.message.bean.PushMessageList.Message;
import com.sankuai.erp.mcashier.business.message.data.PushMessageRepository;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：推送消息列表(分页加载)，点击打开消息里的链接
 */
@Route("mcashier://erp.mcashier/messages")
public class MessageListActivity extends BaseActivity {

    private final List<Message> mMessages = new ArrayList<>();
    private PushMessageRepository mRepository;
    private MessageAdapter mAdapter;
    private TextView mEmpty;
    /**
     * True while a page request is outstanding; keeps repeated scroll events from starting a
     * second request.
     */
    private boolean mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_message_list_activity);
        setTitle(R.string.business_message_list_title);
        ListView listView = (ListView) findViewById(R.id.business_message_list);
        mEmpty = (TextView) findViewById(R.id.business_message_empty);
        mAdapter = new MessageAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mMessages because the list has no header rows.
                Message message = mMessages.get(position);
                // Messages without a redirect URL do nothing on click.
                if (!TextUtils.isEmpty(message.redirectUrl)) {
                    Router.build(message.redirectUrl).go(MessageListActivity.this);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly, also on layout. The totalItemCount check keeps an
                // empty list from asking again, since the first page is requested in onCreate.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        mRepository = new PushMessageRepository();
        // Loads the first page; later pages follow when the last row becomes visible.
        loadMore();
    }

    private void loadMore() {
        // Once the repository reports no more pages, scrolling to the end fetches nothing.
        if (mLoading || !mRepository.hasMore()) {
            return;
        }
        mLoading = true;
        mRepository.loadMessages(new PushMessageRepository.MessageLoadCallback() {
            @Override
            public void onSuccess(List<Message> messages) {
                mLoading = false;
                if (messages != null) {
                    mMessages.addAll(messages);
                    mAdapter.notifyDataSetChanged();
                }
                // The empty hint is shown only when nothing has been loaded at all, not when a
                // later page comes back empty.
                mEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int errorCode, String msg) {
                mLoading = false;
                // On error, rows already loaded stay visible; the hint appears only if there are
                // none.
                mEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    shortToast(msg);
                }
            }
        }, this);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            Long id = mMessages.get(position).id;
            // Messages without an id fall back to their position.
            return id == null ? position : id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.business_message_list_item, parent, false);
            Message message = getItem(position);
            ((TextView) view.findViewById(R.id.business_message_title)).setText(message.title);
            ((TextView) view.findViewById(R.id.business_message_content)).setText(message.content);
            ((TextView) view.findViewById(R.id.business_message_time)).setText(
                    message.createdTime == null ? "" : DateUtils.format(message.createdTime, "yyyy-MM-dd HH:mm"));
            return view;
        }
    }
}
