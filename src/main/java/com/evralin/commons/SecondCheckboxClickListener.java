/*
 * On click, passes the speaker toggle's checked state to the owner's setSpeaker.
 */
package com.evralin.commons;

import android.view.View;

class SecondCheckboxClickListener implements View.OnClickListener {
    final CallListActivity owner;

    SecondCheckboxClickListener(CallListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setSpeaker(owner.speakerToggle.isChecked());
    }
}
