package parcelables;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class ParcelFileResponse extends u5.a_2 {
    public static final Parcelable.Creator<ParcelFileResponse> CREATOR = new ParcelFileCreator();

    public final int resultCode;

    public final ParcelFileDescriptor descriptor;

    public ParcelFileResponse(int resultCode, ParcelFileDescriptor descriptor) {
        this.resultCode = resultCode;
        this.descriptor = descriptor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2 and 3 must match ParcelFileCreator. Unlike ParcelFileResult, the descriptor
        // write gets the flags with their lowest bit set.
        int begin = u5.c_2.a(parcel);
        u5.c_2.m(parcel, 2, this.resultCode);
        u5.c_2.s(parcel, 3, this.descriptor, i | 1, false);
        u5.c_2.b(parcel, begin);
    }
}
