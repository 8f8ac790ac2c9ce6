package com.evralin.contacts;

import com.evralin.phonebook.EmailContact;
import com.evralin.recipient.Msisdn;

/**
 * A phonebook e-mail row offered for inviting friends. It wraps the phonebook's EmailContact, whose
 * name, number and e-mail fields it shows, and carries the suggestion flag and score the roster
 * sorts by.
 */
public class Contact2 {

    private final EmailContact entry;
    private String normalizedName;
    private boolean favorite = false;
    private boolean suggested = false;
    private int suggestedScore = 0;

    public Contact2(EmailContact entry) {
        this.entry = entry;
        String name = entry.getName();
        normalizedName = name != null ? name.toLowerCase() : "";
    }

    /**
     * The copy shares the phonebook entry with the original.
     */
    public Object clone() {
        Contact2 copy = new Contact2(entry);
        copy.favorite = favorite;
        copy.suggested = suggested;
        copy.suggestedScore = suggestedScore;
        return copy;
    }

    public String getDisplayName() {
        return entry.getName();
    }

    public String getNormalizedName() {
        return normalizedName;
    }

    public String getEmail() {
        return entry.getEmail();
    }

    public Msisdn getUserId() {
        return entry.getNumber();
    }

    public boolean isFavorite() {
        return favorite;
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

    public void setSuggestedScore(int score) {
        suggestedScore = score;
    }
}
