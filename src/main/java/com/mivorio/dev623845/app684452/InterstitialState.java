/*
 * Plain int values that getActionTiming returns to choose when the action runs.
 */
package com.mivorio.dev623845.app684452;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public final class InterstitialState {
	public static final int RUN_BEFORE_SHOW = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_ON_LOAD_FAILED = 2;
	public static final int RUN_ON_SHOW_FAILED = 3;
}
