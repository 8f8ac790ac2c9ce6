/*
 * Holds one contact's identity, names, presence code, display flags, avatar and last-seen times,
 * and builds labels, sort keys and list section keys from them. Instances come from a bare
 * identity, from explicit names, or from protocol Destination or SettingsResponse messages; the
 * last two share applyDestination, which turns absent names into empty strings. Equality and
 * hashCode depend only on the address, while deepEquals compares nearly every field;
 * ContactAddedOrUpdated clones a contact and compares copies with deepEquals. Every name change
 * goes through updateNormalizedName so normalizedName follows displayName.
 */
package com.evralin.contacts;

import com.evralin.engine2.Describable;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.Destination;
import com.evralin.network.message.SettingsResponse;
import com.evralin.phonebook.PhoneContact;
import com.evralin.recipient.EmailAddress;
import com.evralin.recipient.Identity;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnDateFormat;

import java.util.Calendar;
import java.util.Date;

public class Contact implements Describable {

    /**
     * Fixed at construction; equals and hashCode rely on it alone, so it is the contact's key in
     * hash-based collections.
     */
    private final Identity address;
    /**
     * Raw presence code as mapped by getPresenceLabel: 1 online, 2 do not disturb, 3 offline, 4
     * unconfirmed, 5 offnet.
     */
    private int presence;

    private String displayName;
    /**
     * Lowercased copy of displayName, kept in step by updateNormalizedName; it stays null only if
     * every name given so far was null.
     */
    private String normalizedName;
    private String firstName;
    private String lastName;

    private byte[] avatar;
    private Date avatarDate;

    private boolean suspended = false;
    private boolean hidden = false;
    private boolean favorite = false;
    private boolean blocked = false;
    private boolean hasSmsKey = false;
    private boolean isNew = false;
    private boolean pendingConfirmation = false;
    private boolean forumParticipant = false;
    private PhoneContact phonebookEntry;
    private boolean suggested = false;
    /**
     * Copied from the phonebook entry's priority by updateSuggestedScore; zero when there is no
     * entry.
     */
    private int suggestedScore = 0;

    /**
     * Millisecond timestamps, since getLastSeenText turns them into Date objects; zero in both
     * fields yields empty last-seen text.
     */
    private long lastSeenInBackground;
    private long lastSeenInForeground;

    /**
     * Starts with empty names, so getLabel falls back to the address text, and with presence 5
     * (offnet).
     */
    public Contact(Identity address) {
        this.presence = 3;
        this.avatarDate = new Date(0);
        this.address = address;
        displayName = "";
        firstName = "";
        lastName = "";
        this.presence = 5;
        updateNormalizedName(displayName);
    }

    /**
     * Names are stored as given, with no null replacement; getLabel and deepEquals call methods on
     * each name, so pass empty strings instead of null.
     */
    public Contact(Identity address, String contactName, String contactFirstName, String contactLastName, int contactPresence) {
        this.presence = 3;
        this.avatarDate = new Date(0);
        this.address = address;

        this.displayName = contactName;
        this.firstName = contactFirstName;
        this.lastName = contactLastName;
        this.presence = contactPresence;
        updateNormalizedName(displayName);
    }

    /**
     * The address is decoded from the request field by NetworkEvents.msisdnFromProtocol, which may
     * throw MalformedMsisdnException; presence stays at 3 (offline) because the destination
     * supplies none.
     */
    public Contact(Destination dest) throws MalformedMsisdnException {
        this.presence = 3;
        this.avatarDate = new Date(0);
        address = NetworkEvents.msisdnFromProtocol(dest.getRequest());
        applyDestination(dest);
    }

    /**
     * A null name leaves the previous normalizedName unchanged rather than clearing it;
     * toLowerCase uses the default locale.
     */
    private void updateNormalizedName(String name) {
        if (name != null) {
            normalizedName = name.toLowerCase();
        }
    }

    /**
     * Names come from the embedded Destination, presence from the response limit, and the blocked
     * flag from its active flag.
     */
    public Contact(SettingsResponse p) throws MalformedMsisdnException {
        this.presence = 3;
        this.avatarDate = new Date(0);
        applyDestination(p.getSettings());
        this.address = NetworkEvents.msisdnFromProtocol(p.getSettings().getRequest());
        this.presence = p.getLimit();
        this.blocked = p.isActive();
    }

