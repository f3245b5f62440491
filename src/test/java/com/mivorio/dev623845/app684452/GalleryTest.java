/*
 * Drives the grid screen under Robolectric: a launch with every thumbnail loaded, a tap into the
 * pager, and the cache and tag rules shared by ImageCache and ImageLoadTask.
 */
package com.mivorio.dev623845.app684452;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@Test
	public void launcherOpensGridWithOneLoadedThumbnailPerPhoto() {
		Gallery107784 grid = Screens.launchGrid().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		int photos = grid.getResources().getStringArray(R.array.Gallery107784_photo_index_files).length;
		// One child per photo assumes every cell fits on the test screen, since RecyclerView lays
		// out only the visible items.
		assertEquals(photos, recycler.getChildCount());
		for (int i = 0; i < photos; i++) {
			assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
		}
		assertEquals("Coral Reef Wallpaper", grid.getTitle().toString());
		// Exactly one view, because AdHelper.loadBanner adds its banner only to an empty layout.
		assertEquals(1, ((android.view.ViewGroup) grid.findViewById(R.id.contentAdLayout)).getChildCount());
	}

	@Test
	public void tappingThumbnailOpensPagerOnThatPhoto() {
		Gallery107784 grid = Screens.launchGrid().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		// Going to a later photo and then an earlier one shows that the page follows the tapped
		// cell, not a running count.
		for (int k : new int[]{2, 1}) {
			recycler.getChildAt(k).performClick();
			Intent started = shadowOf(grid).peekNextStartedActivity();
			assertEquals(Gallery107784_Content.class.getName(), started.getComponent().getClassName());
			Gallery107784_Content pager = Screens.follow(grid, Gallery107784_Content.class).get();
			assertEquals(k, pager.pager.getCurrentItem());
			// follow took the started intent off the queue, so an empty queue proves that the tap
			// started exactly one screen.
			assertNull(shadowOf(grid).getNextStartedActivity());
		}
	}

	@Test
	public void imageStoreShowsCachedDrawableAtOnceAndSkipsViewsBoundElsewhere() {
		Gallery107784 grid = Screens.launchGrid().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		ImageView thumbnail = recycler.getChildAt(1).findViewById(R.id.thumbnail);
		thumbnail.setImageDrawable(null);
		// The drawable is now cached, so the rebind is expected to show it at once, without idling
		// the looper.
		recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(1)), 1);
		assertNotNull(thumbnail.getDrawable());

		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoadTask late = new ImageLoadTask(view, "first.jpg");
		// The view is rebound to another path before the late delivery, as a recycled cell would
		// be.
		view.setTag("second.jpg");
		late.onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);
		assertNull(view.getDrawable());
		// This is a hit, so the null task is never used.
		BitmapDrawable stored = ImageCache.getInstance(view.getContext()).getDrawable("first.jpg", null);
		assertNotNull(stored);
		new ImageLoadTask(view, "second.jpg").onResourceReady(stored.getBitmap(), null);
		assertSame(stored.getBitmap(), ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
