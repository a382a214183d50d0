/*
 * Keeps one process-wide LRU cache of rounded-corner icon bitmaps, keyed either by a URL string or
 * by a drawable resource id. getIconBitmap creates the cache lazily and returns a cached bitmap
 * that is still usable. On a miss it decodes resource ids at once, or starts an asynchronous Glide
 * load for strings and hands the result to afterLoad. Every read and write of iconsCache holds the
 * class monitor, which is the same lock the static synchronized clear uses. Bitmaps leaving the
 * cache are recycled.
 */
package com.tortato.microbeauty.repository;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.core.appbase.AppContext;
import com.core.utils.ImageUtil;
import com.tortato.microbeauty.util.GlideRoundTransform;
import com.tortato.microbeauty.widget.BeautyEffectItemView;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public class BeautyEffectIconCachePool {

    /**
     * Null until the first getIconBitmap call and again after clear. Capacity and entry sizes are
     * both counted in kilobytes.
     */
    private static LruCache<Object, Bitmap> iconsCache;

    public static synchronized void clear() {
        if (iconsCache != null) {
            iconsCache.evictAll();
        }

        // evictAll calls entryRemoved for each entry, so every held bitmap is recycled. Nulling
        // the field makes the next getIconBitmap build a fresh cache.
        iconsCache = null;
    }

    private static void createIconCache() {
        synchronized (BeautyEffectIconCachePool.class) {
            if (iconsCache == null) {
                // The budget is one tenth of the VM heap limit in KB. A 256 MB limit gives 262144
                // KB, so cacheSize is 26214 KB.
                final int maxMemory = (int)(Runtime.getRuntime().maxMemory() /1024);
                final int cacheSize = maxMemory /10;

                iconsCache = new LruCache<Object, Bitmap> (cacheSize) {
                    @Override
                    public int sizeOf(Object key, Bitmap value) {
                        if (value == null) {
                            return 0;
                        }
                        // Cost in KB is row bytes times height. A 100x100 ARGB_8888 bitmap has 400
                        // row bytes, giving 40000 bytes and 39 KB after integer division. Bitmaps
                        // under 1 KB cost 0.
                        return value.getRowBytes() * value.getHeight() / 1024;
                    }

                    @Override
                    public void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
                        // Runs on eviction, on removal and when put replaces a key, so a bitmap
                        // handed out earlier becomes unusable once it leaves the cache.
                        super.entryRemoved(evicted, key, oldValue, newValue);
                        if (oldValue == null) {
                            return;
                        }

                        // The class monitor is reentrant, so this works whether or not the thread
                        // calling put already holds it.
                        synchronized (BeautyEffectIconCachePool.class) {
                            oldValue.recycle();
                        }
                    }
                };
            }
        }
    }

    public static Bitmap getIconBitmap(final Object iconKey, Function2<? super Bitmap, Object, Unit> afterLoad) {
        createIconCache();

        synchronized (BeautyEffectIconCachePool.class) {
            Bitmap bitmap = iconsCache.get(iconKey);

            // A recycled entry counts as a miss and is loaded again.
            if (bitmap == null || bitmap.isRecycled()) {
                if (iconKey instanceof String) {
                    // For string keys this call returns null right away. The bitmap reaches the
                    // caller only through afterLoad when Glide finishes, with the disk cache off
                    // and the corner radius taken from BeautyEffectItemView.
                    Glide.with(AppContext.INSTANCE.getApplication())
                            .asBitmap()
                            .load(iconKey)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .dontTransform()
                            .apply(new RequestOptions().transform(new GlideRoundTransform(BeautyEffectItemView.Companion.getIconRadiu())))
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Failure is not handled here and afterLoad is never called,
                                    // so the caller gets neither a bitmap nor a signal.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    synchronized (BeautyEffectIconCachePool.class) {
                                        // clear may have run during the load. In that case the
                                        // bitmap is still passed to afterLoad but is not cached.
                                        if (iconsCache != null) {
                                            iconsCache.put(iconKey, resource);
                                        }
                                    }
                                    afterLoad.invoke(resource, iconKey);
                                    // Returning true marks the resource as consumed, so Glide does
                                    // not also deliver it to the target.
                                    return true;
                                }
                            })
                            .submit();
                } else if (iconKey instanceof Integer) {
                    // Resource ids are decoded and rounded on the calling thread while the lock is
                    // held. The rounded bitmap is returned directly, and afterLoad is not called.
                    // Keys of any other type return null.
                    bitmap = BitmapFactory.decodeResource(AppContext.INSTANCE.getApplication().getResources(), (Integer) iconKey, null);
                    bitmap = ImageUtil.INSTANCE.getRoundedCornerBitmap(bitmap, BeautyEffectItemView.Companion.getIconRadiu());
                    iconsCache.put(iconKey, bitmap);
                }

            }
            return bitmap;
        }
    }

}
