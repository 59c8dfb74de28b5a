/*
 * Shows a list of strings, marks the one that matches a preselected value, and returns the tapped
 * string to the caller. onCreate runs initView, setListener and processLogic in that order. The
 * RecyclerView must be found before the adapter is attached to it. The adapter must exist before
 * processLogic injects the intent parameters and passes it the selected value and the list.
 */
package com.sankuai.erp.mcashier.commonmodule.business.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;

import java.util.List;

@Route("/common/StringChooseActivity")
public class StringChooseActivity extends BaseActivity {
    private static final String TAG = StringChooseActivity.class.getSimpleName();

    public static final String EXTRA_TITLE_TEXT = "EXTRA_TITLE_TEXT";
    public static final String EXTRA_CONTENT_LIST = "EXTRA_CONTENT_LIST";
    public static final String EXTRA_SELECTED_VALUE = "EXTRA_SELECTED_VALUE";

    /**
     * Public so the param injector can assign these fields directly.
     */
    @InjectParam(key = EXTRA_TITLE_TEXT)
    public String mTitleText;
    @InjectParam(key = EXTRA_CONTENT_LIST)
    public List<String> mContentList;
    @InjectParam(key = EXTRA_SELECTED_VALUE)
    public String mSelectedValue;

    private RecyclerView mContentRv;
    private StringChooseAdapter mStringChooseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_activity);

        initView();
        setListener();
        processLogic();
    }

    public void initView() {
        mContentRv = findViewById(R.id.rv_goods_weigh_unit_choose_list);
    }


    public void setListener() {
        mStringChooseAdapter = new StringChooseAdapter();
        mStringChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The tapped string goes back under the same EXTRA_SELECTED_VALUE key that carried
                // the input, together with RESULT_OK, and the screen then closes.
                String selectedValue = (String) mStringChooseAdapter.getItem(position);
                intent.putExtra(EXTRA_SELECTED_VALUE, selectedValue);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mContentRv.setAdapter(mStringChooseAdapter);
        mContentRv.addItemDecoration(Divider.newDrawableDivider(this, R.drawable.common_divider)
                .setMarginLeftResource(R.dimen.common_left_right_space_18));

    }

    public void processLogic() {
        //注入参数
        Router.injectParams(StringChooseActivity.this);
        setTitle(mTitleText);
        // Set before the data so that the first binding already knows which row to mark.
        mStringChooseAdapter.setSelectedValue(mSelectedValue);
        mStringChooseAdapter.setNewData(mContentList);

    }

}
