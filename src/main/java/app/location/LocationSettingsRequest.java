/*
 * Describes what a location settings check asks for: a list of LocationRequest objects, two flags
 * and an optional ClientIdentity, written as a safe-parcel record read back by
 * LocationSettingsRequestCreator. Builder collects requests and the alwaysShow flag, and build()
 * supplies no identity.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LocationSettingsRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsRequest> CREATOR = new LocationSettingsRequestCreator();
    private final boolean alwaysShow;
    private final boolean needsBle;
    private final List<LocationRequest> locationRequests;

    private ClientIdentity clientIdentity;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The list is written through a read-only view; field ids 1, 2, 3 and 5 must match
        // LocationSettingsRequestCreator.
        SafeParcelWriter.writeTypedList(parcel, 1, Collections.unmodifiableList(locationRequests), false);
        SafeParcelWriter.writeBoolean(parcel, 2, alwaysShow);
        SafeParcelWriter.writeBoolean(parcel, 3, needsBle);
        SafeParcelWriter.writeParcelable(parcel, 5, clientIdentity, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    LocationSettingsRequest(List<LocationRequest> locationRequests, boolean alwaysShow, boolean needsBle, ClientIdentity clientIdentity) {
        this.locationRequests = locationRequests;
        this.alwaysShow = alwaysShow;
        this.needsBle = needsBle;
        this.clientIdentity = clientIdentity;
    }

    public static final class Builder {
        /**
         * build() hands this list itself to the request, not a copy, so requests added after
         * build() also appear in the built request.
         */
        private final ArrayList<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShowFlag = false;
        private boolean needsBleFlag = false;

        public Builder setAlwaysShow(boolean alwaysShow) {
            this.alwaysShowFlag = alwaysShow;
            return this;
        }

        public Builder addLocationRequest(LocationRequest locationRequest) {
            // A null request is dropped rather than stored, so this method adds only non-null
            // entries.
            if (locationRequest != null) {
                this.requests.add(locationRequest);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(this.requests, this.alwaysShowFlag, this.needsBleFlag, null);
        }
    }
}
