package com.syrolia.itranscript360.app;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File naming for recordings.
 */
public class Storage {

    /**
     * Renders a date pattern such as "yyyy-MM-dd HH.mm.ss" at the given time, e.g. the sample
     * name that the name-format setting shows.
     */
    public static String getFormatted(String format, Date date) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }
}
