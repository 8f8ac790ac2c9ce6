package com.evralin.commons;

import android.view.View;

/**
 * Forwards a click on the first checkbox to the owning activity, passing the box's checked state
 * as it stands after the click.
 */
class FirstCheckboxClickListener implements View.OnClickListener {
    final CallActivity owner;

    FirstCheckboxClickListener(CallActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onFirstCheckboxChanged(owner.firstCheckbox.isChecked());
    }
}
