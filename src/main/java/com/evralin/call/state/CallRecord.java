/*
 * Holds one call's record, which CallController2 fills from call events and reports as a stored
 * call-record event. Its fields are package-visible and written directly by updateCallRecord.
 * reset restores the idle state; it runs once at construction and again whenever a call ends.
 */
package com.evralin.call.state;

import com.evralin.utils.QnUuid;

import java.util.Date;

class CallRecord
{
    com.evralin.network.message.CallEventMessage initialRequest;
    Date startTime;
    Date answerTime;
    int durationSeconds;
    int endReason;
    Date endTime;
    boolean reportable;
    QnUuid callId;
    boolean recordingKeyRejected;
    int direction;
    int state;
    private final CallController2 owner;

    CallRecord(CallController2 paramCallController2)
    {
        owner = paramCallController2;
        reset();
    }

    void reset()
    {
        state = 0;
        initialRequest = null;
        startTime = new Date();
        answerTime = new Date();
        // Duration stays -1 until an ending branch writes it.
        durationSeconds = -1;
        endReason = 0;
        endTime = new Date();
        reportable = false;
        recordingKeyRejected = false;
    }
}
