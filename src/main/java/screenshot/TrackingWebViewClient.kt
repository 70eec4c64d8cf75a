package screenshot

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Passes each callback on to delegate when one is set. Boolean callbacks fall back to the base
 * implementation when there is no delegate. onPageFinished also reports the page to
 * trackingHandler.
 */
class TrackingWebViewClient(
    private var delegate: WebViewClient?,
    private val trackingHandler: (View, String) -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (Build.VERSION.SDK_INT < 24) {
            throw UnsupportedOperationException()
        } else {
            delegate?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Most callbacks without a return value are dropped when no delegate is set, and the base
     * implementation is not called.
     */
    override fun doUpdateVisitedHistory(webView: WebView?, s: String?, b: Boolean) {
        delegate?.doUpdateVisitedHistory(webView, s, b)
    }

    override fun onFormResubmission(webView: WebView?, message: Message?, message1: Message?) {
        delegate?.onFormResubmission(webView, message, message1) ?: super.onFormResubmission(webView, message, message1)
    }

    override fun onLoadResource(webView: WebView?, s: String?) {
        delegate?.onLoadResource(webView, s)
    }

    override fun onPageCommitVisible(webView: WebView?, s: String?) {
        delegate?.onPageCommitVisible(webView, s)
    }

    /**
     * The delegate runs first, so trackingHandler is called after the app's own handling of the
     * finished page.
     */
    override fun onPageFinished(view: WebView, url: String) {
        delegate?.onPageFinished(view, url)
        trackingHandler(view, url)
    }

    override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
        delegate?.onPageStarted(webView, s, bitmap)
    }

    override fun onReceivedClientCertRequest(webView: WebView?, clientCertRequest: ClientCertRequest?) {
        delegate?.onReceivedClientCertRequest(webView, clientCertRequest) ?: super.onReceivedClientCertRequest(webView, clientCertRequest)
    }

    override fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, s: String?, s1: String?) {
        delegate?.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1) ?: super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
        delegate?.onReceivedError(webView, webResourceRequest, webResourceError)
    }

    override fun onReceivedError(webView: WebView?, i: Int, s: String?, s1: String?) {
        delegate?.onReceivedError(webView, i, s, s1)
    }

    override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        delegate?.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
    }

    override fun onReceivedLoginRequest(webView: WebView?, s: String?, s1: String?, s2: String?) {
        delegate?.onReceivedLoginRequest(webView, s, s1, s2)
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        delegate?.onReceivedSslError(webView, sslErrorHandler, sslError) ?: super.onReceivedSslError(webView, sslErrorHandler, sslError)
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(webView: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean {
        return if (Build.VERSION.SDK_INT < 26) {
            throw UnsupportedOperationException()
        } else {
            return delegate?.onRenderProcessGone(webView, renderProcessGoneDetail) ?: super.onRenderProcessGone(webView, renderProcessGoneDetail)
        }
    }

    override fun onScaleChanged(webView: WebView?, v: Float, v1: Float) {
        delegate?.onScaleChanged(webView, v, v1)
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    override fun onSafeBrowsingHit(webView: WebView?, webResourceRequest: WebResourceRequest?, i: Int, safeBrowsingResponse: SafeBrowsingResponse?) {
        // The hit is passed on only from API 27; without a delegate the base implementation
        // answers safeBrowsingResponse.
        if (Build.VERSION.SDK_INT >= 27) {
            delegate?.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse)
                ?: super.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse)
        }
    }

    override fun onTooManyRedirects(webView: WebView?, message: Message?, message1: Message?) {
        delegate?.onTooManyRedirects(webView, message, message1)
    }

    override fun onUnhandledKeyEvent(webView: WebView?, keyEvent: KeyEvent?) {
        delegate?.onUnhandledKeyEvent(webView, keyEvent) ?: super.onUnhandledKeyEvent(webView, keyEvent)
    }

    /**
     * Returns null without a delegate, which lets WebView load the request itself.
     */
    override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(webView, request)
    }

    override fun shouldInterceptRequest(webView: WebView?, s: String?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(webView, s)
    }

    override fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean {
        return delegate?.shouldOverrideKeyEvent(webView, keyEvent) ?: super.shouldOverrideKeyEvent(webView, keyEvent)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
        return delegate?.shouldOverrideUrlLoading(webView, s) ?: super.shouldOverrideUrlLoading(webView, s)
    }

    /**
     * Affects only callbacks that arrive after this call; trackingHandler is kept.
     */
    fun setDelegate(webViewClient: WebViewClient) {
        delegate = webViewClient
    }

}
