/*
 * Rebuilds a ChannelInfo from string fields 2, 3 and 4 as token, node id and path, matching the
 * ids ChannelInfo.writeToParcel uses, and skips other ids.
 */
package parcelables;

import android.os.Parcel;

import safeparcel.ParcelReader;

public final class ChannelInfoCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      // Any of the three strings left null when its field is absent still reaches the ChannelInfo
      // constructor, which passes each to checkString.
      String token = null;
      int end = ParcelReader.readObjectHeader(parcel);
      String nodeId = null;
      String path = null;
      while (parcel.dataPosition() < end) {
          int headerStart = ParcelReader.readFieldHeader(parcel);
          int fieldId = ParcelReader.getFieldId(headerStart);
          if (fieldId != 2) {
              if (fieldId != 3) {
                  if (fieldId != 4) {
                      // Ids other than 2, 3 and 4 are skipped.
                      ParcelReader.skipField(parcel, headerStart);
                  } else {
                      path = ParcelReader.createString(parcel, headerStart);
                  }
              } else {
                  nodeId = ParcelReader.createString(parcel, headerStart);
              }
          } else {
              token = ParcelReader.createString(parcel, headerStart);
          }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      ChannelInfo channelInfo = new ChannelInfo(token, nodeId, path);
      return channelInfo;
  }

  @Override
  public final Object[] newArray(int size) {
      ChannelInfo[] channelInfoArray = new ChannelInfo[size];
      return channelInfoArray;
  }
}
