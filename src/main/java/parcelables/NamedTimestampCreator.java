package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedTimestampCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = u5.b_2.C(in);

        String name = null;
        String label = null;
        long timestamp = 0;
        // Ids 2 and 3 are both strings, so swapping them here would silently swap name and label.
        while (in.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(in);
            switch (u5.b_2.l(beginningPosition)) {
                case 2:
                    name = u5.b_2.f(in, beginningPosition);
                    break;
                case 3:
                    label = u5.b_2.f(in, beginningPosition);
                    break;
                case 4:
                    timestamp = u5.b_2.x(in, beginningPosition);
                    break;
                default:
                    u5.b_2.B(in, beginningPosition);
                    break;
            }
        }
        u5.b_2.k(in, end);
        // Absent fields leave name and label null and timestamp 0.
        return new NamedTimestampValue(name, label, timestamp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedTimestampValue[size];
    }
}
