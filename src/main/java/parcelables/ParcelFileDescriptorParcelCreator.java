/*
 * Reads a ParcelFileDescriptorParcel using the same loop and field ids as
 * ParcelFileDescriptorCreator, differing only in the object built: field 2 is the int and field 3
 * the descriptor.
 */
package parcelables;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import safeparcel.ParcelReader;

public final class ParcelFileDescriptorParcelCreator
    implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readObjectHeader(parcel);
      int n = 0;
      // Null unless field 3 appears, matching the nullable descriptor field.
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
      // The int and descriptor go to the constructor in field-id order.
      return new ParcelFileDescriptorParcel(n, descriptor);
  }

  @Override
  public final Object[] newArray(int size) {
      return new ParcelFileDescriptorParcel[size];
  }
}
