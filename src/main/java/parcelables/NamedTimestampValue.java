package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedTimestampValue extends u5.a_2 {
    public static final Parcelable.Creator<NamedTimestampValue> CREATOR = new NamedTimestampCreator();

    public final String name;

    public final String label;

    public final long timestamp;

    public NamedTimestampValue(String name, String label, long timestamp) {
        this.name = name;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2, 3 and 4 must match NamedTimestampCreator, which reads id 4 back as the long
        // timestamp.
        int begin = u5.c_2.a(parcel);
        u5.c_2.u(parcel, 2, this.name, false);
        u5.c_2.u(parcel, 3, this.label, false);
        u5.c_2.q(parcel, 4, this.timestamp);
        u5.c_2.b(parcel, begin);
    }
}
