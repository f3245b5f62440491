/*
 * Keeps one app-wide interstitial in a static field that NavigationHelper reads at every launch,
 * adds a banner to a layout only while the layout is empty, and on a finished interstitial has
 * InterstitialHelperBase unregister its audio receiver.
 */
package com.mivorio.dev623845.app684452;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Holds the app's interstitial and places its banner.
 */
public final class AdHelper {
	static InterstitialHelperBase interstitial = new StandInInterstitial();

	/**
	 * Puts the banner in the layout once, however often it is called.
	 */
	public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement.Position position) {
		// Any child counts, so a layout that already holds some other view gets no banner.
		if (layout.getChildCount() == 0) {
			layout.addView(new StandInBanner(activity));
		}
	}

	static void onInterstitialFinished() {
		InterstitialHelperBase.unregisterAudioReceiver();
	}
}
