/*
 * onCreate applies getThemeStyle before the superclass call. Subclasses then call setupActivity,
 * which installs the content view, then the title, then the ads, unless isOptionNone holds.
 */
package com.mivorio.dev623845.app684452;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets up its content view, title and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Compares the app's ad option, the string resource ad_option, with a value.
	 */
	public static class OptionChecker {
		public boolean isOption(Context context, String value) {
			return context.getString(R.string.ad_option).equals(value);
		}
	}

	protected abstract boolean isContentActivity();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract boolean isOptionNone();

	protected abstract void setupContentView();

	public void loadAds() {
	}

	/**
	 * A content screen takes the unpinned detail style (the app has no background image), any
	 * other screen the app theme.
	 */
	protected int getThemeStyle() {
		return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before super.onCreate, where AppCompat sets up the window from the
		// theme; a later call does not restyle the window decor.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
	}

	protected void setupActivity() {
		setupContentView();
		setTitle(getActivityTitle());
		// loadAds does nothing here, so a subclass must override it to show ads, and it is skipped
		// entirely when isOptionNone returns true.
		if (!isOptionNone()) {
			loadAds();
		}
	}
}
