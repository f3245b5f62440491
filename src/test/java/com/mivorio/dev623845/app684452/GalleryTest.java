package com.mivorio.dev623845.app684452;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@Test
	public void launcherOpensGridWithOneLoadedThumbnailPerPhoto() {
		Gallery107784 grid = Screens.launchGrid().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		int photos = grid.getResources().getStringArray(R.array.Gallery107784_photo_index_files).length;
		assertEquals(photos, recycler.getChildCount());
		for (int i = 0; i < photos; i++) {
			assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
		}
		assertEquals("Coral Reef Wallpaper", grid.getTitle().toString());
	}
}
