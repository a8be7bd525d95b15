/*
 * Runs each screen's setup hooks in a fixed order and handles the up button and the ad reload for
 * all screens; ThemeHelper feeds in the background image that picks the style.
 */
package com.mivorio.dev732456.app906028;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the gallery's screens. Right after super.onCreate a screen calls initActivity(),
 * which runs its hooks: its theme when it asks for a custom one, its layout, and its title in the
 * action bar, with an up button only where the screen has a back button.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * The background image that the screen handed to its ThemeHelper. "none" picks the NoImage
	 * style of each pair.
	 */
	private String backgroundImage = "none";

	protected abstract boolean useCustomTheme();

	public abstract String[] getActivityClassNames();

	protected abstract String getTitleText();

	protected abstract void setLayout();

	protected int getThemeStyle()
	{
		// Any value other than "none", null included, picks the WithBackgroundImage style.
		return "none".equals(backgroundImage) ? R.style.DetailOverrides_UnpinnedNoImage :
				R.style.DetailOverrides_UnpinnedWithBackgroundImage;
	}

	protected boolean hasBackButton()
	{
		return true;
	}

	protected String getScreenName()
	{
		return getTitleText();
	}

	/**
	 * Screens reload their ad here. It runs when a screen comes back into view.
	 */
	public void refreshAds()
	{
	}

	protected final void initActivity()
	{
		// The theme must be set before setLayout inflates any views, or they are built under the
		// old theme; ThemeHelper.apply must already have run for its background image to count
		// here.
		if(useCustomTheme())
			setTheme(getThemeStyle());

		setLayout();
		setTitle(getTitleText());

		// Looked up only after setLayout; a screen with no action bar skips the up button.
		ActionBar actionBar = getSupportActionBar();

		if(actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// onRestart follows only a stop, so ads reload on a return to the screen, not on its first
		// start.
		refreshAds();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up button leaves the screen, back to the one that opened it.
		if(item.getItemId() == android.R.id.home && hasBackButton())
		{
			finish();
			return true;
		}

		// With hasBackButton false the home item falls through to here as well.
		return super.onOptionsItemSelected(item);
	}

	public static final class ThemeHelper
	{
		/**
		 * Hands the screen its background image and tells whether it takes a custom theme, which
		 * every screen of the gallery does.
		 */
		public boolean apply(MivorioActivity activity, String backgroundImage)
		{
			activity.backgroundImage = backgroundImage;
			return true;
		}
	}
}
