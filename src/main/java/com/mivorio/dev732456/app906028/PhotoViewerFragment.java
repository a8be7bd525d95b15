/*
 * Shows one gallery photo in a zoomable PhotoView, with its title and an HTML caption in a
 * SlidingPanel. newInstance packs the file name, texts and starting caption visibility into the
 * arguments, and onCreate reads them back. onCreateView then loads the image, hooks up the zoom
 * listener and the long press, and fills the caption panel. The host changes captions later
 * through setCaptionsVisible, and that choice survives recreation through onSaveInstanceState. The
 * ImageLoader sits in a static field, so newInstance must have run in this process or no image is
 * loaded.
 */
package com.mivorio.dev732456.app906028;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerFragment extends Fragment
{
	private PhotoView photoView = null;

	/**
	 * The long-press menu is on only when AppFlags.isEnabled() returns false.
	 */
	private boolean longPressEnabled = !AppFlags.isEnabled();
	private boolean contextMenuEnabled = false;

	private String title = "";
	private String caption = "";
	private boolean captionVisible = true;
	/**
	 * False only when both title and caption are empty. The panel then stays hidden whatever
	 * captionVisible says.
	 */
	private boolean hasCaptionText = false;
	private boolean captionToggled = false;
	String fileName;

	/**
	 * Shared by every instance, and each newInstance call replaces it, so all fragments use the
	 * loader passed most recently.
	 */
	private static ImageLoader imageLoader = null;

	static PhotoViewerFragment newInstance(String fileName, String photoTitle, String photoCaption,
										   boolean captionVisible, ImageLoader loader)
	{
		PhotoViewerFragment f = new PhotoViewerFragment();

		Bundle args = new Bundle();
		args.putString("filename", fileName);
		args.putString("title", photoTitle);
		args.putString("caption", photoCaption);
		args.putBoolean("initial_caption_visibiliity", captionVisible);
		f.setArguments(args);

		imageLoader = loader;

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments the fragment falls back to a placeholder file name, empty texts and
		// visible captions.
		fileName = getArguments() != null ? getArguments().getString("filename") : "missing.png";
		title = getArguments() != null ? getArguments().getString("title") : "";
		caption = getArguments() != null ? getArguments().getString("caption") : "";
		captionVisible = getArguments() != null ? getArguments().getBoolean("initial_caption_visibiliity") : true;

		// A saved visibility wins over the argument, so a caption the user hid stays hidden after
		// rotation.
		if(savedInstanceState != null)
			captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);

		hasCaptionText = !(title.equals("") && caption.equals(""));
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stored under the same key as the argument, so both onCreate and onCreateView read it
		// back.
		if(outState != null)
			outState.putBoolean("initial_caption_visibiliity", captionVisible);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater != null ? inflater.inflate(R.layout.fragment_photo_viewer, container, false) : null;

		if(view != null)
		{
			photoView = view.findViewById(R.id.photo);
			photoView.setBackgroundDrawable(null);
			photoView.setImageDrawable(null);

			photoView.setOnMatrixChangeListener(new OnMatrixChangedListener()
			{
				@Override
				public final void onMatrixChanged(RectF rect)
				{
					// photoView is null after onDestroyView, so matrix callbacks that arrive late
					// are ignored.
					if(photoView != null)
					{
						// Let the parent intercept edge swipes only while the photo is not zoomed.
						boolean atFullZoom = photoView.getScale() == 1f;
						photoView.setAllowParentInterceptOnEdge(atFullZoom);
					}
				}
			});

			ImageViewTarget imageViewTarget = new ImageViewTarget(photoView, fileName);
			photoView.setTag(fileName); // Tag the view with the file being loaded.
			// A non-null result is shown at once. On null the view keeps its tag and stays empty
			// here, which leaves the image to imageViewTarget.
			BitmapDrawable drawable = imageLoader != null ? imageLoader.load(fileName, imageViewTarget) : null;

			if(drawable != null)
			{
				photoView.setImageDrawable(drawable);
				photoView.setTag(null); // Clear as we already have the image.
			}

			// Opening the context menu on a long press needs registerForContextMenu to have run on
			// the view first.
			if(longPressEnabled || contextMenuEnabled)
			{
				registerForContextMenu(view);

				photoView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public final boolean onLongClick(View v)
					{
						getActivity().openContextMenu(v);
						return true;
					}
				});
			}

			TextView text;

			if((text = view.findViewById(R.id.title)) != null)
				text.setText(title);

			// The caption is parsed as HTML, so markup in it is shown as styled text.
			if((text = view.findViewById(R.id.caption)) != null)
				text.setText(Html.fromHtml(caption));

			if(savedInstanceState != null)
				captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);

			SlidingPanel caption;

			// Passing false sets the first state without animation.
			if((caption = view.findViewById(R.id.textHolder)) != null)
				caption.setVisible(captionVisible && hasCaptionText, false);
		}

		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Dropping the drawables and the view reference means this fragment holds nothing of the
		// old view while it lives on.
		if(photoView != null)
		{
			photoView.setImageDrawable(null);
			photoView.setBackgroundDrawable(null);
			photoView = null;
		}

		super.onDestroyView();
	}

	/**
	 * The value is stored even when there is no view, so a later onCreateView picks it up.
	 */
	public final void setCaptionsVisible(boolean visible, boolean animate)
	{
		captionVisible = visible;
		View view = getView();

		if(view != null)
		{
			captionToggled = false;
			SlidingPanel caption;

			if((caption = view.findViewById(R.id.textHolder)) != null)
				caption.setVisible(visible && hasCaptionText, animate);
		}
	}
}
