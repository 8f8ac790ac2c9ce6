/*
 * Activity that takes a region, country code and phone number, hands the normalized number to the
 * call service, and then shows one set of boxes for each provisioning state the service reports.
 * update() is the hub: setUpViews and onResume call it, and between onResume and onPause the call
 * service can also call it as the progress listener. Each update() first cancels the posted retry
 * task and releases the wake lock, and only state 1 posts and acquires them again. Both therefore
 * last only while the service stays in state 1. The countdown value survives recreation through
 * the saved-instance bundle.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evralin.android.telephony.WakeLockManager;
import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.Updatable;
import com.evralin.connection.handlers.Credentials;
import com.evralin.phonebook.PhoneNumberUtilities;
import com.evralin.phonebook.PhonebookManager;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnVersion;

import java.util.Locale;

/**
 *
 * This activity uses a WakeLockManager to keep the device awake
 * while it is waiting for a verification code.
 *
 */
public class SelfProvisioningLoginActivity extends BaseLoginActivity implements Updatable {

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. It is
     * used only to post and cancel retryAction.
     */
    android.os.Handler handler = new android.os.Handler();

    Button activateManuallyButton;
    private Button activationCodeButton;
    private EditText activationCodeField;
    private View registrationBox;
    private View activationProgressBox;
    private View verifyingBox;
    private View enterCodeBox;
    private View verifiedBox;
    private TextView phoneNumberInstructions;
    private Runnable retryAction;
    private TextView verifyingLabel;
    EditText countryCodeField;
    EditText phoneNumberField;
    Spinner regionSpinner;
    ArrayAdapter regionAdapter;
    /**
     * Starts at 5 seconds in debug builds and 60 otherwise, is reset in state 0, and is saved and
     * restored under the "activate.manually.countdown" key.
     */
    int countdownSeconds = defaultCountdown();

    PhoneNumberUtilities phoneNumberUtilities = PhoneNumberUtilities.getInstance();

    WakeLockManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the bundle lacks the key, the default countdown is used again.
        if (savedInstanceState != null) {
            countdownSeconds = savedInstanceState.getInt("activate.manually.countdown", defaultCountdown());
        }
        // The factory object must also be a WakeLockManager, or this cast throws
        // ClassCastException. It has to be set before setUpViews, because setUpViews ends by
        // calling update(), which uses loginManager.
        loginManager = (WakeLockManager) app.getCallScreenFactory();
        // The edit fields are assigned here, so restoring their state must come after this call.
        setUpViews();


        ViewStateUtils.restoreEditState(savedInstanceState, this, countryCodeField);

        String number = ViewStateUtils.restoreEditState(savedInstanceState, this, phoneNumberField);
        // The region and number are prefilled only when no number was restored, so a number the
        // user typed survives recreation.
        if (number.length() == 0) {
            prefillRegion();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ViewStateUtils.saveEditState(outState, this, countryCodeField);
        ViewStateUtils.saveEditState(outState, this, phoneNumberField);
        outState.putInt("activate.manually.countdown", countdownSeconds);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering first lets the call service report later changes; the immediate update()
        // catches any state change that happened while the activity was paused.
        callService.setProgressListener(this);
        update();

        // The register button is disabled after update(), so the button state set here is the last
        // one applied.
        if (!hasPrerequisites()) {
            handleMissingPrerequisites();
        }
    }

    /**
     * The device id is sent with the registration; hasDeviceId shows the missing-id dialog itself.
     */
    private boolean hasPrerequisites() {
        return callService.hasDeviceId();
    }

    /**
     * Without a device id no number can be registered, so the register button is disabled.
     */
    private void handleMissingPrerequisites() {
        findViewById(ViewIds.registerButton).setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops the call service from calling update() on a paused activity.
        callService.setProgressListener((Updatable) null);
    }

