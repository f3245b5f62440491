/*
 * Draws the grid's whole window into an ARGB_8888 bitmap and saves it as PNG, after
 * Screens.launchGrid has waited for every thumbnail. NATIVE graphics mode makes Robolectric render
 * real pixels, so the saved image shows the screen.
 */
package com.mivorio.dev623845.app684452;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: opens the app from its launcher intent, lets the thumbnails load,
 * writes target/launch-screen.png and prints the screen's title and thumbnail count. Surefire's
 * default run leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Gallery107784 grid = Screens.launchGrid().get();
		View screen = grid.getWindow().getDecorView();
		// setup() has already laid the window out, so the decor view has a real size for the
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/launch-screen.png")) {
			// PNG is lossless, so the quality argument has no effect; the relative path resolves
			// against the working directory.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title: " + grid.getTitle());
		System.out.println("Thumbnails shown: " + Screens.thumbnailsShown((RecyclerView) grid.findViewById(R.id.recycler)));
		System.out.println("Screen: target/launch-screen.png");
	}
}
