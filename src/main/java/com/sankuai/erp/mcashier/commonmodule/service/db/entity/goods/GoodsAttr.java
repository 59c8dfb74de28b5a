package com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of a goods item (e.g. name "ice", values ["less", "none"]); stored as JSON in the
 * GOODS table's ITEM_ATTR_LIST column.
 */
public class GoodsAttr implements Parcelable, Serializable {

    /**
     * Serialized GoodsAttr data only stays readable while this id and the field types stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private List<String> values;

    public GoodsAttr() {
    }

    public GoodsAttr(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(values);
    }

    /**
     * Reads in the order writeToParcel writes (name, then values); changing one order needs the
     * same change in the other.
     */
    protected GoodsAttr(Parcel in) {
        name = in.readString();
        // The list is created here and filled in place, so values is never null after
        // unparcelling, even when null was written.
        values = new ArrayList<>();
        in.readStringList(values);
    }

    public static final Parcelable.Creator<GoodsAttr> CREATOR = new Parcelable.Creator<GoodsAttr>() {
        @Override
        public GoodsAttr createFromParcel(Parcel source) {
            return new GoodsAttr(source);
        }

        @Override
        public GoodsAttr[] newArray(int size) {
            return new GoodsAttr[size];
        }
    };
}
