/*
 * Wraps a phonebook email contact as a describable, sortable entry. The constructor copies every
 * field from the base contact into this entry's own table and then caches a lower-cased display
 * name. The display name falls back from name to number to email. It drives the sort key and the
 * initial character, except that suggested entries group under a star when sorting or under a
 * localized label when shown.
 */
package com.evralin.contacts;

import com.evralin.engine2.Describable;
import com.evralin.phonebook.EmailContact;
import com.evralin.strings.LocalizedStrings;

import java.util.Enumeration;
import java.util.Hashtable;

public class ContactEntry extends EmailContact implements Describable {

    private String normalizedName;
    private boolean favorite = false;
    private boolean suggested = false;
    private int suggestedScore = 0;

    /**
     * Requires at least one of name, number or email to be present, because the cached name
     * lower-cases the display name. Only the field table is copied; the suggested flag and score
     * keep their initial false and zero.
     */
    public ContactEntry(EmailContact base) {
        super(base.getRawContactId());
        Hashtable baseFields = base.getFields();
        Enumeration keys = baseFields.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) baseFields.get(key);
            this.fields.put(key, value);
        }
        refreshNormalizedName();
    }

    private void refreshNormalizedName() {
        this.normalizedName = getDisplayName().toLowerCase();
    }

    public String getNormalizedName() {
        return this.normalizedName;
    }

    public String getDisplayName() {
        String displayName = getName();
        if (displayName == null && getNumber() != null) {
            displayName = getNumber().toString();
        }
        if (displayName == null) {
            displayName = getEmail();
        }
        return displayName;
    }

    @Override
    public String toString() {
        return (suggested?"suggested":"notsuggested") + "/" + "suggestedscore=" + String.valueOf(suggestedScore) + "/" + super.toString();
    }

    @Override
    public String getInitialChar(boolean forSorting) {
        String c;
        if (isSuggested()) {
            c = forSorting ? "*" : LocalizedStrings.getSuggested();
        } else {
            // An empty trimmed name yields an empty string, since the substring end is min(1, 0) =
            // 0; a name such as "anna" gives "A".
            String displayName = getDisplayName().trim();
            c = displayName.substring(0, Math.min(1, displayName.length())).toUpperCase();
        }

        return c;
    }

    @Override
    public Object getSortKey() {
        return getDisplayName();
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public int getSuggestedScore() {
        return suggestedScore;
    }

    public void setSuggestedScore(int suggestedScore) {
        this.suggestedScore = suggestedScore;
    }

    @Override
    public Object clone() {
        // The copy constructor carries only the fields, so the two suggestion values are copied by
        // hand afterwards.
        ContactEntry that = new ContactEntry(this);
        that.suggested = suggested;
        that.suggestedScore = suggestedScore;
        that.refreshNormalizedName();
        return that;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
