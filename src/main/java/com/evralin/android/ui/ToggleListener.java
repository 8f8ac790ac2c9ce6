package com.evralin.android.ui;

/**
 * A toggle listener.
 */
public interface ToggleListener
{
	/**
	 * To be called if the toggle is updated.
	 *
	 * @param position the new toggle position.
	 */
	void onToggled(boolean position);
}
