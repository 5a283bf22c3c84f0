package com.ixdara.switchapp.Utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class CountryToPhonePrefix {

    /**
     * The calling code of a two-letter country code ("KR" gives "82"), or null for none.
     */
    public String prefixFor(String countryIso) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso);
        return code == 0 ? null : String.valueOf(code);
    }
}
