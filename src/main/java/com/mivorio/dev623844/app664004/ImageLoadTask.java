package com.mivorio.dev623844.app664004;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads one asset image off the main thread. The view is filled only while its tag still names
 * this path: a view rebound to another path meanwhile is left alone. Filling clears the tag.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        return ImageCache.getInstance(view.getContext()).load(resources, assetPath);
    }

    @Override
    protected void onPostExecute(BitmapDrawable image) {
        if (image != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(image);
            view.setTag(null);
        }
    }
}
