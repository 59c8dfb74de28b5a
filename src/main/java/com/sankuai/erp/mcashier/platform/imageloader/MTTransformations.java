/*
 * Factories here build MTTransformationCreator descriptions of an image effect, each a type plus
 * named parameters. toGlideTransformations turns a list of these into Glide BitmapTransformation
 * objects. rounded delegates to roundedCorners with every corner, while circle and centerCrop take
 * no parameters. The conversion reads parameters back by the same keys the factories set and casts
 * them to fixed types, so the key and value type stored for each creator type must match what its
 * switch case expects.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用的图片处理方法
 */
public final class MTTransformations {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 带圆角的
     *
     * @param radius radius
     * @param type type
     * @return MTTransformationCreator
     */
    public static MTTransformationCreator roundedCorners(int radius, MTTransformationCreator.CornerType type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius), type}, null, changeQuickRedirect, true, "21545bda50fa4af8429ee7486c974015", 4611686018427387904L, new Class[]{Integer.TYPE, MTTransformationCreator.CornerType.class}, MTTransformationCreator.class)) {
            return (MTTransformationCreator) PatchProxy.accessDispatch(new Object[]{new Integer(radius), type}, null, changeQuickRedirect, true, "21545bda50fa4af8429ee7486c974015", new Class[]{Integer.TYPE, MTTransformationCreator.CornerType.class}, MTTransformationCreator.class);
        }
        // The radius goes under Radius and the corner choice under Corner. toGlideTransformations
        // reads both back and builds a RoundedCornersTransformation with 0 as its second argument.
        return new MTTransformationCreator(MTTransformationCreator.TransformationType.RoundConner)
                .setParam(MTTransformationCreator.TransformationParam.Radius, radius)
                .setParam(MTTransformationCreator.TransformationParam.Corner, type);
    }

    public static MTTransformationCreator rounded(int radius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius)}, null, changeQuickRedirect, true, "cddbd1cd0979e02043d88d50ed926710", 4611686018427387904L, new Class[]{Integer.TYPE}, MTTransformationCreator.class)) {
            return (MTTransformationCreator) PatchProxy.accessDispatch(new Object[]{new Integer(radius)}, null, changeQuickRedirect, true, "cddbd1cd0979e02043d88d50ed926710", new Class[]{Integer.TYPE}, MTTransformationCreator.class);
        }
        // For example, rounded(8) gives a RoundConner creator with Radius 8 and Corner ALL, which
        // toGlideTransformations turns into RoundedCornersTransformation(8, 0, ALL).
        return roundedCorners(radius, MTTransformationCreator.CornerType.ALL);
    }

    /**
     * 圆形
     *
     * @return MTTransformationCreator
     */
    public static MTTransformationCreator circle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "60775bc0eb6aaa75266477c65cd60fcd", 4611686018427387904L, new Class[0], MTTransformationCreator.class)) {
            return (MTTransformationCreator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "60775bc0eb6aaa75266477c65cd60fcd", new Class[0], MTTransformationCreator.class);
        }
        return new MTTransformationCreator(MTTransformationCreator.TransformationType.Circle);
    }

    /**
     * 裁剪处理
     *
     * @return MTTransformationCreator
     */
    public static MTTransformationCreator centerCrop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "77148f75da522c0fa9a78deb6d3039e2", 4611686018427387904L, new Class[0], MTTransformationCreator.class)) {
            return (MTTransformationCreator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "77148f75da522c0fa9a78deb6d3039e2", new Class[0], MTTransformationCreator.class);
        }
        return new MTTransformationCreator(MTTransformationCreator.TransformationType.CenterCrop);
    }

    public static List<BitmapTransformation> toGlideTransformations(List<MTTransformationCreator> creators) {
        if (PatchProxy.isSupport(new Object[]{creators}, null, changeQuickRedirect, true, "5900d4c64bf48ca6056388e7848f75c2", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{creators}, null, changeQuickRedirect, true, "5900d4c64bf48ca6056388e7848f75c2", new Class[]{List.class}, List.class);
        }
        // A new list is built on every call and input order is kept, so [centerCrop(), rounded(8)]
        // yields CenterCrop followed by RoundedCornersTransformation. A null creators list throws
        // NullPointerException at the loop.
        List<BitmapTransformation> result = new ArrayList<>();
        for (MTTransformationCreator tcf : creators) {
            switch (tcf.type) {
                case RoundConner:
                    result.add(new RoundedCornersTransformation(
                            (Integer) tcf.getParam(MTTransformationCreator.TransformationParam.Radius),
                            0,
                            (MTTransformationCreator.CornerType) tcf.getParam(MTTransformationCreator.TransformationParam.Corner)));
                    break;

                // Expects a Float stored under RotateAngle, since the value from getParam is cast
                // to Float before it reaches RotateTransformation.
                case Rotate:
                    result.add(new RotateTransformation(
                            (Float) tcf.getParam(MTTransformationCreator.TransformationParam.RotateAngle)));
                    break;
                case Circle://圆形
                    result.add(new CircleCrop());
                    break;
                case CenterCrop://裁剪
                    result.add(new CenterCrop());
                    break;
                // Any other type adds nothing, so the result can be shorter than the input list.
                default:
                    break;
            }
        }

        return result;
    }
}
