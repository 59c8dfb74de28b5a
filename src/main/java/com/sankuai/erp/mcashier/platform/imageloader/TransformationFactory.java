package com.sankuai.erp.mcashier.platform.imageloader;

/**
 * Transformations used for the app's round pictures (shop head images).
 */
public final class TransformationFactory {
    private TransformationFactory() {
    }

    /** The default head-image transformation: a circle. */
    public static MTTransformationCreator createDefault() {
        // Callers wanting another shape take it from MTTransformations directly.
        return MTTransformations.circle();
    }
}
