/*
 * On click, asks the owning call view's model to reject the call.
 */
package com.evralin.commons;

import android.view.View;

class RejectClickListener implements View.OnClickListener {
    final CallView callView;

    RejectClickListener(CallView callView) {
        this.callView = callView;
    }

    @Override
    public void onClick(View v) {
        callView.callModel.reject();
    }
}
