package parcelables;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import javax.annotation.Nullable;

public final class ParcelFileResult extends u5.a_2 {
    public static final Parcelable.Creator<ParcelFileResult> CREATOR = new ParcelFileDescriptorCreator();

    public final int resultCode;

    @Nullable
    public final ParcelFileDescriptor descriptor;

    public ParcelFileResult(int resultCode, ParcelFileDescriptor descriptor) {
        this.resultCode = resultCode;
        this.descriptor = descriptor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2 and 3 must match ParcelFileDescriptorCreator; the descriptor may be null, so
        // readers must allow for that.
        int begin = u5.c_2.a(parcel);
        u5.c_2.m(parcel, 2, this.resultCode);
        u5.c_2.s(parcel, 3, this.descriptor, i, false);
        u5.c_2.b(parcel, begin);
    }
}
