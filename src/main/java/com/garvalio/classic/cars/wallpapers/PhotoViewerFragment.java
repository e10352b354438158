/*
 * Builds one photo page from its arguments bundle: the title, the caption, the caption state and
 * an asset path loaded through ImageLoader. The loader is passed to newInstance as a plain field,
 * not in the bundle, so a page the system recreates falls back to a loader tied to its activity.
 * Each change of caption visibility is written back into the arguments, so a recreated view starts
 * in the last state shown.
 */
package com.garvalio.classic.cars.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it, shown or hidden.
 * A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is kept only on this instance, because the bundle cannot hold it.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // captionPanel was set just above, so the saved state is applied at once, without a fade.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), true);

        // A page that the system recreates has lost its loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // The tag is set before the load so that the check in ImageLoadRequest.deliver matches
        // this path. If Glide answers during getDrawable, the drawable comes back here instead and
        // the tag is cleared the same way.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.getDrawable(assetPath, new ImageLoadRequest(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The image view is registered with the activity, not with this fragment, so the
        // activity's context-menu callbacks handle the long press.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, at once or fading.
     */
    public void setCaptionVisible(boolean visible, boolean immediately) {
        // Recorded even before a view exists, so a later onCreateView starts from this value.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // The panel is null until onCreateView has run, and then only the argument changes.
        if (captionPanel != null) {
            float alpha = visible ? 1f : 0f;
            if (immediately) {
                captionPanel.setAlpha(alpha);
            } else {
                // Fades from the current alpha to the target, so a second call during a fade
                // simply retargets it.
                captionPanel.animate().alpha(alpha);
            }
        }
    }
}
