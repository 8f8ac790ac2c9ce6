package com.evralin.utils;

import com.evralin.strings.LocalizedStrings;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DefaultQnDateFormatImpl extends QnDateFormat {

    protected DateFormat timeFormat;
    protected DateFormat dateFormat;

    /**
     * Must run before format or formatTime. Formats use the default locale at this moment.
     */
    public synchronized void init(){
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    }

    protected void buildRelativeLabels(Date currentDate) {
        calendar.setTime(currentDate);

        // Labels are rebuilt only when refreshDate() reports true.
        if (refreshDate()) {
            int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            int currentYear = calendar.get(Calendar.YEAR);

            // the first week of the next year may start in December
            if (currentWeek == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                // A late-December day can fall in week 1. Using the next year keeps the week start
                // in this same week instead of a year back.
                currentYear++;
            }
            // and the last week of the previous year may end in January
            else if (currentWeek >= 52 && calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                currentYear--;
            }

            // minus one day to obtain yesterday date
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date yesterdayDate = calendar.getTime();

            // this week start date
            calendar.clear();
            calendar.set(Calendar.WEEK_OF_YEAR, currentWeek);
            calendar.set(Calendar.YEAR, currentYear);
            Date thisWeek = calendar.getTime();

            // last week start date
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            Date lastWeek = calendar.getTime();

            // Newest first. The date in the last entry is never compared; it only serves as the
            // fallback label.
            segments = new NameDatePair[5];
            segments[0] = new NameDatePair(LocalizedStrings.getToday(), lastDate);
            segments[1] = new NameDatePair(LocalizedStrings.getYesterday(), yesterdayDate);
            segments[2] = new NameDatePair(LocalizedStrings.getThisWeek(), thisWeek);
            segments[3] = new NameDatePair(LocalizedStrings.getLastWeek(), lastWeek);
            segments[4] = new NameDatePair(LocalizedStrings.getBeforeLastWeek(), new Date());
        }
    }

    public synchronized String format(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Returns the relative label (today, yesterday, this week, ...) for
     * <code>fromDate</code>, with the labels built relative to <code>displayDate</code>.
     *
     * @param fromDate the date to be translated to label
     * @param displayDate the date the labels are relative to
     * @return date label
     */
    public synchronized String formatRange(Date fromDate, Date displayDate) {
        // Mutates the shared calendar and segments, which is why the callers are synchronized.
        buildRelativeLabels(displayDate);

        for (int i=0; i<segments.length -1 ; i++) {
            // Strictly after: a date exactly on a boundary gets the next older label.
            if (fromDate.after(segments[i].date)) {
                return segments[i].name;
            }
        }

        return segments[segments.length - 1].name;
    }

    public synchronized String formatTime(Date date) {
        return timeFormat.format(date);
    }



}
