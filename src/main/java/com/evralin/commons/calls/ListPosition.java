/*
 * Mutable holder pairing a RosterPresenter with public position and top values.
 */
package com.evralin.commons.calls;

public class ListPosition {
	private final RosterPresenter presenter;
	public int position;
	public int top;

	public ListPosition(RosterPresenter presenter, int position, int top) {
		this.presenter = presenter;
		this.position = position;
		this.top = top;
	}
}
