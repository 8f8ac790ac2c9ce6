package com.evralin.commons;

import android.view.View;

/**
 * Forwards the click to the call model of the call view.
 *
 */
class HostActionClickListener implements View.OnClickListener {

    final CallView host;

    HostActionClickListener(CallView host) {
        this.host = host;
    }

    @Override
	public void onClick(View v) {
        // The clicked view is ignored; any click ends the call.
        host.callModel.endCall();
    }
}
