package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class CapabilityResponse extends u5.a_2 {
    public static final Parcelable.Creator<CapabilityResponse> CREATOR = new CapabilityResponseCreator();

    public final int resultCode;

    public final CapabilityInfo info;

    public CapabilityResponse(int resultCode, CapabilityInfo info) {
        this.resultCode = resultCode;
        this.info = info;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2 and 3 must match CapabilityResponseCreator, which reads the info with
        // CapabilityInfo.CREATOR.
        int begin = u5.c_2.a(parcel);
        u5.c_2.m(parcel, 2, this.resultCode);
        u5.c_2.s(parcel, 3, this.info, i, false);
        u5.c_2.b(parcel, begin);
    }
}
