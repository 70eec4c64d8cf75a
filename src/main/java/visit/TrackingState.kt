package visit

/**
 * The visit id of the session being recorded, null before the first session.
 */
interface TrackingState {
    var visitId: String?
}
