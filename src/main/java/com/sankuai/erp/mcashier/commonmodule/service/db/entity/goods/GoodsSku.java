/*
 * Holds one SKU of a goods item: its id, spec text, price and the goodsId it belongs to. The SKU
 * can travel between components as a Parcelable or as a Serializable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (id, specs, price, goodsId). CREATOR calls
 * that constructor when Android unpacks a parcel. Constructors and some methods first ask
 * PatchProxy for a replacement body and skip their own code when one exists.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;

import java.io.Serializable;

/**
 * 商品SKU实体.
 *
 */
public class GoodsSku implements Parcelable, Serializable {
    /**
     * Every PatchProxy check in this class reads this field, including the check inside
     * CREATOR.createFromParcel.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps the Serializable form compatible while the fields stay compatible; the Parcel path
     * does not use it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 无效SKU ID.
     */
    public static final int INVALID_ID = -1;

    /**
     * SKU规格名称的最大长度
     */
    public static final int NAME_MAX_LENGTH = 10;

    /**
     * 商品sku最大价格
     */
    public static final long MAX_PRICE = AmountUtils.yuanToFen(9999.0);

    /**
     * The id can be null, but writeToParcel writes a null id as 0, so a parcelled copy of an
     * unsaved SKU comes back with id 0 rather than null.
     */
    private Long id;
    private String specs;
    /**
     * No range check applies here: neither the constructor nor setPrice compares the price to
     * MAX_PRICE.
     */
    private long price;
    /**
     * A null goodsId is parcelled as -1 and read back as Long -1, not null.
     */
    private Long goodsId;

    /**
     * Sets all four fields directly, without checking any value.
     */
    public GoodsSku(Long id, String specs, long price, Long goodsId) {
        if (PatchProxy.isSupport(new Object[]{id, specs, new Long(price), goodsId}, this, changeQuickRedirect, false, "42f798a922f453787532a33aa6780c36", 6917529027641081856L, new Class[]{Long.class, String.class, Long.TYPE, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, specs, new Long(price), goodsId}, this, changeQuickRedirect, false, "42f798a922f453787532a33aa6780c36", new Class[]{Long.class, String.class, Long.TYPE, Long.class}, Void.TYPE);
            return;
        }
        this.id = id;
        this.specs = specs;
        this.price = price;
        this.goodsId = goodsId;
    }

    /**
     * Leaves id, specs and goodsId null and price 0 until the setters run.
     */
    public GoodsSku() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ecad53a8179027e17400477c44db03d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ecad53a8179027e17400477c44db03d", new Class[0], Void.TYPE);
            return;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }


    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        if (PatchProxy.isSupport(new Object[]{new Long(price)}, this, changeQuickRedirect, false, "a36a9bf11c94401591b58ca20e34b25f", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(price)}, this, changeQuickRedirect, false, "a36a9bf11c94401591b58ca20e34b25f", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.price = price;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    // region Parcelable实现

    @Override
    public int describeContents() {
        // Returns 0 to signal that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "fafff467bad2e0a2faf54c936aa38c5e", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "fafff467bad2e0a2faf54c936aa38c5e", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The write order here is the read order in GoodsSku(Parcel); swapping any two lines would
        // shift every later field. For example, id null, price 1200 and goodsId 7 write 0, specs,
        // 1200 and 7.
        dest.writeLong(id == null ? 0 : id);
        dest.writeString(specs);
        dest.writeLong(price);
        dest.writeLong(goodsId == null ? -1 : goodsId);
    }


    /**
     * Android calls createFromParcel to rebuild a GoodsSku, which hands off to the Parcel
     * constructor, and calls newArray to size arrays of them.
     */
    public static final Parcelable.Creator<GoodsSku> CREATOR = new Parcelable.Creator<GoodsSku>() {
        @Override
        public GoodsSku createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "5bacc82611659aa5e657b2b029a58035", 4611686018427387904L, new Class[]{Parcel.class}, GoodsSku.class)) {
                return (GoodsSku) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "5bacc82611659aa5e657b2b029a58035", new Class[]{Parcel.class}, GoodsSku.class);
            }
            return new GoodsSku(source);
        }

        @Override
        public GoodsSku[] newArray(int size) {
            return new GoodsSku[size];
        }
    };

    public GoodsSku(Parcel dest) {
        if (PatchProxy.isSupport(new Object[]{dest}, this, changeQuickRedirect, false, "5162d88230a285f7f1cae43023d19e50", 6917529027641081856L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest}, this, changeQuickRedirect, false, "5162d88230a285f7f1cae43023d19e50", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Fields are read back in exactly the write order. readLong results are autoboxed into id
        // and goodsId, so neither is null afterwards, even when it was null before parcelling.
        id = dest.readLong();
        specs = dest.readString();
        price = dest.readLong();
        goodsId = dest.readLong();
    }

    // endregion
}
