/*
 * Marks a web view loading a URL, with the common screenshot and UI metadata fields.
 */
package app.events

import java.util.Date
import java.util.UUID

class WebViewLoadEvent(val url: String, id: String = UUID.randomUUID().toString(),
                       startTime: Date = Date(), screenshotId: String? = null,
                       screenshotSize: Long = 0, uIMetadata: UIMetadata? = null) :
        Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = EventType.WEBVIEW_LOAD

    override fun toString(): String {
        // Prints only the URL, leaving out id, time and screenshot fields.
        return "WebViewLoadEvent(url='$url')"
    }
}
