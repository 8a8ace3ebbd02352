package com.fenrelia.pclawgo.model;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * One day of the history week strip. The week runs Sunday to Saturday, so index 0 is Sunday and
 * 6 is Saturday.
 */
public class WeekItem {

    /**
     * The day in yyyy-MM-dd form.
     */
    public final String strdate;

    /**
     * Position 0 to 6 in the week.
     */
    public final int index;

    public WeekItem(String strdate, int index) {
        this.strdate = strdate;
        this.index = index;
    }

    /**
     * @return the short weekday name for this position, e.g. "Sun" for index 0
     */
    public String getDay() {
        return DateFormatSymbols.getInstance().getShortWeekdays()[Calendar.SUNDAY + index];
    }

    /**
     * @return the day of the month, taken from the last two characters of strdate
     */
    public int getDate() {
        return Integer.parseInt(strdate.substring(strdate.length() - 2));
    }

    /**
     * @return the day in yyyy-MM-dd form
     */
    public String getStrdate() {
        return strdate;
    }

}
