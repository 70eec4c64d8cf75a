package monitoring;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The session-recording hooks around OkHttp calls. The host monitoring agent that would time them
 * is absent, so the calls are handed on to OkHttp and the start and end marks record nothing.
 */
public final class CallMonitor {

    private CallMonitor() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void failureStarted(Call call, IOException e) {
    }

    public static void failureFinished() {
    }

    public static void responseStarted(Call call, Response response) {
    }

    public static void responseFinished() {
    }
}
