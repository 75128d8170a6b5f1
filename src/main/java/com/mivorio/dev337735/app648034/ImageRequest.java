package com.mivorio.dev337735.app648034;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** A view waiting for the photo at path; the view's tag names the photo it waits for now. */
public class ImageRequest {
    private final ImageView view;
    private final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        // A recycled view may have been bound to another photo while this one loaded.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a later load for the same path no
            // longer matches.
            view.setTag(null);
        }
    }
}