    /**
     * Inflates the layout, looks up every box and field, and wires their listeners. retryAction is
     * created before the final update() so that state 1 has a runnable to post.
     */
    public void setUpViews() {
        setContentView(LayoutResources.registration_activity);

        getSupportActionBar().hide();

        setUpRegionSpinner();

        phoneNumberInstructions = (TextView) findViewById(ViewIds.phoneNumberInstructions);
        phoneNumberInstructions.setText(LocalizedStrings.getPhoneNumberInstructions());

        registrationBox = findViewById(ViewIds.registrationEntryBox);
        countryCodeField = (EditText) findViewById(ViewIds.countryCodeEditText);
        countryCodeField.addTextChangedListener(new ServerFieldWatcher(this));
        phoneNumberField = (EditText) findViewById(ViewIds.phoneNumberEditText);

        Button registerButton = (Button) findViewById(ViewIds.registerButton);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        activationProgressBox = findViewById(ViewIds.activationProcessBox);

        verifyingBox = findViewById(ViewIds.verifyingBox);
        activateManuallyButton = (Button) findViewById(ViewIds.activateManuallyButton);
        activateManuallyButton.setOnClickListener(new ConnectClickListener(this));

        enterCodeBox = findViewById(ViewIds.enteringActivationCodeBox);
        activationProgressBox = findViewById(ViewIds.activationProcessBox);

        activationCodeField = (EditText) findViewById(ViewIds.activationCodeEditText);
        activationCodeField.setOnEditorActionListener(new ImeDoneListener(this));

        activationCodeButton = (Button) findViewById(ViewIds.activationCodeButton);
        activationCodeButton.setOnClickListener(new SubmitClickListener(this));

        verifiedBox = findViewById(ViewIds.verificationSuccessfulBox);

        TextView version = ((TextView) findViewById(ViewIds.version));
        // The localized version label is followed directly by the full version string, with
        // nothing added between them.
        version.setText(getString(StringResourceIds.version) + QnVersion.getInstance().getFullVersion());

        verifyingLabel = (TextView) findViewById(ViewIds.verifyingLabel);

        retryAction = new ResendCountdownTask(this);

        update();
    }

    /**
     * The first spinner entry is the "choose country" prompt, so each country sits one position
     * after its index in getCountryNames().
     */
    public void setUpRegionSpinner() {

        regionSpinner = (Spinner) findViewById(ViewIds.regionSpinner);

        regionAdapter = new ArrayAdapter(this, LayoutResources.registration_spinner);
        regionAdapter.add(LocalizedStrings.getChooseCountry());
        for (Object countryObject : phoneNumberUtilities.getCountryNames()) {
            regionAdapter.add((CharSequence) countryObject);
        }
        regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(regionAdapter);
        regionSpinner.setOnItemSelectedListener(new ServerSelectListener(this));

    }

    /**
     * Returns the phone number entered on the login screen,
     * combined with the entered country code.
     */
    private String getEnteredNumber() {

        String tempPhoneNumber = phoneNumberField.getText().toString();
        String tempCountryCode = countryCodeField.getText().toString();

        // Both raw field texts go to the E.164 normalizer together, so a country code typed
        // separately from the national number still ends up in one number.
        return phoneNumberUtilities.normalizeToE164(tempCountryCode, tempPhoneNumber);

    }

    /**
     * Takes a number from the stored user name or, failing that, from the phonebook source name.
     * It fills the national part of that number into the phone field and selects the spinner entry
     * for the number's region; with no number, it selects the entry for the default locale's
     * country. ArrayAdapter.getPosition returns -1 when the country name is not among the
     * adapter's entries.
     */
    private void prefillRegion() {

        String prefillNumber = Credentials.getStoredUserName();
        if (prefillNumber == null || prefillNumber.equals("")) {
            prefillNumber = PhonebookManager.getSourceName();
        }

        String country = null;

        if (prefillNumber != null && !prefillNumber.equals("")) {
            //we have some number to work with
            country = phoneNumberUtilities.getRegionCode(prefillNumber);
            //pre-fill the number without the country code
            phoneNumberField.setText(phoneNumberUtilities.getNationalNumber(prefillNumber));
        }
        else {
            //we don't have anything to work with, just grab the default locale country
            country = Locale.getDefault().getCountry();
        }


        // If either lookup yields null, the spinner is left on its current entry.
        if (country != null) {

            String countryName = phoneNumberUtilities.getCountryName(country);

            if (countryName != null) {

                regionSpinner.setSelection(regionAdapter.getPosition(countryName));
            }
        }
    }

