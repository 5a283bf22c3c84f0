package com.ixdara.switchapp.Utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.NameValuePair;

public class MiscUtils {

    /**
     * True when the activity is gone, finishing or destroyed, so its views must not be touched.
     */
    public static boolean isActivityFinish(WeakReference<Activity> activity) {
        Activity current = activity == null ? null : activity.get();
        return current == null || current.isFinishing() || current.isDestroyed();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static void printParam(String tag, String url, List<NameValuePair> params) {
        Ti2Log.i(tag, url + " " + params);
    }
}
