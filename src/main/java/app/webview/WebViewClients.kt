package app.webview

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Sets the client as the app asked, without tracking.
 */
fun attachWebViewClient(webView: WebView, client: WebViewClient) {
    webView.webViewClient = client
}
