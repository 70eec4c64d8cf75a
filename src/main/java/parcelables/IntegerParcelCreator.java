/*
 * Reads an IntegerParcel back by taking field 2 as its value and skipping every other field until
 * the object's end.
 */
package parcelables;

import android.os.Parcel;

import safeparcel.ParcelReader;

public final class IntegerParcelCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readObjectHeader(parcel);
      // Left at 0 if field 2 never appears; if it appears twice, the last read wins.
      int n = 0;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          if (ParcelReader.getFieldId(headerStart) != 2) {
              ParcelReader.skipField(parcel, headerStart);
          } else {
              n = ParcelReader.readInt(parcel, headerStart);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      return new IntegerParcel(n);
  }

  @Override
  public final Object[] newArray(int size) {
      return new IntegerParcel[size];
  }
}
