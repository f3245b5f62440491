/*
 * PhotoViewerFragment tags the photo view with the asset path before it asks ImageCache, which
 * hands this target to Glide on a miss; onResourceReady then gets the bitmap on the main thread
 * and compares the tag with its own path.
 */
package com.mivorio.dev623845.app684452;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives an asset decoded by Glide, stores it in the ImageCache and shows it on the view while
 * the view's tag still names that asset.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
	private final ImageView imageView;
	private final String path;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
		BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
		// The drawable is cached before the tag check, so a delivery for a view now bound
		// elsewhere still serves later lookups.
		ImageCache.getInstance(imageView.getContext()).put(path, drawable);
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// With the tag cleared the view no longer waits, so a repeated delivery of the same
			// path leaves it alone.
			imageView.setTag(null);
		}
	}
}
