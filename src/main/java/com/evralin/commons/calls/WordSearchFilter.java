/*
 * Matches contacts against free-text search words, all of which must occur in the first, last or
 * display name. For contacts that are not forum participants, the user id also counts. A blank
 * search yields no words and so matches everyone. Suspended and blocked contacts are excluded.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;

import java.util.Enumeration;
import java.util.Vector;

public class WordSearchFilter extends FilterBase {
    Vector words;

    public WordSearchFilter(String search) {
        words = splitWords(search.toLowerCase());
    }

    private Vector splitWords(String search) {
        Vector result = new Vector();
        // For "ann  lee": i=0, j=3 gives "ann"; i=3, j=4 gives a blank piece, which is skipped;
        // i=4, j=8 (end) gives " lee", trimmed to "lee". Searching from i+1 moves i past the space
        // it sits on.
        for (int i = 0; i < search.length();) {
            int j = search.indexOf(" ", i + 1);
            if (j == -1) {
                j = search.length();
            }
            String word = search.substring(i, j).trim();
            if (word.length() > 0) {
                result.addElement(word);
            }
            i = j;
        }
        return result;
    }

    @Override
    public boolean matchesFilter(Contact contact) {
        Enumeration en = words.elements();
        while (en.hasMoreElements()) {
            String word = (String) en.nextElement();
            if (!WordSearchFilter.matchesWord(contact, word)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesWord(Contact contact, String word) {
        return containsIgnoreCase(contact.getFirstName(), word)
                || containsIgnoreCase(contact.getLastName(), word)
                || containsIgnoreCase(contact.getDisplayName(), word)
                || !contact.isForumParticipant()
                && containsIgnoreCase(contact.getUserId().toString(), word);
    }

    private static boolean containsIgnoreCase(String subject, String word) {
        return subject.toLowerCase().indexOf(word) != -1;
    }

    @Override
    public boolean isExcluded(Contact element) {
        return element.isSuspended() || element.isBlocked();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.formatNoContactsFound(LocalizedStrings.getApplicationName());
    }
}
