/*
 * Wraps one int and writes it as field 2 of a numbered-field object, which IntegerParcelCreator
 * reads back.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class IntegerParcel extends safeparcel.SafeParcelBase {
  public static final Parcelable.Creator<IntegerParcel> CREATOR = new IntegerParcelCreator();
  public final int value;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 2, this.value);
    // Closes the object header begun above, using its recorded start.
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public IntegerParcel(int value) {
    this.value = value;
  }
}
