/*
 * Flattens a list of goods categories into one RecyclerView list in which each category that has
 * goods contributes a title row followed by its goods rows, shown on a three-column grid. The
 * constructor installs the grid layout manager and attaches the adapter, and the span lookup reads
 * getItemViewType so that titles fill a whole line. A tap on a goods row goes to the listener
 * according to the kind of goods. The position helpers map rows to category ids and back.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品适配器，分类标题占满一行，商品按三列排列
 */

public class GoodsChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the three outcomes of a goods-row tap, chosen in GoodsViewHolder.bind: weighable
     * goods go to onGoodsTapped, simple goods go to onGoodsCountChanged with the new count and
     * increase=true, and all other goods go to onGoodsSelected.
     */
    public interface OnGoodsChooseListener {

        void onGoodsTapped(Goods goods);

        void onGoodsCountChanged(Goods goods, int count, boolean increase);

        void onGoodsSelected(Goods goods);
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TextView priceView;

        public TextView countView;

        public GoodsViewHolder(View rowView) {
            super(rowView);
            nameView = (TextView) rowView.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_name);
            priceView = (TextView) rowView.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_price);
            countView = (TextView) rowView.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_num);
        }

        /**
         * Ignores anything that is not a GoodsItem. The count badge is shown only for a positive
         * count and is otherwise INVISIBLE, so it keeps its space. A new click listener is set on
         * every bind, so a recycled view acts on the item currently bound to it.
         */
        public void bind(final Object object) {
            if (!(object instanceof GoodsItem)) {
                return;
            }
            final GoodsItem goodsItem = (GoodsItem) object;
            nameView.setText(goodsItem.getGoods().getName());
            priceView.setText(GoodsTextFormatter.formatGoodsPrice(goodsItem.getGoods()));
            if (goodsItem.getCount() > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(goodsItem.getCount()));
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GoodsUtils.isWeighable(goodsItem.getGoods())) {
                        listener.onGoodsTapped(goodsItem.getGoods());
                    } else if (GoodsUtils.isSimpleGoods(goodsItem.getGoods())) {
                        // The count is raised on the GoodsItem held in items and the badge is set
                        // directly, without notifying the adapter; e.g. a count of 2 becomes 3 and
                        // the listener receives (goods, 3, true).
                        goodsItem.setCount(goodsItem.getCount() + 1);
                        countView.setText(String.valueOf(goodsItem.getCount()));
                        countView.setVisibility(View.VISIBLE);
                        listener.onGoodsCountChanged(goodsItem.getGoods(), goodsItem.getCount(), true);
                    } else {
                        listener.onGoodsSelected(goodsItem.getGoods());
                    }
                }
            });
        }

    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public CategoryViewHolder(View rowView) {
            super(rowView);
            titleView = (TextView) rowView.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_title);
        }

        public void bind(Object object) {
            if (!(object instanceof GoodsCategoryItem)) {
                return;
            }
            GoodsCategoryItem goodsItem = (GoodsCategoryItem) object;
            titleView.setText("・ " + goodsItem.getGoodsCategory().getName());
        }
    }

    /**
     * Mixed list of GoodsCategoryItem title rows and GoodsItem rows; its order defines adapter
     * positions and the view type of each row.
     */
    private List<Object> items = new ArrayList<>();

    private OnGoodsChooseListener listener;

    private LayoutInflater inflater;

    /**
     * Rebuilds items from scratch and refreshes the whole list, even when the input is empty. A
     * category whose goods list is empty is dropped, title included; e.g. categories A (2 goods),
     * B (0) and C (1) give [A, a1, a2, C, c1].
     */
    public void updateCategories(List<GoodsCategoryItem> categoryItemList) {
        items.clear();
        if (ListUtils.isListEmpty(categoryItemList)) {
            notifyDataSetChanged();
            return;
        }
        // 分类标题和商品加入到同一个列表
        for (GoodsCategoryItem category : categoryItemList) {
            if (ListUtils.isListEmpty(category.getGoodsItemList())) {
                continue;
            }
            items.add(category);
            items.addAll(category.getGoodsItemList());
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the grid layout manager and this adapter on rv, so the adapter is built for the
     * RecyclerView that shows it.
     */
    public GoodsChooseAdapter(RecyclerView rv, OnGoodsChooseListener listener) {
        Context ctx = rv.getContext();
        this.listener = listener;

        inflater = LayoutInflater.from(ctx);
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take all 3 spans and so start their own line; goods rows take 1, so
                // three goods fit on a line.
                return getItemViewType(position) == 0 ? 3 : 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a category title and type 1 any other row; the span lookup,
        // onCreateViewHolder and findCategoryPosition all depend on these two values.
        return items.get(position) instanceof GoodsCategoryItem ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(
                    com.sankuai.erp.mcashier.business.R.layout.
                            business_goods_title_item, parent, false);
            return new CategoryViewHolder(view);
        } else {
            view = inflater.inflate(com.sankuai.erp.mcashier.business.R.layout.business_goods_item, parent, false);
            return new GoodsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsChooseAdapter.CategoryViewHolder) {
            ((GoodsChooseAdapter.CategoryViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof GoodsChooseAdapter.GoodsViewHolder) {
            ((GoodsChooseAdapter.GoodsViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by a notify
     * call.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * A title row yields its category's id and a goods row yields its goods' category id, so any
     * position maps to the category it belongs to.
     */
    public long getCategoryIdAt(int position) {
        Object o = items.get(position);
        if (o instanceof GoodsCategoryItem) {
            return ((GoodsCategoryItem) o).getGoodsCategory().getId();
        }
        return ((GoodsItem) o).getGoods().getCategoryId();
    }

    /**
     * Scans from the top for the title row of that category and returns its position, or -1 if no
     * such row exists, as for a category dropped for having no goods; e.g. in [A, a1, a2, C, c1],
     * C's id gives 3.
     */
    public int findCategoryPosition(long categoryId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (getItemViewType(i) == 0
                    && ((GoodsCategoryItem) items.get(i)).getGoodsCategory().getId() == categoryId) {
                return i;
            }
        }
        return -1;
    }
}
