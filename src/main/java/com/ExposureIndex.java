/*
 * Converts exposure times between nanoseconds, seconds and display text. 1_500_000_000 ns gives
 * "1.50s", 2_000_000 ns gives 0.002 s and "1/500s", and exactly one second gives "1/1s".
 */
package com;

import java.util.Locale;

public class ExposureIndex {

    public static final long sec = 1000000000L;

    public static String ExposureString(long exposureTime) {
        return sec2string(time2sec(exposureTime))+"s";
    }
  
    public static long sec2time(double exposureSec) {
        return (long)(exposureSec * 1E9);
    }

    public static double time2sec(long exposureTime) {
        return ((double) (exposureTime / 1E9));
    }


    public static String sec2string(double exposureSec) {
        if (exposureSec > 1) return String.format(Locale.US,"%.2f",exposureSec);
        return "1/"+String.format(Locale.US,"%.0f",1/exposureSec);
    }
}
