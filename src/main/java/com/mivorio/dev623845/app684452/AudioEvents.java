/*
 * Holds PlaybackState, the four states an audio player can be in.
 */
package com.mivorio.dev623845.app684452;

public final class AudioEvents {
	public enum PlaybackState {
		Preparing, Paused, Stopped, Playing
	}
}
