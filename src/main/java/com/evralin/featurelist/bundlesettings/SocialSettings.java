package com.evralin.featurelist.bundlesettings;

/**
 * Sync and location flags, all starting false. Each setter touches only its own field, so enabling
 * one sync never enables another.
 */
public class SocialSettings {
    private boolean contactsSync;
    private boolean calendarSync;
    private boolean mailSync;
    private boolean locationEnabled;
    private final FeatureList owner;
    
    public SocialSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param contactsSync  the contactsSync to set
     */
 void setContactsSync(boolean contactsSync) {
        this.contactsSync = contactsSync;
    }

    /**
     * @return the contactsSync
     */
 public boolean isContactsSync() {
        return contactsSync;
    }

    /**
     * @param calendarSync  the calendarSync to set
     */
 void setCalendarSync(boolean calendarSync) {
        this.calendarSync = calendarSync;
    }

    /**
     * @return the calendarSync
     */
 public boolean isCalendarSync() {
        return calendarSync;
    }

    /**
     * @param mailSync  the mailSync to set
     */
 void setMailSync(boolean mailSync) {
        this.mailSync = mailSync;
    }

    /**
     * @return the mailSync
     */
 public boolean isMailSync() {
        return mailSync;
    }

    /**
     * @param locationEnabled  the locationEnabled to set
     */
 void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * @return the locationEnabled
     */
 public boolean isLocationEnabled() {
        return locationEnabled;
    }

}
