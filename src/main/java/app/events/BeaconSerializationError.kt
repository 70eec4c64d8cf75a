/*
 * A sealed error type with one singleton case, labelled by toString.
 */
package app.events

sealed class BeaconSerializationError {
    object BeaconSerialization : BeaconSerializationError() {
        override fun toString(): String {
            return "BeaconSerializationError.BeaconSerialization"
        }
    }
}
