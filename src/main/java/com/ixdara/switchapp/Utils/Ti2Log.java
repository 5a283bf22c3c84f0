/*
 * Forwards info-level messages to Android's Log under the caller's tag.
 */
package com.ixdara.switchapp.Utils;

import android.util.Log;

public class Ti2Log {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
