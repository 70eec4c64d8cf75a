package instrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * The session-recording hooks that the app's code calls around user actions and web requests.
 * Written from its callers; this part holds the web-request hooks that the framework's network
 * classes call. The host monitoring agent that would time these requests is absent, so each hook
 * hands the call on to the connection.
 */
public final class ClickGuard {

    private ClickGuard() {
    }

    /** Marks a connection that is about to be set up; the connection itself is left unchanged. */
    public static void instrument(URLConnection connection) {
        prepare(connection);
    }

    /** Marks a connection that is about to be set up; the connection itself is left unchanged. */
    public static void prepare(URLConnection connection) {
    }

    public static OutputStream getOutputStream(URLConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static int getResponseCode(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode();
    }
}
