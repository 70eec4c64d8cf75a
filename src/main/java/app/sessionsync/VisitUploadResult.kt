package app.sessionsync

/**
 * What storing a visit's chunk produced: the number of screenshot jobs saved.
 */
data class VisitUploadResult(val numberOfScreenshots: Int)