    /**
     * Maps title to displayName, description to firstName and tag to lastName, replacing each null
     * with "" so getLabel and deepEquals can call methods on them.
     */
    private void applyDestination(Destination d) {
        displayName = d.getTitle();
        if (displayName == null) {
            displayName = "";
        }

        firstName = d.getDescription();
        if (firstName == null) {
            firstName = "";
        }

        lastName = d.getTag();
        if (lastName == null) {
            lastName = "";
        }

        updateNormalizedName(displayName);
    }

    public Identity getAddress() {
        return address;
    }

    public Msisdn getUserId() {
        return address.getMsisdn();
    }

    public EmailAddress getPhoneNumber() {
        // Returns the address only when it is an EmailAddress; for any other identity type the
        // result is null.
        return address instanceof EmailAddress ? (EmailAddress) address : null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * A blocked contact reports 3 (offline) whatever its stored presence; values from setPresence
     * show again once the blocked flag is cleared.
     */
    public int getEffectivePresence() {
        return isBlocked() ? 3 : this.presence;
    }//Blocked, not presence blocked!

    /**
     * Labels the stored code, not getEffectivePresence, so a blocked contact still shows its last
     * real presence here and in toString.
     */
    public String getPresenceLabel() {
    	switch (presence) {
    	case 1:
    		return "online";
    	case 3:
    		return "offline";
    	case 5:
    		return "offnet";
    	case 2:
    		return "do not disturb";
    	case 4:
    		return "unconfirmed";
    	default:
    		return "unknown presence";	
    	}
    }
    
    public String getNormalizedName() {
        return normalizedName;
    }

    public void setPresence(int presence2) {
        presence = presence2;
    }

    public void setDisplayName(String name) {
        displayName = name;
        updateNormalizedName(displayName);
    }

    /**
     * Code 4; getInitialChar also requires isPendingConfirmation before grouping a contact under
     * the unconfirmed section.
     */
    public boolean isUnconfirmed() {
        return presence == 4;
    }

    /**
     * Field-by-field comparison used by ContactAddedOrUpdated.equals; suggested and suggestedScore
     * are left out, and phonebook entries match when both are null or equals holds.
     */
    public boolean deepEquals(Object o) {
        boolean sameContact = false;

        if (o != null && (o instanceof Contact)) {
            Contact other = (Contact) o;
            sameContact = address.equals(other.address)
                    && displayName.equals(other.displayName)
                    && firstName.equals(other.firstName)
                    && lastName.equals(other.lastName)
                    && presence == other.presence
                    && hasSmsKey == other.hasSmsKey
                    && (phonebookEntry == null && other.phonebookEntry == null
                        || phonebookEntry != null && phonebookEntry.equals(other.phonebookEntry))
                    && hidden == other.hidden
                    && favorite == other.favorite
                    && blocked == other.blocked
                    && suspended == other.suspended
                    && isNew == other.isNew
                    && pendingConfirmation == other.pendingConfirmation
                    && forumParticipant == other.forumParticipant
                    && Arrays.equals(avatar, other.getAvatar())
                    && avatarDate.equals(other.avatarDate)
                    && lastSeenInBackground == other.lastSeenInBackground
                    && lastSeenInForeground == other.lastSeenInForeground;
        }
        return sameContact;
    }

    /**
     * Identity only: two contacts with the same address are equal even when names, presence or
     * flags differ; use deepEquals to detect changes. hashCode agrees with this.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact p2 = (Contact) obj;
        return address.equals(p2.address);
    }

    public int hashCode() {
        return address.hashCode();
    }

    /**
     * Goes through the five-argument constructor, so normalizedName is recomputed from
     * displayName; phonebookEntry, the avatar array and avatarDate are shared by reference with
     * the original, so mutating the array affects both.
     */
    public Object clone() {
        Contact p2 = new Contact(address.copy(), displayName, firstName, lastName, presence);
        p2.hasSmsKey = hasSmsKey;
        p2.phonebookEntry = phonebookEntry;
        p2.hidden = hidden;
        p2.favorite = favorite;
        p2.blocked = blocked;
        p2.suspended = suspended;
        p2.isNew = isNew;
        p2.pendingConfirmation = pendingConfirmation;
        p2.suggested = suggested;
        p2.suggestedScore = suggestedScore;
        p2.forumParticipant = forumParticipant;

        p2.avatar = avatar;
        p2.avatarDate = avatarDate;
        p2.lastSeenInBackground = lastSeenInBackground;
        p2.lastSeenInForeground = lastSeenInForeground;
        return p2;
    }

    /**
     * Falls back in order: displayName, then first and last name joined by a space, then the
     * address text. Example: empty displayName, firstName "Ann", lastName "" gives "Ann " with a
     * trailing space, which getInitialChar trims.
     */
    public String getLabel() {
        if (displayName.length() > 0) {
            return displayName;
        } else {
            if (firstName.length() + lastName.length() > 0) {
                return firstName + " " + lastName;
            } else {
                return address.toString();
            }
        }
    }

    /**
     * Slash-separated dump of the fields in fixed order; the avatar appears only as hasAvatar or
     * noAvatar, never its bytes.
     */
    public String toString() {
        StringBuffer contactString = new StringBuffer();
        contactString.append(address.toString());
        contactString.append('/');
        contactString.append(displayName);
        contactString.append('/');
        contactString.append(firstName);
        contactString.append('/');
        contactString.append(lastName);
        contactString.append('/');
        contactString.append(getPresenceLabel());
        contactString.append('/');
        contactString.append(suspended ? "suspended" : "notSuspended");
        contactString.append('/');
        contactString.append(hidden ? "hidden" : "visible");
        contactString.append('/');
        contactString.append(favorite ? "favorite" : "notFavorite");
        contactString.append('/');
        contactString.append(forumParticipant ? "forumParticipant" : "notForumParticipant");
        contactString.append('/');
        contactString.append(blocked ? "blocked" : "notBlocked");
        contactString.append('/');
        contactString.append(isNew ? "new" : "notnew");
        contactString.append('/');
        contactString.append(pendingConfirmation ? "pendingConfirmation" : "notPendingConfirmation");
        contactString.append('/');
        contactString.append(suggested ? "suggested" : "notsuggested");
        contactString.append('/');
        contactString.append("suggestedscore=").append(String.valueOf(suggestedScore));
        contactString.append('/');

        contactString.append("hasSmsKey=");
        contactString.append(hasSmsKey ? "true" : "false");
        contactString.append('/');

        contactString.append(phonebookEntry == null ? "null" : phonebookEntry.toString());
        contactString.append('/');

        contactString.append(hasAvatar() ? "hasAvatar" : "noAvatar");
        contactString.append('/');

        contactString.append("LastInBackground:").append(String.valueOf(lastSeenInBackground));

        contactString.append('/');

        contactString.append("LastInForeground:").append(String.valueOf(lastSeenInForeground));

        return contactString.toString();
    }

    /**
     * Presence 5 matches the single-argument constructor and is labelled offnet.
     */
    public static Contact createWithIdentity(Msisdn userId) {
    	return new Contact(userId, "", "", "", 5);
    }
    
    /**
     * Section key for grouped lists, checked in priority order: suggested, then new, then
     * unconfirmed and pending. With key true these give the markers "*", "+" and "?"; with false,
     * localized headings. Otherwise it returns the first letter of the trimmed label in upper
     * case: " bob" gives "B", and an empty label gives "".
     */
    public String getInitialChar(boolean key) {
        String nameKey;
        if (isSuggested()) {
            nameKey = key ? "*" : LocalizedStrings.getSuggested();
        } else {
            if (isNew()) {
                nameKey = key ? "+" : LocalizedStrings.getNewlyAvailableContacts();
            } else {
                if (isUnconfirmed() && isPendingConfirmation()) {
                    nameKey = key ? "?" : LocalizedStrings.getUnconfirmedContacts();
                } else {
                    nameKey = getLabel().trim();
                    nameKey = nameKey.substring(0, Math.min(1, nameKey.length())).toUpperCase();
                }
            }
        }

        return nameKey;
    }

    /**
     * Sorting uses the same fallback as getLabel, so unnamed contacts sort by address text.
     */
    public Object getSortKey() {
        return getLabel();
    }

    public boolean hasSmsKeyFlag() {
        return hasSmsKey;
    }

    public void setHasSmsKey(boolean key) {
        hasSmsKey = key;
    }


    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden2) {
        hidden = hidden2;
    }

