/*
 * Rebuilds a CallView's action row, contact icon and state text for one call state string, and is
 * meant to run later on whatever thread it is posted to. Each recognized state adds its buttons,
 * or the end-reason text, only while the host is in the foreground, but always sets the icon
 * beside the contact name. Any other string adds nothing and leaves the icon as it was, yet the
 * trailing refresh steps still run. It reads and changes the host's fields directly.
 */
package com.evralin.commons;

class CallStateRunnable implements Runnable {
    final CallView host;
    final String state;

    CallStateRunnable(CallView host, String state) {
        this.host = host;
        this.state = state;
    }

    @Override
    public void run() {

        // This runs before any branch adds views, so each branch adds to whatever this call leaves
        // in actionRow.
        host.hideActions();

        // Matching is exact and case-sensitive, so "ringing" or a trailing space falls through
        // every branch.
        if (state.equals("Ringing")) {
            if (host.foreground) {
                host.actionRow.addView(host.acceptButton);
                host.actionRow.addView(host.rejectButton);
                host.actionRow.addView(host.silenceButton);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.ringing), null, null, null);
        } else if (state.equals("Dialing") || state.equals("Calling") || state.equals("Securing call")) {
            if (host.foreground) {
                host.actionRow.addView(host.hangupButton);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.making_call), null, null, null);
        } else if (state.equals("On Hold")) {
            if (host.foreground) {
                host.actionRow.addView(host.hangupButton);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.hold), null, null, null);
        } else if (state.equals("Participant on Hold")) {
            if (host.foreground) {
                host.actionRow.addView(host.hangupButton);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.hold), null, null, null);
        } else if (state.equals("Both parties on Hold")) {
            if (host.foreground) {
                host.actionRow.addView(host.hangupButton);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.hold), null, null, null);
        } else if (state.equals("Talking")) {
            if (host.foreground) {
                host.actionRow.addView(host.hangupButton);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.in_call), null, null, null);
        } else if (state.equals("Hung Up") || state.equals("Unsuccessful call")) {
            if (host.foreground) {
                // The end reason comes from the call model, not from the state string, and is
                // shown in the row in place of any button.
                host.endReasonView.setText(host.callModel.getReason());
                host.actionRow.addView(host.endReasonView);
            }
            host.contactNameView.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(DrawableResources.end_call), null, null, null);
        }

        // The filler is removed in every foreground state, including unrecognized ones, and the
        // table is redrawn after the row changes.
        if (host.foreground) {
            host.actionRow.removeView(host.emergencyFiller);
            host.actionTable.invalidate();
        }

        // The options menu is refreshed even when the host is not in the foreground.
        host.activity.supportInvalidateOptionsMenu();
        host.onShowScreen();
        // The label shows the model's status text, which may differ from the state string this
        // runnable was built with.
        host.stateView.setText(host.callModel.getStatusText());
    }
}
