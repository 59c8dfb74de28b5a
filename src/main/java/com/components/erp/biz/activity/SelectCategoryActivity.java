/*
 * Lists store categories fetched from the settle API and returns the chosen one to the caller as
 * an activity result. onCreate sets up an empty adapter, then getCategoryList starts one
 * asynchronous request; a successful reply fills the adapter. onItemClick puts the tapped item
 * under INTENT_RESULT_KEY and finishes. The pending call is kept in a field so onDestroy can
 * cancel it, and onResponse returns early for cancelled calls.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.components.erp.biz.adapter.CategoryListAdapter;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.settle.api.SettleApiProvider;
import com.components.erp.lib.settle.bean.CategoryTO;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.util.ToastUtil;
import com.sankuai.erp.settle.biz.R;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCategoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Extra key under which the chosen CategoryTO is handed back in the result intent.
     */
    public static final String INTENT_RESULT_KEY = "intent_result_key";

    CategoryListAdapter mAdapter;
    Call<Result<List<CategoryTO>>> mCallGetCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_select_category_activity);
        setTitle(R.string.passport_select_category_title);

        RecyclerView poiList = (RecyclerView) findViewById(R.id.category_list);
        // Starts with no data; rows appear only after setNewData runs in the response callback.
        mAdapter = new CategoryListAdapter(null);
        poiList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        getCategoryList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The item is stored as a Serializable extra, so the caller reads it back with
        // getSerializableExtra(INTENT_RESULT_KEY).
        intent.putExtra(INTENT_RESULT_KEY, (Serializable) mAdapter.getItem(position));
        // Result code 0 equals Activity.RESULT_CANCELED, so callers tell a pick from a back press
        // by whether the intent carries the extra.
        setResult(0, intent);
        finish();
    }

    private void getCategoryList() {
        int accountType = AccountDelegate.getInstance().getAppConfig().getAccountType();
        // Account type 10 asks for shop type 2, and any other type asks for 0. For example,
        // accountType 10 calls getCategories(2), while 3 calls getCategories(0).
        int shopType = accountType == 10 ? 2 : 0;
        mCallGetCategory = SettleApiProvider.getInstance().getCategories(shopType);
        mCallGetCategory.enqueue(new Callback<Result<List<CategoryTO>>>() {
            @Override
            public void onResponse(Call<Result<List<CategoryTO>>> call, Response<Result<List<CategoryTO>>> response) {
                // A call cancelled in onDestroy stops here, so the adapter of a destroyed screen
                // is not touched.
                if (call.isCanceled()) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    // A successful HTTP reply is not enough: only body code 200 fills the list,
                    // and any other code toasts the server's error text.
                    if (response.body().code == 200) {
                        mAdapter.setNewData((List) response.body().data);
                    } else {
                        ToastUtil.showToast(response.body().error);
                    }
                } else {
                    // A non-2xx status or an empty body shows the HTTP status message instead.
                    ToastUtil.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<Result<List<CategoryTO>>> call, Throwable t) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling marks the call so the isCanceled check in onResponse skips any late reply.
        if (mCallGetCategory != null) {
            mCallGetCategory.cancel();
        }
    }
}
