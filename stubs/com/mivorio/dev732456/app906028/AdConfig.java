/*
 * Stand-in for the ad service's settings, which is not rebuilt here: the placements that the
 * screens name.
 */
package com.mivorio.dev732456.app906028;

final class AdConfig
{
	enum AdPlacement
	{
		CONTENT
	}
}
