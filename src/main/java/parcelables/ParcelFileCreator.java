package parcelables;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class ParcelFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = u5.b_2.C(parcel);
        int resultCode = 0;
        ParcelFileDescriptor descriptor = null;
        // Ids other than 2 and 3 go to the default branch; a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int beginningPosition = u5.b_2.t(parcel);
            switch (u5.b_2.l(beginningPosition)) {
                case 2:
                    resultCode = u5.b_2.v(parcel, beginningPosition);
                    break;
                case 3:
                    descriptor = u5.b_2.e(parcel, beginningPosition, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    u5.b_2.B(parcel, beginningPosition);
                    break;
            }
        }
        u5.b_2.k(parcel, end);
        // Without field 3 the descriptor is null; without field 2 the result code is 0.
        return new ParcelFileResponse(resultCode, descriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelFileResponse[size];
    }
}
