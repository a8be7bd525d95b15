/*
 * Stand-in for the PhotoView library, which no registry here serves: its matrix-change listener,
 * under the name that the gallery calls it by. Written from the gallery's calls.
 */
package com.github.chrisbanes.photoview;

public interface d
{
	/**
	 * The photo's zoom or position changed.
	 */
	void a();
}