    @Override
    public void update() {

        // Any pending copy of retryAction is removed before state 1 posts it again, so repeated
        // update() calls in state 1 do not queue duplicates.
        handler.removeCallbacks(retryAction);

        // This releases under the same tag that state 1 acquires with, so the wake lock is held
        // only between an update() into state 1 and the next update().
        loginManager.releaseWakeLock("SelfProvisioningLoginActivity");

        switch (callService.getProvisioningState()) {
            case 0:
                registrationBox.setVisibility(View.VISIBLE);
                activationProgressBox.setVisibility(View.GONE);
                verifiedBox.setVisibility(View.GONE);
                // Returning to number entry restarts the countdown at its default for the next
                // wait.
                countdownSeconds = defaultCountdown();
                break;
            case 1:

                registrationBox.setVisibility(View.GONE);
                activationProgressBox.setVisibility(View.VISIBLE);
                verifyingBox.setVisibility(View.VISIBLE);
                enterCodeBox.setVisibility(View.GONE);
                verifiedBox.setVisibility(View.GONE);

                activateManuallyButton.setVisibility(View.VISIBLE);

                //update the phone number we are verifying
                String regNumber = Credentials.getStoredUserName();
                // With no stored user name, a localized phrase takes the place of the number in
                // the waiting message.
                if (regNumber == null || regNumber.length() == 0){
                    regNumber = LocalizedStrings.getYouSentTo();
                }
                verifyingLabel.setText(LocalizedStrings.formatWaitingForActivationCode(regNumber));
                handler.post(retryAction);
                loginManager.acquireWakeLock("SelfProvisioningLoginActivity");

                break;

            case 2:
                registrationBox.setVisibility(View.GONE);
                activationProgressBox.setVisibility(View.VISIBLE);
                verifyingBox.setVisibility(View.GONE);
                enterCodeBox.setVisibility(View.VISIBLE);
                activationCodeField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is shown as an
                // implicit request.
                imm.showSoftInput(activationCodeField, 1);
                verifiedBox.setVisibility(View.GONE);
                break;
            case 3:
                registrationBox.setVisibility(View.GONE);
                activationProgressBox.setVisibility(View.VISIBLE);
                verifyingBox.setVisibility(View.VISIBLE);
                enterCodeBox.setVisibility(View.GONE);
                verifiedBox.setVisibility(View.GONE);
                verifyingLabel.setText(LocalizedStrings.getVerifyingActivationCode());
                activateManuallyButton.setVisibility(View.GONE);
                break;
            // State 4 shows only the verified box. A value outside 0 to 5 changes no visibility at
            // all, though the menu is still refreshed.
            case 4: {
                registrationBox.setVisibility(View.GONE);
                activationProgressBox.setVisibility(View.GONE);
                verifiedBox.setVisibility(View.VISIBLE);
            }
            break;
            case 5:
                registrationBox.setVisibility(View.GONE);
                activationProgressBox.setVisibility(View.VISIBLE);
                verifyingBox.setVisibility(View.VISIBLE);
                verifyingLabel.setText(LocalizedStrings.getRegistering());
                enterCodeBox.setVisibility(View.GONE);
                verifiedBox.setVisibility(View.GONE);
                activateManuallyButton.setVisibility(View.GONE);
                break;
        }

        // This makes onPrepareOptionsMenu run again, so menu items follow the new provisioning
        // state.
        supportInvalidateOptionsMenu();

    }

    private static int defaultCountdown() {
        return QnVersion.isDebugBuild() ? 5 : 60;
    }

    /**
     * The entered number is normalized first, then passed to the service's confirmDelete.
     */
    final void register() {
        callService.confirmDelete(getEnteredNumber());
    }

    /**
     * The empty body swallows Back, so the user cannot leave this screen that way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean visible = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuResources.registration_options, menu);
        return visible;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Manual activation is offered only in state 1. The null check on callService keeps this
        // from throwing if the menu is prepared before the service is available.
        menu.findItem(ViewIds.activateManually).setVisible(callService != null && callService.getProvisioningState() == 1);
        menu.findItem(ViewIds.abort).setVisible(callService != null && callService.isProvisioningDone());
        menu.findItem(ViewIds.toLoginScreen).setVisible(RealSelfProvisioningLoginActivity.isServerNameConfigurable());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the item first. Items it does not consume and that match none of
        // these three ids return false.
        if (!super.onOptionsItemSelected(item)) {
            if (item.getItemId() == ViewIds.activateManually) {
                // The code field is cleared before provisioning is cancelled, so no old code
                // remains if the code-entry box is shown later.
                clearActivationCode();
                callService.cancelProvisioning();
            } else if (item.getItemId() == ViewIds.abort) {
                callService.finishProvisioning();
            } else if (item.getItemId() == ViewIds.toLoginScreen) {
                app.getCallScreen().openLogin();
            } else {
                return false;
            }
        }
        return true;
    }

    final void clearActivationCode() {
        activationCodeField.setText("");
    }

    final void submitActivationCode() {
        // The field text is sent as typed, even when empty, and the keyboard is hidden afterwards.
        callService.submitCode(activationCodeField.getText().toString());
        hideKeyboard(activationCodeField);
    }
}
