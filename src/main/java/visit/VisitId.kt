/*
 * Value object for a visit's identity: toIdString joins the fields into one textual id, and equals
 * and hashCode compare all three fields, treating a null sequence number as a distinct value.
 */
package visit

/**
 * Identifies a visit by visitor id, session number and an optional sequence number.
 */
class VisitId(private val visitorId: Long, private val sessionNumber: Long, private val sequenceNumber: Int?) {
    fun visitorIdString(): String {
        return visitorId.toString()
    }

    fun toIdString(): String {
        // Visitor 42, session 7, sequence 3 gives 42_7-3; without a sequence it gives 42_7.
        return if (sequenceNumber != null) "${visitorId}_${sessionNumber}-${sequenceNumber}" else "${visitorId}_$sessionNumber"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisitId) return false
        if (visitorId != other.visitorId) return false
        if (sessionNumber != other.sessionNumber) return false
        if (sequenceNumber != other.sequenceNumber) return false
        return true
    }

    override fun hashCode(): Int {
        // A null sequenceNumber contributes 0 to the hash.
        return (visitorId.hashCode() * 31 + sessionNumber.hashCode()) * 31 + (sequenceNumber?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "VisitIdHelper(visitorId=$visitorId, sessionNumber=$sessionNumber, sequenceNumber=$sequenceNumber)"
    }
}
