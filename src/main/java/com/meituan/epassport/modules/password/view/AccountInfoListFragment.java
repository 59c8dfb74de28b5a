/*
 * Shows the accounts an AccInfoPresenter loads, and records the one the user taps in the parameter
 * map shared across the flow's steps. The host activity first hands over the map through
 * setParams. onResume then asks the presenter for accounts, and the presenter delivers them to
 * showAccounts, which fills a RecyclerView through AccountListAdapter. A row tap goes through a
 * per-row click listener to the adapter and then to the fragment's selection handler. That handler
 * writes login and part_key into the map and tells the navigator to go on or to finish. Launch
 * type 3 changes the title, hides the hint and finishes the flow on selection.
 */
package com.meituan.epassport.modules.password.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.AccountContract;
import com.meituan.epassport.modules.password.contract.StepListener;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.presenter.AccInfoPresenter;
import com.meituan.epassport.track.StatUtil;

import java.util.List;
import java.util.Map;

public class AccountInfoListFragment extends BaseFragment implements AccountContract.AccountView {
    private TextView titleTextView;
    private TextView hintTextView;
    private RecyclerView infoRecyclerView;
    private StepListener navigator;
    private AccountListAdapter accountAdapter;
    private AccInfoPresenter presenter;
    private Map<String, String> accountParams;
    /**
     * Stays 2 when the fragment has no arguments; the same value picks the page's event code and
     * app key for tracking.
     */
    private int launchType = 2;

    public static AccountInfoListFragment newInstance(int launchType) {
        AccountInfoListFragment fragment = new AccountInfoListFragment();
        Bundle arguments = new Bundle();
        // Read back in onCreate, so the value survives the fragment being recreated from its
        // arguments.
        arguments.putInt("launch_type", launchType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 2);
        }
        // The presenter is built with the launch type before any view exists; it needs only this
        // view and the type.
        presenter = new AccInfoPresenter(this, launchType);
        // Automatic page tracking is turned off for this event code because onStart and onStop
        // send page start and end by hand.
        StatUtil.disableAutoPageTracking(PasswordCodes.getEventCode(launchType, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_account_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView = view.findViewById(R.id.title_tv);
        hintTextView = view.findViewById(R.id.hint_tv);
        infoRecyclerView = view.findViewById(R.id.info_rv);
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // launch type 3 is the find-tenant flow
        titleTextView.setText(launchType == 3
                ? R.string.v2_find_password_select_tenant_title
                : R.string.biz_choose_account);
        // Launch type 3 hides the hint; every other type shows it.
        hintTextView.setVisibility(launchType == 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAccounts(AccInfo accounts) {
        // The first result creates the adapter and attaches it; later results only swap the list,
        // so the same adapter and click binder are kept.
        if (accountAdapter == null) {
            accountAdapter = new AccountListAdapter(accounts.getList(), AccountSelectBinder.create(this));
            infoRecyclerView.setAdapter(accountAdapter);
        } else {
            accountAdapter.setAccounts(accounts.getList());
        }
    }

    /**
     * Writes into the same map object the activity will pass to the next step, so the choice
     * travels forward without copying. The map is set, because onResume requests accounts only
     * once accountParams is non-null.
     */
    void onAccountSelected(AccInfo.Account account) {
        accountParams.put("login", account.login);
        accountParams.put("part_key", account.part_key);
        // With no navigator the choice is still stored, but the flow does not move.
        if (navigator != null) {
            // For type 3 there is no later step; the activity's onFinish reads part_key and login
            // from this map into its result.
            if (launchType == 3) {
                navigator.onFinish();
            } else {
                navigator.onNext();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the page end in onStop, so each visible stretch of the page is reported
        // once.
        StatUtil.sendPageStart(PasswordCodes.getEventCode(launchType, 1),
                PasswordCodes.getAppKey(launchType, 1));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.sendPageEnd(PasswordCodes.getEventCode(launchType, 1),
                PasswordCodes.getAppKey(launchType, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is set in onCreate; the null check only matters if onDestroy runs without
            // it.
            presenter.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the page loads the list again. Before
        // setParams it does nothing.
        if (accountParams != null) {
            presenter.requestAccounts(accountParams);
        }
    }

    @Override
    public void setParams(Map<String, String> params) {
        // Keeps the caller's map by reference; later puts are seen by whoever holds the same map.
        this.accountParams = params;
    }

    @Override
    public Map<String, String> initProgressDialog() {
        // The activity calls this to collect the map and hand it to the next step.
        return accountParams;
    }

    public void setNavigator(StepListener navigator) {
        this.navigator = navigator;
    }

    // Lets the listener classes of this package reach the private selection handler.
    static void access$1700(AccountInfoListFragment fragment, AccInfo.Account account) {
        fragment.onAccountSelected(account);
    }

    /**
     * Holds the account list by reference; setAccounts replaces it and redraws every row.
     */
    static class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {
        private List<AccInfo.Account> accounts;
        private OnAccountClickListener listener;

        AccountListAdapter(List<AccInfo.Account> accounts, OnAccountClickListener listener) {
            this.accounts = accounts;
            this.listener = listener;
        }

        void setAccounts(List<AccInfo.Account> accounts) {
            this.accounts = accounts;
            notifyDataSetChanged();
        }

        @Override
        public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.v2_item_account_info, parent, false);
            return new AccountViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AccountViewHolder holder, int position) {
            AccInfo.Account account = accounts.get(position);
            Resources resources = holder.itemView.getResources();
            String tenantId = account.part_key;
            // An empty or "0" part_key means there is no tenant. For example, part_key "0" with
            // login "abc" hides the account line and puts the formatted login in the tenant line.
            // Any other part_key shows both lines.
            if (TextUtils.isEmpty(tenantId) || TextUtils.equals("0", tenantId)) {
                holder.accountTextView.setVisibility(View.GONE);
                holder.tenantTextView.setText(resources.getString(R.string.v2_find_password_account_format, account.login));
            } else {
                holder.accountTextView.setVisibility(View.VISIBLE);
                holder.accountTextView.setText(resources.getString(R.string.v2_find_password_account_format, account.login));
                holder.tenantTextView.setText(resources.getString(R.string.v2_find_password_tenant_format, account.part_key));
            }
            // A new listener is made on each bind with this row's account, so a recycled holder
            // always reports the account it now shows.
            holder.itemView.setOnClickListener(AccountItemClickListener.create(this, account));
        }

        void onItemClick(AccInfo.Account account, View v) {
            // A null listener makes taps do nothing.
            if (listener != null) {
                listener.onClick(account);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of failing.
            return accounts != null ? accounts.size() : 0;
        }

        // Lets the listener classes of this package reach the private item click handler.
        static void access$1700(AccountListAdapter adapter, AccInfo.Account account, View view) {
            adapter.onItemClick(account, view);
        }
    }

    /**
     * The callback through which the adapter reports the tapped account.
     */
    interface OnAccountClickListener {
        void onClick(AccInfo.Account account);
    }

    /**
     * Looks up the two text views once per holder so binding does not search the view tree.
     */
    private static class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView tenantTextView;
        TextView accountTextView;

        AccountViewHolder(View itemView) {
            super(itemView);
            tenantTextView = itemView.findViewById(R.id.tenant_tv);
            accountTextView = itemView.findViewById(R.id.account_tv);
        }
    }
}
