/*
 * Fetches the store's details page for a package, using the app's request timeout, and reads the
 * whole page as UTF-8. It then extracts the first version number that follows the label. The call
 * blocks on the network, so Android requires it to run off the main thread.
 */
package com.ixdara.switchapp.Utils;

import com.ixdara.switchapp.Common.Define;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketVersionChecker {
    /**
     * Skips any run of non-digits after the label, then captures one digit followed by digits and
     * dots. For example, "Current Version</div><span>2.1.3<" gives "2.1.3", while "2.1." keeps its
     * trailing dot.
     */
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version[^0-9]*([0-9][0-9.]*)");

    /**
     * The version that the store's details page lists for the package, or null when the page
     * can't be read or lists none.
     */
    public static String getMarketVersion(String packageName) {
        StringBuilder page = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL("https://play.google.com/store/apps/details?id=" + packageName).openConnection();
            connection.setConnectTimeout(Define.HTTP_REQUEST_TIMEOUT);
            connection.setReadTimeout(Define.HTTP_REQUEST_TIMEOUT);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Newlines are kept between lines, and the [^0-9]* part can still match across
                    // them.
                    page.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            // getInputStream throws on an error status as well as on a timeout, so all of these
            // give the same null as a page with no version.
            return null;
        }
        Matcher matcher = CURRENT_VERSION.matcher(page);
        return matcher.find() ? matcher.group(1) : null;
    }
}
