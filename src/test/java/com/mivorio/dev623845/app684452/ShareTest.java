/*
 * Checks sharing from the grid's menu and the pager's menu: a chooser wrapping ACTION_SEND for a
 * JPEG whose content URI, read back through the ContentResolver and FileAssetProvider, yields the
 * photo's bytes. Also checks that the provider refuses an unknown asset.
 */
package com.mivorio.dev623845.app684452;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/** Checks the share chooser for photo k, and that its URI reads back photo k's bytes. */
	private void assertShares(Intent chooser, int k) throws Exception {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Photo k's file name comes from the resource array, and the URI path is the asset folder
		// plus that name.
		String file = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery107784_photo_files)[k];
		assertEquals("content://com.mivorio.dev623845.app684452.provider.FileAssetProvider/Gallery107784/gallery_684452_623845_107784/" + file, uri.toString());
		// openInputStream reaches FileAssetProvider.openAssetFile, so this read proves that the
		// URI names a real asset.
		try (InputStream in = resolver.openInputStream(uri)) {
			assertArrayEquals(WallpaperTest.photo(k), in.readAllBytes());
		}
	}

	@Test
	public void gridLongPressSharesThatPhoto() throws Exception {
		Gallery107784 grid = Screens.launchGrid().get();
		for (int k : new int[]{1, 2}) {
			Screens.chooseFromMenu(WallpaperTest.thumbnail(grid, k), "Share");
			// getNextStartedActivity removes the intent it returns, so the second round sees only
			// its own share.
			assertShares(shadowOf(grid).getNextStartedActivity(), k);
		}
	}

	@Test
	public void pagerShareActionSharesTheCurrentPhoto() throws Exception {
		Gallery107784_Content activity = PagerTest.open(2).get();
		MenuItem share = shadowOf(activity).getOptionsMenu().findItem(R.id.share);
		// The share action must carry an icon.
		assertNotNull(share.getIcon());
		shadowOf(activity).clickMenuItem(R.id.share);
		assertShares(shadowOf(activity).getNextStartedActivity(), 2);
	}

	@Test
	public void pagerLongPressSharesTheCurrentPhoto() throws Exception {
		Gallery107784_Content activity = PagerTest.open(1).get();
		Screens.chooseFromMenu(WallpaperTest.photoView(activity), "Share");
		assertShares(shadowOf(activity).getNextStartedActivity(), 1);
	}

	@Test
	public void providerRefusesAPathThatNamesNoAsset() {
		Uri unknown = Uri.parse("content://com.mivorio.dev623845.app684452.provider.FileAssetProvider/Gallery107784/none.jpg");
		// The path has the provider's form but names no asset, so openAssetFile's
		// FileNotFoundException reaches the caller.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(unknown));
	}
}
