/*
 * Stand-in for the PhotoView library, which no registry here serves: an ImageView that fits its
 * photo to the view, zooms it with a pinch and pans it while zoomed. Written from the gallery's
 * calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView
{
	private static final float MAX_SCALE = 3f;

	private final Matrix fitMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private OnMatrixChangedListener matrixListener = null;
	private boolean allowParentInterceptOnEdge = true;
	private float lastX, lastY;

	public PhotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				float scale = getScale();
				// Zoom is held between 1 and a fixed 3 here; the library's limits are settable,
				// and it also zooms on a double tap.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener)
	{
		matrixListener = listener;
	}

	public void setAllowParentInterceptOnEdge(boolean allow)
	{
		allowParentInterceptOnEdge = allow;
	}

	/**
	 * The zoom over the fitted photo: 1 when not zoomed.
	 */
	public float getScale()
	{
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		zoomMatrix.reset();
		fitPhoto();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		fitPhoto();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);

		if(event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && getScale() > 1f)
		{
			// Panning is not kept within the photo's edges here, unlike the library.
			zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			applyMatrix();
		}

		lastX = event.getX();
		lastY = event.getY();

		if(getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge);

		// Clicks and long clicks still go through the view's own handling.
		super.onTouchEvent(event);
		return true;
	}

	private void fitPhoto()
	{
		Drawable drawable = getDrawable();
		fitMatrix.reset();

		if(drawable != null)
			fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);

		applyMatrix();
	}

	private void applyMatrix()
	{
		drawMatrix.set(fitMatrix);
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);

		if(matrixListener != null)
		{
			Drawable drawable = getDrawable();
			RectF rect = drawable == null ? new RectF() :
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			matrixListener.onMatrixChanged(rect);
		}
	}
}
