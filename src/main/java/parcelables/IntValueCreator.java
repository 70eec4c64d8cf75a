package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = u5.b_2.C(in);
        int value = 0;
        while (in.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(in);
            // Only id 2 is kept; if it never appears the value stays 0, and a repeated id keeps
            // the last one.
            if (u5.b_2.l(beginningPosition) != 2) {
                u5.b_2.B(in, beginningPosition);
            } else {
                value = u5.b_2.v(in, beginningPosition);
            }
        }
        u5.b_2.k(in, end);
        return new IntValue(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntValue[size];
    }
}
