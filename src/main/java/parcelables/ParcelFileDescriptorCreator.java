/*
 * Builds a ParcelFileResult from a numbered-field object: field 2 as an int and field 3 as a
 * ParcelFileDescriptor made by the platform's ParcelFileDescriptor.CREATOR, other ids skipped.
 */
package parcelables;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import safeparcel.ParcelReader;

public final class ParcelFileDescriptorCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readObjectHeader(parcel);
      int n = 0;
      // Remains null when field 3 is missing, and n remains 0 without field 2.
      ParcelFileDescriptor descriptor = null;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          int fieldId = ParcelReader.getFieldId(headerStart);
          if (fieldId != 2) {
              if (fieldId != 3) {
                  ParcelReader.skipField(parcel, headerStart);
              } else {
                  descriptor = ParcelReader.createParcelable(parcel, headerStart, ParcelFileDescriptor.CREATOR);
              }
          } else {
              n = ParcelReader.readInt(parcel, headerStart);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      // Arguments follow field order: the int, then the descriptor.
      return new ParcelFileResult(n, descriptor);
  }

  @Override
  public final Object[] newArray(int size) {
      return new ParcelFileResult[size];
  }
}
