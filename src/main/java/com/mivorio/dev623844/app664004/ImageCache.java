package com.mivorio.dev623844.app664004;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * One per process: asset images decoded once and kept in memory, up to an eighth of the heap.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> memory =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable image) {
                    return image.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * A hit is returned at once. On a miss this returns null and runs the task, which loads the
     * image and fills its view later.
     */
    public BitmapDrawable getBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable image = memory.get(assetPath);
        if (image == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return image;
    }

    /**
     * Decodes the asset, halving it until it fits MaxTextureSize where that is known, and keeps
     * it. Returns null when the asset can't be read.
     */
    BitmapDrawable load(Resources resources, String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(resources, assetPath, options);
            options.inSampleSize = 1;
            while ((MaxTextureSize.maxWidth > 0 && options.outWidth / options.inSampleSize > MaxTextureSize.maxWidth)
                    || (MaxTextureSize.maxHeight > 0 && options.outHeight / options.inSampleSize > MaxTextureSize.maxHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(resources, assetPath, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable image = new BitmapDrawable(resources, bitmap);
            memory.put(assetPath, image);
            return image;
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Resources resources, String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
