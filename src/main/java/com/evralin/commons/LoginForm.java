/*
 * Login screen built on BaseLoginActivity. setupViews fills the server field from the stored
 * server name and gives the password field a focus listener and a text watcher that both work on
 * the shared input. The login button's ActionClickListener leads to submit, which stores input
 * with the provisioning manager, connects with server, user name and input, then hides the
 * keyboard. The server field and the not-registered button show only when a subclass overrides the
 * two hooks to return true.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.evralin.commons.calls.TextFlag;
import com.evralin.connection.handlers.Credentials;

/**
 * Login screen with server, user name and password fields. The password field starts with the
 * credentials the provisioning manager (callService) holds; a stored placeholder is cleared once the field
 * gets focus, and every edit is mirrored into input, which submit() hands to the manager.
 */
public abstract class LoginForm extends BaseLoginActivity {

	EditText serverField;
	EditText loginField;
	EditText passwordField;
	private View notYetRegisteredButton;
	/**
	 * The password to log in with; enabled means it is the stored placeholder, not typed text.
	 */
	TextFlag input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the login screen: it does not forward to the login screen (itself) again.
		forwardedToLogin = true;
		setContentView(LayoutResources.login_activity);
		setupViews();
	}

	public void setupViews() {
		serverField = (EditText) findViewById(ViewIds.server);
		loginField = (EditText) findViewById(ViewIds.username);
		passwordField = (EditText) findViewById(ViewIds.password);
		// Set before the listeners, which read it; restoreLoginFields() takes it again.
		input = callService.getCredentials();
		serverField.setText(Credentials.getServerName());
		passwordField.setOnFocusChangeListener(new ResetOnFocusListener(this));
		passwordField.addTextChangedListener(new SearchTextWatcher(this));
		findViewById(ViewIds.loginButton).setOnClickListener(new ActionClickListener(this));
		notYetRegisteredButton = findViewById(ViewIds.notYetRegisteredButton);
		serverField.setVisibility(isServerNameChangeable() ? View.VISIBLE : View.GONE);
		notYetRegisteredButton.setVisibility(isSelfProvisioning() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fills the fields from the stored server, user name and credentials.
	 */
	protected void restoreLoginFields() {
		serverField.setText(Credentials.getServerName());
		loginField.setText(Credentials.getStoredUserName());
		// Taken before the text is set, so the watcher writes the same text into it.
		input = callService.getCredentials();
		passwordField.setText(input.text);
	}

	void clearInput() {
		// The watcher sees this change too, so input is emptied along with the field.
		passwordField.setText("");
	}

	void submit() {
		// Stored before connecting, so the manager already holds the credentials that connect
		// uses.
		callService.updateCredentials(input);
		callService.connect(serverField.getText().toString(), loginField.getText().toString(), input, true);
		hideKeyboard(passwordField);
	}

	/**
	 * Both hooks are read only in setupViews; a subclass returning true shows the button or field
	 * from the start.
	 */
	protected boolean isSelfProvisioning() {
		return false;
	}

	protected boolean isServerNameChangeable() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuResources.login_options, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.changeServerName) {
			// Shows the server field even when isServerNameChangeable returns false.
			serverField.setVisibility(View.VISIBLE);
			serverField.requestFocus();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
