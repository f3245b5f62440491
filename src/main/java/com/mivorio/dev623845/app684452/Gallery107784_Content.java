/*
 * Shows a set of bundled asset photos in a swipeable pager, one fragment per photo, and lets the
 * user toggle captions, share a photo or set it as wallpaper. A page index is turned into an asset
 * path by getPhotoPath. That path feeds the fragments, the share chooser, and the wallpaper paths.
 * The wallpaper paths either stream the asset straight to WallpaperManager, or copy it to public
 * Pictures, resolve a MediaStore row and open an ATTACH_DATA chooser. captionsShown is shared
 * between the menu, the pager callbacks and the fragments, and survives recreation through the
 * saved state. wallpaperPending links a direct wallpaper write to the receiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623845.app684452;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107784_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int lastIndex = -1;
	/**
	 * Gates the jump to the "index_position" intent extra in onCreate.
	 */
	private boolean showInitialPage = true;
	/**
	 * Evaluated once, when the activity is constructed; it gates the wallpaper menu item, the
	 * context menu entry and setWallpaper.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperRestricted();
	private boolean shareSupported = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager write and reset on failure, so the
	 * receiver's success toast is shown only for wallpapers this activity wrote itself.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsShown = captionsEnabled;
	/**
	 * Obtained in onCreate and handed to every fragment that the adapter creates.
	 */
	private ImageCache imageCache = null;

	private static MivorioActivity.OptionChecker optionChecker = new MivorioActivity.OptionChecker();

	@Override
	public final void onPageSelected(int i) {
		pager.currentView = null;
		// Reapplies the current caption state, without animation, to the page that just became
		// selected.
		updateFragmentCaptions(i, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the page at position and the next one can be visible, so both get
		// the caption state; position + 1 past the last page is dropped by the bounds check.
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	/**
	 * FragmentStatePagerAdapter.instantiateItem returns the fragment already held for that
	 * position, or builds one through getItem; out-of-range positions are skipped.
	 */
	private void updateFragmentCaptions(int position, boolean captionsShown, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, position);
			if (frag != null) {
				frag.setCaptionsShown(captionsShown, animate);
			}
		}
	}

	private Uri copyAssetToPictures(int index, boolean isWallpaper) {
		String sourcePhotoPath = getPhotoPath(index);
		File targetFile = null;
		Uri fileNameUri = null;

		if (sourcePhotoPath != "") {
			Uri inputFileUri = Uri.parse(sourcePhotoPath);

			if (inputFileUri != null) {
				String lastSegment = inputFileUri.getLastPathSegment();
				// Takes the extension from the last dot, dot included: "reef.jpg" gives ".jpg".
				String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
				// For a non-wallpaper copy the prefix is the whole segment, its extension
				// included.
				String prefix = lastSegment;

				if (isWallpaper) {
					if ((lastSegment != null) && !"".equals(lastSegment)) {
						extension = lastSegment.substring(lastSegment.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}

					// All wallpaper copies share this prefix and differ only by the counter that
					// uniqueFileUri appends: wallpaper.jpg, wallpaper1.jpg and so on.
					prefix = "wallpaper";
				} else {
					if ((lastSegment == null) || "".equals(lastSegment)) {
						prefix = "image";
						extension = ".jpg";
					}
				}

				File pictureFolder = null;
				String folderPath = null;

				//Save to the next most public directory that is available
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ){
					pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Coral Reef Wallpaper" );
				}
				else {
					pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Coral Reef Wallpaper");
				}
				if( !pictureFolder.exists() ) {
					// Creates the folder together with any missing parent folders.
					pictureFolder.mkdirs();
				}
				folderPath = pictureFolder.getAbsolutePath();

				if (folderPath != null) {
					fileNameUri = Uri.parse(uniqueFileUri(folderPath, prefix, extension));
					if (fileNameUri != null) {
						targetFile = new File(fileNameUri.getPath());
					} else {
						fileNameUri = null;
					}
				}

				if (targetFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(sourcePhotoPath);
						copyStream(afd, targetFile);
						// Indexing puts the file into MediaStore, where setWallpaper later looks
						// it up by path.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileNameUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy must not be indexed or offered; the caller then finds no file.
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return fileNameUri;
	}

	/**
	 * Tries prefix+extension first, then inserts 1, 2, ... after the prefix until it finds a name
	 * that does not exist yet. If wallpaper.jpg and wallpaper1.jpg exist, this yields
	 * wallpaper2.jpg.
	 */
	private static String uniqueFileUri(String directory, String prefix, String extension) {
		String fileName = prefix + extension;
		File file = new File(directory, fileName);
		int counter = 0;

		while (file.exists()) {
			fileName = prefix + (++counter) + extension;
			file = new File(directory, fileName);
		}

		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8 KiB chunks; read returns -1 at the end of the stream. Errors are
	 * logged and rethrown so that copyAssetToPictures can delete the target file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File targetFile) throws IOException {
		InputStream assetStream = null;
		OutputStream targetStream = null;

		try {
			byte[] buffer = new byte[8 * 1024];
			assetStream = new BufferedInputStream(afd.createInputStream());
			targetStream = new BufferedOutputStream(new FileOutputStream(targetFile));

			int bufferLength = 0;

			while ((bufferLength = assetStream.read(buffer)) != -1) {
				targetStream.write(buffer, 0, bufferLength);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (assetStream != null) {
					assetStream.close();
				}

				// Closing the BufferedOutputStream flushes its last buffered bytes, so the file is
				// complete only after this close.
				if (targetStream != null) {
					targetStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds an ACTION_SEND intent of type image/jpeg and wraps it in a chooser. It returns null
	 * when sharing is off or the index has no photo path.
	 */
	private Intent createShareIntent(int index) {
		if (shareSupported) {
			Intent shareIntent = null;

			if (shareSupported) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				String sourcePhotoPath = getPhotoPath(index);

				if (sourcePhotoPath != "") {
					// The stream URI is this app's provider authority with the asset-relative path
					// appended, so the receiving app reads the photo through that provider and not
					// through a copied file.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app684452.provider.FileAssetProvider/" + sourcePhotoPath));
				} else {
					shareIntent = null;
				}
			}

			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps an index into the photo_files array and prefixes the gallery's asset folder. An
	 * out-of-range index yields the empty string, which callers check before using the path.
	 */
	private String getPhotoPath(int i) {
		String photoPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery107784_photo_files);
		if ((i >= 0) && (i < photoFiles.length)) {
			if (photoFiles[i] != "") {
				photoPath = "Gallery107784/gallery_684452_623845_107784/" + photoFiles[i];
			}
		}

		return photoPath;
	}

	/**
	 * Below Gingerbread, unless WallpaperFallback is preferred, the asset is streamed straight
	 * into WallpaperManager. Otherwise the asset is copied out, a MediaStore content URI is found
	 * or created for it, and the user picks an app to apply it. If no app handles that, the method
	 * falls back to WallpaperFallback or to the direct stream.
	 */
	private void setWallpaper(int index) {
		if( wallpaperSupported ) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isPreferred()) {
				String sourcePhotoPath = getPhotoPath(index);
				if (sourcePhotoPath != "") {
					try {
						// Set before setStream so that the WALLPAPER_CHANGED broadcast caused by
						// this write shows the success toast.
						wallpaperPending = true;
						InputStream wallpaperStream = getResources().getAssets().open(sourcePhotoPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(wallpaperStream);
						} finally {
							wallpaperStream.close();
						}
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperSupported) {
				String sourcePhotoPath = getPhotoPath(index);
				if (sourcePhotoPath != "") {
					// wallpaperSupported is always true inside this branch, so the copy gets the
					// "wallpaper" prefix.
					Uri fileNameUri = copyAssetToPictures(index, wallpaperSupported);

					File externalFile = new File(fileNameUri.getPath());
					String path = externalFile.getAbsolutePath();
					Uri contentUri = null;

					// The media scan started by the copy may not have finished yet. So an existing
					// row is looked up by its DATA path first, and a row is inserted only when
					// none is found and the file exists.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{path}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
					} else if (externalFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, path);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if (contentUri != null) {
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(contentUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");

						// Lets the app chosen by the user open the MediaStore URI.
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

						Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							this.startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							if (WallpaperFallback.isAvailable()) {
								WallpaperFallback.launch(this);
							} else {
								try {
									if (sourcePhotoPath != "") {
										wallpaperPending = true;
										InputStream wallpaperStream = getResources().getAssets().open(sourcePhotoPath);
										WallpaperManager wm = WallpaperManager.getInstance(this);
										try {
											wm.setStream(wallpaperStream);
										} finally {
											wallpaperStream.close();
										}
									}
								} catch (IOException ex) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								} catch (NullPointerException npe) {
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A state-saving pager adapter with one page per entry in photo_files. It keeps a weak
	 * reference to each live fragment by position so that the caption toggle can reach them
	 * without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The count is read from resources on every call and must match the length of the
			// titles and captions arrays used in getItem.
			return getResources().getStringArray(R.array.Gallery107784_photo_files).length;
		}

		@Override
		public final Fragment getItem(int i) {
			Fragment frag = null;
			Resources resources = getResources();

			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery107784_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery107784_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery107784_photo_captions);

				if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
					// Files, titles and captions are aligned by index. Each new page starts with
					// the current captionsShown, so pages created later match pages that were
					// toggled earlier.
					frag = PhotoViewerFragment.newInstance("Gallery107784/gallery_684452_623845_107784" + "/" + photoFiles[i], photoTitles[i], photoCaptions[i], captionsShown, imageCache);
				}
			}

			return frag;
		}

		/**
		 * Entries are cleared on destroy but never removed, so a key can hold an empty reference,
		 * and readers must check get() for null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Drops any older reference for this position before recording the fragment now shown
			// there.
			Object f = super.instantiateItem(container, position);
			if (f != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) f;
				WeakReference<Fragment> wr = fragmentRefs.get(position);

				if (wr != null) {
					wr.clear();
				}

				fragmentRefs.put(position, new WeakReference<>(fragment));
			}
			return f;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Clears the reference after the state adapter discards the fragment, so the caption
			// loop in onOptionsItemSelected skips this position.
			WeakReference<Fragment> wr = fragmentRefs.get(position);
			if (wr != null) {
				wr.clear();
			}
		}
	}

	@Override
	protected final boolean isContentActivity() {
		return true;
	}

	@Override
	public final String[] getActivityClasses() {
		Resources res = getResources();
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery107784_activity_title);
	}

	@Override
	protected final boolean isOptionNone() {
		return optionChecker.isOption(this, "none");
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeStyle() {
		// Swaps each of the two Unpinned detail styles for its Pinned counterpart; any other style
		// passes through unchanged.
		int styleId = super.getThemeStyle();

		if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else {
			if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
				styleId = R.style.DetailOverrides_PinnedNoImage;
			}
		}

		return styleId;
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, layout, AdPlacement.Position.CONTENT);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
			if (savedInstanceState != null) {
				// Uses the same "CaptionState" key as onSaveInstanceState and defaults to shown.
				captionsShown = savedInstanceState.getBoolean("CaptionState", true);
			}

			super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
			if (savedState != null) {
				savedState.putBoolean("CaptionState", captionsShown);
			}
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		setupActivity();

		// After recreation the saved caption state wins, defaulting to true; a fresh launch starts
		// from captionsEnabled.
		captionsShown = savedState != null ? savedState.getBoolean("CaptionState", true) : captionsEnabled;
		imageCache = ImageCache.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		this.pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels: at a density of 2.0 the page margin is 32 px.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOnPageChangeListener(this);
		if (showInitialPage) {
			int position = -1;

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// A caller can open the viewer at a chosen photo; a missing extra or -1 leaves the
				// pager on its first page, and the jump below is made without scroll animation.
				position = extras.getInt("index_position", -1);
			}

			if (position != -1) {
				this.pager.setCurrentItem(position, false);
			}
		}

		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, layout, AdPlacement.Position.CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Always 2, which matches the literal 2 checked in onRequestPermissionsResult and used in the
	 * direct request.
	 */
	private int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// On a grant, setWallpaper is retried for the page shown now; a denial does nothing.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted
				this.setWallpaper(pager.getCurrentItem());
			}
		} else {
			// Something else... Hand off to base class for handling.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Write access to external storage is checked because the newer wallpaper path writes a copy
	 * into public Pictures. When it is granted the wallpaper is set at once. Otherwise a rationale
	 * dialog whose OK button asks for the permission is shown, or the permission is requested
	 * directly, and the result arrives in onRequestPermissionsResult.
	 */
	private void checkPermissionAndSetWallpaper() {
		permissionRequestCode = 2; // Any unique number

		if( 	(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery107784_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
						}
					}
				};

				String message = this.getString(R.string.file_save_permission_request);

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener);

				dialogBuilder.create().show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else {
			this.setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Items for disabled features are removed after inflation, so the menu resource can always
		// declare them.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareSupported) {
			// The share item is added in code as an always-visible action with its own icon.
			MenuItem shareMenu = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareMenu != null) {
				shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (shareMenu != null) {
					shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					shareMenu.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		int currentIndex = pager.getCurrentItem();

		if (currentIndex != -1) {
			// Group ids match those set in onCreateContextMenu: 1 sets the wallpaper and 3 shares,
			// while 2 is consumed with no action. Any other item falls through to the superclass.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperSupported) {
						checkPermissionAndSetWallpaper();
					}
					result = true;
					break;
				case 2:
					result = true;
					break;
				case 3:
					if (shareSupported) {
						Intent shareIntent = createShareIntent(currentIndex);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					result = true;
					break;
			}
		}

		if (!result) {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()){
			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				result = true;
				break;
			case R.id.captions:
				// The page on screen animates the change. Other live fragments are updated
				// silently through the adapter's weak references. Pages that do not exist yet
				// receive the new state from getItem.
				captionsShown = !captionsShown;

				int currentIndex = pager.getCurrentItem();
				updateFragmentCaptions(currentIndex, captionsShown, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(i);
					if (wr != null) {
						fragment = wr.get();
					}
					PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
					if (i != currentIndex && frag != null) {
						frag.setCaptionsShown(captionsShown, false);
					}
				}
				result = true;
				break;
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				result = true;
				break;
		}

		if (!result) {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperSupported) {
			// Both entries use item id 0, so onContextItemSelected has to tell them apart by group
			// id.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if( shareSupported ) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Shows the success toast only while wallpaperPending is set and then clears the flag, so each
	 * direct write gets one toast. The chooser path never sets the flag, so it gets no toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
}
