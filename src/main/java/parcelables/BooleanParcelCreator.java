/*
 * Rebuilds a BooleanParcel by reading fields until the object's end position, keeping field 2 as
 * the int and field 3 as the boolean and skipping any other id.
 */
package parcelables;

import android.os.Parcel;

import safeparcel.ParcelReader;

public final class BooleanParcelCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readObjectHeader(parcel);
      // Defaults stay if a field is absent: 0 and false.
      int n = 0;
      boolean b = false;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          int fieldId = ParcelReader.getFieldId(headerStart);
          if (fieldId != 2) {
              if (fieldId != 3) {
                  // Ids other than 2 and 3 go to skipField instead of being stored.
                  ParcelReader.skipField(parcel, headerStart);
              } else {
                  b = ParcelReader.readBoolean(parcel, headerStart);
              }
          } else {
              n = ParcelReader.readInt(parcel, headerStart);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      BooleanParcel booleanParcel = new BooleanParcel(n, b);
      return booleanParcel;
  }

  @Override
  public final Object[] newArray(int size) {
      BooleanParcel[] booleanParcelArray = new BooleanParcel[size];
      return booleanParcelArray;
  }
}
