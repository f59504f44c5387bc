/*
 * Checks the order in which CountryCodeUtil.getUserCountry picks a country under Robolectric: SIM
 * country first, then network country, then the default locale's country, each returned in lower
 * case.
 */
package com.dornedor.revengers.sticker.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeUtilTest {

    @Test
    public void simThenNetworkThenLocale() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow lets the test set the SIM and network codes that this context's
        // TelephonyManager reports.
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        Locale locale = Locale.getDefault();
        // The default locale is shared by the whole process, so it is saved first and restored in
        // finally to keep Canada from leaking into other tests.
        Locale.setDefault(Locale.CANADA);
        try {
            telephony.setSimCountryIso("VN");
            telephony.setNetworkCountryIso("JP");
            // The SIM and network codes differ here, so getting vn shows that the SIM code is
            // checked first.
            assertEquals("vn", CountryCodeUtil.getUserCountry(context));
            // An empty code counts as unset, so the next source wins: first JP from the network,
            // then CA from the locale.
            telephony.setSimCountryIso("");
            assertEquals("jp", CountryCodeUtil.getUserCountry(context));
            telephony.setNetworkCountryIso("");
            assertEquals("ca", CountryCodeUtil.getUserCountry(context));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
