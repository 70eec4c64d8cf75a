package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseWithInfo extends u5.a_2 {
    public static final Parcelable.Creator<ResponseWithInfo> CREATOR = new ResponseWithInfoCreator();

    public final int resultCode;

    public final CapabilityEntry info;

    public ResponseWithInfo(int resultCode, CapabilityEntry info) {
        this.resultCode = resultCode;
        this.info = info;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2 and 3 must match ResponseWithInfoCreator, which reads the info with
        // CapabilityEntry.CREATOR.
        int begin = u5.c_2.a(parcel);
        u5.c_2.m(parcel, 2, this.resultCode);
        u5.c_2.s(parcel, 3, this.info, i, false);
        u5.c_2.b(parcel, begin);
    }
}
