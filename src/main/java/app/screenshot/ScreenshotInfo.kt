/*
 * Holds a screenshot's id and its size as a Long.
 */
package app.screenshot

data class ScreenshotInfo(val id: String, val size: Long)
