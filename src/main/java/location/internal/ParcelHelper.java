package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what ListenerProxyBase.transactOneway writes: a presence flag, then the value.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
