/*
 * Builds a WearableEventParcel from a numbered-field object: field 2 is a nested ChannelInfo read
 * by ChannelInfo.CREATOR, and fields 3, 4 and 5 are ints, with other ids skipped.
 */
package parcelables;

import android.os.Parcel;

import safeparcel.ParcelReader;

public final class WearableEventCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readObjectHeader(parcel);
      // Absent fields leave source null and the three ints at 0.
      ChannelInfo source = null;
      int capabilityVersion = 0;
      int distance = 0;
      int eventType = 0;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          int fieldId = ParcelReader.getFieldId(headerStart);
          // Nested tests route ids 2 to 5; any other id reaches skipField.
          if (fieldId != 2) {
              if (fieldId != 3) {
                  if (fieldId != 4) {
                      if (fieldId != 5) {
                          ParcelReader.skipField(parcel, headerStart);
                      } else {
                          eventType = ParcelReader.readInt(parcel, headerStart);
                      }
                  } else {
                      capabilityVersion = ParcelReader.readInt(parcel, headerStart);
                  }
              } else {
                  distance = ParcelReader.readInt(parcel, headerStart);
              }
          } else {
              source = ParcelReader.createParcelable(parcel, headerStart, ChannelInfo.CREATOR);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      // Arguments go in field-id order: 2 source, 3 distance, 4 capabilityVersion, 5 eventType,
      // unlike the declaration order of the locals.
      return new WearableEventParcel(source, distance, capabilityVersion, eventType);
  }

  @Override
  public final Object[] newArray(int size) {
      return new WearableEventParcel[size];
  }
}
