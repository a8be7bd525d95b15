/*
 * Finds the theme id a context's activity is declared with; both an activity with no theme of its
 * own and an undeclared class get the application's theme.
 */
package com.mivorio.dev732456.app906028;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which theme a screen is started with: its own from the manifest, else the application's.
 */
final class ThemeResolver
{
	static int resolve(Context context)
	{
		try
		{
			return context.getPackageManager().getActivityInfo(new ComponentName(context, context.getClass()), 0)
					.getThemeResource();
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// An undeclared class, such as the application's own, lands here.
			return context.getApplicationInfo().theme;
		}
	}
}
