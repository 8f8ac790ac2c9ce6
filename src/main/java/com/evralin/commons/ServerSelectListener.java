/*
 * Spinner listener that copies the selected country's calling code into the country code field and
 * moves focus to the phone number field. Clearing the selection empties the code field.
 */
package com.evralin.commons;

import android.view.View;
import android.widget.AdapterView;

final class ServerSelectListener implements AdapterView.OnItemSelectedListener {
    final SelfProvisioningLoginActivity owner;

    ServerSelectListener(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view,
                               int position, long id) {
        final String country = (String) owner.regionSpinner.getSelectedItem();
        final String domain = owner.phoneNumberUtilities.getCallingCode(country);
        // An empty code leaves the field as typed. An unchanged code skips setText, so the text
        // watcher does not fire again and focus does not move.
        if(!"".equals(domain) && !owner.countryCodeField.getText().toString().equals(domain)) {
            owner.countryCodeField.setText("" + domain);
            owner.phoneNumberField.requestFocus();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
        owner.countryCodeField.setText("");
    }
}
