/*
 * Builds one pager page from arguments held in its Bundle, so a page the pager restores keeps its
 * path, texts and caption state. The photo comes from ImageCache at once on a hit, or later
 * through an ImageLoadTask that matches it by the view's tag. setCaptionsShown toggles the texts
 * on a page whose view already exists.
 */
package com.mivorio.dev623845.app684452;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captionsShown";

	private ImageCache imageCache;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		// Everything except the cache goes into the arguments, which the framework keeps across
		// recreation; the cache field does not survive.
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		String path = args.getString(PATH);
		// A fragment that the pager restores after recreation was built without the cache.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getContext());
		}

		ImageView photo = view.findViewById(R.id.photo);
		// The tag is set before the lookup so that a later delivery finds the view still waiting
		// for this path.
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadTask(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// A hit needs no delivery; clearing the tag leaves the view as ImageLoadTask leaves it
			// after showing a photo.
			photo.setTag(null);
		}
		// The long-press menu is the activity's.
		registerForContextMenu(photo);

		titleView = view.findViewById(R.id.title);
		titleView.setText(args.getString(TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(CAPTION));
		// No fade at creation: the page starts in the state it was built with.
		setCaptionsShown(args.getBoolean(CAPTIONS_SHOWN), false);
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading when animate. Before the view is made, the
	 * state that the fragment was built with holds.
	 */
	public void setCaptionsShown(boolean shown, boolean animate) {
		if (titleView == null) {
			return;
		}

		for (TextView textView : new TextView[]{titleView, captionView}) {
			// isShown gives the current state, so only a real change fades. A hidden child still
			// draws while its animation runs, so the fade-out is seen.
			if (animate && textView.isShown() != shown) {
				AlphaAnimation fade = new AlphaAnimation(shown ? 0f : 1f, shown ? 1f : 0f);
				fade.setDuration(300);
				textView.startAnimation(fade);
			}
			// INVISIBLE rather than GONE keeps the texts' layout space.
			textView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
