/*
 * Output port for call notifications: missed and ongoing call notices, title, status and duration
 * updates, badge count, and idle, active, hold, ended, video, mute and speaker states.
 */
package com.evralin.commons.calls;

import com.evralin.recipient.ConversationId;

import java.util.Date;

public interface NotificationSink {

    void showMissedCall(ConversationId remoteUuid, String user,
            Date dateReceived);

    void showCallNotification(String message, String name,
            ConversationId remoteUserUuid, int status, boolean isOutgoing);

    void showTitle(String userName);

    void cancelAllNotifications();

    void updateCallStatus(ConversationId remoteUserUuid,
            int status);

    void updateCallDuration(ConversationId remoteUserUuid, int duration);

    void setBadgeCount(int total);

    void clearBadge();

    boolean isNotificationEnabled();

    void showIdle();

    void showActive();

    void showHold();

    /**
     * CallController calls this when its last active call is removed.
     */
    void showCallEnded();
    
    /**
     * CallSession2 calls the video pair when call mode 1 or 3 flips the persistent offline flag.
     */
    void showVideoOn();
    
    void showVideoOff();
    
    void showMuted();
    
    void showUnmuted();
    
    void showSpeaker();
}
