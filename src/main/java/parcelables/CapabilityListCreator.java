package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CapabilityListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = u5.b_2.C(in);
        int position = 0;
        ArrayList<CapabilityInfo> capabilityInfos = null;
        // Any id other than 2 or 3 goes to the default branch; a repeated id keeps its last value.
        while (in.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(in);
            switch (u5.b_2.l(beginningPosition)) {
                case 2:
                    position = u5.b_2.v(in, beginningPosition);
                    break;
                case 3:
                    capabilityInfos = u5.b_2.j(in, beginningPosition, CapabilityInfo.CREATOR);
                    break;
                default:
                    u5.b_2.B(in, beginningPosition);
                    break;
            }
        }
        u5.b_2.k(in, end);
        // position becomes resultCode; if field 3 never appears, the list passed on is null.
        return new CapabilityListResponse(position, capabilityInfos);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CapabilityListResponse[size];
    }
}
