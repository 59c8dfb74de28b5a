/*
 * Screen for reviewing a goods item's attributes, where the user can add, edit or delete them and
 * then hand the list back to the caller. onCreate must run initView, setListener and processLogic
 * in that order, because each step uses views or the adapter made by the one before. Adding or
 * editing opens a separate routed screen with a request code, and mEditPos remembers which entry
 * is being edited. onActivityResult then either appends the returned attribute or replaces the
 * entry at that position. Saving checks that every attribute has at least one value before
 * returning the adapter's data with RESULT_OK.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsAttrEditAdapter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@Route("mcashier://erp.mcashier/goods/GoodsAttrsActivity")
public class GoodsAttrsActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = GoodsAttrsActivity.class.getSimpleName();

    /**
     * Set by Router.injectParams in processLogic from the extra with the same key. It can arrive
     * null.
     */
    @InjectParam(key = EXTRA_SELECTED_ATTR_LIST)
    public ArrayList<GoodsAttr> mSelectedGoodsAttrList;

    private RecyclerView mContentRv;
    private ViewGroup mAddView;
    private View mFooter;
    private View mEmptyView;

    // -1 means a new attribute is being added rather than an existing one edited
    private int mEditPos = -1;
    private GoodsAttrEditAdapter mGoodsAttrEditAdapter;

    /**
     * Request code sent when opening the add/edit screen, and matched again in onActivityResult.
     */
    public static final int ADD_OR_EDIT_GOODS_ATTR = 1001;

    public static final String EXTRA_SELECTED_ATTR_LIST = "EXTRA_SELECTED_ATTR_LIST";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_attr_edit_activity);
        // setListener needs mContentRv from initView, and processLogic needs the adapter and
        // mFooter created in setListener.
        initView();
        setListener();
        processLogic();
    }

    public void initView() {
        mContentRv = (RecyclerView) findViewById(R.id.rv_goods_attr_edit_list);
        mAddView = (ViewGroup) findViewById(R.id.add_goods_attr);
        mEmptyView = findViewById(R.id.layout_goods_attrs_empty);
    }

    public void setListener() {
        //标签列表
        mGoodsAttrEditAdapter = new GoodsAttrEditAdapter(this);
        // Inflated with no parent. Clicking it starts the add flow, just like mAddView.
        mFooter = View.inflate(this, R.layout.business_goods_add_attr_footer, null);
        mFooter.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoAddOrEditAttr(null);
            }
        });
        mGoodsAttrEditAdapter.setFooterView(mFooter);
        mGoodsAttrEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_goods_attr_edit) {
                    // The position of the clicked item is looked up again inside gotoAddOrEditAttr
                    // with indexOf.
                    gotoAddOrEditAttr((GoodsAttr) mGoodsAttrEditAdapter.getItem(position));

                } else if (view.getId() == R.id.iv_goods_attr_delete) {
                    // The row is removed at once with no confirmation. refreshAddView then updates
                    // the footer and the empty view.
                    mGoodsAttrEditAdapter.remove(position);
                    refreshAddView();
                }
            }
        });
        mContentRv.setAdapter(mGoodsAttrEditAdapter);

        findViewById(R.id.tv_save_goods_attrs).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveAttr();
            }
        });
        mAddView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoAddOrEditAttr(null);
            }
        });
    }

    private void gotoAddOrEditAttr(GoodsAttr goodsAttr) {
        if (goodsAttr != null) {
            // indexOf relies on GoodsAttr equality. If no match is found the result is -1, and
            // onActivityResult then treats the result as a new entry to append.
            mEditPos = mSelectedGoodsAttrList.indexOf(goodsAttr);
        } else {
            mEditPos = -1;
            // The cap only blocks adding: with exactly 99 entries a new one is refused, but
            // editing still works.
            if (mSelectedGoodsAttrList.size() == 99) {
                shortToast(R.string.business_goods_tip_attr_max_count_invalid);
                return;
            }
        }

        // Sends the whole list plus the attribute being edited, or null when adding. The reply
        // arrives in onActivityResult under ADD_OR_EDIT_GOODS_ATTR.
        Router.build("mcashier://erp.mcashier/goods/GoodsAttrEditActivity")
                .with("EXTRA_SELECTED_ATTR_SOURCE_LIST", mSelectedGoodsAttrList)
                .with("EXTRA_SELECTED_ATTR", goodsAttr)
                .requestCode(ADD_OR_EDIT_GOODS_ATTR)
                .go(this);
    }

    public void processLogic() {
        setTitle(R.string.business_goods_attr_label);
        // Runs after the adapter exists. A null field is replaced so that later size and indexOf
        // calls have a list to work on.
        Router.injectParams(this);
        if (mSelectedGoodsAttrList == null) {
            mSelectedGoodsAttrList = new ArrayList<>();
        }
        mGoodsAttrEditAdapter.setNewData(mSelectedGoodsAttrList);
        refreshAddView();
    }

    private void refreshAddView() {
        // With entries present the add footer is shown and the empty placeholder hidden; with
        // none, the reverse.
        if (!ListUtils.isListEmpty(mSelectedGoodsAttrList)) {
            mFooter.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        }
    }

    private void saveAttr() {

        // The adapter's data reflects every add, edit and delete made on this screen.
        List<GoodsAttr> saveGoodsAttrs = mGoodsAttrEditAdapter.getData();
        boolean shouldReturn = false;
        if (saveGoodsAttrs != null && saveGoodsAttrs.size() > 0) {
            for (GoodsAttr goodsAttr : saveGoodsAttrs) {

                // Each attribute needs at least one value. For example, with color{red} and
                // size{}, the loop stops at size and shows a toast, and the screen stays open.
                if (goodsAttr.getValues() == null || goodsAttr.getValues().size() == 0) {
                    shortToast(getString(R.string.business_goods_tip_tag_min_count_invalid));
                    shouldReturn = true;
                    break;
                }
            }
        }

        if (shouldReturn) {
            return;
        }

        Intent intent = new Intent();
        // Returned under the same key used for input. An empty list is allowed once every entry
        // has been deleted.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_ATTR_LIST, (ArrayList) saveGoodsAttrs);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the list unchanged.
        if (requestCode == ADD_OR_EDIT_GOODS_ATTR) {
            if (resultCode == RESULT_OK) {
                GoodsAttr goodsAttr = data.getParcelableExtra("EXTRA_SELECTED_ATTR");
                // Example: editing the third entry sets mEditPos to 2, so the result replaces
                // index 2 and only that row is redrawn. Adding leaves -1, which appends.
                if (mEditPos == -1) {
                    mGoodsAttrEditAdapter.addData(goodsAttr);

                } else {
                    mGoodsAttrEditAdapter.getData().set(mEditPos, goodsAttr);
                    mGoodsAttrEditAdapter.notifyItemChanged(mEditPos);
                }
                refreshAddView();
            }
        }
    }
}
