package com.ixdara.switchapp.Utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ixdara.switchapp.Adapter.CountryAdapter;

import io.paperdb.Paper;

import java.util.Locale;

/**
 * Applies the language chosen on the login screen (Paper's "language", a CountryAdapter.COUNTRY
 * name) to each screen.
 */
public class LocaleHelper {

    /**
     * The Locale of the stored language, or the device's when none is stored yet.
     */
    public static Locale attachBaseContext(Context context) {
        Paper.init(context);
        String language = Paper.book().read("language");
        if (MiscUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        return CountryAdapter.COUNTRY.valueOf(language).locale;
    }

    /**
     * Makes the language the default Locale (keeping the device's country when the language is
     * already the device's) and returns a context whose resources use it.
     */
    public static Context updateBaseContextLocale(Context context, String language) {
        Locale locale = Locale.getDefault();
        if (!locale.getLanguage().equals(language)) {
            locale = new Locale(language);
            Locale.setDefault(locale);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
