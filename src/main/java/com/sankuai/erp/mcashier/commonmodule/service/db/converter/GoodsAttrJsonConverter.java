package com.sankuai.erp.mcashier.commonmodule.service.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a goods item's attribute list as a JSON string in the GOODS table.
 */
public class GoodsAttrJsonConverter implements PropertyConverter<List<GoodsAttr>, String> {

    private static final Gson GSON = new Gson();
    /**
     * Keeps the element type, so Gson returns GoodsAttr items rather than maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<GoodsAttr>>() { }.getType();

    @Override
    public List<GoodsAttr> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<GoodsAttr> entityProperty) {
        return toJson(entityProperty);
    }

    public String toJson(List<GoodsAttr> attrs) {
        // null stays null both ways; an empty list is stored as "[]".
        return attrs == null ? null : GSON.toJson(attrs, LIST_TYPE);
    }

    public List<GoodsAttr> fromJson(String json) {
        // Malformed JSON throws Gson's JsonSyntaxException out of the read.
        return json == null ? null : GSON.<List<GoodsAttr>>fromJson(json, LIST_TYPE);
    }
}
