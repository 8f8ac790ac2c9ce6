/*
 * Records a participation change, built with ChatEntryType.FAILED, and its changeType code follows
 * the field comment. describe builds viewer-facing text from a name and flags supplied by the
 * caller. getMessage instead builds its text from the target Msisdn's toString. isSameAs compares
 * only the conversation, target name, target participant and change type. The payload, timestamp,
 * author participant and flagged value are not compared. Every participant can see these entries.
 */
package com.evralin.conversation.event;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;

import java.util.Date;

public class ParticipationChangeEntry extends CallRecordSink {

    // 1 added, 2 removed, 3 left, 4 group name change, 5 group empty
    private int changeType;
    private Msisdn targetParticipant;
    private String targetName;
    private boolean flagged = false;

    public ParticipationChangeEntry(Msisdn participant,
                                    Msisdn owner,
                                    ConversationId conversation,
                                    Date timestamp,
                                    StoredItem payload,
                                    boolean active,
                                    int changeType,
                                    Msisdn changeParticipant,
                                    String conversationName,
                                    boolean flagged) {
        super(ChatEntryType.FAILED, participant, conversation, timestamp, payload, active);
        this.changeType = changeType;
        // changeParticipant is stored as the target, and conversationName as targetName.
        this.targetParticipant = changeParticipant;
        this.targetName = conversationName;
        this.flagged = flagged;
    }


    public int getChangeType() {
        return changeType;
    }

    public Msisdn getTargetParticipant() {
        return targetParticipant;
    }

    public String getTargetName() {
        return targetName;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String describe(String participantName, boolean isAbuser, String ownerName) {
        String description = null;
        // For codes 1 to 3, isAbuser picks the second-person strings and participantName is
        // otherwise used. Code 4 uses targetName, and includes ownerName only when flagged. Code 5
        // ignores every argument. Example: code 2 with isAbuser false gives
        // formatWasRemoved(participantName).
        switch (changeType) {
            case 1:
                description = isAbuser ? LocalizedStrings.getYouWereAdded() : LocalizedStrings.formatWasAdded(participantName);
                break;
            case 2:
                description = isAbuser ? LocalizedStrings.getYouWereRemoved() : LocalizedStrings.formatWasRemoved(participantName);
                break;
            case 3:
                description = isAbuser ? LocalizedStrings.getYouLeft() : LocalizedStrings.formatLeft(participantName);
                break;
            case 4:
                description = flagged ? LocalizedStrings.formatThisIsGroupOwnedBy(targetName, ownerName) : LocalizedStrings.formatGroupNameChangedTo(targetName);
                break;
            case 5:
                description = LocalizedStrings.getLastParticipantInGroup();
                break;
            default:
                // Codes outside 1 to 5 fall back to fixed English text rather than a localized
                // string.
                description = "unknown participation change";
        }
        return description;
    }

    public String getMessage() {
        String message = null;
        switch (changeType) {
            case 1:
                // For codes 1 to 3, targetParticipant must be non-null, or toString() throws.
                message = LocalizedStrings.formatWasAdded(targetParticipant.toString());
                break;
            case 2:
            case 3:
                message = LocalizedStrings.formatLeft(targetParticipant.toString());
                break;
            case 4:
                // Unlike describe, the flagged case here uses formatThisIsGroup and takes no owner
                // name.
                message = flagged ? LocalizedStrings.formatThisIsGroup(targetName) : LocalizedStrings.formatGroupNameChangedTo(targetName);
                break;
            case 5:
                message = LocalizedStrings.getLastParticipantInGroup();
                break;
            default:
                message = "unknown participation change";
        }
        return message;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ParticipationChangeEntry ");
        // When there is no target participant, only the type prefix is printed. Otherwise describe
        // gets the target's string, isAbuser false and an empty owner name.
        sb.append(targetParticipant != null ? describe(targetParticipant.toString(), false, "") : "");
        return sb.toString();
    }

    @Override
    public boolean isSameAs(Object obj) {
        if (this == obj)
            return true;
        // obj must be non-null, because this override calls obj.getClass() without the null check
        // that equals gets from the parent.
        if (getClass() != obj.getClass())
            return false;
        ParticipationChangeEntry other = (ParticipationChangeEntry)obj;
        // The conversation, target name and target participant are each compared null-safely: both
        // null counts as a match. Example: two group-rename entries with the same conversation and
        // name but different payloads count as the same.
        if (conversation == null) {
            if (other.conversation != null)
                return false;
        } else if (!conversation.equals(other.conversation))
            return false;
        if (targetName == null) {
            if (other.targetName != null)
                return false;
        } else if (!targetName.equals(other.targetName))
            return false;
        if (targetParticipant == null) {
            if (other.targetParticipant != null)
                return false;
        } else if (!targetParticipant.equals(other.targetParticipant))
            return false;
        if (changeType != other.changeType)
            return false;
        return true;
    }

    @Override
    public boolean isVisibleTo(Msisdn participant) {
        // Participation changes are shown to every participant, whatever their number.
        return true;
    }
}