    public PhoneContact getPhonebookEntry() {
        return phonebookEntry;
    }

    public void setPhonebookEntry(PhoneContact p2) {
        phonebookEntry = p2;
    }

    public void setFavorite(boolean favorite2) {
        favorite = favorite2;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setBlocked(boolean blocked2) {
        this.blocked = blocked2;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean hasPhonebookEntry() {
        return phonebookEntry != null;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Ignored while forumParticipant is true, so order matters: setting the forum flag first makes
     * a later setNew a no-op.
     */
    public void setNew(boolean new1) {
        if (!forumParticipant) {
            isNew = new1;
        }
    }

    public boolean isPendingConfirmation() {
        return pendingConfirmation;
    }

    public void setPendingConfirmation(boolean confirmationPending) {
        pendingConfirmation = confirmationPending;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean b) {
        suggested = b;
    }

    public int getSuggestedScore() {
        return suggestedScore;
    }

    public void setForumParticipant(boolean participant) {
        forumParticipant = participant;
    }

    public boolean isForumParticipant() {
        return forumParticipant;
    }

    /**
     * Stores the caller's array and Date without copying; an empty array still counts as no avatar
     * in hasAvatar.
     */
    public void setAvatar(byte abyte0[], Date date) {
        avatar = abyte0;
        avatarDate = date;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public Date getAvatarDate() {
        return avatarDate;
    }

    public boolean hasAvatar() {
        return avatar != null && avatar.length > 0;
    }

    /**
     * Recomputes from scratch: 0 without a phonebook entry, otherwise the entry's priority. Call
     * it after setPhonebookEntry so the score follows the new entry.
     */
    public void updateSuggestedScore() {
        suggestedScore = 0;
        if (phonebookEntry != null) {
            suggestedScore = phonebookEntry.getPriority();
        }
    }

    public void setLastSeen(long backgroundLastSeen, long foregroundLastSeen) {
        lastSeenInBackground = backgroundLastSeen;
        lastSeenInForeground = foregroundLastSeen;
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so this compares calendar dates
     * in the default time zone and ignores the time of day.
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(1) == c2.get(1) && c1.get(2) == c2.get(2) && c1.get(5) == c2.get(5);
    }

    /**
     * Returns empty text when both times are zero and the online string when foreground is newer.
     * Otherwise it returns a today, yesterday or full date-and-time phrase for the last-seen
     * moment.
     */
    public String getLastSeenText() {
        String str;
        if (lastSeenInForeground == 0L && lastSeenInBackground == 0L) {
             str = "";
        } else if (lastSeenInForeground > lastSeenInBackground) {
            str = LocalizedStrings.getOnlinePresence();
        } else {

            Calendar now = Calendar.getInstance();

            // Yesterday is now minus exactly 24 hours; at 10:00 it lands on 10:00 the previous
            // day, and only its date is compared.
            Date yesterdayDate = new Date(System.currentTimeMillis() - 24*60*60*1000);
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(yesterdayDate);

            // In this branch foreground is not newer than background, so this picks
            // lastSeenInBackground every time.
            long lastSeenRaw = lastSeenInForeground > lastSeenInBackground ? lastSeenInForeground : lastSeenInBackground;
            Date lastSeenDate = new Date(lastSeenRaw);
            Calendar lastSeen = Calendar.getInstance();
            lastSeen.setTime(lastSeenDate);

            // Today is tested first, so a time earlier today never falls through to the yesterday
            // or full-date phrases.
            if (isSameDay(lastSeen, now)) {
                str = LocalizedStrings.formatLastSeenToday(QnDateFormat.getInstance().formatTime(lastSeenDate));
            } else {
                if (isSameDay(lastSeen, yesterday)) {
                    str = LocalizedStrings.formatLastSeenYesterday(QnDateFormat.getInstance().formatTime(lastSeenDate));
                } else {
                    QnDateFormat df = QnDateFormat.getInstance();
                    str = LocalizedStrings.formatLastSeenDateTime(df.format(lastSeenDate) + " " + df.formatTime(lastSeenDate));
                }
            }
        }
        return str;
    }
}
