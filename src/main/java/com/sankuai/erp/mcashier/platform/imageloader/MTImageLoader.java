package com.sankuai.erp.mcashier.platform.imageloader;

/**
 * Entry of the image loader: with(source) starts a request for an activity, fragment, view or
 * context; the request is described on the returned builder and loaded by into(imageView).
 */
public final class MTImageLoader {

    /** How the picture is fitted into its view. */
    public enum ScaleType {
        CenterCrop,
        CenterInside,
        FitCenter
    }

    private MTImageLoader() {
    }

    /**
     * Only hands source to ImageRequestBuilder2.from, which decides what kinds of source are
     * accepted.
     */
    public static ImageRequestBuilder2 with(Object source) {
        return ImageRequestBuilder2.from(source);
    }
}
