/*
 * On click, passes the mic toggle's checked state to the owner's setMute, so a checked toggle
 * means mute.
 */
package com.evralin.commons;

import android.view.View;

class FirstCheckboxClickListener implements View.OnClickListener {
    final CallListActivity owner;

    FirstCheckboxClickListener(CallListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setMute(owner.micToggle.isChecked());
    }
}
