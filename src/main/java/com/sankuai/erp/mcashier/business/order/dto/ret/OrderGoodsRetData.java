/*
 * Describes one goods line of an order: ids, name, comment, image url, unit, specs and attrs, int
 * prices and totals, a float count, and int flags for type, combo and status. Plain setters and
 * getters store values unchanged. isWeight derives the weighed flag from type, and clone returns a
 * field-by-field copy. The constructor and clone first let PatchProxy take over the call if a
 * replacement is registered.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

//商品详情对象
public class OrderGoodsRetData implements Serializable, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;


// 商品类型，1:普通商品
    public static final int TYPE_NORMAL = 1;
    // 商品类型，2:称重商品
    public static final int TYPE_WEIGHT = 2;
    //SKU ID
    private int skuId;
    /**
     * Held apart from skuId and spuId; nothing in this class links the three ids.
     */
    private int id;
    //商品名
    private String name;
    //备注
    private String comment;
    //商品url
    private String url;
    //商品单价
    private int price;
    //商品单位
    private String unit;
    //商品规格
    private String specs;
    //商品总价
    private int totalPrice;
    //商品数量
    private float count;
    //商品属性
    private String attrs;
    //现价
    private int actualPrice;
    //现在总价
    private int actualTotalPrice;
    //商品类型
    private int type;
    //是否是套餐单品
    private int isCombo;
    //商品状态
    private int status;
    //SPUID
    private int spuId;


    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Apart from the patch check the body is empty, so every field starts at 0 or null.
     */
    public OrderGoodsRetData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fa1d16fb32cd4c3582b6ec8af826f0d", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fa1d16fb32cd4c3582b6ec8af826f0d", new Class[0], Void.TYPE);
                return;
            }
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setSkuId(int skuId) {
        //SKU ID
        this.skuId = skuId;
    }


    public void setName(String name) {
        // 商品名
        this.name = name;
    }


    public void setComment(String comment) {
        // 备注
        this.comment = comment;
    }

    // 商品url
    public void setUrl(String url) {
        this.url = url;
    }


    public void setPrice(int price) {
        // 商品单价
        this.price = price;
    }

    // 商品单位
    public void setUnit(String unit) {
        this.unit = unit;
    }

    // 商品规格
    public void setSpecs(String specs) {
        this.specs = specs;
    }


    public void setTotalPrice(int totalPrice) {
        // 商品总价
        this.totalPrice = totalPrice;
    }


    public void setCount(float count) {
        //商品数量
        this.count = count;
    }


    public void setAttrs(String attrs) {
        // 商品属性
        this.attrs = attrs;
    }

    public void setActualPrice(int actualPrice) {
        // 商品现价
        this.actualPrice = actualPrice;
    }


    public void setActualTotalPrice(int actualTotalPrice) {
        //商品现在总价
        this.actualTotalPrice = actualTotalPrice;
    }


    public void setType(int type) {
        //商品类型 1.普通商品；2.称重商品
        this.type = type;
    }


    public void setIsCombo(int isCombo) {
        // 是否是套餐单品
        this.isCombo = isCombo;
    }

    public int getId() {
        return id;
    }


    public int getSkuId() {
        return skuId;
    }


    public String getName() {
        return name;
    }


    public String getComment() {
        return comment;
    }


    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }


    public String getSpecs() {
        return specs;
    }


    public int getTotalPrice() {
        return totalPrice;
    }


    public float getCount() {
        return count;
    }


    public String getAttrs() {
        return attrs;
    }


    public int getActualPrice() {
        return actualPrice;
    }


    public int getActualTotalPrice() {
        return actualTotalPrice;
    }


    public int getType() {
        return type;
    }


    public int getIsCombo() {
        return isCombo;
    }


    /**
     * Compares type with TYPE_WEIGHT alone; for example, type 2 gives true and type 1 gives false.
     */
    public boolean isWeight() {
        return type == TYPE_WEIGHT;
    }


    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public int getSpuId() {
        return spuId;
    }

    /**
     * Object.clone copies each field, so primitives are duplicated and the String fields point to
     * the same immutable strings, which makes the copy independent for every field this class has.
     */
    @Override
    public OrderGoodsRetData clone() {
            // A registered patch returns its own copy and skips super.clone.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cad97d6a0be9b2352af5c230571cb098", 4611686018427387904L, new Class[0], OrderGoodsRetData.class)) {
                return (OrderGoodsRetData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cad97d6a0be9b2352af5c230571cb098", new Class[0], OrderGoodsRetData.class);
            }
        // Because the class implements Cloneable, Object.clone does not throw here, so the null
        // branch is not reached on this path.
        try {
            return (OrderGoodsRetData) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
