/*
 * Login form for self-provisioning, adding forgot-password and not-yet-registered buttons to the
 * base form. On start, it fills in a pending number from the call service or restores the saved
 * fields. On resume, it fills in the stored password when the call service reports a refresh. The
 * change-server menu item is shown only in debug builds or when a marker file exists.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evralin.connection.handlers.Credentials;
import com.evralin.services.ResetHelper;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.TextFileUtil;

public class RealSelfProvisioningLoginActivity extends LoginForm {
	
	private Button forgotPasswordButton;
	private Button notYetRegisteredButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		
        forgotPasswordButton = (Button) findViewById(ViewIds.forgotPasswordButton);
        forgotPasswordButton.setOnClickListener(new LoginClickListener(this));
        
        notYetRegisteredButton = (Button) findViewById(ViewIds.notYetRegisteredButton);
        notYetRegisteredButton.setOnClickListener(new CancelClickListener(this));
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// A pending number wins over restored fields; focus then moves to the password field with
		// the cursor at its end.
		String pendingNumber = callService.takePendingNumber();
		if (pendingNumber != null) {
            loginField.setText(pendingNumber);
            passwordField.requestFocus();
            passwordField.setSelection(passwordField.getText().length());
		} else {
			restoreLoginFields();
		}

        // Forgot-password visibility follows the feature list's password-recovery flag (the
        // remember-login setting) and is re-checked on every start.
        forgotPasswordButton.setVisibility(ResetHelper.getFeatureList().getAuth().isRememberLogin()? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Checked on every resume, so the stored password replaces the typed one whenever a
		// refresh is reported.
		if (callService.consumeRefresh()) {
			String newPassword = Credentials.getStoredPassword();
            passwordField.setText(newPassword);
            passwordField.requestFocus();
            passwordField.setSelection(passwordField.getText().length());
		}
	};
	
    @Override
    protected boolean isSelfProvisioning() {
        return true;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = super.onCreateOptionsMenu(menu);
    	MenuItem changeServerDetailsItem = menu.findItem(ViewIds.changeServerName);
    	if (changeServerDetailsItem != null) {
    		changeServerDetailsItem.setVisible(isServerNameChangeable());
    	}
    	return result;
    }
    
    @Override
    protected boolean isServerNameChangeable() {
    	return isServerNameConfigurable();
    }

	protected static boolean isServerNameConfigurable() {
		// Either a debug build or an existing enableConfigureServerName file makes the server name
		// configurable.
		if (QnVersion.isDebugBuild() || TextFileUtil.exists("enableConfigureServerName")) {
			return true;
		}
		return false;
	}
}
