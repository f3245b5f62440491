/*
 * Drives the pager screen opened at a chosen index: each page's photo, title and caption, swiping,
 * the captions item on live and later pages, recreation, and the photo's context menu. Photos are
 * awaited because Glide delivers them asynchronously.
 */
package com.mivorio.dev623845.app684452;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
	static ActivityController<Gallery107784_Content> open(int index) {
		// index_position picks the first page; setup() takes the activity through create, start
		// and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery107784_Content.class).putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery107784_Content.class, intent).setup();
	}

	static View page(Gallery107784_Content activity, int index) {
		return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, index)).getView();
	}

	/** Checks that the page shows photo i (its colour), title i and caption i. */
	static void assertShowsPhoto(View page, int i) {
		Resources res = page.getResources();
		assertEquals(res.getStringArray(R.array.Gallery107784_photo_titles)[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(res.getStringArray(R.array.Gallery107784_photo_captions)[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
		ImageView photo = page.findViewById(R.id.photo);
		Screens.await(() -> photo.getDrawable() != null);
		int[] colours = {0xE86A4F, 0x2AB7A9, 0x1F3A93};
		// The mask drops alpha and keeps 0xRRGGBB.
		int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10) & 0xFFFFFF;
		for (int shift = 0; shift < 24; shift += 8) {
			// Each channel must be within 8 of the expected value, which absorbs JPEG error. At
			// shift 16 the red byte of 0xE86A4F is 0xE8, so 0xE0 to 0xF0 pass.
			assertEquals(colours[i] >> shift & 0xFF, pixel >> shift & 0xFF, 8);
		}
	}

	static int visibility(Gallery107784_Content activity, int index) {
		View page = page(activity, index);
		// Title and caption are toggled together, so one visibility stands for both.
		assertEquals(page.findViewById(R.id.title).getVisibility(), page.findViewById(R.id.caption).getVisibility());
		return page.findViewById(R.id.title).getVisibility();
	}

	@Test
	public void pagesShowTheirPhotoTitleAndCaptionAndSwipeOn() {
		Gallery107784_Content activity = open(1).get();
		assertEquals(1, activity.pager.getCurrentItem());
		assertShowsPhoto(page(activity, 1), 1);
		activity.pager.beginFakeDrag();
		// Drags 0.6 page widths to the left; the settle after release is animated, hence the
		// await.
		activity.pager.fakeDragBy(-activity.pager.getWidth() * 0.6f);
		activity.pager.endFakeDrag();
		Screens.await(() -> activity.pager.getCurrentItem() == 2);
		assertEquals(2, activity.pager.getCurrentItem());
		assertShowsPhoto(page(activity, 2), 2);
	}

	@Test
	public void captionsItemHidesAndShowsCaptionsOnLiveAndLaterPages() {
		Gallery107784_Content activity = open(0).get();
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.INVISIBLE, visibility(activity, 0));
		// A live page gets a fade, not just a visibility change.
		assertNotNull(page(activity, 0).findViewById(R.id.title).getAnimation());
		// Page 1, kept alive beside page 0, is hidden too.
		assertEquals(View.INVISIBLE, visibility(activity, 1));
		activity.pager.setCurrentItem(2);
		// Page 2 is made only now, and it starts hidden from the state it is built with.
		assertEquals(View.INVISIBLE, visibility(activity, 2));
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, visibility(activity, 2));
		assertEquals(View.VISIBLE, visibility(activity, 1));
	}

	@Test
	public void captionStateAndPagesSurviveRecreation() {
		ActivityController<Gallery107784_Content> controller = open(1);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// recreate() destroys and rebuilds the activity: the current page and the caption state
		// must come back, and restored pages must fetch the cache themselves.
		controller.recreate();
		Gallery107784_Content activity = controller.get();
		assertEquals(1, activity.pager.getCurrentItem());
		assertShowsPhoto(page(activity, 1), 1);
		// Page 0 is the neighbour restored along with the current page.
		assertShowsPhoto(page(activity, 0), 0);
		assertEquals(View.INVISIBLE, visibility(activity, 1));
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, visibility(activity, 1));
	}

	@Test
	public void longPressOnPhotoOpensActivityContextMenu() {
		Gallery107784_Content activity = open(2).get();
		AlertDialog menu = Screens.longPress(page(activity, 2).findViewById(R.id.photo));
		// The title and items come from the activity's context menu, which registerForContextMenu
		// on the photo hooks up.
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.items(menu));
	}
}
