/*
 * Pairs an int with an optional ParcelFileDescriptor and writes them as fields 2 and 3, read back
 * by ParcelFileDescriptorParcelCreator.
 */
package parcelables;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import javax.annotation.Nullable;

import safeparcel.ParcelWriter;

public final class ParcelFileDescriptorParcel extends safeparcel.SafeParcelBase {
  public static final Parcelable.Creator<ParcelFileDescriptorParcel> CREATOR =
      new ParcelFileDescriptorParcelCreator();
  public final int version;
  /**
   * Nullable because the creator leaves it null when field 3 is absent.
   */
  @Nullable public final ParcelFileDescriptor descriptor;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 2, this.version);
    // The descriptor is written as a nested parcelable with the caller's flags.
    ParcelWriter.writeParcelable(parcel, 3, this.descriptor, flags, false);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public ParcelFileDescriptorParcel(int version, @Nullable ParcelFileDescriptor descriptor) {
    this.version = version;
    this.descriptor = descriptor;
  }
}
