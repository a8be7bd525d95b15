/*
 * Stand-in for the ad service, which is not rebuilt here: it takes the screen's ad layout and
 * shows no ad in it, so the ad area stays empty and collapsed.
 */
package com.mivorio.dev732456.app906028;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdBannerLoader
{
	static void load(Activity activity, LinearLayout adLayout)
	{
		loadBanner(activity, adLayout, AdConfig.AdPlacement.CONTENT);
	}

	static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdPlacement placement)
	{
		if(adLayout != null)
			adLayout.setVisibility(View.GONE);
	}
}
