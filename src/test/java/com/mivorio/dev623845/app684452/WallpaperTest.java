/*
 * Robolectric tests of the "Set as wallpaper" action, reached from the grid's long-press menu and
 * from the pager's options menu and long press. Each action is expected to copy a bundled asset
 * photo into a Pictures subfolder under the next free name. assertSetAs then compares that file
 * byte for byte with the asset read by photo, checks the ATTACH_DATA chooser, and matches its URI
 * to a recorded MediaStore insert whose DATA column is the saved path. Other tests cover the
 * storage permission request and its rationale dialog, the fallbacks when no app handles the
 * chooser, and a manufacturer for which the item is hidden.
 */
package com.mivorio.dev623845.app684452;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Saved copies are expected here. Names such as wallpaper.jpg and wallpaper1.jpg are resolved
	 * against this folder.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Coral Reef Wallpaper");

	/**
	 * Looks up the i-th name in the photo file array and returns that asset's raw bytes, so saved
	 * files can be compared exactly. An index past the array's end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static byte[] photo(int i) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String name = app.getResources().getStringArray(R.array.Gallery107784_photo_files)[i];
		try (InputStream in = app.getAssets().open("Gallery107784/gallery_684452_623845_107784/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Grants storage only through the shadow application. Tests that skip it, or call it later, go
	 * through the request flow first.
	 */
	private void grant() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Returns the i-th laid-out child of the RecyclerView, which is adapter position i only while
	 * the list is unscrolled. It returns null when there are fewer children.
	 */
	static View thumbnail(Gallery107784 grid, int i) {
		return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(i);
	}

	static View photoView(Gallery107784_Content activity) {
		return PagerTest.page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo);
	}

	/** Checks that photo i was saved as name, and that an ATTACH_DATA chooser was started for its MediaStore row. */
	private void assertSetAs(Activity activity, String name, int i) throws Exception {
		File saved = new File(folder, name);
		assertArrayEquals(photo(i), Files.readAllBytes(saved.toPath()));
		// getNextStartedActivity removes the intent from the shadow's queue. A second assertSetAs
		// in the same test therefore sees the second chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// assertEquals on getFlags requires exactly these two flags, with no others set.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		// Of all recorded inserts, keeps those whose URI is a prefix of the attached URI and takes
		// the last one, so after two saves the newer row wins. get() throws NoSuchElementException
		// if no insert matches.
		String inserted = shadowOf(app.getContentResolver()).getInsertStatements().stream()
				.filter(insert -> attach.getData().toString().startsWith(insert.getUri().toString()))
				.reduce((first, last) -> last).get().getContentValues().getAsString(MediaStore.Images.Media.DATA);
		assertEquals(saved.getAbsolutePath(), inserted);
	}

	@Test
	public void gridLongPressSavesEachPhotoUnderTheNextFreeNameAndOffersItAsWallpaper() throws Exception {
		grant();
		Gallery107784 grid = Screens.launchGrid().get();
		// The folder starts empty, so the first save takes wallpaper.jpg. The second save gets
		// wallpaper1.jpg because that name is now taken.
		Screens.chooseFromMenu(thumbnail(grid, 2), "Set as wallpaper");
		assertSetAs(grid, "wallpaper.jpg", 2);
		Screens.chooseFromMenu(thumbnail(grid, 0), "Set as wallpaper");
		assertSetAs(grid, "wallpaper1.jpg", 0);
		// Shows that the second save did not overwrite the first file.
		assertArrayEquals(photo(2), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
	}

	@Test
	public void pagerOptionsItemAsksForStorageThenSetsTheCurrentPhotoUnderTheNextFreeName() throws Exception {
		// One-byte marker files occupy the first two names, which forces the next free name to
		// wallpaper2.jpg and lets the test check they stay untouched.
		folder.mkdirs();
		Files.write(new File(folder, "wallpaper.jpg").toPath(), new byte[]{1});
		Files.write(new File(folder, "wallpaper1.jpg").toPath(), new byte[]{2});
		Gallery107784_Content activity = PagerTest.open(1).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		// Without the grant, the item only requests permission, with request code 2. The shadow
		// also records this as a started ACTION_REQUEST_PERMISSIONS intent.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		grant();
		// grant() runs first so the shadow's permission state agrees with the result passed here.
		// Code 0 is PackageManager.PERMISSION_GRANTED.
		activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
		assertSetAs(activity, "wallpaper2.jpg", 1);
		assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void pagerLongPressSetsTheCurrentPhoto() throws Exception {
		grant();
		Gallery107784_Content activity = PagerTest.open(2).get();
		Screens.chooseFromMenu(photoView(activity), "Set as wallpaper");
		assertSetAs(activity, "wallpaper.jpg", 2);
	}

	@Test
	public void refusingStorageAfterTheRationaleDoesNothing() {
		// With the rationale flag set, a dialog must appear before any permission request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery107784 grid = Screens.launchGrid().get();
		Screens.chooseFromMenu(thumbnail(grid, 1), "Set as wallpaper");
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(grid).getLastRequestedPermission());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs work the click posted to the main looper before the request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
		// -1 is PackageManager.PERMISSION_DENIED.
		grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
		assertFalse(folder.exists() && folder.list().length > 0);
		assertNull(shadowOf(grid).getNextStartedActivity());
	}

	@Test
	public void withNoAppForTheChooserThePickerOrElseTheAssetSetsTheWallpaper() throws Exception {
		grant();
		// With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
		// resolves the chooser, so no start is recorded.
		shadowOf(app).checkActivities(true);
		Gallery107784_Content activity = PagerTest.open(0).get();
		Screens.chooseFromMenu(photoView(activity), "Set as wallpaper");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A system wallpaper file exists, so the asset was applied through WallpaperManager
		// directly.
		assertNotNull(WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM));
		// Two change broadcasts but exactly one toast are expected, so the app must show it only
		// once per set.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		// Registers an activity for ACTION_SET_WALLPAPER with CATEGORY_DEFAULT, which implicit
		// starts require to resolve. The same choice must then launch that picker instead of
		// setting the file directly.
		ComponentName picker = new ComponentName("android", "android.wallpaper.Picker");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
		Screens.chooseFromMenu(photoView(activity), "Set as wallpaper");
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void restrictedDeviceOffersNoWallpaperItem() {
		// On this manufacturer the wallpaper item must be absent from both the options menu and
		// the long-press menu, while Share stays.
		ShadowBuild.setManufacturer("Amazon");
		Gallery107784_Content activity = PagerTest.open(0).get();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
		assertEquals(Arrays.asList("Share"), Screens.items(Screens.longPress(photoView(activity))));
	}
}
