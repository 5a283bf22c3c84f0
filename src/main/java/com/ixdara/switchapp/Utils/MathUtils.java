package com.ixdara.switchapp.Utils;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MathUtils {

    /**
     * Splits an amount into {integer part, fraction part}; the fraction is "0" when there is none.
     */
    public static String[] getCoinSlice(String coin) {
        String[] parts = coin.split("\\.", 2);
        String fraction = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : "0";
        return new String[]{parts[0], fraction};
    }

    /**
     * Groups an integer by thousands: "1234567" gives "1,234,567".
     */
    public static String setNumberFormatSetting(String integer) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(new BigInteger(integer));
    }

    /**
     * A history record's c_time (seconds since 1970) as the date text that the history shows.
     */
    public static String converteLongToDate(String c_time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(c_time) * 1000L));
    }
}
