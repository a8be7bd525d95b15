/*
 * A plain ViewPager carrying a package-visible currentView, null at first; nothing in the pager
 * itself reads or sets it.
 */
package com.mivorio.dev732456.app906028;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager, with a currentView field that the viewer clears when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager
{
	View currentView = null;

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
