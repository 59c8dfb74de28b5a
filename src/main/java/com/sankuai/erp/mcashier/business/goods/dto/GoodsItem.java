/*
 * Wraps a Goods entity with state that list screens edit: a count, a weight, a selection flag and
 * an add flag. updateItem applies a new count and weight only when the given goods has the same id
 * as the wrapped one. Callers can therefore offer an edit to each item in a list and learn which
 * one took it.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;

public class GoodsItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Goods goods;
    /**
     * Count and weight both start at 0, and updateItem sets them together.
     */
    private int count;
    private float weight;

    private boolean isSelected;
    private boolean isAddFlag;

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    /**
     * Stores the Goods reference itself, so changes made through getGoods are seen by every other
     * holder of that entity.
     */
    public GoodsItem(Goods goods) {
        if (PatchProxy.isSupport(new Object[]{goods}, this, changeQuickRedirect, false,
                "61f403412a24c44e06e6bd054f1f54de", 6917529027641081856L, new Class[]{Goods.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{goods}, this, changeQuickRedirect, false,
                    "61f403412a24c44e06e6bd054f1f54de", new Class[]{Goods.class}, void.class);
            return;
        }
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Compares ids as long values rather than Long objects, because == on boxed Longs compares
     * references. Both ids must be non-null. On a match, count and weight are replaced, not added:
     * an item with count 2 given count 5 ends at 5 and returns true. Otherwise nothing changes and
     * false is returned.
     */
    public boolean updateItem(Goods editGoods, int count, float weight) {
        if (PatchProxy.isSupport(new Object[]{editGoods, new Integer(count), new Float(weight)}, this,
                changeQuickRedirect, false, "df8a4ac09ec367a8dcddd305c4e38dcb", 4611686018427387904L,
                new Class[]{Goods.class, int.class, float.class}, boolean.class)) {
            // When a patch handles this method, its boolean result is returned and the id
            // comparison below does not run.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{editGoods, new Integer(count), new Float(weight)},
                    this, changeQuickRedirect, false, "df8a4ac09ec367a8dcddd305c4e38dcb",
                    new Class[]{Goods.class, int.class, float.class}, boolean.class);
        }
        if (editGoods.getId().longValue() == goods.getId().longValue()) {
            setCount(count);
            setWeight(weight);
            return true;
        }
        return false;
    }
}
