/*
 * A lazily made singleton that maps asset paths to decoded drawables. getDrawable answers hits at
 * once; on a miss it hands the load to Glide with the caller's ImageLoadTask, whose callback calls
 * put, so the drawable shows up on a later lookup.
 */
package com.mivorio.dev623845.app684452;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image cache: one drawable per asset path, decoded through Glide by ImageLoadTask.
 */
public final class ImageCache {
	private static ImageCache instance;
	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<>();

	private ImageCache(Context context) {
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// The application context keeps this long-lived instance from holding an activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable cached for the asset path, or starts the task and returns null.
	 */
	public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null) {
			// Nothing marks a load in flight, so each miss starts its own request and the last put
			// wins. The task is used only here, so a caller sure of a hit may pass null.
			Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(task);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
