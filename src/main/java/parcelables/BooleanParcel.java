/*
 * Holds an int and a boolean and writes them as a numbered-field object that BooleanParcelCreator
 * reads back.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class BooleanParcel extends safeparcel.SafeParcelBase {
  public static final Parcelable.Creator<BooleanParcel> CREATOR = new BooleanParcelCreator();
  public final int value;
  public final boolean flag;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel);
    // Field numbers 2 and 3 must match the ids BooleanParcelCreator checks.
    ParcelWriter.writeInt(parcel, 2, this.value);
    ParcelWriter.writeBoolean(parcel, 3, this.flag);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public BooleanParcel(int value, boolean flag) {
    this.value = value;
    this.flag = flag;
  }
}
