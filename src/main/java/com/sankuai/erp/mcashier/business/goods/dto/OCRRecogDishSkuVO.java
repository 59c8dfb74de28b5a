/*
 * Carries one recognized dish's name, price and repeated-name flag between screens, as a
 * Parcelable or a Serializable. The model fills price from a yuan value parsed to fen.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OCRRecogDishSkuVO implements Parcelable , Serializable{

    private String name;
    private Long price;
    private Boolean nameRepeated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Boolean getNameRepeated() {
        return nameRepeated;
    }

    public void setNameRepeated(Boolean nameRepeated) {
        this.nameRepeated = nameRepeated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, price, then nameRepeated as a single byte, 1 or 0. The Parcel constructor must
     * read the fields in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.price);
        dest.writeByte(this.nameRepeated ? (byte) 1 : (byte) 0);
    }

    public OCRRecogDishSkuVO() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any non-zero byte becomes true.
     */
    public OCRRecogDishSkuVO(Parcel in) {
        this.name = in.readString();
        this.price = in.readLong();
        this.nameRepeated = in.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<OCRRecogDishSkuVO> CREATOR = new Creator<OCRRecogDishSkuVO>() {
        @Override
        public OCRRecogDishSkuVO createFromParcel(Parcel source) {
            return new OCRRecogDishSkuVO(source);
        }

        @Override
        public OCRRecogDishSkuVO[] newArray(int size) {
            return new OCRRecogDishSkuVO[size];
        }
    };
}
