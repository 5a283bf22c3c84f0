/*
 * Stand-in for the store's details page that MarketVersionChecker reads: it lists the version
 * set in the system property stubs.storeVersion, by default the app's own versionName (read from
 * src/main/AndroidManifest.xml).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StorePage {
    private StorePage() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String page = "<html><body><h1>" + StubServers.fields(exchange).get("id") + "</h1>"
                + "<div>Current Version</div><span>" + System.getProperty("stubs.storeVersion", appVersion())
                + "</span></body></html>";
        StubServers.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String appVersion() throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("android:versionName=\"([^\"]+)\"").matcher(manifest);
        return matcher.find() ? matcher.group(1) : "";
    }
}
