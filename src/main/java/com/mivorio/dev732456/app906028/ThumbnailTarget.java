/*
 * Adds nothing to ImageViewTarget; onLoaded is final, so the behaviour is identical.
 */
package com.mivorio.dev732456.app906028;

import android.widget.ImageView;

/**
 * An index thumbnail waiting for its photo.
 */
final class ThumbnailTarget extends ImageViewTarget
{
	ThumbnailTarget(ImageView thumbnail, String file)
	{
		super(thumbnail, file);
	}
}
