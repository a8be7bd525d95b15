/*
 * Answers false to both checks in every case; open asks the system for a set-wallpaper handler
 * through a chooser titled with the set-as string.
 */
package com.mivorio.dev732456.app906028;

import android.app.Activity;
import android.content.Intent;

/**
 * The way to a wallpaper when no app takes the photo: the system's wallpaper picker. Where no app
 * takes the ATTACH_DATA chooser, no picker answers either, so the gallery offers none and the
 * screens set the wallpaper themselves.
 */
final class WallpaperFallback
{
	static boolean isSupported()
	{
		return false;
	}

	static boolean isAvailable()
	{
		return false;
	}

	static void open(Activity activity)
	{
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
