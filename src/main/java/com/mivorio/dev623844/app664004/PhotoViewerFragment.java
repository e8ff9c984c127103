/*
 * Builds a page from the arguments set in newInstance. The same bundle also carries the current
 * caption visibility, so a rebuilt view comes back in the last state shown. The image comes from
 * ImageCache: a hit is set at once, and a miss leaves the path as the view's tag until
 * ImageLoadTask fills it. The caption panel reference is held only between onCreateView and
 * onDestroyView.
 */
package com.mivorio.dev623844.app664004;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. A long press opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String IMAGE_FILE = "imageFile";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String imageFile, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_FILE, imageFile);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // This runs without animation so the page opens in its stored state. captionPanel is
        // assigned just above; without it the call would only record the flag.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        // A page restored after recreation comes back without the cache it was given.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String imageFile = args.getString(IMAGE_FILE);
        ImageView image = view.findViewById(R.id.image);
        // The tag marks the view as waiting for this path, and ImageLoadTask fills the view only
        // while the tag still matches. A cache hit clears the tag below, so no view is left marked
        // as pending.
        image.setTag(imageFile);
        BitmapDrawable hit = imageCache.getBitmap(imageFile, new ImageLoadTask(image, imageFile));
        if (hit != null) {
            image.setImageDrawable(hit);
            image.setTag(null);
        }
        registerForContextMenu(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the panel is dropped, later setCaptionsVisible calls only store the flag until a
        // new view is built.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animated. A page without its view yet
     * shows the state once it is built.
     */
    public void setCaptionsVisible(final boolean visible, boolean animated) {
        // The flag is written into the arguments before the view check, so the next onCreateView
        // reads it even when no view exists now.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Cancelling a fade in progress keeps its end action from running, so an older toggle
        // can't change the visibility afterwards.
        panel.animate().cancel();
        if (animated) {
            // The panel is made visible before the fade so a fade-in from invisible can be seen;
            // the end action hides it once alpha reaches 0.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else {
            panel.setAlpha(visible ? 1f : 0f);
            panel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
