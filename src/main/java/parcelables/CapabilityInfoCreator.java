package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = u5.b_2.C(in);
        String name = null;
        ArrayList entries = null;
        // Any id other than 2 or 3 takes the default branch; a repeated id keeps its last value.
        while (in.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(in);
            switch (u5.b_2.l(beginningPosition)) {
                case 2:
                    name = u5.b_2.f(in, beginningPosition);
                    break;
                case 3:
                    entries = u5.b_2.j(in, beginningPosition, CapabilityEntry.CREATOR);
                    break;
                default:
                    u5.b_2.B(in, beginningPosition);
                    break;
            }
        }
        u5.b_2.k(in, end);
        // Absent fields reach the constructor as a null name or null entries.
        return new CapabilityInfo(name, entries);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CapabilityInfo[size];
    }
}
