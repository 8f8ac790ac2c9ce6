/*
 * Builds a delivery summary for a chat session. For each message status, taken in a fixed order,
 * it collects the display names of the peers in that state and puts them into a localized
 * sentence, then joins the sentences. A status with no peers adds nothing.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.chat.persistent.StatusEntry;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.MessageFormat;

import java.util.Enumeration;
import java.util.Hashtable;

public class CallSummaryFormatter {
    private RosterPresenter lookup;

    public CallSummaryFormatter(RosterPresenter lookup) {
        this.lookup = lookup;
    }

    /**
     * Scans every entry once per call and joins the names of matching peers with ", "; e.g. peers
     * A and B both SENT give "A, B", which fills the template's {0}. Name order follows Hashtable
     * enumeration, which is unspecified.
     */
    private String appendCategory(Hashtable t, MessageStatus ms, String format) {
        StringBuffer categoryMessages = new StringBuffer();
        Enumeration e = t.elements();
        boolean firstName = true;

        while (e.hasMoreElements()) {
            StatusEntry se = (StatusEntry) e.nextElement();

            if (se.status.equals(ms)) {
                if (!firstName) {
                    categoryMessages.append(", ");
                }

                categoryMessages.append(lookup.getDisplayNameFor(se.peer));
                firstName = false;
            }
        }

        if (categoryMessages.length() > 0) {
            return MessageFormat.getInstance().format(format, new Object[]{categoryMessages.toString()});
        } else {
            return "";
        }
    }

    public String formatSummary(ChatSession chat) {
        StringBuffer result = new StringBuffer();
        Hashtable tab = chat.getStates();

        // Sentences are joined with no separator. REQUESTING_KEYS and WAITING_FOR_KEYS share one
        // template, as do DELIVERED and ACKNOWLEDGED, so the same phrase can appear twice. Passing
        // "{0}" leaves each localized sentence a slot for the names.
        return result.append(appendCategory(tab, MessageStatus.REQUESTING_KEYS, LocalizedStrings.formatWaitingForKeyAgreement("{0}")))
                .append(appendCategory(tab, MessageStatus.WAITING_FOR_KEYS, LocalizedStrings.formatWaitingForKeyAgreement("{0}")))
                .append(appendCategory(tab, MessageStatus.SENDING, LocalizedStrings.formatSendingTo("{0}")))
                .append(appendCategory(tab, MessageStatus.SENT, LocalizedStrings.formatSentTo("{0}")))
                .append(appendCategory(tab, MessageStatus.TAMPERED, LocalizedStrings.formatTamperedWithReportedBy("{0}")))
                .append(appendCategory(tab, MessageStatus.RECIPIENT_OFFLINE, LocalizedStrings.formatHasBeenOffline("{0}")))
                .append(appendCategory(tab, MessageStatus.FAILED, LocalizedStrings.formatFailedToSendTo("{0}")))
                .append(appendCategory(tab, MessageStatus.TIMED_OUT, LocalizedStrings.formatTimedOut("{0}")))
                .append(appendCategory(tab, MessageStatus.DELIVERED, LocalizedStrings.formatDeliveredTo("{0}")))
                .append(appendCategory(tab, MessageStatus.ACKNOWLEDGED, LocalizedStrings.formatDeliveredTo("{0}")))
                .toString();
    }

}
