/*
 * Derives the app's numeric id from its package name at run time.
 */
package com.mivorio.dev623845.app684452;

import android.content.Context;

public final class AppIdResolver {
	/**
	 * The app's numeric id: the digits of the last part of the package name, e.g. 684452 for
	 * com.mivorio.dev623845.app684452.
	 */
	public static int resolve(Context context) {
		String packageName = context.getPackageName();
		// Only digits are kept, so a last part with no digits, or with more than an int holds,
		// makes parseInt throw NumberFormatException.
		return Integer.parseInt(packageName.substring(packageName.lastIndexOf('.') + 1).replaceAll("\\D", ""));
	}
}
