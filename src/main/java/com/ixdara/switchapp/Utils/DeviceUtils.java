package com.ixdara.switchapp.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {

    /**
     * The calling code of the device's country: the SIM's country, else the device locale's.
     * Null when neither names a country.
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (MiscUtils.isEmpty(country)) {
            country = context.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        }
        return new CountryToPhonePrefix().prefixFor(country.toUpperCase(Locale.ROOT));
    }

    public static void setClipBoardLink(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("address", text));
    }

    /**
     * Now, as text that sorts in time order.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
