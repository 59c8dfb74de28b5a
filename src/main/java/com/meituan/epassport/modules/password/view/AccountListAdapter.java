/*
 * Supplies the rows for a list of accounts. Each row shows the account's login and, when the
 * account has a meaningful part key, a formatted part-key line. setAccounts stores the list
 * reference that getCount, getItem and getView read. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.meituan.epassport.modules.password.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.password.model.AccInfo;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    /**
     * The list may be null until setAccounts is called. The adapter keeps the caller's reference
     * rather than a copy, so later changes to that list show up here.
     */
    List<AccInfo.Account> accounts;

    public void setAccounts(List<AccInfo.Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // No null or range check is done here. Callers must pass a position below getCount().
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are only stable while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and tag a new row only when there is no recycled view. Recycled views already
        // carry their ViewHolder, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.biz_pass_word_account_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.loginText.setText(accounts.get(position).login);
        String part_key = accounts.get(position).part_key;
        // A part key is shown only when non-empty and not "0". Otherwise numText is cleared so a
        // recycled row does not show an earlier account's part key.
        if (!TextUtils.isEmpty(part_key) && !"0".equals(part_key)) {
            viewHolder.numText.setText(String.format(convertView.getContext()
                    .getString(R.string.biz_pw_acc_list), part_key));
        } else {
            viewHolder.numText.setText("");
        }
        return convertView;
    }

    /**
     * Caches the two text views of one row so that getView can refill them without looking them up
     * again.
     */
    private class ViewHolder {
        public TextView loginText;
        public TextView numText;

        public ViewHolder(View itemView) {
            loginText = (TextView) itemView.findViewById(R.id.account_text);
            numText = (TextView) itemView.findViewById(R.id.account_num);
        }
    }
}
