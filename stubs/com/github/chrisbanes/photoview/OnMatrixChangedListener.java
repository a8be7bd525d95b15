/*
 * Stand-in for the PhotoView library, which no registry here serves: its matrix-change listener.
 * Written from the gallery's calls.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener
{
	/**
	 * The photo's zoom or position changed; rect is where the photo now lies in the view.
	 */
	void onMatrixChanged(RectF rect);
}
