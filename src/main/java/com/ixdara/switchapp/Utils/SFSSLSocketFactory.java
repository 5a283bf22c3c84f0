package com.ixdara.switchapp.Utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The one HttpClient that every request uses (http and https), and the session's cookies.
 */
public class SFSSLSocketFactory {
    private static HttpClient httpClient;
    private static HttpContext httpContext;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        return httpClient;
    }

    /**
     * The context that holds the session's cookies; newSession (login) starts with none.
     */
    public static synchronized HttpContext getHttpContext(boolean newSession) {
        if (httpContext == null || newSession) {
            httpContext = new BasicHttpContext();
            httpContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        }
        return httpContext;
    }
}
