/*
 * Checks when InterstitialHelperBase runs the caller's action, using a subclass with a fixed
 * timing and show result that appends each step to a shared events list. The static helper state
 * is reset before each test and between cases, because it outlives any one helper. Later tests
 * check that the audio receiver goes deaf once an interstitial ends, and check the thumbnails'
 * bitmap format.
 */
package com.mivorio.dev623845.app684452;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	private final List<String> events = new ArrayList<>();

	/**
	 * An interstitial with a chosen timing and show result. Each show re-arms the audio receiver,
	 * so a null receiver after the request tells that onInterstitialFinished came after the show.
	 */
	private class Timed extends InterstitialHelperBase {
		final int timing;
		final boolean shows;

		Timed(int timing, boolean shows) {
			this.timing = timing;
			this.shows = shows;
		}

		@Override
		protected boolean show() {
			events.add(audioReceiver == null ? "show after finish" : "show");
			audioReceiver = new AudioServiceReceiver();
			return shows;
		}

		@Override
		protected int getActionTiming() {
			return timing;
		}

		@Override
		protected boolean isAvailable() {
			return true;
		}

		@Override
		protected void destroy() {
		}

		@Override
		protected boolean loadAd(Activity activity) {
			return true;
		}

		@Override
		protected boolean isLoaded() {
			return true;
		}
	}

	private Runnable action(String name) {
		return () -> events.add(name);
	}

	@Before
	public void armReceiver() {
		events.clear();
		// Robolectric makes a new application for each test, so the manager is fetched again each
		// time.
		InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
	}

	@Test
	public void actionRunsOnceAtItsTiming() {
		assertTrue(new Timed(InterstitialState.RUN_AFTER_SHOW, true).requestShow(action("a")));
		// RUN_AFTER_SHOW: the show comes first, then the action. requestShow returns the show's
		// result, and the finish has cleared the receiver.
		assertEquals(List.of("show", "a"), events);
		assertNull(InterstitialHelperBase.audioReceiver);

		armReceiver();
		assertFalse(new Timed(InterstitialState.RUN_BEFORE_SHOW, false).requestShow(action("b")));
		// RUN_BEFORE_SHOW: the action comes first, and the show found the finish already done.
		assertEquals(List.of("b", "show after finish"), events);
		assertNull(InterstitialHelperBase.audioReceiver);

		armReceiver();
		assertFalse(new Timed(InterstitialState.RUN_ON_LOAD_FAILED, false).requestShow(action("c")));
		// RUN_ON_LOAD_FAILED with a show that fails: the action still runs straight after the
		// show, and requestShow returns false.
		assertEquals(List.of("show", "c"), events);
	}

	@Test
	public void failureTimingsWaitForTheirCallbackAndANewRequestReplacesAPendingAction() {
		Timed onShowFailed = new Timed(InterstitialState.RUN_ON_SHOW_FAILED, true);
		onShowFailed.requestShow(action("a"));
		// The second request replaces the pending action a, which never runs.
		onShowFailed.requestShow(action("b"));
		assertEquals(List.of("show", "show"), events);
		onShowFailed.onShowFailed();
		onShowFailed.onShowFailed();
		// Only b runs, and only once; the second onShowFailed finds nothing pending.
		assertEquals(List.of("show", "show", "b"), events);

		armReceiver();
		onShowFailed.requestShow(action("c"));
		onShowFailed.onLoadFailed();
		// onLoadFailed also releases an action pending under RUN_ON_SHOW_FAILED.
		assertEquals(List.of("show", "c"), events);

		armReceiver();
		Timed onLoadFailed = new Timed(InterstitialState.RUN_ON_LOAD_FAILED, true);
		onLoadFailed.requestShow(action("d"));
		onLoadFailed.onShowFailed();
		// A show failure ends the interstitial and clears the receiver, but the action waits for
		// the load failure it was timed for.
		assertNull(InterstitialHelperBase.audioReceiver);
		assertEquals(List.of("show"), events);
		onLoadFailed.onLoadFailed();
		assertEquals(List.of("show", "d"), events);
	}

	@Test
	public void audioReceiverHearsNothingOnceTheInterstitialEnds() {
		LocalBroadcastManager manager = InterstitialHelperBase.localBroadcastManager;
		// The receiver is registered directly so that a synchronous broadcast reaches it.
		manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		Intent paused = new Intent("").putExtra("", "Paused");
		InterstitialHelperBase.awaitingAudio = true;
		manager.sendBroadcastSync(paused);
		// A paused broadcast makes the receiver clear awaitingAudio.
		assertFalse(InterstitialHelperBase.awaitingAudio);

		Gallery107784 grid = Screens.launchGrid().get();
		WallpaperTest.thumbnail(grid, 0).performClick();
		// The tap went through the interstitial, whose end cleared the receiver.
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.awaitingAudio = true;
		manager.sendBroadcastSync(paused);
		// The flag stays set, so the receiver was taken off the manager, not only dropped from the
		// field.
		assertTrue(InterstitialHelperBase.awaitingAudio);
	}

	@Test
	public void photosAreDecodedAsArgb8888ByTheGlideModule() {
		RecyclerView recycler = Screens.launchGrid().get().findViewById(R.id.recycler);
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
		}
	}
}
