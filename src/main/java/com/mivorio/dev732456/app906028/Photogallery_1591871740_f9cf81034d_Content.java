/*
 * Shows a fixed set of bundled photos in a swipeable pager and lets the user toggle captions, set
 * the current photo as wallpaper, or share it. Asset file names, titles and captions come from
 * parallel string arrays. The inner pager adapter builds one viewer fragment per entry and keeps
 * weak references to the live ones, so the caption toggle can reach pages that are not on screen.
 * Setting a wallpaper first checks the storage permission. It then either streams the asset
 * straight into WallpaperManager, or copies it to the public Pictures folder, registers it with
 * the media store and hands it to an ATTACH_DATA chooser. A receiver registered in onCreate and
 * removed in onDestroy confirms a wallpaper change that was started here.
 */
package com.mivorio.dev732456.app906028;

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

public class Photogallery_1591871740_f9cf81034d_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
   /**
    * Static, so every instance of this activity shares the one helper.
    */
   private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
   int currentPosition = -1;
   PhotoPagerAdapter pagerAdapter;
   PhotoViewPager photoPager;
   /**
    * When true, onCreate moves the pager to the "index_position" extra from the launching intent.
    */
   private boolean useIntentIndex = true;
   /**
    * Read once when the instance is built. It gates the wallpaper menu item, the context item and
    * both wallpaper paths.
    */
   private boolean wallpaperAllowed = !AppFlags.isWallpaperRestricted();
   /**
    * Gates the share menu item, the share context item and both share builders. It starts false.
    */
   private boolean shareAllowed = false;
   /**
    * Held in a final field so the same object is registered in onCreate and unregistered in
    * onDestroy.
    */
   private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
   // Set while a wallpaper change started here waits for the WALLPAPER_CHANGED broadcast.
   private boolean wallpaperPending = false;
   /**
    * Decides whether the caption toggle stays in the options menu.
    */
   private boolean captionsAllowed = true;
   /**
    * Current caption state. It is pushed to live fragments and passed to each new one in getItem.
    */
   private boolean captionsVisible;
   /**
    * Shared loader handed to every fragment. It is null until onCreate, because no context exists
    * at construction.
    */
   private ImageLoader imageLoader;
   /**
    * Reused by the rationale dialog when it asks for the permission, so its result comes back
    * under the same code.
    */
   private int pendingRequestCode;

   public Photogallery_1591871740_f9cf81034d_Content() {
      // Captions start visible whenever they are allowed.
      this.captionsVisible = this.captionsAllowed;
      this.imageLoader = null;
   }

   protected final boolean useCustomTheme() {
      return themeHelper.apply(this, "none");
   }

   /**
    * Swaps the two unpinned detail styles for their pinned counterparts. Any other style from the
    * base activity passes through unchanged.
    */
   protected final int getThemeStyle() {
      int nBaseStyleId = super.getThemeStyle();
      if(nBaseStyleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
         nBaseStyleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
      } else if(nBaseStyleId == R.style.DetailOverrides_UnpinnedNoImage) {
         nBaseStyleId = R.style.DetailOverrides_PinnedNoImage;
      }

      return nBaseStyleId;
   }

   protected final boolean isContentActivity() {
      return true;
   }

   public final String[] getActivityClassNames() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   protected final String getActivityType() {
      return "Photo";
   }

   protected final String getTitleText() {
      return this.getString(R.string.Photogallery_1591871740_f9cf81034d_activity_title);
   }

   protected final void setLayout() {
      this.setContentView(R.layout.photo_main);
   }

   /**
    * The loader must be set before the adapter exists, because getItem passes it into each
    * fragment. The adapter must be attached before setCurrentItem can jump to a page.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initActivity();
      if(savedInstanceState != null) {
         // A bundle without the key falls back to visible captions.
         this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
      } else {
         this.captionsVisible = this.captionsAllowed;
      }

      this.imageLoader = ImageLoader.getInstance(this);
      IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);
      this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
      this.photoPager = this.findViewById(R.id.pager);
      // Converts 16 dp to pixels; at a display density of 2.0 this gives 32 px between pages.
      int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
      this.photoPager.setPageMargin(margin);
      this.photoPager.setAdapter(this.pagerAdapter);
      this.photoPager.setOnPageChangeListener(this);
      if(this.useIntentIndex) {
         Bundle extras = this.getIntent().getExtras();
         int pagerIndex = -1;
         if(extras != null) {
            // The default of -1 marks a missing extra, which leaves the pager on its first page.
            pagerIndex = extras.getInt("index_position", -1);
         }

         if(pagerIndex != -1) {
            // false jumps straight to the page, without a scroll animation.
            this.photoPager.setCurrentItem(pagerIndex, false);
         }
      }

      LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
      AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);
   }

   public void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onCreate; unregistering a receiver that was never
      // registered would throw.
      this.unregisterReceiver(this.wallpaperReceiver);
   }

   /**
    * Reloads the content banner into the same layout that onCreate fills.
    */
   public final void refreshAds() {
      super.refreshAds();
      LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
      AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);
   }

   /**
    * Copies the photo asset into the app's private files folder, then wraps that copy in a content
    * URI for an ACTION_SEND intent. The copy is named after the current time in milliseconds and
    * keeps the asset's extension. Returns null when sharing is off, when the position has no
    * photo, or when any exception occurs during the copy.
    */
   private Intent createShareIntent(int position) {
      if(this.shareAllowed) {
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("image/*");
         String photoPath = this.getPhotoPath(position);
         if(photoPath != "") {
            // The extension is taken from the last dot onward, so "sunset.jpg" gives ".jpg".
            String extension = photoPath.substring(photoPath.lastIndexOf("."));
            String localFileName = System.currentTimeMillis() + extension;
            File imageFile = new File(this.getFilesDir(), localFileName);

            try {
               InputStream inputStream = this.getAssets().open(photoPath);
               byte[] buffer = new byte[1024];
               FileOutputStream outputStream = new FileOutputStream(imageFile);

               while(true) {
                  // Copies in 1024-byte chunks and stops once read returns 0 or -1.
                  int bytesRead = inputStream.read(buffer, 0, 1024);
                  if(bytesRead <= 0) {
                     break;
                  }

                  outputStream.write(buffer, 0, bytesRead);
               }

               outputStream.close();
               inputStream.close();
               // The authority is the package name plus ".provider", so it has to match the
               // provider declared for this app.
               Uri photoUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", imageFile);
               // The grant flag lets the receiving app read the content URI.
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               intent.putExtra(Intent.EXTRA_STREAM, photoUri);
               return intent;
            } catch (Exception e) {
               return null;
            }
         }
      }

      return null;
   }

   /**
    * Returns null when sharing is off or when createShareIntent could not build an intent.
    */
   private Intent createShareChooser(int position) {
      Intent shareChooser = null;
      if(this.shareAllowed) {
         Intent shareIntent = this.createShareIntent(position);
         if(shareIntent != null) {
            shareChooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
         }
      }

      return shareChooser;
   }

   /**
    * Maps a pager position to its asset path under the gallery folder. For example, entry "a.jpg"
    * gives "Photogallery_1591871740_f9cf81034d/gallery_0/a.jpg". An out-of-range position or a
    * blank entry yields the empty string, which callers test before opening anything.
    */
   private String getPhotoPath(int position) {
      String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1591871740_f9cf81034d_photo_files);
      String photoPath = "";
      if(position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
         photoPath = "Photogallery_1591871740_f9cf81034d/gallery_0/" + photoFiles[position];
      }

      return photoPath;
   }

   private void updateFragment(int index, boolean captionsVisible, boolean animate) {
      // Out-of-range indexes are ignored; for example, onPageScrolled asks for index + 1 while on
      // the last page.
      if(index >= 0 && index < this.pagerAdapter.getCount()) {
         // instantiateItem returns the existing fragment for the position or creates one, and in
         // both cases records it in fragmentRefs.
         PhotoViewerFragment viewer = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.photoPager, index);
         if(viewer != null) {
            viewer.setCaptionsVisible(captionsVisible, animate);
         }
      }

   }

   /**
    * During a swipe, the page being left and the page coming in are both visible, so both are
    * synced, without animation.
    */
   public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
      this.updateFragment(index, this.captionsVisible, false);
      this.updateFragment(index + 1, this.captionsVisible, false);
   }

   public final void onPageScrollStateChanged(int index) {
   }

   public final void onPageSelected(int index) {
      // Clears the pager's currentView before the newly selected page is synced.
      this.photoPager.currentView = null;
      this.updateFragment(index, this.captionsVisible, false);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      MenuItem shareMenu;
      if(menu != null) {
         // Items that are not allowed are removed from the inflated menu rather than hidden.
         if(!this.captionsAllowed) {
            menu.removeItem(R.id.captions);
         }

         if(!this.wallpaperAllowed) {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }

      // The share item is added in code and shown as an action with its own icon.
      if(this.shareAllowed) {
         shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
         if(shareMenu != null) {
            shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenu.setIcon(R.drawable.ic_share_black_24dp);
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      boolean bReturn;
      switch(item.getItemId()) {
         case R.id.captions:
            // Only the visible page animates the change.
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.photoPager.getCurrentItem();
            this.updateFragment(currentItem, this.captionsVisible, true);

            // The other live pages are reached through the adapter's weak references and updated
            // without animation. Entries that are cleared or collected are skipped. Fragments
            // created later pick up the state in getItem.
            for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
               Fragment fragment = null;
               WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
               if(fragmentRef != null) {
                  fragment = fragmentRef.get();
               }

               PhotoViewerFragment viewer = (PhotoViewerFragment)fragment;
               if(i != currentItem && viewer != null) {
                  viewer.setCaptionsVisible(this.captionsVisible, false);
               }
            }

            bReturn = true;
            break;
         case R.id.set_as_wallpaper:
            this.setAsWallpaper();
            bReturn = true;
            break;
         case R.id.share:
            // Opens the share chooser for the page on screen.
            this.startActivity(this.createShareChooser(this.photoPager.getCurrentItem()));
            bReturn = true;
            break;
         default:
            bReturn = super.onOptionsItemSelected(item);
      }

      return bReturn;
   }

   /**
    * When the permission is already granted, the wallpaper is set at once. Otherwise it is
    * requested, either directly or after a rationale dialog, and the result arrives in
    * onRequestPermissionsResult under request code 2.
    */
   private void setAsWallpaper() {
      // Request code 2 is the case handled in onRequestPermissionsResult.
      this.pendingRequestCode = 2;
      if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  // The negative button shares this listener and does nothing.
                  if(which == DialogInterface.BUTTON_POSITIVE) {
                     ActivityCompat.requestPermissions(Photogallery_1591871740_f9cf81034d_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1591871740_f9cf81034d_Content.this.pendingRequestCode);
                  }

               }
            });
         } else {
            // Uses the same literal code 2 that was stored in pendingRequestCode.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
         }
      } else {
         this.setWallpaper(this.photoPager.getCurrentItem());
      }

   }

   /**
    * Both buttons get the same listener, which checks which button was pressed. The dialog is
    * shown as soon as it is built.
    */
   private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
      (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
   }

   public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      switch(requestCode) {
         case 2:
            // An empty result array, as when the request is interrupted, sets nothing.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.setWallpaper(this.photoPager.getCurrentItem());
            }
            break;
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

   }

   /**
    * Items are told apart by group id: 1 sets the wallpaper and 3 shares. All items use item id 0,
    * so onContextItemSelected switches on the group.
    */
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      if(this.wallpaperAllowed) {
         menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
      }

      if(this.shareAllowed) {
         menu.add(3, 0, 0, R.string.photo_context_menu_share);
      }

   }

   public boolean onContextItemSelected(MenuItem menuItem) {
      boolean bReturn;
      int currentItem = this.photoPager.getCurrentItem();
      if(currentItem != -1) {
         switch(menuItem.getGroupId()) {
            // Group 1 has no break and falls into group 2, so both return true.
            case 1:
               if(this.wallpaperAllowed) {
                  this.setAsWallpaper();
               }
            case 2:
               bReturn = true;
               break;
            case 3:
               if(this.shareAllowed) {
                  // A null chooser, for instance when the asset copy fails, is skipped rather than
                  // started.
                  Intent sharingIntent = this.createShareChooser(currentItem);
                  if(sharingIntent != null) {
                     this.startActivity(sharingIntent);
                  }
               }

               bReturn = true;
               break;
            default:
               bReturn = super.onContextItemSelected(menuItem);
         }
      } else {
         bReturn = super.onContextItemSelected(menuItem);
      }

      return bReturn;
   }

   private void setWallpaper(int position) {
      if(this.wallpaperAllowed) {
         // Below API 9, and unless the fallback is supported, the stream is set directly;
         // otherwise the intent path is used.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isSupported()) {
            String photoPath = this.getPhotoPath(position);
            if(photoPath != "") {
               // Raised before setStream so the WALLPAPER_CHANGED broadcast shows the success
               // toast. It is lowered again if the asset cannot be read.
               this.wallpaperPending = true;
               // try-with-resources closes the asset stream whether or not setStream succeeds.
               try(InputStream wallpaper = this.getResources().getAssets().open(photoPath)) {
                  WallpaperManager.getInstance(this).setStream(wallpaper);
               } catch (IOException e) {
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         } else {
            this.setWallpaperViaIntent(position);
         }
      }

   }

   /**
    * Copies the photo to public storage, which gives it a media store content URI that another app
    * can open. It then offers that URI through an ATTACH_DATA chooser, started in a new task. If
    * no activity can handle the chooser, it tries WallpaperFallback, and failing that sets the
    * stream directly as setWallpaper does.
    */
   private void setWallpaperViaIntent(int position) {
      if(this.wallpaperAllowed) {
         String photoPath = this.getPhotoPath(position);
         if(photoPath != "") {
            Uri destination = this.savePhotoToPictures(position, this.wallpaperAllowed);
            Uri photoUri = findOrInsertMediaUri(this, new File(destination.getPath()));
            if(photoUri != null) {
               Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
               wallpaperIntent.setDataAndType(photoUri, "image/*");
               wallpaperIntent.putExtra("mimeType", "image/*");
               // The grant flags let the receiving app read and write the URI.
               wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
               Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, this.getString(R.string.set_as_chooser_title));
               wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

               try {
                  this.startActivity(wallpaperChooser);
               } catch (ActivityNotFoundException e) {
                  if(WallpaperFallback.isAvailable()) {
                     WallpaperFallback.open(this);
                  } else {
                     // No app handles ATTACH_DATA: set the wallpaper directly.
                     try {
                        if(photoPath != "") {
                           this.wallpaperPending = true;
                           try(InputStream wallpaper = this.getResources().getAssets().open(photoPath)) {
                              WallpaperManager.getInstance(this).setStream(wallpaper);
                           } catch (IOException ioException) {
                              this.wallpaperPending = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                           }
                        }
                     } catch (NullPointerException npe) {
                        // Ignored.
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Looks up the image row whose _data column equals the file's absolute path. If a row is found,
    * its id is appended to the external images URI; id 42 gives that URI followed by "/42". If
    * not, and the file exists, a new row holding only the path is inserted and its URI returned.
    * Otherwise the result is null. The cursor is closed whenever the query returned one.
    */
   private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
      String[] projection = new String[]{MediaStore.Images.Media._ID};
      String filePath = mediaFile.getAbsolutePath();
      Cursor doesMediaExistCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{filePath}, null);
      Uri mediaUri;
      if(doesMediaExistCursor != null && doesMediaExistCursor.moveToFirst()) {
         int fileId = doesMediaExistCursor.getInt(doesMediaExistCursor.getColumnIndex(MediaStore.Images.Media._ID));
         mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
      } else if(mediaFile.exists()) {
         ContentValues values = new ContentValues();
         values.put(MediaStore.Images.Media.DATA, filePath);
         mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } else {
         mediaUri = null;
      }

      if(doesMediaExistCursor != null) {
         doesMediaExistCursor.close();
      }

      return mediaUri;
   }

   private Uri savePhotoToPictures(int position, boolean setAsWallpaper) {
      Uri destUri = null;
      String photoPath = this.getPhotoPath(position);
      File outFile = null;
      if(photoPath != "") {
         Uri dataPath = Uri.parse(photoPath);
         if(dataPath != null) {
            String baseFileName = dataPath.getLastPathSegment();
            String fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
            if(setAsWallpaper) {
               if(baseFileName != null && !"".equals(baseFileName)) {
                  fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
                  baseFileName = "wallpaper";
               } else {
                  baseFileName = "wallpaper";
                  fileExtension = ".jpg";
               }
            } else if(baseFileName == null || "".equals(baseFileName)) {
               baseFileName = "image";
               fileExtension = ".jpg";
            }

            File picturesDir;
            // From API 8 on, the standard public Pictures directory is used. Older releases build
            // the same path from the external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Astronaut Wallpaper");
            } else {
               picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Astronaut Wallpaper");
            }

            // Creates the folder, and any missing parents, on first use.
            if(!picturesDir.exists()) {
               picturesDir.mkdirs();
            }

            String imageUri = picturesDir.getAbsolutePath();
            if(imageUri != null) {
               imageUri = uniqueFileUri(imageUri, baseFileName, fileExtension);
            }

            if(imageUri != null) {
               destUri = Uri.parse(imageUri);
               if(destUri != null) {
                  outFile = new File(destUri.getPath());
               }
            }

            if(outFile != null) {
               try {
                  // openFd throws IOException for an asset stored compressed, which lands in the
                  // catch below.
                  AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(photoPath);
                  copyAssetToFile(assetFileDescriptor, outFile);
                  // The scan broadcast makes the new file visible to gallery apps.
                  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                  this.sendBroadcast(mediaScanIntent);
               } catch (IOException e) {
                  // Drop a partial copy so that it is not offered, and say the set failed.
                  e.printStackTrace();
                  outFile.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }

      return destUri;
   }

   private static String uniqueFileUri(String path, String baseName, String ext) {
      String candidateName = baseName + ext;
      File file = new File(path, candidateName);
      int index = 0;

      while(file.exists()) {
         ++index;
         candidateName = baseName + index + ext;
         file = new File(path, candidateName);
      }

      return "file://" + path + File.separator + candidateName;
   }

   /**
    * Copies through buffered streams in 8 KB reads until end of stream. Any IOException is logged
    * and rethrown, so the caller can delete the partial file. Both streams are closed in the
    * finally block.
    */
   private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
      InputStream inputStream = null;
      OutputStream outputStream = null;

      try {
         byte[] buffer = new byte[8192];
         inputStream = new BufferedInputStream(source.createInputStream());
         outputStream = new BufferedOutputStream(new FileOutputStream(dest));

         while(true) {
            int bytesRead = inputStream.read(buffer);
            if(bytesRead == -1) {
               break;
            }

            outputStream.write(buffer, 0, bytesRead);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if(inputStream != null) {
               inputStream.close();
            }

            if(outputStream != null) {
               outputStream.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      if(savedInstanceState != null) {
         // Saved under "CaptionState", the key that onCreate and onRestoreInstanceState read back.
         savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
      }

   }

   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      if(savedInstanceState != null) {
         // Set before super so the state is in place before the base class finishes restoring.
         this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
      }

      super.onRestoreInstanceState(savedInstanceState);
   }

   public void onStart() {
      super.onStart();
   }

   public void onStop() {
      super.onStop();
   }

   public void onPause() {
      super.onPause();
   }

   public void onResume() {
      super.onResume();
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Shows the success toast only while wallpaperPending is set, then clears the flag. A wallpaper
    * change made outside this activity therefore shows nothing.
    */
   final class WallpaperReceiver extends BroadcastReceiver {
      private WallpaperReceiver() {
      }

      public final void onReceive(Context context, Intent i) {
         if(Photogallery_1591871740_f9cf81034d_Content.this.wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Photogallery_1591871740_f9cf81034d_Content.this.wallpaperPending = false;
         }

      }
   }


   /**
    * Backs the pager with one PhotoViewerFragment per entry of the photo file array. Through
    * fragmentRefs, the activity can reach the fragments that currently exist.
    */
   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
      /**
       * Maps a position to a weak reference to the fragment last instantiated there. Weak
       * references keep destroyed fragments collectable. Entries are cleared but never removed
       * from the map.
       */
      Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

      public PhotoPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      public final int getCount() {
         // The page count is the length of the file array, so the title and caption arrays must be
         // at least as long.
         return Photogallery_1591871740_f9cf81034d_Content.this.getResources().getStringArray(R.array.Photogallery_1591871740_f9cf81034d_photo_files).length;
      }

      public final Fragment getItem(int position) {
         PhotoViewerFragment viewer = null;
         Resources res = Photogallery_1591871740_f9cf81034d_Content.this.getResources();
         if(res != null) {
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1591871740_f9cf81034d_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Photogallery_1591871740_f9cf81034d_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Photogallery_1591871740_f9cf81034d_photo_captions);
            if(photoFiles != null && photoTitles != null && photoCaptions != null) {
               // The caption state and loader are captured at creation; later toggles reach this
               // fragment only through fragmentRefs.
               viewer = PhotoViewerFragment.newInstance("Photogallery_1591871740_f9cf81034d/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], Photogallery_1591871740_f9cf81034d_Content.this.captionsVisible, Photogallery_1591871740_f9cf81034d_Content.this.imageLoader);
            }
         }

         return viewer;
      }

      public final void destroyItem(ViewGroup container, int position, Object object) {
         super.destroyItem(container, position, object);
         // Clearing the reference keeps the caption toggle from updating a fragment the pager has
         // dropped.
         WeakReference<Fragment> oldRef = fragmentRefs.get(position);
         if(oldRef != null) {
            oldRef.clear();
         }

      }

      public final Object instantiateItem(ViewGroup container, int position) {
         // super returns the fragment that already exists for the position, or one newly built
         // through getItem.
         PhotoViewerFragment instance = (PhotoViewerFragment)super.instantiateItem(container, position);
         if(instance != null) {
            WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if(oldRef != null) {
               oldRef.clear();
            }
            // Replaces any earlier reference, so the map holds the most recent fragment for each
            // position.
            fragmentRefs.put(position, new WeakReference<Fragment>(instance));
         }

         return instance;
      }
   }
}
