/*
 * Consumes delivery reports for the key request a MessageSender has in flight. It removes the
 * request's timed entry, tells the user the outcome and, for most codes, runs the action the
 * sender held back. It reaches the sender's state only through MessageSender's static accessors.
 * After each handled report it clears the request id and the stored action, so later reports are
 * ignored until a new request starts.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSource2;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.PacketListener;
import com.evralin.network.packet.ReportPacket;
import com.evralin.strings.LocalizedStrings;

class StatusListener extends PacketListener {
    private final MessageSender owner;

    public StatusListener(MessageSender owner, EventSource2 source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public void handle(ReportPacket packet) {
        // Reports that arrive while no request id is set are dropped entirely.
        if (MessageSender.getRequestId(owner) != null) {
            MessageSender.getMessageLog(owner).removeRequest(MessageSender.getRequestId(owner));

            // Codes 3 and the default only show a message; the stored action is dropped without
            // running.
            switch (packet.getStatus()) {
                case 8:
                    MessageSender.getDialogs(owner).queueText(LocalizedStrings.getContactAlreadyInvited());
                    MessageSender.getPendingAction(owner).run();
                    break;
                // Codes 1, 4, 9 and 7 first post the install invitation text to the other
                // participant, then run the action.
                case 1:
                case 4:
                case 9:
                case 7:
                    updateStatusText();
                    MessageSender.getPendingAction(owner).run();
                    break;
                case 2:
                    // The peer is already registered: its contact is refreshed before the action
                    // runs, so the action sees the updated registration state.
                    MessageSender.getRecipientLookup(owner).onContactChanged(MessageSender.getHost(owner).getOtherParticipant());
                    MessageSender.getDialogs(owner).queueText(
                            LocalizedStrings.formatContactAlreadyRegistered(LocalizedStrings.getApplicationName()));
                    MessageSender.getPendingAction(owner).run();
                    break;
                case 3:
                    MessageSender.getDialogs(owner).queueText(LocalizedStrings.getCannotInviteThisKindOfNumber());
                    break;
                default:
                    MessageSender.getDialogs(owner).queueText(LocalizedStrings.getInvitingContactFailed());
                    break;
            }
            // Cleared after every branch, so the stored action runs at most once per request.
            MessageSender.setRequestId(owner, null);
            MessageSender.setPendingAction(owner, null);
        }
    }

    /**
     * The application name fills two placeholders, followed by the download link from the feature
     * list.
     */
    private void updateStatusText() {
        String unregisteredStatusText =
                LocalizedStrings.formatUnregisteredContactSecureMessageSendPleaseInstall(
                        LocalizedStrings.getApplicationName(),
                        LocalizedStrings.getApplicationName(),
                        FeatureList.getInstance().getLink().getDownloadUrl()
                );

        MessageSender.getDialogs(owner)
                .postForUser(unregisteredStatusText, MessageSender.getHost(owner).getOtherParticipant());
    }
}
