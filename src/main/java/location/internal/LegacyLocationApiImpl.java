package location.internal;

import app.location.LegacyLocationApi;

/**
 * LocationServices.ActivityRecognitionApi: the interface declares no calls.
 */
public final class LegacyLocationApiImpl implements LegacyLocationApi {
}
