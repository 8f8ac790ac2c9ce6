/*
 * Handles server replies for a ConnectingState. A ColorMessage signals that settings arrived, and
 * a MetadataMessage is judged by its getTimeout value as a good version, an unsupported version or
 * a bad one. A good version is also checked against the local clock. Every metadata outcome ends
 * with exactly one signal to the owner's machine, sometimes preceded by a queued text or a dialog
 * request. All other overloads are inherited from NullMessageVisitor.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.ColorMessage;
import com.evralin.network.packet.MetadataMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.QnDeviceInfo;

import java.util.Date;

public final class VersionStatusHandler extends NullMessageVisitor {
    private final ConnectingState owner;

    /**
     * Static accessor used by ReregistrationCallback to reach the ConnectingState from the
     * handler.
     */
    static ConnectingState getOwner(VersionStatusHandler handler) {
        return handler.owner;
    }

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new VersionStatusHandler object.
     *
     * @param caller
     * @param source
     */
    public VersionStatusHandler(ConnectingState caller, EventSource2 source) {
        super(source);
        this.owner = caller;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.network.packet.NullMessageVisitor#visit(com.evralin.network.packet.ColorMessage)
     */
    @Override
    public void visit(ColorMessage message) {
        // Any ColorMessage raises the settings-received signal; its content is not read.
        ConnectingState.getMachine(owner).processSignal(ConnectingState.getSettingsReceivedEvent(owner));
    }

    /**
     * @see com.evralin.network.packet.NullMessageVisitor#visit(com.evralin.network.packet.MetadataMessage)
     */
    @Override
    public void visit(MetadataMessage metadata) {
        // Values 1 and 2 both count as a good version and 3 as unsupported. Every other value, 0
        // included, counts as bad.
        if ((metadata.getTimeout() == 1) || (metadata.getTimeout() == 2)) {
            //the version check was okay, check the (date) time
            long now = (new Date()).getTime();
            // Both times are milliseconds since the epoch. The server time comes from getConfig
            // through NetworkEvents.dateFromTimestamp.
            long serverTime = NetworkEvents.dateFromTimestamp(metadata.getConfig()).getTime();

            //and tell the machine whether the time check also succeeded
            if (ConnectingState.getOwnerTimers(owner).isThirdFlag() && (Math.abs(serverTime - now) > 57600000L)) {
                //the time is off by more than 16 hours, do not continue
                ConnectingState.getLog().debug("server time differs too much");
                // The clock check runs only while isThirdFlag is true. A server 17 hours ahead
                // gives a gap of 61,200,000 ms, above 57,600,000, so this text is queued and the
                // time-difference signal is sent instead of the good-version one. A gap of exactly
                // 57,600,000 still passes.
                ConnectingState.getSettingsStore(owner).queueText(LocalizedStrings.getServerTimeDiffersByTooMuch());
                ConnectingState.getMachine(owner).processSignal(ConnectingState.getTimeDiffEvent(owner));
            } else {
                //everything is fine, continue
                ConnectingState.getMachine(owner).processSignal(ConnectingState.getOkVersionEvent(owner));
            }
        } else if (metadata.getTimeout() == 3) {
            //the app version is no longer supported
            ConnectingState.getLog().debug("onVersionStatusFromNetwork: incompatible version, forceRegistrationOrReset update");

            // offerUpdate needs both isFourthFlag and location support from QnDeviceInfo.
            boolean offerUpdate = ConnectingState.getOwnerTimers(owner).isFourthFlag() &&
                                       QnDeviceInfo.getInstance().isLocationSupported();

            // Three dialogs can result. With the fourth flag and location support, the user gets
            // an update prompt with Update Now and Cancel, answered to ReregistrationCallback.
            // With the fourth flag alone, the same text appears with OK only. Without the flag, a
            // contact-admin text appears with OK only.
            if (ConnectingState.getOwnerTimers(owner).isFourthFlag()) {
                if (offerUpdate) {
                    ConnectingState.getSettingsStore(owner)
                             .sendRequest(LocalizedStrings.getNewSoftwareVersionTitle(),
                                          LocalizedStrings.getAppVersionNoLongerSupportedUpdateVersion(),
                                          LocalizedStrings.getUpdateNow(), LocalizedStrings.getCancel(),
                                          new ReregistrationCallback(this));
                } else {
                    ConnectingState.getSettingsStore(owner)
                             .sendRequest(LocalizedStrings.getNewSoftwareVersionTitle(),
                                          LocalizedStrings.getAppVersionNoLongerSupportedUpdateVersion(),
                                          LocalizedStrings.getOk(), null, null);
                }
            } else {
                ConnectingState.getSettingsStore(owner)
                         .sendRequest(LocalizedStrings.getNewSoftwareVersionTitle(),
                                      LocalizedStrings.getAppVersionNoLongerSupportedContactAdmin(),
                                      LocalizedStrings.getOk(), null, null);
            }

            // In all three cases the bad-version signal is sent right after the dialog request.
            ConnectingState.getMachine(owner).processSignal(ConnectingState.getBadVersionEvent(owner));
        } else {
            // Unlike the unsupported case, no dialog is requested here; the text is queued on the
            // settings store before the bad-version signal.
            ConnectingState.getLog().debug("onVersionStatusFromNetwork: bad version");

            ConnectingState.getSettingsStore(owner).queueText(LocalizedStrings.getVersionBad());

            //report that the version is bad
            ConnectingState.getMachine(owner).processSignal(ConnectingState.getBadVersionEvent(owner));
        }
    }
}
