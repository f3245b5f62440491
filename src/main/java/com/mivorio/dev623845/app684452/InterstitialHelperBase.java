/*
 * Base class for interstitial ad helpers. requestShow stores an action and runs it before the ad,
 * after it, or only when loading or showing fails, depending on the subclass's getActionTiming.
 * The failure hooks run the stored action for their matching timings, and every path reports to
 * AdHelper.onInterstitialFinished. The static fields hold audio broadcast state that all helpers
 * share.
 */
package com.mivorio.dev623845.app684452;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
	boolean enabled = true;

	/**
	 * If show returns false, the action runs right away whatever the timing. runPendingAction
	 * clears the action after running it, so an action already run before the show does not run a
	 * second time.
	 */
	public final boolean requestShow(Runnable action) {
		boolean result = false;

		pendingAction = action;

		if (getActionTiming() == InterstitialState.RUN_BEFORE_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialFinished();
		}

		result = show();

		if (!result || getActionTiming() == InterstitialState.RUN_AFTER_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialFinished();
		}

		return result;
	}

	private Runnable pendingAction;
	static boolean awaitingAudio = false;
	static AudioItem pendingAudioItem = null;

	/**
	 * Clearing the action after it runs keeps a later failure callback from running it again.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract boolean isAvailable();

	protected abstract int getActionTiming();

	protected void resume() {
	}

	protected abstract void destroy();

	protected abstract boolean loadAd(Activity activity);

	protected abstract boolean show();

	protected abstract boolean isLoaded();

	protected final void onLoadFailed() {
		// A load failure also counts as a show failure, so RUN_ON_SHOW_FAILED actions run here
		// too. The finished report is sent whatever the timing.
		if (getActionTiming() == InterstitialState.RUN_ON_LOAD_FAILED || getActionTiming() == InterstitialState.RUN_ON_SHOW_FAILED) {
			runPendingAction();
		}

		AdHelper.onInterstitialFinished();
	}

	protected final void onShowFailed() {
		if (getActionTiming() == InterstitialState.RUN_ON_SHOW_FAILED) {
			runPendingAction();
		}

		AdHelper.onInterstitialFinished();
	}

	static Context serviceContext = null;
	static LocalBroadcastManager localBroadcastManager = null;
	static AudioServiceReceiver audioReceiver = null;

	/**
	 * Unregisters the receiver from the manager. audioReceiver is nulled even after an exception.
	 */
	static void unregisterAudioReceiver() {
		if (audioReceiver != null) {
			try {
				localBroadcastManager.unregisterReceiver(audioReceiver);
			} catch (IllegalArgumentException e) {
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
				e.printStackTrace();
			}

			audioReceiver = null;
		}
	}

	static public class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String message = intent.getStringExtra("");
				AudioEvents.PlaybackState newPlaybackState = AudioEvents.PlaybackState.valueOf(message);
				switch (newPlaybackState) {
					case Preparing:
						break;
					case Paused:
						// Only a Paused state seen while awaitingAudio captures the item and
						// clears the flag, so each wait captures one item.
						if (awaitingAudio) {
							pendingAudioItem = intent.getParcelableExtra("");
							awaitingAudio = false;
						}
						break;
					case Stopped:
					case Playing:
						break;
					default:
				}
			}
		}
	}
}
