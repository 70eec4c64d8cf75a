package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseWithInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = u5.b_2.C(in);
        int position = 0;
        CapabilityEntry info = null;
        // Any id other than 2 or 3 takes the default branch; a repeated id keeps its last value.
        while (in.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(in);
            switch (u5.b_2.l(beginningPosition)) {
                case 2:
                    position = u5.b_2.v(in, beginningPosition);
                    break;
                case 3:
                    info = u5.b_2.e(in, beginningPosition, CapabilityEntry.CREATOR);
                    break;
                default:
                    u5.b_2.B(in, beginningPosition);
                    break;
            }
        }
        u5.b_2.k(in, end);
        // position becomes resultCode; without field 3, info is null.
        return new ResponseWithInfo(position, info);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResponseWithInfo[size];
    }
}
