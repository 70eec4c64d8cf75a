/*
 * Builds an EntityUpdateParcelable from a numbered-field object: field 2 and field 3 are read as
 * bytes, field 4 as a string, and other ids are skipped.
 */
package parcelables;

import android.os.Parcel;

import safeparcel.ParcelReader;

public final class ByteStringCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      String string = null;
      int end = ParcelReader.readObjectHeader(parcel);
      // Both bytes default to 0 and the string to null when their fields are absent.
      byte b = 0;
      byte b2 = 0;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          int fieldId = ParcelReader.getFieldId(headerStart);
          if (fieldId != 2) {
              // Any id besides 2, 3 and 4 is skipped; the inner test then picks 3 or 4.
              if (fieldId != 3 && fieldId != 4) {
                  ParcelReader.skipField(parcel, headerStart);
              } else if (fieldId == 3) {
                  b2 = ParcelReader.readByte(parcel, headerStart);
              } else {
                  string = ParcelReader.createString(parcel, headerStart);
              }
          } else {
              b = ParcelReader.readByte(parcel, headerStart);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      return new EntityUpdateParcelable(b, b2, string);
  }

  @Override
  public final Object[] newArray(int size) {
      return new EntityUpdateParcelable[size];
  }
}
