/*
 * Pairs an int code with a ChannelParcel and writes them as fields 2 and 3, which ChannelCreator
 * reads back.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class ChannelEventParcel extends safeparcel.SafeParcelBase {
  public static final Parcelable.Creator<ChannelEventParcel> CREATOR = new ChannelCreator();
  public final int code;
  public final ChannelParcel channel;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 2, this.code);
    // The nested channel goes through writeParcelable with the caller's flags passed along.
    ParcelWriter.writeParcelable(parcel, 3, this.channel, flags, false);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public ChannelEventParcel(int code, ChannelParcel channel) {
    this.code = code;
    this.channel = channel;
  }
}
