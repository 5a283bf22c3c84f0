/*
 * Makes one HTTP probe on its own thread. Callers call start(), then join(), and only then read
 * isSuccess(). The volatile flag makes the result written by the probe thread visible to the
 * thread that joined. Any status code counts as reachable, including 500. A connect failure, a
 * timeout or another I/O error gives false.
 */
package com.ixdara.switchapp.Utils;

import com.ixdara.switchapp.Common.Define;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server at a URL for any answer; after join(), isSuccess() tells whether one came.
 */
public class CheckConnect extends Thread {
    private final String url;
    private volatile boolean success;

    public CheckConnect(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(Define.HTTP_REQUEST_TIMEOUT);
            connection.setReadTimeout(Define.HTTP_REQUEST_TIMEOUT);
            // getResponseCode returns -1 when the answer is not valid HTTP, so that case also
            // reads as false.
            success = connection.getResponseCode() > 0;
            connection.disconnect();
        } catch (IOException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
