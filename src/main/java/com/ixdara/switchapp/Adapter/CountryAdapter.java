/*
 * Defines the selectable countries as enum constants, each carrying a numeric string, a two-letter
 * region code, a Locale and a display name, and serving as spinner items. getCountry picks the
 * constant for a given locale. The spinner title is the region's flag emoji followed by its code.
 */
package com.ixdara.switchapp.Adapter;

import android.graphics.drawable.Drawable;

import com.ixdara.switchapp.Models.ItemSpinner;

import java.util.Locale;

public class CountryAdapter {
    public enum COUNTRY implements ItemSpinner{
        en("1","US", Locale.US,"English"),
        kr("82","KR",Locale.KOREA,"Korean");
        public String zip;
        public String code;
        public String title;
        public Locale locale;
        COUNTRY(String zip,String code,Locale mLocale,String title){
            this.zip=zip;
            this.code=code;
            this.locale=mLocale;
            this.title=title;
        }

        public static COUNTRY getCountry(Locale localeDefault){
            for(COUNTRY country:values()){
                // Compares by value, so an equal locale built separately (the system's ko_KR)
                // matches too.
                if(country.locale.equals(localeDefault)) return country;
            }
            // Any locale equal to neither constant, for example fr_FR or en_GB, falls back to en.
            return en;
        }
        @Override
        public String getTitle() {
            String flag = localeToEmji(locale);
            return flag + " " + code;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public int getColor() {
            return 0;
        }

        @Override
        public Drawable getIconDrawable() {
            return null;
        }

        private String localeToEmji(Locale locale) {
            String countryCode = locale.getCountry();
            // Each letter A–Z is shifted onto the Unicode regional indicator symbols. For "US",
            // 'U' is 0x55, minus 0x41 gives 20, and plus 0x1F1E6 gives 0x1F1FA; the two resulting
            // symbols together render as the flag.
            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
            int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
        }
    }
}
