package com.ixdara.switchapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdara.switchapp.Common.Define;

/**
 * The app's stored preferences: the logged-in user (Define's key names) and anything else kept
 * between starts.
 */
public class SharedPrefManager {
    private static final String PREF_NAME = "switchapp";
    private static SharedPrefManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new SharedPrefManager(application);
        }
        return instance;
    }

    public void putStringExtra(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringExtra(String key) {
        return preferences.getString(key, null);
    }

    public void removeAllPreferences() {
        preferences.edit().clear().apply();
    }

    /**
     * The member ID stored at login for the given site (the app holds one account).
     */
    public static String getId(String site) {
        return instance.getStringExtra(Define.USER_ID);
    }

    /**
     * The user number stored at login for the given site.
     */
    public static String getNo(String site) {
        return instance.getStringExtra(Define.USER_UNIQUE_ID);
    }
}
