/*
 * Builds the date and time formatters from the Android user's locale and 12/24-hour setting
 * through the application context, and formats times with the latter. Both methods are
 * synchronized, so refreshTimeZone's re-init cannot interleave with formatting.
 */
package com.evralin.utils;

import com.evralin.utils.device.AppContextHolder;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class QnDateFormatImpl extends DefaultQnDateFormatImpl {
    private DateFormat timeFormat;

    public synchronized void init() {
        dateFormat = android.text.format.DateFormat.getDateFormat(AppContextHolder.getContext());
        timeFormat = android.text.format.DateFormat.getTimeFormat(AppContextHolder.getContext());
        timeFormat.getCalendar().add(Calendar.HOUR, 16);
    }

    public synchronized String formatTime(Date time) {
        return timeFormat.format(time);
    }
}
