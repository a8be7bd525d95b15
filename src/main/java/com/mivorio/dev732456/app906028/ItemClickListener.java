/*
 * A single callback taking the tapped item's adapter position.
 */
package com.mivorio.dev732456.app906028;

/**
 * Hears a tap on the item at an adapter position.
 */
interface ItemClickListener
{
	void onItemClick(int index);
}
