/*
 * Wraps one int written as field 2 of a numbered-field object, the same layout as IntegerParcel,
 * with IntegerValueParcelCreator as its CREATOR.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class IntegerValueParcel extends safeparcel.SafeParcelBase {
  public static final Parcelable.Creator<IntegerValueParcel> CREATOR = new IntegerValueParcelCreator();
  public final int value;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel);
    // The start returned by beginObjectHeader must reach finishObjectHeader unchanged.
    ParcelWriter.writeInt(parcel, 2, this.value);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public IntegerValueParcel(int value) {
    this.value = value;
  }
}
