/*
 * Routes every screen start through AdHelper's interstitial, passing the start as the action that
 * requestShow runs at that interstitial's timing.
 */
package com.mivorio.dev623845.app684452;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {
	/**
	 * Starts the screen through the app's interstitial, which runs the start at its chosen timing.
	 */
	public static void launch(Activity activity, Intent intent) {
		AdHelper.interstitial.requestShow(() -> activity.startActivity(intent));
	}
}
