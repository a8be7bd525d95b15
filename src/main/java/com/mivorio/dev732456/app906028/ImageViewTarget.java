/*
 * Pairs a view with the file it asked for and sets the photo only while the two still match.
 */
package com.mivorio.dev732456.app906028;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a photo that ImageLoader decoded. It is set only while the view's tag still names its
 * file, since a recycled view may have moved on to another.
 */
class ImageViewTarget
{
	private final ImageView view;
	private final String file;

	ImageViewTarget(ImageView view, String file)
	{
		this.view = view;
		this.file = file;
	}

	final void onLoaded(BitmapDrawable drawable)
	{
		if(file.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			// A null tag marks the view as filled, so a later delivery for the same file is
			// ignored.
			view.setTag(null);
		}
	}
}
