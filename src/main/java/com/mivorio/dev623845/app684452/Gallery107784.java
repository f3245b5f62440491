/*
 * Shows a grid of photo thumbnails from the app's bundled assets and lets the user open a photo,
 * set it as wallpaper or share it from a long-press menu. The nested adapter builds holders whose
 * taps return to this activity through PhotoClickListener, and whose context menu items carry the
 * grid position as the item id and the action as group id 1 (wallpaper) or 3 (share). Setting a
 * wallpaper first needs write-storage permission, then copies the asset to public storage, gets a
 * MediaStore Uri and offers an attach-data chooser, with a direct WallpaperManager write as the
 * fallback. The wallpaperPending flag is shared between that direct write and the broadcast
 * receiver registered in onCreate.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery107784 extends MivorioActivity implements PhotoClickListener {
  /**
   * Shared by all instances; only isOptionNone consults it.
   */
  private static final MivorioActivity.OptionChecker optionChecker;
  /**
   * Computed once at class load; it gates the wallpaper menu item, the menu handler and
   * setAsWallpaper itself.
   */
  private final static boolean canSetWallpaper;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  PhotoGridAdapter adapter;
  /**
   * Kept in a field so the rationale dialog's listener, which runs later, can pass the same
   * request code to requestPermissions.
   */
  int pendingRequestCode;
  /**
   * -1 means not yet resolved; onCreate fills it only in that case.
   */
  int galleryId = -1;
  private final static boolean canShare;
  /**
   * The permission result callback carries no grid position, so the position waiting on the grant
   * is parked here and read back in onRequestPermissionsResult.
   */
  private int pendingPosition;
  private int lastPosition = -1;
  /**
   * True only between starting a direct WallpaperManager write and the next wallpaper-changed
   * broadcast, so the receiver reports success only for a set started here.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  private int columnWidth = 0;
  private int spanCount = 0;
  /**
   * 1 selects a grid with spacing; 0 or any other value selects a plain vertical list.
   */
  private int layoutMode = 1;

  static {
    optionChecker = new MivorioActivity.OptionChecker();
    canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
    canShare = true;
  }

  private Uri copyAssetToGallery(int position, boolean asWallpaper) {
    String assetPath = this.getPhotoPath(position);
    File targetFile = null;
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot and starts at the last one, so "a.b.jpg" gives ".jpg".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (asWallpaper) {
          if (fileName != null && !"".equals(fileName)) {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          } else {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        } else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          extension = ".jpg";
        }

        File storageDir;
        // From API 8 the platform's public Pictures directory is used; earlier versions build the
        // same location by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Coral Reef Wallpaper");
        } else {
          storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Coral Reef Wallpaper");
        }

        if (!storageDir.exists()) {
          storageDir.mkdirs();
        }

        String storagePath = storageDir.getAbsolutePath();
        if (storagePath != null) {
          storagePath = uniqueFileUri(storagePath, fileName, extension);
        }

        Uri storageUri;
        if (storagePath != null) {
          storageUri = Uri.parse(storagePath);
          if (storageUri != null) {
            targetFile = new File(storageUri.getPath());
          }
        } else {
          storageUri = null;
        }

        if (targetFile != null) {
          try {
            // openFd throws for assets stored compressed in the package, and that IOException
            // lands in the catch below like any copy failure.
            copyAsset(this.getResources().getAssets().openFd(assetPath), targetFile);
            // Indexing the new file lets gallery apps see it and lets setAsWallpaper's MediaStore
            // query find its row.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storageUri);
            this.sendBroadcast(scanIntent);
          } catch (IOException ioException) {
            ioException.printStackTrace();
            // A partial copy must not be indexed or offered; the caller then finds no file.
            targetFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }

        return storageUri;
      }
    }

    return null;
  }

  private static String uniqueFileUri(String storagePath, String fileName, String extension) {
    String fileFullName = fileName + extension;
    File candidate = new File(storagePath, fileFullName);
    int counter = 0;

    while (candidate.exists()) {
      fileFullName = fileName + ++counter + extension;
      candidate = new File(storagePath, fileFullName);
    }

    return ("file://" + storagePath) + File.separator + fileFullName;
  }

  /**
   * Streams the asset into targetFile in 8 KB chunks until read returns -1. A copy failure is
   * logged and rethrown so the caller can clean up, and both streams are closed in the finally
   * block, input before output.
   */
  private static void copyAsset(AssetFileDescriptor assetFd, File targetFile) throws IOException {
    InputStream input = null;
    OutputStream output = null;

    try {
      try {
        byte[] buffer = new byte[8192];
        input = new BufferedInputStream(assetFd.createInputStream());
        output = new BufferedOutputStream(new FileOutputStream(targetFile));

        while (true) {
          int read = input.read(buffer);
          if (read == -1) {
            break;
          }

          output.write(buffer, 0, read);
        }
      } catch (IOException ioException) {
        ioException.printStackTrace();
        throw ioException;
      }
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ioException) {
          ioException.printStackTrace();
          throw ioException;
        }
      }

      if (output != null) {
        try {
          output.close();
        } catch (IOException ioException) {
          ioException.printStackTrace();
          throw ioException;
        }
      }

    }

  }

  /**
   * Maps a grid position to a full-size photo path using a different string array from the
   * adapter's thumbnail list, so the two arrays must line up entry for entry. An empty entry
   * yields "", which every caller treats as no photo.
   */
  private String getPhotoPath(int position) {
    String path = "";
    String[] photoFiles = this.getResources().getStringArray(R.array.Gallery107784_photo_files);
    if (photoFiles[position] != "") {
      path = "Gallery107784/gallery_684452_623845_107784/" + photoFiles[position];
    }

    return path;
  }

  /**
   * Tries up to three ways to set the wallpaper. Before Gingerbread, unless WallpaperFallback is
   * preferred, the asset is streamed straight into WallpaperManager. Otherwise the asset is copied
   * to storage and offered to other apps through an ACTION_ATTACH_DATA chooser; if nothing can
   * handle that, WallpaperFallback is launched when available, else the direct stream write is
   * used.
   */
  private void setAsWallpaper(int position) {
    if (canSetWallpaper) {
      // Older devices set the wallpaper directly from the asset
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isPreferred()) {
        String path = this.getPhotoPath(position);
        if (path != "") {
          try {
            // Raised before setStream so the wallpaper-changed broadcast that follows finds it
            // set; cleared on failure so a later unrelated change does not show a success toast.
            wallpaperPending = true;
            InputStream stream = this.getResources().getAssets().open(path);
            try {
              WallpaperManager.getInstance(this).setStream(stream);
            } finally {
              // Closed in finally so the asset stream is released whether setStream succeeds or
              // throws.
              stream.close();
            }
          } catch (IOException ioException) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return;
      }

      if (canSetWallpaper) {
        String path = this.getPhotoPath(position);
        if (path != "") {
          Uri savedUri = this.copyAssetToGallery(position, canSetWallpaper);
          File savedFile = new File(savedUri.getPath());
          String absolutePath = savedFile.getAbsolutePath();
          // Looks for an existing MediaStore row whose _data column equals the copied file's
          // absolute path; the scan requested by copyAssetToGallery may not have finished yet, in
          // which case no row is found.
          Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
          Uri contentUri;
          if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
          } else if (savedFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          } else {
            contentUri = null;
          }
          if (cursor != null) {
            cursor.close();
          }

          if (contentUri != null) {
            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.setDataAndType(contentUri, "image/*");
            attachIntent.putExtra("mimeType", "image/*");
            // The grants let whichever app is picked open the content Uri.
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
              this.startActivity(chooser);
            } catch (ActivityNotFoundException notFoundException) {
              // Reached only when no activity can handle the chooser.
              if (WallpaperFallback.isAvailable()) {
                WallpaperFallback.launch(this);
                return;
              }
              try {
                if (path != "") {
                  try {
                    wallpaperPending = true;
                    InputStream stream = this.getResources().getAssets().open(path);
                    try {
                      WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                      stream.close();
                    }
                  } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException nullPointerException) {
                // Nothing else to try
              }
            }
          }
        }
      }
    }
  }

  /**
   * Resolves the detail screen by class name at run time and passes the tapped grid position as
   * "index_position"; CLEAR_TOP brings an instance already in the task forward by clearing
   * activities above it. If the class cannot be found the tap is ignored.
   */
  @Override
  public final void onPhotoClick(int position) {
    try {
      Class<?> contentClass = Class.forName("com.mivorio.dev623845.app684452.Gallery107784_Content");
      Intent intent = new Intent(this, contentClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      NavigationHelper.launch(this, intent);
    } catch (ClassNotFoundException notFoundException) {
      // No content screen available; ignore the click
    }
  }

  @Override
  protected final boolean isContentActivity() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery107784_activity_title);
  }

  @Override
  protected final boolean isOptionNone() {
    return optionChecker.isOption(this, "none");
  }

  @Override
  protected final void setupContentView() {
    this.setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void loadAds() {
    super.loadAds();
    AdHelper.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * The item id is the grid position given in onCreateContextMenu and the group id picks the
   * action. Groups 1 to 3 are always reported as handled, even when the action was skipped, and
   * any other group or an id of -1 goes to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (canSetWallpaper) {
            this.pendingRequestCode = 2;
            this.pendingPosition = itemId;
            // Without the permission, this returns at once after either showing the rationale
            // dialog or requesting directly; the wallpaper is then set from
            // onRequestPermissionsResult using pendingPosition.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        // Only the positive button requests the permission; cancelling leaves the
                        // wallpaper unset and nothing else happens.
                        ActivityCompat.requestPermissions(Gallery107784.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery107784.this.pendingRequestCode);
                      default:
                    }
                  }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              } else {
                // The literal 2 matches pendingRequestCode and the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              }

              return true;
            }

            this.setAsWallpaper(this.pendingPosition);
            return true;
          }
          break;
        case 2:
          break;
        case 3:
          if (canShare) {
            Intent shareChooser = null;
            if (canShare) {
              Intent sendIntent = new Intent(Intent.ACTION_SEND);
              sendIntent.setType("image/jpeg");
              String path = this.getPhotoPath(itemId);
              if (path != "") {
                // The stream points at a content provider Uri built from the asset path, so the
                // receiving app reads the photo through that provider without a copy to storage;
                // every photo is labelled image/jpeg.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app684452.provider.FileAssetProvider/" + path));
                shareChooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
              }
            }

            if (shareChooser != null) {
              this.startActivity(shareChooser);
              return true;
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }

      return true;
    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Listens for every wallpaper change while the activity exists; the receiver itself filters on
    // wallpaperPending.
    this.registerReceiver(this.wallpaperReceiver, filter);
    if (this.galleryId == -1) {
      this.galleryId = AppIdResolver.resolve(this);
    }

    setupActivity();
    this.recyclerView = this.findViewById(R.id.recycler);
    if (this.recyclerView != null) {

      // A column is a third of the shorter screen side; the span rounds up and the column width
      // then shrinks to fill the width exactly. For 1000x1920: min(333, 640) = 333, 1000/333 = 3,
      // and 3 < 3.003 so 4 columns of 250. For 1920x1080: min(640, 360) = 360, 1920/360 = 5,
      // raised to 6 columns of 320.
      Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.spanCount = display.getWidth() / this.columnWidth;
      if (this.spanCount < (double) display.getWidth() / this.columnWidth) {
        ++this.spanCount;
      }

      this.columnWidth = display.getWidth() / this.spanCount;
      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutMode) {
        case 0:
        default:
          this.layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          this.layoutManager = new GridLayoutManager(this, this.spanCount);
      }

      this.recyclerView.setLayoutManager(this.layoutManager);
      // The adapter receives the final column width, so every thumbnail is a square of that size.
      this.adapter = new PhotoGridAdapter(this, this.columnWidth, this);
      if (this.layoutMode == 1) {
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
      }

      this.recyclerView.setAdapter(this.adapter);
    }

    AdHelper.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; leaving it out would leak the receiver past the
    // activity.
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // grantResults is empty when the request was interrupted; a denial or empty result leaves
        // the wallpaper unset without any message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          this.setAsWallpaper(this.pendingPosition);
        }

        return;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Binds the thumbnail list from its own string array to square image cells, taking thumbnails
   * from ImageCache. The cell count equals that array's length, which is why it must match the
   * full-size array that getPhotoPath indexes.
   */
  public static final class PhotoGridAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    int photoIndexResId;
    String[] photoFiles;
    Resources resources;
    private PhotoClickListener listener;
    private int columnWidth;
    private ImageCache imageCache;

    public PhotoGridAdapter(Context context, int columnWidth, PhotoClickListener listener) {
      this.photoIndexResId = R.array.Gallery107784_photo_index_files;
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(this.photoIndexResId);
      this.columnWidth = columnWidth;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return this.photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
      if (photoHolder != null && photoHolder.thumbnail != null) {
        String path = "Gallery107784/gallery_684452_623845_107784/" + this.photoFiles[position];
        ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, path);
        // The path is stored as the view's tag before the cache lookup; when the cache returns a
        // drawable at once it is shown and the tag cleared, otherwise the tag stays set while
        // loadTask is handed to the cache.
        photoHolder.thumbnail.setTag(path);
        BitmapDrawable bitmapDrawable = this.imageCache.getDrawable(path, loadTask);
        if (bitmapDrawable != null) {
          photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
          photoHolder.thumbnail.setTag(null);
        }
      }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, this.columnWidth, this.listener);
    }

    /**
     * Each cell is a square ImageView whose tap and long-press carry the holder's current adapter
     * position back to the activity.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail;
      private PhotoClickListener listener;

      public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        // With neither action enabled no context menu listener is attached, so a long-press shows
        // no menu.
        if (canSetWallpaper || canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }

        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        if (this.thumbnail != null) {
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }

      }

      @Override
      public final void onClick(View view) {
        if (this.listener != null) {
          // getAdapterPosition returns -1 (NO_POSITION) while the holder is being updated, and
          // that value reaches onPhotoClick unchanged.
          int position = this.getAdapterPosition();
          this.listener.onPhotoClick(position);
        }

      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // A -1 position here becomes an item id that onContextItemSelected hands to the superclass
        // instead of acting on.
        int position = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          // Group 1 is wallpaper and group 3 is share; onContextItemSelected switches on these
          // group ids.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }

      }
    }
  }

  /**
   * Shows the success toast once after a direct wallpaper write started here, then clears the flag
   * so changes made elsewhere stay silent.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Gallery107784.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery107784.this.wallpaperPending = false;
      }

    }
  }
}
