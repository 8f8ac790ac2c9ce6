package com.evralin.commons;

/**
 * Callbacks of a dialog with yes and no buttons and a 'do not show again' checkbox.
 */
interface ConfirmDialogListener {
	/**
	 * Called when user hits 'yes'
	 */
	void onPositiveClick();

	/**
	 * Called when user hits 'no'
	 */
	void onNegativeClick();

	/**
	 * Called when 'do not show again' is changed
	 * @param checked Whether user enabled 'do not show again'
	 */
	void onCheckedChanged(boolean checked);

	/**
	 * Called at dialog creation to restore checkbox state
	 * @param checked Whether user enabled 'do not show again'
	 */
	void onCheckedRestored(boolean checked);

	/**
	 * Called when the dialog is dismissed.
	 */
	void onDismiss();
}
