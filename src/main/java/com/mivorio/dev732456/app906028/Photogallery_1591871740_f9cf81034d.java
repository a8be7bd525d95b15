/*
 * Shows the gallery as a grid of square thumbnails and opens the photo content screen when one is
 * tapped. onCreate sizes the cells from the display, builds the RecyclerView with
 * PhotogalleryAdapter, and registers WallpaperReceiver; the adapter's ThumbnailHolder reports taps
 * and builds the long-press menu. Choosing Wallpaper in that menu first passes the storage
 * permission check, then goes to setWallpaper. setWallpaper either streams the asset straight to
 * WallpaperManager, or copies it into Pictures, registers it with the media store and offers an
 * ATTACH_DATA chooser. pendingItemId and requestCode carry the chosen photo across the permission
 * round trip, and wallpaperPending lets the receiver confirm a direct set.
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

public class Photogallery_1591871740_f9cf81034d extends MivorioActivity implements ItemClickListener
{
	/**
	 * Both flags gate the context menu entries and the matching actions. Because they are static,
	 * the nested ThumbnailHolder can read them too.
	 */
	private static boolean wallpaperAllowed = !AppFlags.isEnabled();
	private static boolean shareAllowed = false;

	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	/**
	 * Stays -1 until onCreate resolves it, so the theme is looked up once per instance.
	 */
	int themeId = -1;

	PhotogalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	@Override
	protected final boolean useCustomTheme()
	{
		return themeHelper.apply(this, "none");
	}

	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getTitleText()
	{
		return getString(R.string.Photogallery_1591871740_f9cf81034d_activity_title);
	}

	@Override
	protected final void setLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	private int selectedIndex = -1;
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or the
	 * receiver leaks or unregisterReceiver throws.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if(themeId == -1)
			themeId = ThemeResolver.resolve(this);

		initActivity();

		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null)
		{
			// Determine number of items to display.
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Each cell aims at a third of the shorter screen side. On a 1920x1080 landscape
			// screen, itemSize is min(640, 360) = 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Here 1920 / 360 = 5 columns. Since 5 < 5.33, a sixth column is added and itemSize
			// becomes 1920 / 6 = 320 px. A 1080x1920 portrait screen divides exactly into 3
			// columns of 360.
			columnCount = display.getWidth() / itemSize;

			// If there is unused space then add another item. This will cause the photos to be smaller
			// than the minimum screen size but will at least fill up the space.
			if(columnCount < ((double)display.getWidth() / itemSize))
				columnCount++;

			// Change itemSize to account for scaled size.
			itemSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// Determine the layout type.
			switch(layoutType)
			{
				// layoutType is 1 unless changed, so the grid is used. 0 and any other value give
				// a single-column list.
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			// Set the layout.
			recyclerView.setLayoutManager(layoutManager);

			// Set the adapter.
			adapter = new PhotogalleryAdapter(this, itemSize, this);

			if(layoutType == 1)
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));

			recyclerView.setAdapter(adapter);
		}

		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * PermissionRationaleListener passes this as the request code, so its grant also arrives at
	 * case 2 of onRequestPermissionsResult.
	 */
	int requestCode;
	/**
	 * The photo index to use once storage permission is granted. It must outlive the rationale
	 * dialog and the system permission prompt.
	 */
	private int pendingItemId;

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		// ThumbnailHolder uses the adapter position as the item ID, so -1 marks a holder that had
		// no position when the menu was built.
		if(itemId != -1)
		{
			// Group IDs match onCreateContextMenu: 1 is Wallpaper and 3 is Share.
			switch(item.getGroupId())
			{
				case 1: // Wallpaper
				{
					if(wallpaperAllowed)
					{
						requestCode = 2;
						pendingItemId = itemId;

						// Without the permission the wallpaper waits. The rationale dialog or the
						// system prompt leads to onRequestPermissionsResult, which calls
						// setWallpaper with pendingItemId.
						if(ContextCompat.checkSelfPermission(Photogallery_1591871740_f9cf81034d.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
								PackageManager.PERMISSION_GRANTED)
						{
							// Check if we should show permission rationale
							if(ActivityCompat.shouldShowRequestPermissionRationale(
									Photogallery_1591871740_f9cf81034d.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener =
										new PermissionRationaleListener(Photogallery_1591871740_f9cf81034d.this);
								AlertDialog.Builder builder =
										new AlertDialog.Builder(Photogallery_1591871740_f9cf81034d.this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).
										setNegativeButton(android.R.string.cancel, listener).create().show();
							}
							else
							{
								ActivityCompat.requestPermissions(Photogallery_1591871740_f9cf81034d.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							setWallpaper(pendingItemId);
						}
					}
					// Returns true even when wallpaper is not allowed, so the menu event is
					// consumed either way.
					return true;
				}

				case 2:
					return true;

				case 3: // Share
					if(shareAllowed)
					{
						Intent shareIntent = shareItem(itemId);

						if(shareIntent != null)
							startActivity(shareIntent);
					}
					return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			case 2:
			{
				// An empty result, which an interrupted prompt can give, is treated as a refusal.
				if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
					setWallpaper(pendingItemId);
				return;
			}

			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps a list position to the asset path of its full-size photo; an empty array entry yields
	 * an empty string. The index is not bounds-checked. It is the same position that indexes the
	 * thumbnail array in PhotogalleryAdapter, so the two arrays must list photos in the same
	 * order.
	 */
	private String getPhotoPath(int index)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1591871740_f9cf81034d_photo_files);

		if(!"".equals(photoFiles[index]))
			return "Photogallery_1591871740_f9cf81034d/gallery_0/" + photoFiles[index];

		return "";
	}

	private void setWallpaper(int index)
	{
		if(wallpaperAllowed)
		{
			// The direct stream path is taken only before 2.3 and only when WallpaperFallback is
			// not supported. Every other case uses the intent route.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isSupported())
			{
				// Android older than 2.3 without fallback support: set the wallpaper directly.
				String path = getPhotoPath(index);

				if(path != "")
				{
					// Set before the stream is written so that WallpaperReceiver, fired by the
					// wallpaper change, shows the success toast. A failure resets it.
					wallpaperPending = true;
					try(InputStream stream = getResources().getAssets().open(path))
					{
						WallpaperManager.getInstance(this).setStream(stream);
					}
					catch(IOException ioe)
					{
						// Set wallpaper failed.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else // Otherwise use the ATTACH_DATA intent.
			{
				setWallpaperViaIntent(index);
			}
		}
	}

	/**
	 * Copies the photo into Pictures, gets a media store content URI for the copy, and offers that
	 * URI to other apps through an ATTACH_DATA chooser.
	 */
	private void setWallpaperViaIntent(int index)
	{
		if(wallpaperAllowed)
		{
			String path = getPhotoPath(index);

			if(path != "")
			{
				// Copy the photo to the Pictures folder and look it up in the media store.
				final Uri contentUri = savePhotoToPictures(index, wallpaperAllowed);
				// findOrInsertMediaUri returns null when the copy is neither indexed nor on disk,
				// and then no chooser is started.
				Uri uri = findOrInsertMediaUri(this, new File(contentUri.getPath()));

				Intent intent = null;
				Intent chooser = null;

				if(uri != null)
				{
					intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grant flags let the chosen app open the media store URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				if(chooser != null)
				{
					try
					{
						startActivity(chooser);
					}
					catch(ActivityNotFoundException e)
					{
						// No activity handles the intent, use the fallback if available.
						if(WallpaperFallback.isAvailable())
						{
							WallpaperFallback.open(this);
						}
						else
						{
							try
							{
								// This repeats the direct set from setWallpaper, including the
								// same handling of the pending flag.
								if(path != "")
								{
									// Set the wallpaper directly.
									wallpaperPending = true;
									try(InputStream stream = getResources().getAssets().open(path))
									{
										WallpaperManager.getInstance(this).setStream(stream);
									}
									catch(IOException ioe)
									{
										// Set wallpaper failed.
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch(NullPointerException npe)
							{
								// Ignored.
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a send chooser whose stream is the photo's asset path as a content URI under the
	 * app's file asset provider. Returns null when sharing is off.
	 */
	private Intent shareItem(int index)
	{
		if(shareAllowed)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			String photoPath = getPhotoPath(index);

			if(photoPath != "")
			{
				final Uri uri = Uri.parse("content://com.mivorio.dev732456.app906028.provider" +
						".FileAssetProvider/" + photoPath);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				Intent chooser = Intent.createChooser(shareIntent,
						getString(R.string.share_using));
				return chooser;
			}
		}

		return null;
	}

	/**
	 * Looks up the file's row in external images by its DATA path and returns that row's content
	 * URI. When no row matches but the file exists, it inserts a row holding only the path. It
	 * returns null when neither applies, and finally closes the cursor on every path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file)
	{
		String path = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);

		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int id = cursor.getInt(idIndex);
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if(file.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}

		return null;
	}

	/**
	 * Copies the asset photo at index into a folder under public Pictures and returns a file URI
	 * for the copy. For a wallpaper the name becomes wallpaper plus the asset's extension, so
	 * gallery_0/moon.png is saved as wallpaper.png, or as wallpaper1.png if that name is taken.
	 * Other saves keep the asset's own name.
	 */
	private Uri savePhotoToPictures(int index, boolean isWallpaper)
	{
		String photoPath = getPhotoPath(index);
		File newFile = null;

		if(photoPath != "")
		{
			Uri uri = Uri.parse(photoPath);

			if(uri != null)
			{
				String file = uri.getLastPathSegment();
				String extension = file.substring(file.lastIndexOf("."));
				String filename = file;

				if(isWallpaper)
				{
					if(file != null && !"".equals(file))
					{
						filename = "wallpaper";
						extension = file.substring(file.lastIndexOf("."));
					}
					else
					{
						filename = "wallpaper";
						extension = ".jpg";
					}
				}
				else if(file == null || "".equals(file)) // We must be saving the image.
				{
					filename = "image";
					extension = ".jpg";
				}

				// Create the base folder
				File saveFolder;

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					saveFolder = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Astronaut Wallpaper");
				}
				else
				{
					// Before Android 2.2 build the Pictures path by hand.
					saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
							"Pictures" + File.separator + "Astronaut Wallpaper");
				}

				// The result of mkdirs is not checked, so a folder that could not be made shows up
				// later as an IOException during the copy.
				if(!saveFolder.exists())
					saveFolder.mkdirs();

				// Create the file in Pictures
				String newFilename = saveFolder.getAbsolutePath();

				if(newFilename != null)
					newFilename = uniqueFileUri(newFilename, filename, extension);

				Uri newUri = newFilename != null ? Uri.parse(newFilename) : null;

				if(newUri != null)
					newFile = new File(newUri.getPath());

				// Now, copy it!
				AssetFileDescriptor assetFileDescriptor = null;

				if(newFile != null)
				{
					try
					{
						// openFd gives a descriptor over the packaged asset, and copyAssetToFile
						// streams it into newFile.
						assetFileDescriptor = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(assetFileDescriptor, newFile);

						// Scan the MediaStore for the new files
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
						sendBroadcast(scanIntent);
					}
					catch(IOException ioe)
					{
						// Drop a partial copy so that it is not offered, and say the set failed.
						ioe.printStackTrace();
						newFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// newUri is returned even when the copy failed and the file was deleted. The
				// caller then finds no media store row and no file.
				return newUri;
			}
		}

		return null;
	}

	/**
	 * Tries baseName plus extension first, then appends 1, 2 and so on until the name is free
	 * (wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg). Returns the free name as a file URI string
	 * inside folderName.
	 */
	private static String uniqueFileUri(String folderName, String baseName, String extension)
	{
		int n = 0;
		String filename = baseName + extension;
		File file = new File(folderName, filename);

		while(file.exists())
		{
			filename = baseName + ++n + extension;
			file = new File(folderName, filename);
		}

		return "file://" + folderName + File.separator + filename;
	}

	/**
	 * Streams the asset into file through an 8192-byte buffer. Read and write errors are logged
	 * and rethrown to the caller, and finally closes the input stream before the output stream.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			int len;
			while((len = inputStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, len);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			try
			{
				if(inputStream != null)
					inputStream.close();
				if(outputStream != null)
					outputStream.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * itemSize and columnCount start at 0 and hold real values only after onCreate has measured
	 * the display.
	 */
	private int itemSize = 0, columnCount = 0, layoutType = 1;

	/**
	 * Opens the content screen, found by class name, with the tapped position as index_position.
	 * CLEAR_TOP brings back an instance already on the stack and closes those above it. If the
	 * class is missing, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int index)
	{
		// Display the index item (i.e. Invoke content display).
		try
		{
			Class contentClass = Class.forName("com.mivorio.dev732456.app906028.Photogallery_1591871740_f9cf81034d_Content");
			Intent intent = new Intent(this, contentClass);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);

			IntentLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException e)
		{
			// Ignored.
		}
	}

	/**
	 * Supplies one square thumbnail per entry of the thumbnail file array. Its positions line up
	 * with the full-size array read by getPhotoPath.
	 */
	public static final class PhotogalleryAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;

		/**
		 * The thumbnail file names.
		 */
		int photoIndexFilesResId = R.array.Photogallery_1591871740_f9cf81034d_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int itemSize;

		private ItemClickListener listener;

		public PhotogalleryAdapter(Context context, int itemSize, ItemClickListener listener)
		{
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexFilesResId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
					parent, false);
			return new ThumbnailHolder(view, itemSize, listener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;

			if(thumbnailHolder != null)
			{
				if(thumbnailHolder.thumbnail != null)
				{
					String file = String.format("Photogallery_1591871740_f9cf81034d/gallery_0/%s",
							photoFiles[position]);
					ThumbnailTarget imageViewTarget = new ThumbnailTarget(thumbnailHolder.thumbnail, file);

					// The tag names the file this recycled view now expects. A drawable returned
					// at once is set and the tag cleared, while a null result leaves the image to
					// imageViewTarget.
					thumbnailHolder.thumbnail.setTag(file); // Tag the view with the file being loaded.
					BitmapDrawable drawable = imageLoader.load(file, imageViewTarget);

					if(drawable != null)
					{
						thumbnailHolder.thumbnail.setImageDrawable(drawable);
						thumbnailHolder.thumbnail.setTag(null); // Clear as we already have the image.
					}
				}
			}
		}

		/**
		 * Wires each grid cell: a tap reports its adapter position to the listener. The long-press
		 * menu is hooked up only when wallpaper or share is allowed.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public ThumbnailHolder(View view, int itemSize, ItemClickListener listener)
			{
				super(view);

				this.listener = listener;

				view.setOnClickListener(this);

				if(wallpaperAllowed || shareAllowed)
					view.setOnCreateContextMenuListener(this);

				thumbnail = view.findViewById(R.id.thumbnail);

				if(thumbnail != null)
				{
					// Forcing the thumbnail to an itemSize square makes the cells fill the columns
					// computed in onCreate.
					LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(itemSize, itemSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view)
			{
				if(listener != null)
				{
					// The position is read when the tap happens, so it matches the item the holder
					// shows now.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int index = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// Item IDs carry the position so onContextItemSelected knows which photo was
				// chosen, and the group IDs 1 and 3 pick the action.
				if(wallpaperAllowed)
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);

				if(shareAllowed)
					menu.add(3, index, 0, R.string.photo_context_menu_share);
			}
		}
	}

	@Override
	protected final boolean hasBackButton()
	{
		return false;
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}

	/**
	 * Shows the success toast only after a direct set flagged by wallpaperPending, then clears the
	 * flag. Later wallpaper changes, including those made through the intent route, stay silent.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(wallpaperPending)
			{
				// Notify user that wallpaper has been set.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
