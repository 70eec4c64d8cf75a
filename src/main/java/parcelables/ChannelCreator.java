/*
 * Reads a ChannelEventParcel back from the layout ChannelEventParcel.writeToParcel produces: field
 * 2 as the int code and field 3 as a nested parcelable built by ChannelParcel.CREATOR.
 */
package parcelables;

import android.os.Parcel;

import safeparcel.ParcelReader;

public final class ChannelCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readObjectHeader(parcel);
      int n = 0;
      // Stays null, and n stays 0, if the matching field is missing.
      ChannelParcel channel = null;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          int fieldId = ParcelReader.getFieldId(headerStart);
          if (fieldId != 2) {
              if (fieldId != 3) {
                  ParcelReader.skipField(parcel, headerStart);
              } else {
                  channel = ParcelReader.createParcelable(parcel, headerStart, ChannelParcel.CREATOR);
              }
          } else {
              n = ParcelReader.readInt(parcel, headerStart);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      // Constructor order is code then channel, matching field ids 2 and 3.
      return new ChannelEventParcel(n, channel);
  }

  @Override
  public final Object[] newArray(int size) {
      return new ChannelEventParcel[size];
  }
}
