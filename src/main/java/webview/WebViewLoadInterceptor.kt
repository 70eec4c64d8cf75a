package webview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import interceptors.WebViewInterceptor
import screenshot.TrackingWebViewClient

/**
 * Puts a [TrackingWebViewClient] in front of the web view's client, so each finished page goes to
 * [trackingHandler].
 */
class WebViewLoadInterceptor(private val trackingHandler: (View, String) -> Unit) : WebViewInterceptor {

    override fun trackWebView(webView: WebView) {
        val current = webView.webViewClient
        if (current !is TrackingWebViewClient) {
            webView.webViewClient = TrackingWebViewClient(current, trackingHandler)
        }
    }

    override fun setWebViewClient(webView: WebView, client: WebViewClient) {
        webView.webViewClient = TrackingWebViewClient(client, trackingHandler)
    }
}
