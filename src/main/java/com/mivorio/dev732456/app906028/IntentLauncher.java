/*
 * Starts the given intent from the given activity, with no checks or flags added.
 */
package com.mivorio.dev732456.app906028;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a screen opens.
 */
final class IntentLauncher
{
	static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
