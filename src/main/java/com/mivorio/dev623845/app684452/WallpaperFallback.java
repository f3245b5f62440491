/*
 * Offers the system ACTION_SET_WALLPAPER screen: isAvailable asks whether any activity resolves
 * that intent, and launch starts it.
 */
package com.mivorio.dev623845.app684452;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;

/**
 * The system's own wallpaper picker, tried when no app takes the photo as wallpaper.
 */
public final class WallpaperFallback {
	/**
	 * Old releases set the photo straight from the asset; the picker is never preferred there.
	 */
	public static boolean isPreferred() {
		return false;
	}

	/**
	 * Whether an activity takes ACTION_SET_WALLPAPER, asked of the running application's package
	 * manager.
	 */
	public static boolean isAvailable() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(ActivityThread.currentApplication().getPackageManager()) != null;
	}

	public static void launch(Activity activity) {
		// Check isAvailable first: with no matching activity, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
