/*
 * Holds one process-wide date formatter, created and initialized during class loading, plus shared
 * state for subclasses: the current time zone, a Calendar and the last truncated date seen.
 * refreshTimeZone rebuilds that state and reruns init when the default zone changes. refreshDate
 * lets a subclass detect when the calendar's truncated time differs from the previous check. The
 * formatting methods themselves are left to subclasses.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Format dates for display.
 */
public abstract class QnDateFormat implements AudioProcessor {
    static Class qnDateFormatClass;
    private static final QnDateFormat instance;

    static {
        if (qnDateFormatClass == null)
            qnDateFormatClass = QnDateFormat.loadClass("com.evralin.utils.QnDateFormat");
        // init runs on the instance before getInstance can hand it out.
        instance = QnDateFormat.createInstance();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    private static QnDateFormat createInstance() {
        if (qnDateFormatClass == null)
            qnDateFormatClass = loadClass("com.evralin.utils.QnDateFormat");
        QnDateFormat i = (QnDateFormat)ComponentFactory.createInstance(qnDateFormatClass);
        i.init();
        return i;
    }

    protected Date lastDate;
    protected NameDatePair segments[];
    /**
     * The zone is captured at construction, and refreshTimeZone compares against it.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    protected Calendar calendar = Calendar.getInstance();

    public static QnDateFormat getInstance() {
        return QnDateFormat.instance;
    }

    /**
     * Shares its lock with the subclass's synchronized init and formatTime. Returns true only when
     * the default zone changed, after clearing lastDate so that the next refreshDate reports a
     * change.
     */
    public synchronized boolean refreshTimeZone() {
        TimeZone newTimeZone = TimeZone.getDefault();
        if (!newTimeZone.equals(timeZone)) {
            timeZone = newTimeZone;
            lastDate = null;
            calendar = Calendar.getInstance();
            init();
            return true;
        }
        return false;
    }

    /**
     * Sets the calendar's hour, minute and second to zero and compares the result with lastDate.
     * It works on whatever time the calendar holds and does not read the clock. Returns true on
     * the first call, or whenever the truncated time differs from the last one.
     */
    protected boolean refreshDate() {
        boolean changed = false;
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        if (lastDate == null || !lastDate.equals(date)) {
            lastDate = date;
            changed = true;
        }
        return changed;
    }

    public abstract void init();

    public abstract String formatRange(Date dateFrom, Date dateTo);

    public abstract String formatTime(Date time);

    public abstract String format(Date date);
}
