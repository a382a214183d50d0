/*
 * Rounds all four corners of a loaded bitmap by the same pixel radius. equals, hashCode and
 * updateDiskCacheKey all depend only on the class ID and the radius. Glide therefore treats two
 * transforms with the same radius as one cache entry and different radii as separate entries.
 */
package com.tortato.microbeauty.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，radius 为像素
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.tortato.microbeauty.util.GlideRoundTransform";

    private final float radius;

    public GlideRoundTransform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the bitmap keeps its size and only its corners
        // change.
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, radius, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The float's four bytes feed the digest, so for example 8f and 12f produce different disk
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
