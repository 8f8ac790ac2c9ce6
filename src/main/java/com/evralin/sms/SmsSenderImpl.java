/*
 * Sends a text as a multipart SMS through the platform SmsManager. It attaches broadcast
 * PendingIntents aimed at the app's receiver class, so the app hears when each part is sent and
 * when the message is sent and delivered. Each intent carries a URI holding the URL-encoded
 * recipient and the event id, so the receiver can match an acknowledgment to its event.
 */
package com.evralin.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;
import com.evralin.utils.device.AppContextHolder;

import java.util.ArrayList;

public class SmsSenderImpl extends SmsSender {

    @Override
    protected boolean isSupported() {
        return true;
    }


    @Override
    public void send(Msisdn from, Msisdn recipient, String text, QnUuid eventId) {
        SmsManager smsManager = SmsManager.getDefault();

        Context context = AppContextHolder.getContext();

        Intent intent = new Intent();
        String action = "com.evralin.android.intent.SMS_SENT";
        intent.setAction(action);

        // Encoded so that characters such as '+' or '&' in the number cannot break the query
        // strings built below.
        String normalizedRecipient = Uri.encode(recipient.toString());

        intent.setClass(context, AppContextHolder.getReceiverClass());

        Uri uri = Uri.parse("evralin://com.evralin/smsAcknowledgment?smsRecipient=" + normalizedRecipient + "&eventId=" + eventId.toString());
        intent.setData(uri);

        // All three PendingIntents use request code 0 and flags 0. They stay distinct because
        // their actions differ, and the part intent also has a different URI path.
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Intent deliveredIntent = new Intent("com.evralin.android.intent.SMS_DELIVERED");
        deliveredIntent.setClass(context, AppContextHolder.getReceiverClass());
        uri = Uri.parse("evralin://com.evralin/smsAcknowledgment?smsRecipient=" + normalizedRecipient + "&eventId=" + eventId.toString());
        deliveredIntent.setData(uri);

        PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(context, 0, deliveredIntent, 0);

        // shared by all parts except the last one
        Intent partAckIntent = new Intent("com.evralin.android.intent.SMS_PART_ACTION");
        partAckIntent.setClass(context, AppContextHolder.getReceiverClass());
        uri = Uri.parse("evralin://com.evralin/smsPartAction?smsRecipient=" + normalizedRecipient + "&eventId=" + eventId.toString());
        partAckIntent.setData(uri);

        PendingIntent partPendingIntent = PendingIntent.getBroadcast(context, 0, partAckIntent, 0);


        ArrayList<String> parts = smsManager.divideMessage(text);
        ArrayList<PendingIntent> smsSentIntents = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> smsDeliveredIntents = new ArrayList<PendingIntent>();

        // Every part but the last shares one intent for both its sent and delivered reports. Only
        // the last part gets the acknowledgment intents. For example, a text split into 3 parts
        // gives the lists [part, part, sent] and [part, part, delivered].
        for (int i = 0; i < parts.size() - 1; i++) {
            smsSentIntents.add(partPendingIntent);
            smsDeliveredIntents.add(partPendingIntent);
        }

        smsSentIntents.add(sentPendingIntent);
        smsDeliveredIntents.add(deliveredPendingIntent);

        smsManager.sendMultipartTextMessage(recipient.toString(), null, parts,
            smsSentIntents, smsDeliveredIntents);
    }
}
