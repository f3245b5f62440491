/*
 * Names where AdHelper.loadBanner puts a banner; CONTENT is the only value.
 */
package com.mivorio.dev623845.app684452;

public final class AdPlacement {
	public enum Position {
		CONTENT
	}
}
