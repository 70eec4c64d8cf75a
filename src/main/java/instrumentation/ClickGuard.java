package instrumentation;

import android.app.Application;
import android.view.MenuItem;
import android.view.View;

import agent.HostAgent;
import app.tracking2.TrackingManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * The session-recording hooks that the app's code calls around user actions and web requests.
 * Written from its callers: the web-request hooks that the framework's network classes call, and
 * the enter and exit hooks that the screens call around their click, item-click, menu and page
 * handlers (under several names). The host monitoring agent that would time these requests and
 * open a user action around each handler is absent, so each web-request hook hands the call on to
 * the connection, and the handlers run as they are between enter and exit (a click is tracked by
 * the session recorder when it records). install starts the host agent's stand-in.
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

    /**
     * Called first in the application's onCreate: the host agent starts here (its stand-in,
     * agent.HostAgent, starts the recorder and a session once configured).
     */
    public static void install(Application application) {
        HostAgent.start(application);
    }

    /** A click handler starts on the given view: with recording on, the click is tracked. */
    public static void onClickEnter(View view) {
        // An item click performed by code may come without its row's view.
        if (view != null) TrackingManager.INSTANCE.trackClick(view);
    }

    /** The click handler that onClickEnter announced has ended. */
    public static void onClickExit() {
    }

    public static void onClickStart(View view) {
        onClickEnter(view);
    }

    public static void onClickEnd() {
        onClickExit();
    }

    public static void enter(View view) {
        onClickEnter(view);
    }

    public static void exit() {
        onClickExit();
    }

    public static void enterClick(View view) {
        onClickEnter(view);
    }

    public static void exitClick() {
        onClickExit();
    }

    public static void guard(View view) {
        onClickEnter(view);
    }

    public static void unguard() {
        onClickExit();
    }

    public static void release() {
        onClickExit();
    }

    public static void onItemClickEnter(View view, int position) {
        onClickEnter(view);
    }

    public static void onItemClickExit() {
        onClickExit();
    }

    public static void enterItemClick(View view, int position) {
        onItemClickEnter(view, position);
    }

    public static void exitItemClick() {
        onItemClickExit();
    }

    /** A menu item's handler starts. */
    public static void enterOptionsItemSelected(MenuItem item) {
    }

    public static void exitOptionsItemSelected() {
    }

    /** A page-change handler starts for the given page. */
    public static void enterPage(int position) {
    }

    public static void exitPage() {
    }

    public static void enterPageSelected(int position) {
        enterPage(position);
    }

    public static void exitPageSelected() {
        exitPage();
    }
}
