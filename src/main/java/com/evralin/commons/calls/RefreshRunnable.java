/*
 * Action for the invite entry that listContacts appends; running it switches bulk mode off on the
 * presenter.
 */
package com.evralin.commons.calls;

class RefreshRunnable implements Runnable {
	private final RosterPresenter controller;

	RefreshRunnable(RosterPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.setBulkEnabled(false);
	}
}
