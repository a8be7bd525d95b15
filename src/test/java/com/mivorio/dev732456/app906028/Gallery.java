/*
 * Helpers the screen tests share to drive the main looper, the long-press menu and dialogs, and to
 * check a saved and offered wallpaper. The WallpaperManager shadow records what a screen sets
 * directly, in static fields that every test using it shares.
 */
package com.mivorio.dev732456.app906028;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

/**
 * What the screens' tests share: waiting for photos, the context menu, and the saved wallpaper.
 */
final class Gallery
{
	/**
	 * Asset folder that holds the photos; helpers open FOLDER plus a photo name such as
	 * photo_1.png.
	 */
	static final String FOLDER = "Photogallery_1591871740_f9cf81034d/gallery_0/";

	interface Condition
	{
		boolean met();
	}

	/**
	 * Runs the main looper while the loader decodes off the main thread, until the condition holds.
	 */
	static void idleUntil(Condition condition) throws InterruptedException
	{
		// 500 rounds with a 10 ms sleep give at least five seconds before the test fails.
		for(int i = 0; i < 500; i++)
		{
			// Idling first runs whatever the loader posted, so the condition sees its result in
			// the same round.
			shadowOf(Looper.getMainLooper()).idle();

			if(condition.met())
				return;

			Thread.sleep(10);
		}

		fail("timed out");
	}

	/**
	 * Long-presses the view and picks the first item of the context menu that opens.
	 */
	static void pickFirstContextItem(View view)
	{
		view.performLongClick();
		// Lets the long click show its menu before the menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The menu must be a framework AlertDialog, while clickDialogButton expects the support
		// library's; the wrong kind fails the cast.
		ListView items = ((android.app.AlertDialog)menu).getListView();
		items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialogButton(int which)
	{
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File savedWallpaper(String name)
	{
		// An empty name gives the folder itself, which the index test uses to block it with a
		// file.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Astronaut Wallpaper/" + name);
	}

	/**
	 * Checks that the photo's bytes were saved under the name and offered through the ATTACH_DATA
	 * chooser with their MediaStore URI.
	 */
	static void assertOffered(Activity activity, String photo, String savedName) throws Exception
	{
		try(InputStream asset = activity.getAssets().open(FOLDER + photo))
		{
			// Byte-for-byte equality, so the save must copy the asset rather than re-encode it.
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(savedWallpaper(savedName).toPath()));
		}

		// Takes the next started intent off the queue, so successive calls check successive
		// offers.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The data must be a row under the external images table.
		assertTrue(attach.getData().toString()
				.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	/**
	 * Once the screen has asked for the storage permission: a refusal saves nothing, a grant goes
	 * on to offer the photo.
	 */
	static void assertPermissionAnswered(Activity activity, String photo) throws Exception
	{
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Request code 2 is what both screens use for the storage permission.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		// Denying first matters: once granted, wallpaper.png exists and a refusal could no longer
		// be checked.
		activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertFalse(savedWallpaper("wallpaper.png").exists());

		activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
		assertOffered(activity, photo, "wallpaper.png");
	}

	/**
	 * Has MediaStore list every file already, under id 42, and hands back its cursor.
	 */
	static RoboCursor listedInMediaStore(Context context)
	{
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
		row.setResults(new Object[][]{{42}});
		// Every query on the external images URI now returns this one row; tests later check that
		// the screen closed it.
		shadowOf(context.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return row;
	}

	/**
	 * The device's wallpaper for the tests: Robolectric 4.18.1's own shadow of WallpaperManager
	 * names a class that SDK 35 lacks, so it can't load there.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperManagerShadow
	{
		/**
		 * Static and never reset here, so they hold whatever the last set left, across tests.
		 */
		static Bitmap wallpaper = null;
		static InputStream stream = null;

		static void assertStreamClosed() throws IOException
		{
			try
			{
				stream.read();
				fail("the photo's stream is still open");
			}
			catch(IllegalStateException closed)
			{
				// A closed asset refuses to be read. A missing stream fails the test instead.
			}
		}

		@Implementation
		protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which)
		{
			WallpaperManagerShadow.stream = stream;
			// Decoding consumes the stream, so the test sees the pixels the screen handed over; 1
			// is returned as the wallpaper id.
			wallpaper = BitmapFactory.decodeStream(stream);
			return 1;
		}
	}
}
