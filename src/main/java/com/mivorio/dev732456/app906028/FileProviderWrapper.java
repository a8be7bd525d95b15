/*
 * Turns a file into a content URI under the given provider authority by passing it straight to the
 * support library's FileProvider.
 */
package com.mivorio.dev732456.app906028;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the files that sharing hands out.
 */
final class FileProviderWrapper
{
	static Uri getUriForFile(Context context, String authority, File file)
	{
		return FileProvider.getUriForFile(context, authority, file);
	}
}
