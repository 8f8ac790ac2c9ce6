/*
 * On click, asks the owning call view's model to accept the call.
 */
package com.evralin.commons;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final CallView callView;

    AcceptClickListener(CallView callView) {
        this.callView = callView;
    }

    @Override
    public void onClick(View v) {
        callView.callModel.acceptCall();
    }

}
