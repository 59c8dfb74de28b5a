package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.dialog.ConfirmDialog;
import com.components.erp.lib.passport.dialog.NormalDialog;
import com.components.erp.lib.waimai.adapter.ShopListAdapter;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.components.erp.platform.util.DialogUtils;
import com.components.erp.platform.view.SteppingProgressBar;
import com.sankuai.erp.settle.lib.R;
import com.sankuai.erp.settle.lib.databinding.PassportWaimaiShopListBaseBinding;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the shops found for a verified account and routes a tap by claim state. It reads the
 * access token and shop list from the launching Intent and feeds the list to ShopListAdapter. The
 * screen is marked as step 2 of 3. A shop with claimStatus 1 opens a dialog whose positive button
 * starts login. Any other tap opens WaimaiBindActivity with the same token and the tapped item.
 */
public class ShopListActivity extends WaimaiBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * WaiMaiRegisterActivity fills these extras through the constants. The token key is reused
     * when forwarding to the bind screen.
     */
    public static final String INTENT_KEY_SHOP_LIST = "intent_key_shop_list";
    public static final String INTENT_KEY_TOKEN = "intent_key_token";

    /**
     * Stays null when the Intent has no shop list extra; the adapter then receives null.
     */
    private List<ShopListItem> mShopListData;
    private String mToken;

    ShopListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mToken = intent.getStringExtra(INTENT_KEY_TOKEN);
        if(getIntent().getSerializableExtra(INTENT_KEY_SHOP_LIST) != null) {
            // The sender puts an ArrayList, which is why the Serializable extra is cast back to
            // that type.
            mShopListData = (ArrayList<ShopListItem>) getIntent().getSerializableExtra(INTENT_KEY_SHOP_LIST);
        }

        PassportWaimaiShopListBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.passport_waimai_shop_list_activity, null, false);
        setContentView(binding.getRoot());

        mAdapter = new ShopListAdapter(mShopListData);
        binding.shopList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        initTopProgressBar(3, 2, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShopListItem item = (ShopListItem) mAdapter.getItem(position);
        //已经绑定ERP
        if(item!=null && item.claimStatus==1) {
            NormalDialog dialog = new NormalDialog(this);
            dialog.setPositiveText(R.string.passport_waimai_already_bind_dialog_positive)
                    .setNegativeText(R.string.passport_waimai_already_bind_dialog_negative)
                    .setTitleText(getString(R.string.passport_waimai_already_bind_dialog_title))
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick(ConfirmDialog v) {
                            v.dismiss();
                            // Confirming hands off to AccountDelegate login instead of continuing
                            // to bind an already-bound shop.
                            AccountDelegate.getInstance().login();
                        }

                        @Override
                        public void onNegativeClick(ConfirmDialog v) {
                            v.dismiss();
                        }
                    });
            DialogUtils.show(dialog);
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_TOKEN, mToken);
            // ShopListItem has to be Serializable or Parcelable for this putExtra overload to
            // compile.
            intent.putExtra("intent_key_shop_item", item);
            intent.setClass(this, WaimaiBindActivity.class);
            startActivity(intent);
        }
    }

    private void initTopProgressBar(final int step,final int currentStep , final boolean startAnimator) {
        SteppingProgressBar bar = findViewById(R.id.stepping_progressbar);
        // The setup is queued with post, so it runs on the UI thread after onCreate returns. The
        // step count and current step are set before start begins the animation.
        bar.post(() -> {
            bar.setSetp(step);
            bar.setCurrentStep(currentStep);
            bar.start(startAnimator);
        });
    }
}
