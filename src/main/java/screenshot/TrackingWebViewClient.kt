/*
 * Wraps a WebViewClient so that page loads can be reported. Callbacks go to the delegate when one
 * is set, and onPageFinished also passes the view and URL to trackingHandler. Without a delegate,
 * some callbacks fall back to the base WebViewClient; the rest do nothing or return null. The
 * delegate can be swapped at any time through setDelegate.
 */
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

class TrackingWebViewClient(
    private var delegate: WebViewClient?,
    private val trackingHandler: (View, String) -> Unit,
) : WebViewClient() {

    /**
     * Below SDK 24 this throws UnsupportedOperationException instead of forwarding. Otherwise the
     * delegate's answer is used, or the base one when no delegate is set.
     */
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
    override fun doUpdateVisitedHistory(webView: WebView?, url: String?, isReload: Boolean) {
        delegate?.doUpdateVisitedHistory(webView, url, isReload)
    }

    override fun onFormResubmission(webView: WebView?, dontResend: Message?, resend: Message?) {
        // The elvis reaches super only when delegate is null. A forwarded call returns Unit, which
        // is never null, so the base implementation does not also run.
        delegate?.onFormResubmission(webView, dontResend, resend) ?: super.onFormResubmission(webView, dontResend, resend)
    }

    override fun onLoadResource(webView: WebView?, url: String?) {
        delegate?.onLoadResource(webView, url)
    }

    override fun onPageCommitVisible(webView: WebView?, url: String?) {
        delegate?.onPageCommitVisible(webView, url)
    }

    /**
     * Parameters are non-null here. The delegate sees the event before trackingHandler, and
     * trackingHandler runs even without a delegate.
     */
    override fun onPageFinished(view: WebView, url: String) {
        delegate?.onPageFinished(view, url)
        trackingHandler(view, url)
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        delegate?.onPageStarted(webView, url, bitmap)
    }

    override fun onReceivedClientCertRequest(webView: WebView?, clientCertRequest: ClientCertRequest?) {
        delegate?.onReceivedClientCertRequest(webView, clientCertRequest) ?: super.onReceivedClientCertRequest(webView, clientCertRequest)
    }

    override fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, host: String?, realm: String?) {
        // Without a delegate the base implementation receives httpAuthHandler, so the request is
        // not left unanswered.
        delegate?.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm) ?: super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
        delegate?.onReceivedError(webView, webResourceRequest, webResourceError)
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        delegate?.onReceivedError(webView, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        delegate?.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
    }

    override fun onReceivedLoginRequest(webView: WebView?, realm: String?, account: String?, args: String?) {
        delegate?.onReceivedLoginRequest(webView, realm, account, args)
    }

    /**
     * Without a delegate the error goes to the base implementation rather than being dropped, so
     * sslErrorHandler still gets an answer.
     */
    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        delegate?.onReceivedSslError(webView, sslErrorHandler, sslError) ?: super.onReceivedSslError(webView, sslErrorHandler, sslError)
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(webView: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean {
        // Below SDK 26 this throws instead of answering. The Boolean comes from the delegate, or
        // from the base implementation when no delegate is set.
        return if (Build.VERSION.SDK_INT < 26) {
            throw UnsupportedOperationException()
        } else {
            return delegate?.onRenderProcessGone(webView, renderProcessGoneDetail) ?: super.onRenderProcessGone(webView, renderProcessGoneDetail)
        }
    }

    override fun onScaleChanged(webView: WebView?, oldScale: Float, newScale: Float) {
        delegate?.onScaleChanged(webView, oldScale, newScale)
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    override fun onSafeBrowsingHit(webView: WebView?, webResourceRequest: WebResourceRequest?, threatType: Int, safeBrowsingResponse: SafeBrowsingResponse?) {
        // The hit is passed on only from API 27; without a delegate the base implementation
        // answers safeBrowsingResponse.
        if (Build.VERSION.SDK_INT >= 27) {
            delegate?.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse)
                ?: super.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse)
        }
    }

    override fun onTooManyRedirects(webView: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        // Without a delegate neither cancelMsg nor continueMsg is sent by this method.
        delegate?.onTooManyRedirects(webView, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(webView: WebView?, keyEvent: KeyEvent?) {
        delegate?.onUnhandledKeyEvent(webView, keyEvent) ?: super.onUnhandledKeyEvent(webView, keyEvent)
    }

    /**
     * A null result, which is what happens whenever no delegate is set, lets the WebView load the
     * resource itself.
     */
    override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(webView, request)
    }

    /**
     * Follows the same rule as the request variant: null means the WebView loads the resource
     * normally.
     */
    override fun shouldInterceptRequest(webView: WebView?, url: String?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(webView, url)
    }

    override fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean {
        // Key handling falls back to the base implementation when no delegate is set, so keys keep
        // their default treatment.
        return delegate?.shouldOverrideKeyEvent(webView, keyEvent) ?: super.shouldOverrideKeyEvent(webView, keyEvent)
    }

    /**
     * Unlike the request variant, this one has no SDK check.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        return delegate?.shouldOverrideUrlLoading(webView, url) ?: super.shouldOverrideUrlLoading(webView, url)
    }

    /**
     * Takes a non-null client, so once set, the delegate cannot be cleared back to null through
     * this method.
     */
    fun setDelegate(webViewClient: WebViewClient) {
        delegate = webViewClient
    }

}
