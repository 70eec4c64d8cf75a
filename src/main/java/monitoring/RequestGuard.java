package monitoring;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The session-recording hooks around Apache HTTP client requests. The host monitoring agent that
 * would time them is absent, so the request is handed on to the client.
 */
public final class RequestGuard {

    private RequestGuard() {
    }

    /** Marks a request that is about to be sent; the request itself is left unchanged. */
    public static void instrument(HttpUriRequest request) {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
