/*
 * Chooses a country code by falling back from telephony data to the device locale.
 */
package com.dornedor.revengers.sticker.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeUtil {

    /**
     * The user's country as a lower-case ISO code: the SIM's, else the network's, else the
     * locale's.
     */
    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = tm.getSimCountryIso();
        // Only a two-letter value is taken; an empty string, as returned when no SIM is present,
        // falls through to the network check.
        if (simCountry != null && simCountry.length() == 2) {
            return simCountry.toLowerCase(Locale.US);
        }
        String networkCountry = tm.getNetworkCountryIso();
        if (networkCountry != null && networkCountry.length() == 2) {
            return networkCountry.toLowerCase(Locale.US);
        }
        // The locale's country may be empty, for a language-only locale, and is then returned as
        // an empty string.
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }
}
