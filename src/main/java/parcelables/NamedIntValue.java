package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedIntValue extends u5.a_2 {
    public static final Parcelable.Creator<NamedIntValue> CREATOR = new NamedIntValueCreator();

    public final int code;

    public final String label;

    public NamedIntValue(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2 and 3 must match NamedIntValueCreator: id 2 is the int code, id 3 the label.
        int begin = u5.c_2.a(parcel);
        u5.c_2.m(parcel, 2, this.code);
        u5.c_2.u(parcel, 3, this.label, false);
        u5.c_2.b(parcel, begin);
    }
}
