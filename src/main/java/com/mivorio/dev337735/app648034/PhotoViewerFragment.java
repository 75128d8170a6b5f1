package com.mivorio.dev337735.app648034;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, with its title and caption laid over it. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private View captionPanel;

    /**
     * Only the arguments survive recreation; the cache field does not, and onCreateView makes up
     * for that.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept out of the Bundle, as ImageCache is not Parcelable; the field is null on a restored
        // page.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The viewer's own context menu knows the current page, so the activity takes the long press.
        getActivity().registerForContextMenu(photo);
        if (imageCache == null) {
            // A page that the pager restores after recreation was not handed the cache.
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag is set before the request, so a load that completes at once still finds its path
        // on the view.
        photo.setTag(assetPath);
        BitmapDrawable cached = imageCache.getDrawable(assetPath, new ImageRequest(photo, assetPath));
        // On a hit getDrawable starts no load, so the photo is set here.
        if (cached != null) {
            photo.setImageDrawable(cached);
            // Cleared as ImageRequest does, so no later load for this view matches.
            photo.setTag(null);
        }
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so that the page shows the same state when its view is made again.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        // Before the view exists or after it is gone, only the stored argument changes.
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // Fades between full and no opacity toward the target, 0 to 1 when showing.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // Set whether or not the fade runs, so the panel always ends in the target state.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
