/*
 * Formats the current time as text with a 12-hour clock and an AM/PM marker, using the default
 * locale and time zone.
 */
package com.valdanix.bulkfilesms.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

    public static String StandardDateTimeFormat = "dd-MMM-yyyy hh:mm:ss a";

    public static String NowString() {
        DateFormat df = new SimpleDateFormat(StandardDateTimeFormat);
        return df.format(new Date());
    }
}
