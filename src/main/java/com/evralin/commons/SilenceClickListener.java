/*
 * On click, asks the owning call view's model to silence the call.
 */
package com.evralin.commons;

import android.view.View;

class SilenceClickListener implements View.OnClickListener {
    final CallView callView;

    SilenceClickListener(CallView callView) {
        this.callView = callView;
    }

    @Override
    public void onClick(View v) {
        callView.callModel.silence();
    }
}
