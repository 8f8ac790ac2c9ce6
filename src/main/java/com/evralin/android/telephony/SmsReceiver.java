/*
 * Receives incoming SMS broadcasts and the app's own sent and delivered reports, and passes each
 * one to a service class chosen by the subclass. Incoming parts are grouped by sender and checked
 * with SmsCodec against a subclass key. A message is forwarded if it is secure, or if the subclass
 * opts in through shouldAbortSms and the text is a provisioning message. Secure messages also stop
 * the broadcast. Sent and delivered reports become an acknowledgment status, together with the
 * recipient and event id read from the intent's data URI.
 */
package com.evralin.android.telephony;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.evralin.chat.persistent.MessageStatus;
import com.evralin.messaging.codec.SmsCodec;
import com.evralin.utils.logger.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class SmsReceiver  extends BroadcastReceiver {

    private static final Logger log = Logger.getClassLogger(SmsReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            // Only a broadcast whose current result code is RESULT_OK is processed.
            if (getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            log.debug("SmsBroadcastReceiver " + bundle.toString());
            log.debug("SmsBroadcastReceiver " + bundle.keySet().toString());
            Object[] pdus = (Object[])bundle.get("pdus");
            HashMap smsMessages = new HashMap();
            if (pdus != null) {
                // Parts are grouped by originating address. The first part sets the timestamp and
                // each part's text is appended in arrival order, so three parts from one number
                // form a single body.
                for (int i=0; i<pdus.length; i++) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[])pdus[i]);
                    String smsSender = msg.getOriginatingAddress();
                    SmsBuffer buffer;
                    if (!smsMessages.containsKey(smsSender)) {
                        buffer = new SmsBuffer(this);
                        buffer.sender = smsSender;
                        buffer.timestamp = msg.getTimestampMillis();
                        smsMessages.put(smsSender, buffer);
                    } else {
                        buffer = (SmsBuffer)smsMessages.get(smsSender);
                    }
                    buffer.body = buffer.body + msg.getDisplayMessageBody();
                }
            }
            // HashMap order is unspecified, so messages from several senders are forwarded in no
            // fixed order.
            Collection c = smsMessages.values();
            for (Iterator it = c.iterator(); it.hasNext();) {
                SmsBuffer smsMsg = (SmsBuffer)it.next();
                log.debug("Receiving SMS of length: " + smsMsg.body.length());
                // The subclass key is passed to SmsCodec before each message is tested.
                SmsCodec.setKey(getSmsKey());
                boolean crypt = SmsCodec.isSecure(smsMsg.body);
                if (!crypt) {
                    // A plain message is forwarded only when shouldAbortSms returns true and the
                    // body is a provisioning message. Such messages are not aborted, so later
                    // receivers still get them.
                    if (!shouldAbortSms()) {
                        continue;
                    } else {
                        if (!SmsCodec.isProvisioning(smsMsg.body)) {
                            continue;
                        }
                    }
                }
                if (crypt) {
                    // Secure messages are aborted so that later receivers of the ordered broadcast
                    // do not see them.
                    this.abortBroadcast();
                }
                forwardSms(smsMsg.sender, smsMsg.body, smsMsg.timestamp, context);
            }
        } else if (intent.getAction().equals("com.evralin.android.intent.SMS_SENT") || intent.getAction().equals("com.evralin.android.intent.SMS_DELIVERED")) {
            // SENT is the default. Any result code not matched below still acknowledges as SENT,
            // including an OK delivery report whose status is not 0.
            MessageStatus status = MessageStatus.SENT;
            switch (getResultCode()) {

                case Activity.RESULT_OK:
                    if (intent.getAction().equals("com.evralin.android.intent.SMS_SENT")) {
                        status = MessageStatus.SENT;
                    } else if (intent.getAction().equals("com.evralin.android.intent.SMS_DELIVERED")) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            Object pdu = bundle.get("pdu");
                            if (pdu != null) {
                                SmsMessage msg = SmsMessage.createFromPdu((byte[])pdu);
                                if (msg.isStatusReportMessage()) {
                                    // Status 0 in a status report counts as delivered; any other
                                    // value leaves the status as SENT.
                                    if (msg.getStatus() == 0) {
                                        status = MessageStatus.DELIVERED;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
                case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
                case android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE:
                    status = MessageStatus.FAILED;
                    break;
            }

            // The report intent's data URI is expected to carry smsRecipient and eventId query
            // parameters. They are copied into the acknowledgment sent to the service along with
            // the current time.
            Uri intentData = intent.getData();
            Bundle bundle = new Bundle();
            bundle.putString("smsRecipient", intentData.getQueryParameter("smsRecipient"));
            bundle.putString("eventId", intentData.getQueryParameter("eventId"));
            bundle.putInt("smsAcknowledgment", status.get());
            bundle.putLong("smsTimestamp", System.currentTimeMillis());
            Intent ackIntent = new Intent(context, getServiceClass());
            ackIntent.putExtras(bundle);
            context.startService(ackIntent);
        }
    }

    private void forwardSms(String sender, String body, long timestamp, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("smsFulltext", body);
        bundle.putString("smsSender", sender);
        bundle.putLong("smsTimestamp", timestamp);
        Intent smsIntent = new Intent(context, getServiceClass());
        smsIntent.putExtras(bundle);
        context.startService(smsIntent);
    }
    /**
     * By default plain messages are not forwarded. A subclass returns true here to let
     * provisioning messages through.
     */
    protected boolean shouldAbortSms() {
        return false;
    }
    protected abstract byte[] getSmsKey();
    protected abstract Class getServiceClass();
}
