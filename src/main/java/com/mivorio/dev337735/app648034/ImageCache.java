package com.mivorio.dev337735.app648034;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/** The app's image cache: photos from the assets, decoded by Glide and kept once loaded. */
public class ImageCache {
    /**
     * One cache per process, holding the application context so no activity is kept alive by it.
     */
    private static ImageCache instance;

    private final Context context;
    /**
     * Keyed by asset path; nothing here removes an entry, so a photo decodes once per process.
     */
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls cannot make two caches.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached drawable, or null after starting a load that hands it to the request. */
    public BitmapDrawable getDrawable(final String assetPath, final ImageRequest request) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // At most the texture limits, since a larger bitmap cannot be drawn on a hardware canvas.
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().atMost()
                .into(new SimpleTarget<Bitmap>(TextureLimits.maxWidth, TextureLimits.maxHeight) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Cached before the request is told, so a later call for the same path
                        // finds the map entry.
                        drawables.put(assetPath, drawable);
                        request.onImageLoaded(drawable);
                    }
                });
        // A second call for a path still loading starts another load, as only finished drawables
        // are kept.
        return null;
    }
}
