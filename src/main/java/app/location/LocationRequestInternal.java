package app.location;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A location request as it travels in a parcel; field ids 1 to 5 match LocationRequestCreator.
 */
public final class LocationRequestInternal extends AbstractSafeParcelable {
    private final boolean enabled;
    private final long interval;
    private final float minChange;
    private final long expireAt;
    private final int maxCount;

    LocationRequestInternal(boolean enabled, long interval, float minChange, long expireAt, int maxCount) {
        this.enabled = enabled;
        this.interval = interval;
        this.minChange = minChange;
        this.expireAt = expireAt;
        this.maxCount = maxCount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, enabled);
        SafeParcelWriter.writeLong(parcel, 2, interval);
        SafeParcelWriter.writeFloat(parcel, 3, minChange);
        SafeParcelWriter.writeLong(parcel, 4, expireAt);
        SafeParcelWriter.writeInt(parcel, 5, maxCount);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
