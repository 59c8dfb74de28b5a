/*
 * Renders goods as list rows and turns row taps into GoodsOperateListener calls. convert casts
 * each item to GoodsItem and calls bindGoodsItem, which does three things: it highlights each
 * occurrence of the current keyword in the name, shows the price text, and shows the chosen count
 * only when it is positive. A tap on a simple item raises its count in place before the listener
 * is told, so the item object and the row stay in step without a rebind.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.sankuai.erp.mcashier.platform.util.StringUtil;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

/**
 * 商品列表适配器
 */
public class GoodsChooseGoodsAdapter extends BaseQuickAdapter {
    /**
     * Search text to highlight; setKeyword only stores it, so rows pick it up the next time they
     * are bound.
     */
    private String keyword;
    private GoodsOperateListener listener;
    private int spacing;

    public GoodsChooseGoodsAdapter(GoodsOperateListener listener, boolean hasHeader) {
        super(R.layout.business_goods_choose_goods_item, null);
        this.listener = listener;
        if (hasHeader) {
            spacing = ToastUtils.getDimensionPixelSize(R.dimen.common_left_right_space_18);
        } else {
            spacing = ToastUtils.getDimensionPixelSize(R.dimen.business_goods_space_small);
        }
    }

    public void bindGoodsItem(final BaseViewHolder holder, final GoodsItem item) {
        Goods goods = item.getGoods();
        TextView textView = (TextView) holder.getView(R.id.tv_goods_choose_goods_name);
        // Scans left to right and colours non-overlapping matches. For the name "aaaa" and keyword
        // "aa", spans cover 0-2 and 2-4. For "aaa" only 0-2 is coloured, because start jumps to 2
        // and 2+2 exceeds 3.
        if (!StringUtil.isEmpty(keyword) &&
                goods.getName().contains(keyword)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(goods.getName());
            int start = 0;
            int keywordLength = keyword.length();
            while (start + keywordLength <= goods.getName().length()) {
                if (goods.getName().substring(start, start + keywordLength).equals(keyword)) {
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtil.getColor(R.color.common_red));
                    stringBuilder.setSpan(span, start, start + keywordLength, 0);
                    start += keywordLength;
                } else {
                    start++;
                }
            }
            textView.setText(stringBuilder);
        } else {
            textView.setText(goods.getName());
        }
        holder.setText(R.id.tv_goods_choose_goods_sku, GoodsTextFormatter.formatGoodsPrice(goods));
        // A recycled row must be reset here, so a zero count hides the badge left from a previous
        // item.
        if (item.getCount() > 0) {
            holder.setVisible(R.id.tv_goods_choose_goods_count, true);
            holder.setText(R.id.tv_goods_choose_goods_count, item.getCount() + "");
        } else {
            holder.setVisible(R.id.tv_goods_choose_goods_count, false);
        }
        // The listener is replaced on every bind, so it always acts on the item now in this row.
        holder.setOnClickListener(R.id.tv_goods_choose_goods_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-SKU goods go to the listener for a choice. Simple goods are counted here:
                // a count of 2 shows "3", stores 3 and reports 3 with added true. Any other goods
                // are reported through onGoodsRemoved.
                if (GoodsUtils.hasMultipleSkus(item.getGoods())) {
                    listener.onGoodsSelected(item.getGoods());
                } else if (GoodsUtils.isSimpleGoods(item.getGoods())) {
                    holder.setText(R.id.tv_goods_choose_goods_count, item.getCount() + 1 + "");
                    holder.setVisible(R.id.tv_goods_choose_goods_count, true);
                    item.setCount(item.getCount() + 1);
                    listener.onGoodsAdded(item.getGoods(), item.getCount(), true);
                } else {
                    listener.onGoodsRemoved(item.getGoods());
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindGoodsItem(helper, (GoodsItem) item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface GoodsOperateListener {
        void onGoodsSelected(Goods goods);
        void onGoodsAdded(Goods goods, int count, boolean added);
        void onGoodsRemoved(Goods goods);
    }
}
