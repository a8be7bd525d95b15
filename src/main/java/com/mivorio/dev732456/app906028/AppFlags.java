/*
 * Answers whether the gallery's wallpaper actions and long-press menu are restricted; isEnabled
 * follows isWallpaperRestricted, which always answers false.
 */
package com.mivorio.dev732456.app906028;

/**
 * Switches that restrict the gallery's actions. This build restricts none of them.
 */
final class AppFlags
{
	/**
	 * Whether the restricted mode is on: no wallpaper actions and no long-press menu.
	 */
	static boolean isEnabled()
	{
		return isWallpaperRestricted();
	}

	static boolean isWallpaperRestricted()
	{
		return false;
	}
}
