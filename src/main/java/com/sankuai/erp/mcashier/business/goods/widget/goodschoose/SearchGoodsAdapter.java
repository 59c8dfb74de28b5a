/*
 * Grid adapter for goods search results. It binds each GoodsItem's name, price and selected count,
 * colouring every occurrence of the current keyword in the name. Tapping a cell sends weighable
 * goods to onGoodsSelected. Simple goods have their count raised by one and reported through
 * onGoodsCountChanged, and any other goods are reported through onGoodsRemoved. The keyword is set
 * by the owner before new data, so binding sees it.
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
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

public class SearchGoodsAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    private SearchGoodsListener listener;

    private String keyword;

    public SearchGoodsAdapter(SearchGoodsListener listener) {
        // The adapter starts with no data; rows arrive later through setNewData.
        super(R.layout.business_goods_item, null);

        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsItem item) {
        bindGoods(helper, item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void bindGoods(final BaseViewHolder holder, final GoodsItem goodsItem) {
        Goods goods = goodsItem.getGoods();
        TextView tvName = holder.getView(R.id.tv_name);

        // With no keyword set, or a name that lacks the keyword, the name is shown unstyled.
        if (StringUtils.isEmpty(keyword) || !goods.getName().contains(keyword)) {
            tvName.setText(goods.getName());
        } else {
            // The search resumes at i + len, so matches never overlap. For the name "abcab" and
            // keyword "ab", the spans are 0–2 and 3–5, then indexOf returns -1 and the loop stops.
            SpannableStringBuilder style = new SpannableStringBuilder(goods.getName());

            // 高亮名称中所有出现的关键字
            for (int i = goods.getName().indexOf(keyword), len = keyword.length(); i >= 0;
                    i = goods.getName().indexOf(keyword, i + len)) {
                style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.ew_c5)), i, i + len, 0);
            }

            tvName.setText(style);
        }

        holder.setText(R.id.tv_price, GoodsTextFormatter.formatGoodsPrice(goods));

        // The count badge appears only for positive counts, so zeroed rows after clearCounts show
        // no number.
        if (goodsItem.getCount() > 0) {
            holder.setVisible(R.id.tv_num, true);
            holder.setText(R.id.tv_num, goodsItem.getCount() + "");
        } else {
            holder.setVisible(R.id.tv_num, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weighable goods need a weight chosen elsewhere, so the tap is only reported, and
                // the count is not changed here.
                if (GoodsUtils.isWeighable(goodsItem.getGoods())) {
                    listener.onGoodsSelected(goodsItem.getGoods());
                } else if (GoodsUtils.isSimpleGoods(goodsItem.getGoods())) {
                    // The badge is set to count + 1 before setCount, so the displayed number, the
                    // stored count and the reported count all agree. For example, 2 becomes 3 in
                    // each.
                    holder.setText(R.id.tv_num, (goodsItem.getCount() + 1) + "");
                    holder.setVisible(R.id.tv_num, true);
                    goodsItem.setCount(goodsItem.getCount() + 1);
                    listener.onGoodsCountChanged(goodsItem.getGoods(), goodsItem.getCount(), true);
                } else {
                    listener.onGoodsRemoved(goodsItem.getGoods());
                }
            }
        });
    }

    /**
     * Receives cell taps; the owning layout forwards each method to its delegate.
     */
    public interface SearchGoodsListener {
        /**
         * 商品类型为次数时的数量变化监听器
         *
         * @param count 变化后的计数
         * @param increase  是否为增加
         */
        void onGoodsCountChanged(Goods goods, int count, boolean increase);

        void onGoodsSelected(Goods goods);

        void onGoodsRemoved(Goods goods);
    }
}
