/*
 * Holds a single loader, built on the application context so the singleton holds no screen, with a
 * cache of decoded asset photos and one background thread whose results come back through the main
 * looper.
 */
package com.mivorio.dev732456.app906028;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one loader of photos from the assets. It keeps what it decoded: load returns a kept
 * photo at once, and otherwise decodes it off the main thread and hands it to the target on the
 * main thread.
 */
final class ImageLoader
{
	private static ImageLoader instance = null;

	private final Resources resources;
	/**
	 * With LruCache's default size of one per entry, it keeps at most 32 photos and drops the
	 * least recently used.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
	/**
	 * One thread, so decodes run one at a time in the order they were asked for.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context)
	{
		resources = context.getResources();
	}

	static synchronized ImageLoader getInstance(Context context)
	{
		if(instance == null)
			instance = new ImageLoader(context.getApplicationContext());

		return instance;
	}

	BitmapDrawable load(final String file, final ImageViewTarget target)
	{
		BitmapDrawable drawable = cache.get(file);

		if(drawable == null)
		{
			decoder.execute(new Runnable()
			{
				@Override
				public void run()
				{
					final BitmapDrawable decoded = decode(file);

					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if(decoded != null)
							{
								// Cached even when the target refuses it, so the next load of this
								// file returns it at once.
								cache.put(file, decoded);
								target.onLoaded(decoded);
							}
						}
					});
				}
			});
		}

		return drawable;
	}

	private BitmapDrawable decode(String file)
	{
		try(InputStream stream = resources.getAssets().open(file))
		{
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(stream));
		}
		catch(IOException ioe)
		{
			// A file that can't be opened is neither cached nor delivered, so its target never
			// hears and a later load tries again.
			ioe.printStackTrace();
			return null;
		}
	}
}
