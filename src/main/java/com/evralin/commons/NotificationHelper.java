/*
 * Turns call and message events from the NotificationSink interface into Android status bar
 * notices and into the foreground notice of the service passed to setService. Fixed ids are used:
 * 1 for message notices tagged by conversation and type, 2 for the foreground notice, 3 for missed
 * calls tagged by recipient and time, 4 for login or password prompts, and 5 for new contacts. The
 * inCall flag is set by showTitle and cleared by showCallEnded; while it is set, vibration and the
 * foreground-audible setting are turned off. Sound and vibration are rate-limited through
 * lastRingTime, and their settings are read from the default shared preferences.
 */
package com.evralin.commons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evralin.commons.calls.NotificationSink;
import com.evralin.recipient.ConversationId;
import com.evralin.services.ResetHelper;
import com.evralin.strings.LocalizedStrings;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/*
 * Device notifications wrapper.
 */
public class NotificationHelper implements NotificationSink {

    protected Context context;
    protected NotificationManager notificationManager;
    /**
     * True from showTitle until showCallEnded.
     */
    protected boolean inCall = false;
    private AudioManager audioManager;
    /**
     * Time in milliseconds of the last ring attempt; 0 until the first one.
     */
    private long lastRingTime;
    /**
     * Built once in the constructor and reused by refreshForeground as foreground notice id 2.
     */
    protected Notification idleNotification;
    /**
     * Null until setService is called; showTitle, showCallEnded, refreshForeground, showVideoOn
     * and showVideoOff all use it.
     */
    private Service service;
    private String callerName;
    /**
     * Tags of missed-call notices still shown, so that showIdle can cancel each one.
     */
    private HashSet pendingMissedCallIds = new HashSet();

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.idleNotification = createForegroundNotification(100);
    }

    private void applyRingAndVibrate(Notification notification) {
        // Sound and vibration are added only if no ring attempt happened in the last 5000 ms, but
        // the time is stored on every call. Example: with lastRingTime 10000 and now 13000 the gap
        // is 3000, so there is no sound, and the stored time moves to 13000. Alerts arriving every
        // 3 s therefore stay silent until a gap of more than 5 s.
        if ((this.lastRingTime == 0) || ((System.currentTimeMillis() - this.lastRingTime) > 5000)) {
            final int ringerMode = this.audioManager.getRingerMode();
            // The ringtone is set only in normal ringer mode; vibration is decided separately by
            // the preference and the call state.
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                notification.sound = getRingtoneUri("chat_ringtone");
            }
            if (shouldVibrateOnMessage()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        this.lastRingTime = System.currentTimeMillis();
    }

    private void postNotification(String title, ConversationId conversationId, int type, Intent intent, boolean ringAndVibrate) {
        Notification notification = new Notification(DrawableResources.sbar_message_received, title, System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        notification.setLatestEventInfo(this.context, this.context.getString(StringResourceIds.applicationName), title, pendingIntent);
        if (ringAndVibrate) {
            applyRingAndVibrate(notification);
        }
        // The tag from buildNotificationTag plus id 1 gives one notice per conversation and type,
        // so a new message replaces the previous one, and updateCallDuration cancels it.
        this.notificationManager.notify(buildNotificationTag(conversationId, type), 1, notification);
    }

    @Override
    public void updateCallStatus(ConversationId conversationId, int type) {
        // A bare notice with only lights and the throttled ring and vibration, posted under the
        // same tag and id as postNotification, so it replaces that conversation's visible message
        // notice.
        Notification notification = new Notification();
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        applyRingAndVibrate(notification);
        this.notificationManager.notify(buildNotificationTag(conversationId, type), 1, notification);
    }

    /*
     * Whether the 'Audibles in Foreground' switch is enabled and no call is in progress.
     * @see com.evralin.commons.calls.NotificationSink#isNotificationEnabled()
     */
    @Override
    public boolean isNotificationEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The preference defaults to false when it has never been set.
        return preferences.getBoolean("audibles_in_foreground", false) && !this.inCall;
    }

    /*
     * Show an incoming message notification.
     * @see com.evralin.commons.calls.NotificationSink#showCallNotification(java.lang.String, java.lang.String, com.evralin.recipient.ConversationId, int, boolean)
     */
    @Override
    public void showCallNotification(String notificationText, String contactName, ConversationId targetId, int serviceType, boolean playAndVibrate) {
        Intent chatIntent = IntentFactory.createChatIntent(this.context, targetId, serviceType);
        String text = notificationText;
        // A null text gets the generic new-message string; any other text is formatted as a chat
        // notice.
        if (text == null) {
            text = LocalizedStrings.getYouHaveNewMessage();
        } else {
            text = LocalizedStrings.formatChatNotificationText(text);
        }
        postNotification(text, targetId, serviceType, chatIntent, playAndVibrate);
    }

    /*
     * Show a missed call notification.
     * @see com.evralin.commons.calls.NotificationSink#showMissedCall(com.evralin.recipient.ConversationId, java.lang.String, java.util.Date)
     */
    @Override
    public void showMissedCall(ConversationId receip, String phoneNumber, Date date) {
        final String appName = this.context.getString(StringResourceIds.applicationName);
        final String message = LocalizedStrings.formatMissedCallFrom(appName, phoneNumber);
        final Intent intent = IntentFactory.createHomeIntent(this.context);
        intent.putExtra("selectedTab", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        final Notification notification = new Notification(DrawableResources.call_missed, message, date.getTime());
        notification.setLatestEventInfo(this.context, this.context.getString(StringResourceIds.applicationName), message, pendingIntent);
        // Missed calls always set the ringtone, without the ringer-mode check and the 5 s throttle
        // of applyRingAndVibrate.
        notification.sound = getRingtoneUri("chat_ringtone");
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (shouldVibrateOnCall()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // The tag is the recipient plus the call time, so each missed call gets its own notice
        // under id 3 and is remembered for showIdle.
        String notificationTag = receip + "_" + date.getTime();
        this.notificationManager.notify(notificationTag, 3, notification);
        this.pendingMissedCallIds.add(notificationTag);
    }

    /*
     * Cancels the pending missed call notifications.
     * @see com.evralin.commons.calls.NotificationSink#showIdle()
     */
    @Override
    public void showIdle() {
        String id = null;
        // Each remembered tag is cancelled under id 3, then the set is emptied; with no missed
        // calls this does nothing.
        for (Iterator it = this.pendingMissedCallIds.iterator(); it.hasNext();) {
            id = (String) it.next();
            this.notificationManager.cancel(id, 3);
        }
        this.pendingMissedCallIds.clear();
    }

    /*
     * Notification that opens the home screen.
     * @see com.evralin.commons.calls.NotificationSink#showActive()
     */
    @Override
    public void showActive() {
        Intent intent = IntentFactory.createHomeIntent(this.context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        String message = LocalizedStrings.getPleaseReenterPassword();
        Notification notification = new Notification(DrawableResources.sbar_message_received, message, System.currentTimeMillis());
        notification.setLatestEventInfo(this.context, this.context.getString(StringResourceIds.applicationName), message, pendingIntent);
        // Uses id 4 without a tag, the same slot as showLaunchNotification; showHold cancels it.
        this.notificationManager.notify(4, notification);
    }

    /*
     * Dismiss the notification shown by showActive().
     * @see com.evralin.commons.calls.NotificationSink#showHold()
     */
    @Override
    public void showHold() {
        this.notificationManager.cancel(4);
    }

    //Retrieve configured ringtone Uri
    private Uri getRingtoneUri(String key) {
        // Falls back to the system default notification sound when the preference is unset.
        Uri ringtoneUri = null;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        final String configured = preferences.getString(key, null);
        if (configured != null) {
            ringtoneUri = Uri.parse(configured);
        }
        if (ringtoneUri == null) {
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return ringtoneUri;
    }

    private boolean shouldVibrateOnMessage() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Message vibration defaults to on when the preference is missing, and is off during a
        // call.
        return preferences.getBoolean("chat_vibrate", true) && !this.inCall;
    }

    private boolean shouldVibrateOnCall() {
        // Missed-call vibration follows the system notification vibrate setting rather than an app
        // preference.
        return this.audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION) && !this.inCall;
    }

    @Override
    public void updateCallDuration(ConversationId conversationId, int type) {
        this.notificationManager.cancel(buildNotificationTag(conversationId, type), 1);
    }

    @Override
    public void cancelAllNotifications() {
        this.notificationManager.cancelAll();
    }

    /*
     * Call-in-progress service notice.
     * @see com.evralin.commons.calls.NotificationSink#showTitle(java.lang.String)
     */
    @Override
    public void showTitle(String callerName) {
        // Setting inCall first stops alerts from vibrating during the call. Foreground id 2
        // replaces the idle notice that refreshForeground posts.
        this.inCall = true;
        Intent intent = IntentFactory.createTaskIntent(this.context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        final String topBarText = LocalizedStrings.getApplicationName();
        this.callerName = LocalizedStrings.formatActiveCallNotification(topBarText);
        Notification notification = new Notification(DrawableResources.sbar_call, this.callerName, System.currentTimeMillis());
        notification.setLatestEventInfo(this.context, LocalizedStrings.getApplicationName(), this.callerName, pendingIntent);
        this.service.startForeground(2, notification);
    }

    /*
     * Restores the idle service notice upon call termination.
     * @see com.evralin.commons.calls.NotificationSink#showCallEnded()
     */
    @Override
    public void showCallEnded() {
        this.inCall = false;
        refreshForeground();
    }

    public void refreshForeground() {
        final QnApplication qnApplication = (QnApplication) this.service.getApplication();
        // The idle notice is restored only when no call is active and push is not both enabled and
        // active; otherwise the foreground state is left as it is.
        if (!this.inCall) {
            if (!qnApplication.isPushEnabledAndActive()) {
                this.service.startForeground(2, this.idleNotification);
            }
        }
    }

    @Override
    public void showVideoOn() {
        refreshForeground();
    }

    @Override
    public void showVideoOff() {
        // Passing true also removes the foreground notification.
        this.service.stopForeground(true);
    }

    public void setService(CoreService service) {
        this.service = service;
    }

    @Override
    public void setBadgeCount(int count) {
        // empty
    }

    @Override
    public void clearBadge() {
        showLaunchNotification(LocalizedStrings.getOfflineSmsNotificationText());
    }

    private String buildNotificationTag(ConversationId conversationId, int type) {
        // Example: a conversation whose string form is abc, with type 2, gives the tag abc_2.
        return conversationId + "_" + type;
    }

    @Override
    public void showMuted() {
        showLaunchNotification(LocalizedStrings.getPleaseAcceptEula());
    }

    /*
     * Shows a notification that opens the login screen.
     * @param message
     */
    private void showLaunchNotification(String message) {
        final Intent intent;
        // When the call feature is enabled, the prompt opens the self-provisioning login instead
        // of the plain login; both paths post under id 4.
        if (ResetHelper.getFeatureList().getCall().isEnabled()) {
            intent = IntentFactory.createSelfProvisioningLoginIntent(this.context);
        } else {
            intent = IntentFactory.createLoginIntent(this.context);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        postIntentNotification(intent, 4, message);
    }

    @Override
    public void showUnmuted() {
        final Intent intent = IntentFactory.createHomeIntent(this.context);
        // Opens home on tab 0 and posts under id 5, which showSpeaker cancels.
        intent.putExtra("selectedTab", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final String message = LocalizedStrings.formatYouHaveNewContacts(LocalizedStrings.getApplicationName());
        postIntentNotification(intent, 5, message);
    }

    private void postIntentNotification(Intent intent, int notificationID, String message) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        Notification notification = new Notification(DrawableResources.sbar_message_received, message, System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.setLatestEventInfo(this.context, LocalizedStrings.getApplicationName(), message, pendingIntent);
        // These prompts share the 5 s ring throttle with message notices.
        applyRingAndVibrate(notification);
        this.notificationManager.notify(notificationID, notification);
    }

    @Override
    public void showSpeaker() {
        this.notificationManager.cancel(5);
    }

    protected Notification createForegroundNotification(int resourceId) {
        Notification notification = null;
        // On API 18 and later the idle notice shows the app logo and the logged-in tray text and
        // opens home. It uses request code 1, so its pending intent stays separate from the code 0
        // ones. Earlier versions get an empty Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String applicationName = LocalizedStrings.getApplicationName();
            notification = new Notification(DrawableResources.application_logo_top_bar, applicationName, System.currentTimeMillis());
            Intent intent = IntentFactory.createHomeIntent(this.context);
            String message = LocalizedStrings.getTrayUserLoggedIn();
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent, 0);
            notification.setLatestEventInfo(this.context, LocalizedStrings.getApplicationName(), message, pendingIntent);
        } else {
            notification = new Notification();
        }
        return notification;
    }
}
