/*
 * Checks that a photo decoded for a view retagged in the meantime is cached but not shown.
 */
package com.mivorio.dev732456.app906028;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest
{
	/**
	 * A view recycled for another file while its photo was decoding keeps what it shows now; the
	 * decoded photo is kept and returned at once the next time.
	 */
	@Test
	public void aRecycledViewIsLeftAloneAndTheDecodedPhotoIsKept() throws Exception
	{
		// Clears the singleton so this test starts with an empty cache rather than one filled by
		// earlier tests.
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		final ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
		final String file = Gallery.FOLDER + "photo_1.png";
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final ImageViewTarget target = new ImageViewTarget(view, file);

		view.setTag(file);
		// A miss: null comes back and a decode is queued.
		assertNull(loader.load(file, target));
		// Retags the view as a recycled one would be before the decode lands.
		view.setTag("photo_2.png");

		Gallery.idleUntil(new Gallery.Condition()
		{
			@Override
			public boolean met()
			{
				// load turns non-null only after the posted result has filled the cache.
				return loader.load(file, target) != null;
			}
		});
		assertNull(view.getDrawable());
		assertEquals("photo_2.png", view.getTag());
	}
}
