/*
 * launchGrid, follow and PagerTest's open all finish with setup(), and every wait goes through
 * await, which polls a condition between idles of the main looper. Long presses read the menu back
 * from Robolectric's latest dialog.
 */
package com.mivorio.dev623845.app684452;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/** Starts screens as Android does and waits for Glide's deliveries on the main looper. */
final class Screens {
	static ActivityController<Gallery107784> launchGrid() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// Resolving the launcher intent checks that the manifest marks a launcher activity; with
		// no match, info is null and this line throws.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		ActivityController<Gallery107784> controller = Robolectric.buildActivity(Gallery107784.class, intent).setup();
		RecyclerView grid = controller.get().findViewById(R.id.recycler);
		// setup() returns before Glide delivers, so wait until every adapter item shows its
		// thumbnail.
		await(() -> thumbnailsShown(grid) == grid.getAdapter().getItemCount());
		return controller;
	}

	/** Opens the screen that the activity last started, as Android would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the intent from the queue, so each call follows a
		// new start.
		Intent started = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, started).setup();
	}

	/** Long-presses the view and returns the context menu's dialog, as the user sees it. */
	static AlertDialog longPress(View view) {
		view.performLongClick();
		// The latest dialog is the context menu only because the long press has just opened it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static List<String> items(AlertDialog menu) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			items.add(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString());
		}
		return items;
	}

	/** Long-presses the view and taps the context menu item with that title. */
	static void chooseFromMenu(View view, String title) {
		AlertDialog menu = longPress(view);
		shadowOf(menu).clickOnItem(items(menu).indexOf(title));
	}

	static int thumbnailsShown(RecyclerView grid) {
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Counts attached children only, so items off screen are never counted.
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
				shown++;
			}
		}
		return shown;
	}

	static void await(BooleanSupplier condition) {
		// Up to 500 rounds of idling and then sleeping 10 ms, about five seconds. A condition that
		// is still false just ends the wait and leaves the failure to the caller's assertions.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives Glide's background decode threads time to post their results.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs whatever was posted last, even when the condition held from the start.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
