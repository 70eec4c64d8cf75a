package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class CapabilityListResponse extends u5.a_2 {
    public static final Parcelable.Creator<CapabilityListResponse> CREATOR = new CapabilityListCreator();

    public final int resultCode;

    public final List<CapabilityInfo> capabilities;

    public CapabilityListResponse(int resultCode, List<CapabilityInfo> capabilities) {
        this.resultCode = resultCode;
        this.capabilities = capabilities;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids 2 and 3 must match the ids CapabilityListCreator reads, or values end up in
        // the wrong fields.
        int begin = u5.c_2.a(out);
        u5.c_2.m(out, 2, this.resultCode);
        u5.c_2.y(out, 3, this.capabilities, false);
        u5.c_2.b(out, begin);
    }
}
