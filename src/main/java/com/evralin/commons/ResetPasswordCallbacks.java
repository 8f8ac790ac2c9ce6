/*
 * Button callbacks of the password dialog, implemented by DialogCallback for one queue entry.
 */
package com.evralin.commons;

interface ResetPasswordCallbacks {
    void onSubmit(String oldPassword, String password, String newPassword, String recoveryKey);
    void onPasswordMismatch();
    void onCancel();
	void onNeutral();
}
