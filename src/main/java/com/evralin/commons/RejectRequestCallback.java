/*
 * Completion callback for the discard-request confirmation. When confirmed, it passes the
 * requesting number to the roster presenter's removeFavorite; a declined dialog does nothing.
 */
package com.evralin.commons;

import com.evralin.core.commands.CommandListener;
import com.evralin.recipient.Msisdn;

class RejectRequestCallback extends CommandListener {
    final PhonebookBaseFragment fragment;
    final Msisdn msisdn;

    RejectRequestCallback(PhonebookBaseFragment fragment, Msisdn msisdn) {
        this.fragment = fragment;
        this.msisdn = msisdn;
    }

    @Override
    public void onToggle(boolean confirmed) {
        if (confirmed) {
            this.fragment.rosterPresenter.removeFavorite(this.msisdn);
        }
    }
}
