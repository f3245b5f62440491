package android.app.wallpaper;

/**
 * Test host fix: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a
 * method signature, so WallpaperManager can't load under SDK 35 without it. Nothing at SDK 35
 * uses it; it stays empty.
 */
public final class WallpaperDescription {
}
