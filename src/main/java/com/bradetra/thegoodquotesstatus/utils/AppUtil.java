/*
 * Tells whether ads may be shown: true from the ADS_START day on, judged by the device clock.
 */
package com.bradetra.thegoodquotesstatus.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppUtil {
    // Ads are shown from this day on.
    private static final Calendar ADS_START = new GregorianCalendar(2020, Calendar.JUNE, 1);

    public static boolean isCheckDate() {
        // "Not before" means on or after, so the start moment itself already counts.
        return !Calendar.getInstance().before(ADS_START);
    }
}
