/*
 * Text watcher that keeps the region spinner in step with the country code field. After each edit,
 * if the spinner's country does not have the typed calling code, it selects the country for that
 * code, or the choose-country item when no country name is found.
 */
package com.evralin.commons;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.evralin.strings.LocalizedStrings;

final class ServerFieldWatcher implements TextWatcher {
    final SelfProvisioningLoginActivity owner;

    ServerFieldWatcher(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String domain = owner.countryCodeField.getText().toString();
        final String current = (String) owner.regionSpinner.getSelectedItem();
        // For example, typing 44 while the spinner shows a country whose code is 1 selects the
        // name that getCountryNameForCode returns for 44.
        if(!owner.phoneNumberUtilities.getCallingCode(current).equals(domain)) {
            String region = owner.phoneNumberUtilities.getCountryNameForCode(domain);
            if(region == null || "".equals(region))
                region = LocalizedStrings.getChooseCountry();
            final int select = owner.regionAdapter.getPosition(region);
            // Posting defers the selection until this text callback has returned.
            new Handler().post(new SelectPositionTask(this, select));
        }
    }
}
