/*
 * Listener passed with the update dialog in VersionStatusHandler. It reaches the ConnectingState
 * through the handler's static getter.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandListener;

class ReregistrationCallback extends CommandListener {
    private final VersionStatusHandler owner;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new ReregistrationCallback object.
     *
     * @param owner
     */
    ReregistrationCallback(VersionStatusHandler owner) {
        this.owner = owner;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    @Override
    public void onToggle(boolean state) {
        // Only a true toggle acts, clearing the settings store queue; false leaves it unchanged.
        if (state) {
            ConnectingState.getSettingsStore(VersionStatusHandler.getOwner(owner)).clearQueue();
        }
    }
}
