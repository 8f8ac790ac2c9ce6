/*
 * Gathers one sender's SMS parts for SmsReceiver: the sender, the first part's timestamp and the
 * concatenated body.
 */
package com.evralin.android.telephony;

class SmsBuffer {

    final SmsReceiver owner;
    public String sender;
    public long timestamp;
    public String body;

    SmsBuffer (SmsReceiver owner) {
        this.owner = owner;
        this.sender = "";
        this.timestamp = 0;
        this.body = "";
    }

}
