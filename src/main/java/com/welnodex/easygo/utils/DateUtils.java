package com.welnodex.easygo.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" in local time to epoch milliseconds; 0 when it cannot be read.
     */
    public static long parseDateMS(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
