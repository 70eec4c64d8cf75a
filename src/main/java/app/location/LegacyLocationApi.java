/*
 * Marker interface with no methods, the declared type of LocationServices.ActivityRecognitionApi.
 */
package app.location;

@Deprecated
public interface LegacyLocationApi {
}
