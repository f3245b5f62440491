/*
 * A ViewPager that can be inflated from XML through the attribute constructor, with a
 * package-visible currentView field.
 */
package com.mivorio.dev623845.app684452;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	View currentView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
