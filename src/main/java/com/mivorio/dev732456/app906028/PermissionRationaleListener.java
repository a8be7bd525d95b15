/*
 * Shown as both buttons of the storage rationale dialog. Only the positive button goes on to ask
 * for write access to external storage.
 */
package com.mivorio.dev732456.app906028;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Requests the storage permission once the user confirms the rationale dialog.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
	final Photogallery_1591871740_f9cf81034d activity;

	PermissionRationaleListener(Photogallery_1591871740_f9cf81034d activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		// The request carries the activity's requestCode, so the answer comes back through that
		// activity's onRequestPermissionsResult. Cancel does nothing.
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				activity.requestCode);
		}
	}
}
