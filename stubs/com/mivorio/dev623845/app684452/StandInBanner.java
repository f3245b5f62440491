package com.mivorio.dev623845.app684452;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for an ad network's banner: a plain grey strip 50 dp high.
 */
public class StandInBanner extends View {
	public StandInBanner(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * context.getResources().getDisplayMetrics().density)));
	}
}
