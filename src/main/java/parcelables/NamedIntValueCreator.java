package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedIntValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = u5.b_2.C(in);
        int position = 0;
        String value = null;
        // Any id other than 2 or 3 takes the default branch; a repeated id keeps its last value.
        while (in.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(in);
            switch (u5.b_2.l(beginningPosition)) {
                case 2:
                    position = u5.b_2.v(in, beginningPosition);
                    break;
                case 3:
                    value = u5.b_2.f(in, beginningPosition);
                    break;
                default:
                    u5.b_2.B(in, beginningPosition);
                    break;
            }
        }
        u5.b_2.k(in, end);
        // Missing fields leave the code at 0 and the label null.
        return new NamedIntValue(position, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedIntValue[size];
    }
}
