package com.syvadex.draggridview;

/**
 * 
 * Listener, which notifies about rearrangements
 *
 */
public interface OnRearrangeListener {

	/**
	 * Called when two positions where swapped 
	 * @param oldIndex Old position index 
	 * @param newIndex New position index
	 */
	public abstract void onRearrange(int oldIndex, int newIndex);
}
