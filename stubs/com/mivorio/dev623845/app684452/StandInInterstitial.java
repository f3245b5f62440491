package com.mivorio.dev623845.app684452;

import android.app.Activity;

/**
 * Stand-in for an ad network's interstitial: it never has an ad, so show() reports false and the
 * caller's action runs at once.
 */
public class StandInInterstitial extends InterstitialHelperBase {
	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected int getActionTiming() {
		return InterstitialState.RUN_AFTER_SHOW;
	}

	@Override
	protected void destroy() {
	}

	@Override
	protected boolean loadAd(Activity activity) {
		return false;
	}

	@Override
	protected boolean show() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}
}
