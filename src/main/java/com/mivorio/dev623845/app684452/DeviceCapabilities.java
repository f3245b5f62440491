/*
 * Decides wallpaper support from Build.MANUFACTURER alone; the comparison puts the literal first
 * and ignores case, so a null field gives false.
 */
package com.mivorio.dev623845.app684452;

import android.os.Build;

public final class DeviceCapabilities {
	/**
	 * True on devices that let no app set the wallpaper: Fire OS devices, made by Amazon.
	 */
	public static boolean isWallpaperRestricted() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
