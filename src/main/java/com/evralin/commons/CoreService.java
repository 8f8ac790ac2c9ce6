/*
 * Background Android service that takes its work from start intents. An "smsFulltext" extra
 * forwards a received SMS and an "smsAcknowledgment" extra forwards a delivery status, both
 * through the application's MessageDispatcher. Any other non-null intent refreshes the login state
 * and reschedules a repeating wake-up alarm that starts the service again. onBind returns a
 * ServiceBinder so QnApplication can reach this instance, and destruction hands cleanup to
 * QnApplication.onDestroy.
 */
package com.evralin.commons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.TextFileUtil;
import com.evralin.utils.logger.Logger;

import java.util.Vector;

/**
 * Background service application
 */
public class CoreService extends Service {
	private static final Logger logger = Logger.getClassLogger(CoreService.class);
	private static String WAKE_UP_EXTRA = "wakeup";
	/**
	 * Static and shared by every instance: 24 × 60 × 60 × 1000 = 86,400,000 ms, which
	 * loadWakeUpPeriod may replace.
	 */
	private static long wakeupPeriodMillis = 24 * 60 * 60 * 1000; // 24 hours
    private QnApplication application;
    private final IBinder binder = new ServiceBinder(this);
	private final String wakeupPeriodKey = "periodicWakeUpPeriod";

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.debug("Service start triggered");
        // The application is read again on each start so that the SMS handlers below can use it.
        application = (QnApplication) getApplication();
        // A null intent, which the system delivers when it restarts a sticky service, does nothing
        // here.
        if (intent != null) {
            Bundle carrier = intent.getExtras();
			// If both SMS extras are present, the full-text extra wins; only the final branch logs
			// on and reschedules the alarm.
			if (carrier != null && carrier.containsKey("smsFulltext")) {
                handleSmsFulltext(carrier);
			} else if (carrier != null && carrier.containsKey("smsAcknowledgment")) {
                handleSmsAcknowledgment(carrier);
			} else {
				if (null != carrier && carrier.getBoolean(WAKE_UP_EXTRA, false)) {
					// This is a wake up trigger from Android AlarmManager.
					logger.debug("Service started by wake up alarm");
				}
				
				logger.debug("Service triggered to logon");

                ProvisioningManager stateManager = application.getAppComponent().getCallState();
                stateManager.acquireCpu();
				stateManager.refreshState();

				// Load wakeup period when service starts.
				loadWakeUpPeriod();
				
				// Start new wake up alarm.
				scheduleWakeUpAlarm(this);
            }
        }
		// START_STICKY asks the system to recreate the service after it is killed, which can lead
		// to the null-intent case above.
		return START_STICKY;
	}

    private void handleSmsAcknowledgment(Bundle carrier) {
        String destination = carrier.getString("smsRecipient");
        MessageStatus status = MessageStatus.fromCode(carrier.getInt("smsAcknowledgment"));
        String eventId = carrier.getString("eventId");
        long timestamp = carrier.getLong("smsTimestamp");
        try {
            // A malformed event id only prints a stack trace, and no acknowledgement is sent.
            application.getSmsSender().sendSmsWithAck(destination,status,QnUuid.fromString(eventId), timestamp);
        } catch (MalformedUuidException e) {
            e.printStackTrace();
        }

    }

    private void handleSmsFulltext(Bundle bundle) {
        String message = bundle.getString("smsFulltext");
        String sender = bundle.getString("smsSender");
        long timestamp = bundle.getLong("smsTimestamp");
        // The boolean result is ignored, so an unparsable sender number is dropped after its stack
        // trace is printed.
        application.getSmsSender().sendSms(sender, message, timestamp);
    }

    @Override
    public void onDestroy() {
        logger.warn("QnService destroyed");
        application.onDestroy();
        super.onDestroy();
    }

	@Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
	
	/**
	 * Schedule AlarmManager to wakeup the service after a given time if the OS has put it to "sleep".
	 */
	private void scheduleWakeUpAlarm(Context context) {
		try {
			logger.debug("Scheduling AlarmManager to wake up service in " + wakeupPeriodMillis/1000 + " seconds");

			// The target class name is the package name plus ".Service"; if no such class exists,
			// the exception is printed and no alarm is set.
			Intent wakeUpIntent = new Intent(context, Class.forName(context.getPackageName() + ".Service"));
            wakeUpIntent.putExtra(WAKE_UP_EXTRA, true);
			
			// Request code 0 with no flags produces a matching PendingIntent on every call, which
			// is what lets the cancel below clear the previous alarm.
			PendingIntent wakeUpPendingIntent = PendingIntent.getService(context, 0, wakeUpIntent, 0);
			
			// The first alarm fires one period from now on the elapsed clock, which also counts
			// during sleep, then repeats inexactly; with the default period it first fires after
			// 86,400 seconds.
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Clear any old alarms which refer to the same intent.
			am.cancel(wakeUpPendingIntent);
			// The energy saving version.
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + wakeupPeriodMillis,
					wakeupPeriodMillis, wakeUpPendingIntent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void loadWakeUpPeriod() {
		Vector<String> lines;
		lines = TextFileUtil.readLines(wakeupPeriodKey);
		// When no lines are stored, the current period is kept; otherwise the current value, cast
		// to int (86,400,000 fits), serves as the fallback for parsing the first line.
		if (null != lines) {
			// try to parse config first
            wakeupPeriodMillis = TextFileUtil.parseMinutesAt(lines, 0, (int)wakeupPeriodMillis);
		}
	}

}
