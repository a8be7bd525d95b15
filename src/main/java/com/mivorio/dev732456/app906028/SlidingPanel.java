/*
 * Toggles the panel's visibility, sliding only when asked to and when the visibility actually
 * changes.
 */
package com.mivorio.dev732456.app906028;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * The caption panel at the foot of a photo. It slides down out of view and back up when animated.
 */
public class SlidingPanel extends LinearLayout
{
	public SlidingPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setVisible(boolean visible, boolean animate)
	{
		if(animate && visible != (getVisibility() == VISIBLE))
		{
			// Slides from one panel height below into place, or the reverse; a 120-pixel panel
			// moves between y offsets 120 and 0.
			Animation slide = visible ? new TranslateAnimation(0, 0, getHeight(), 0) :
					new TranslateAnimation(0, 0, 0, getHeight());
			slide.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			startAnimation(slide);
		}

		// INVISIBLE keeps the panel's size, so getHeight still gives the slide distance, and a
		// hiding panel is still drawn while its slide runs.
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}
}
