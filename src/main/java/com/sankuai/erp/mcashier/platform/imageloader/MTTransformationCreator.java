package com.sankuai.erp.mcashier.platform.imageloader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Describes one picture transformation (kind and parameters) independent of the loading library;
 * MTTransformations.toGlideTransformations turns it into the library's transformation.
 */
public class MTTransformationCreator {

    public enum TransformationType {
        RoundConner,
        Rotate,
        Circle,
        CenterCrop
    }

    /**
     * Values are stored as Object, so the reader must cast each to the type its parameter expects.
     */
    public enum TransformationParam {
        Radius,
        Corner,
        RotateAngle
    }

    /** Which corners are rounded. */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    public final TransformationType type;
    /**
     * One value per parameter: setting it again replaces the old value, and an unset one reads as
     * null.
     */
    private final Map<TransformationParam, Object> params = new EnumMap<>(TransformationParam.class);

    public MTTransformationCreator(TransformationType type) {
        this.type = type;
    }

    /**
     * Returns this so that several parameters can be chained.
     */
    public MTTransformationCreator setParam(TransformationParam param, Object value) {
        params.put(param, value);
        return this;
    }

    public Object getParam(TransformationParam param) {
        return params.get(param);
    }
}
