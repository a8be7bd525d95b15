/*
 * Drives the index screen from a launcher start: its title and thumbnails, a tap into the viewer,
 * and the long-press wallpaper paths with and without the storage permission and a chooser. Photos
 * and grid children match by position, child i showing photo_(i+1).
 */
package com.mivorio.dev732456.app906028;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Gallery.WallpaperManagerShadow.class)
public class IndexScreenTest
{
	/**
	 * Top-left pixel of each photo in grid order; its length is also the expected item count.
	 */
	private static final int[] COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFFA000};

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Starts the app as Android does, with the activity that the manifest names for the launcher,
	 * and waits until the thumbnails have their photos.
	 */
	private Photogallery_1591871740_f9cf81034d startIndex() throws Exception
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolves the launcher activity from the manifest rather than naming the class, so a
		// wrong manifest entry fails here.
		String screen = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		// setup drives the activity through create, start, resume and becoming visible.
		final Photogallery_1591871740_f9cf81034d index = (Photogallery_1591871740_f9cf81034d)Robolectric
				.buildActivity(Class.forName(screen).asSubclass(Activity.class), launcher.setClassName(app, screen))
				.setup().get();
		final RecyclerView grid = index.findViewById(R.id.recycler);
		Gallery.idleUntil(new Gallery.Condition()
		{
			@Override
			public boolean met()
			{
				// A null tag means the target has set that thumbnail's photo.
				for(int i = 0; i < grid.getChildCount(); i++)
					if(grid.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null)
						return false;
				// Requiring children keeps an empty grid from passing before the adapter has laid
				// anything out.
				return grid.getChildCount() > 0;
			}
		});
		return index;
	}

	/**
	 * The start, as Android does it: the manifest's launcher opens the index with its title, no up
	 * button, one square thumbnail per photo in its own colour, and the ad area handed to the ad
	 * loader. The screen is written to target/index-screen.png.
	 */
	@Test
	public void launcherOpensIndexWithTitleAndThumbnails() throws Exception
	{
		Photogallery_1591871740_f9cf81034d index = startIndex();
		ActionBar actionBar = index.getSupportActionBar();
		assertEquals("Photo Gallery", actionBar.getTitle());
		// Zero means the up button is off for the index.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());

		RecyclerView grid = index.findViewById(R.id.recycler);
		assertEquals(COLOURS.length, grid.getAdapter().getItemCount());
		int width = index.getWindowManager().getDefaultDisplay().getWidth();
		for(int i = 0; i < grid.getChildCount(); i++)
		{
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
			// On a 480 px wide display a thumbnail may be at most 160 px, so three fit across.
			assertTrue(thumbnail.getLayoutParams().width <= width / 3);
			Bitmap photo = ((BitmapDrawable)thumbnail.getDrawable()).getBitmap();
			// Child order must follow adapter order for this match by index.
			assertEquals(COLOURS[i], photo.getPixel(0, 0));
		}

		View screen = index.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream needs the target folder to exist already, or it throws.
		try(FileOutputStream out = new FileOutputStream(new File("target", "index-screen.png")))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void tapOnThumbnailOpensViewerAtItsPosition() throws Exception
	{
		Photogallery_1591871740_f9cf81034d index = startIndex();
		RecyclerView grid = index.findViewById(R.id.recycler);
		// The second child, so the extra must be position 1.
		grid.getChildAt(1).performClick();

		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Photogallery_1591871740_f9cf81034d_Content.class.getName(),
				started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressSetsThatPhotoAsWallpaperUnderAFreeName() throws Exception
	{
		// Granted up front so the long press goes straight to saving.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Photogallery_1591871740_f9cf81034d index = startIndex();
		RecyclerView grid = index.findViewById(R.id.recycler);

		// While the folder's name is taken by a file, the copy fails and says so.
		File folder = Gallery.savedWallpaper("");
		folder.getParentFile().mkdirs();
		// A plain file at the folder's path makes creating the folder fail.
		assertTrue(folder.createNewFile());
		Gallery.pickFirstContextItem(grid.getChildAt(2));
		assertEquals(index.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		// Nothing is offered after a failed copy.
		assertNull(shadowOf(index).getNextStartedActivity());
		assertTrue(folder.delete());

		Gallery.pickFirstContextItem(grid.getChildAt(2));
		Gallery.assertOffered(index, "photo_3.png", "wallpaper.png");

		Gallery.pickFirstContextItem(grid.getChildAt(1));
		// wallpaper.png already exists, so this copy gets wallpaper1.png.
		Gallery.assertOffered(index, "photo_2.png", "wallpaper1.png");
	}

	/**
	 * Without the permission: the rationale's OK asks for it and Cancel does not; a refusal saves
	 * nothing, a grant goes on to the wallpaper.
	 */
	@Test
	public void wallpaperWaitsForTheStoragePermission() throws Exception
	{
		Photogallery_1591871740_f9cf81034d index = startIndex();
		View thumbnail = ((RecyclerView)index.findViewById(R.id.recycler)).getChildAt(0);

		Gallery.pickFirstContextItem(thumbnail);
		// No rationale is set, so the request comes at once.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

		// A fresh screen, so getLastRequestedPermission starts out null for the Cancel check.
		index = startIndex();
		thumbnail = ((RecyclerView)index.findViewById(R.id.recycler)).getChildAt(0);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery.pickFirstContextItem(thumbnail);
		Gallery.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(index).getLastRequestedPermission());

		Gallery.pickFirstContextItem(thumbnail);
		// OK asks for the permission; the helper then answers it, refused and then granted, for
		// photo_1.png of child 0.
		Gallery.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Gallery.assertPermissionAnswered(index, "photo_1.png");
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetDirectly() throws Exception
	{
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Photogallery_1591871740_f9cf81034d index = startIndex();
		// From here, starting an intent that nothing resolves throws ActivityNotFoundException, so
		// the chooser cannot be shown and the screen sets the wallpaper itself.
		shadowOf(app).checkActivities(true);
		RecyclerView grid = index.findViewById(R.id.recycler);
		// Gives the screen's MediaStore query a row, whose cursor must end up closed.
		RoboCursor mediaRow = Gallery.listedInMediaStore(index);

		Gallery.pickFirstContextItem(grid.getChildAt(1));
		assertEquals(COLOURS[1], Gallery.WallpaperManagerShadow.wallpaper.getPixel(0, 0));
		Gallery.WallpaperManagerShadow.assertStreamClosed();
		assertTrue(mediaRow.isClosed());

		// Success is toasted once this change broadcast reaches the screen and the looper runs.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
