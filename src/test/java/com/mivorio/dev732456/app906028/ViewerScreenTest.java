/*
 * Opens the viewer at a given position and checks its pages, title, theme, caption toggling across
 * pages and a recreate, and setting the shown photo as wallpaper by menu and by long press. page()
 * idles the looper first so the pager has built the fragment it reads.
 */
package com.mivorio.dev732456.app906028;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Gallery.WallpaperManagerShadow.class)
public class ViewerScreenTest
{
	private static ActivityController<Photogallery_1591871740_f9cf81034d_Content> open(int position)
	{
		// index_position chooses the page the viewer opens on, as the index passes it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1591871740_f9cf81034d_Content.class)
				.putExtra("index_position", position);
		return Robolectric.buildActivity(Photogallery_1591871740_f9cf81034d_Content.class, intent).setup();
	}

	private static View page(Photogallery_1591871740_f9cf81034d_Content viewer, int position)
	{
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the fragment the adapter keeps for that position; its view holds the caption and
		// the photo.
		return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private static boolean captionShown(View page)
	{
		// Anything but VISIBLE counts as hidden.
		return page.findViewById(R.id.textHolder).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensAtTheTappedPhotoWithItsTitleCaptionAndPhoto() throws Exception
	{
		Photogallery_1591871740_f9cf81034d_Content viewer = open(2).get();
		assertEquals(2, viewer.photoPager.getCurrentItem());
		final View page = page(viewer, 2);

		assertEquals("Blue", ((TextView)page.findViewById(R.id.title)).getText().toString());
		assertEquals("A plain blue placeholder.", ((TextView)page.findViewById(R.id.caption)).getText().toString());
		assertTrue(captionShown(page));
		assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

		Gallery.idleUntil(new Gallery.Condition()
		{
			@Override
			public boolean met()
			{
				// The photo's tag clears once the loader has set its drawable.
				return page.findViewById(R.id.photo).getTag() == null;
			}
		});
		BitmapDrawable photo = (BitmapDrawable)((ImageView)page.findViewById(R.id.photo)).getDrawable();
		// The position-2 photo's colour, the same value as the index test's third entry.
		assertEquals(0xFF1976D2, photo.getBitmap().getPixel(0, 0));

		viewer.photoPager.setCurrentItem(3);
		assertEquals(false, captionShown(page(viewer, 3)));
	}

	@Test
	public void showsItsTitleUnderThePinnedStyleWithAnUpButtonThatLeaves()
	{
		Photogallery_1591871740_f9cf81034d_Content viewer = open(0).get();
		ActionBar actionBar = viewer.getSupportActionBar();
		assertEquals("Photo Gallery", actionBar.getTitle());
		// getThemeResId is read by reflection to get the theme the viewer actually runs with: the
		// pinned style, not MivorioActivity's unpinned default.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int)ReflectionHelpers.callInstanceMethod(viewer, "getThemeResId"));
		assertNotEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// The up button ends the viewer through MivorioActivity's handler.
		shadowOf(viewer).clickMenuItem(android.R.id.home);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void captionsItemHidesAndShowsTheCaptionsOnEveryPage()
	{
		ActivityController<Photogallery_1591871740_f9cf81034d_Content> controller = open(0);
		Photogallery_1591871740_f9cf81034d_Content viewer = controller.get();

		shadowOf(viewer).clickMenuItem(R.id.captions);
		// Hiding applies to pages already built, here 0 and 1, and, below, to page 2 built later.
		assertEquals(false, captionShown(page(viewer, 0)));
		assertEquals(false, captionShown(page(viewer, 1)));
		viewer.photoPager.setCurrentItem(2);
		assertEquals(false, captionShown(page(viewer, 2)));

		// recreate builds a new viewer; hidden captions must survive it.
		viewer = controller.recreate().get();
		assertEquals(false, captionShown(page(viewer, 2)));

		// A second click shows them again on every page.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertTrue(captionShown(page(viewer, 2)));
		assertTrue(captionShown(page(viewer, 1)));
	}

	@Test
	public void optionsItemAndLongPressSetTheShownPhotoAsWallpaper() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Photogallery_1591871740_f9cf81034d_Content viewer = open(1).get();

		// The menu item on page 1 saves photo_2.png under the first free name.
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		Gallery.assertOffered(viewer, "photo_2.png", "wallpaper.png");

		viewer.photoPager.setCurrentItem(2);
		// Long-pressing the photo opens the menu for the newly shown page, photo_3.png, saved as
		// wallpaper1.png since wallpaper.png exists.
		Gallery.pickFirstContextItem(page(viewer, 2).findViewById(R.id.photo));
		Gallery.assertOffered(viewer, "photo_3.png", "wallpaper1.png");

		// With no chooser the photo is set directly, and what it read is closed.
		RoboCursor mediaRow = Gallery.listedInMediaStore(viewer);
		// With unresolved intents now failing, the chooser cannot start and the shown photo, still
		// position 2, is set directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(0xFF1976D2, Gallery.WallpaperManagerShadow.wallpaper.getPixel(0, 0));
		Gallery.WallpaperManagerShadow.assertStreamClosed();
		assertTrue(mediaRow.isClosed());
	}

	/**
	 * Without the permission: the rationale's OK asks for it; a refusal saves nothing, a grant
	 * goes on with the shown photo.
	 */
	@Test
	public void wallpaperWaitsForTheStoragePermission() throws Exception
	{
		// Set before opening so the first menu click shows the rationale dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Photogallery_1591871740_f9cf81034d_Content viewer = open(3).get();

		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// OK on the rationale asks for the permission with request code 2.
		Gallery.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Gallery.assertPermissionAnswered(viewer, "photo_4.png");
	}
}
