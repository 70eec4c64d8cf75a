/*
 * Describes a channel by token, node id and path, serialized as string fields 2 to 4 and rebuilt
 * by ChannelInfoCreator. Equality compares all three strings while the hash uses only the token,
 * so equal objects share a hash.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class ChannelInfo extends safeparcel.SafeParcelBase
        implements wearable.Channel, Parcelable {
  public static final Parcelable.Creator<ChannelInfo> CREATOR;

  private final String token;

  private final String nodeId;

  private final String path;

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ChannelInfo)) {
      return false;
    }
    ChannelInfo ci2 = (ChannelInfo) obj;
    return token.equals(ci2.token) && common.Objects.equal(ci2.nodeId, this.nodeId) && common.Objects.equal(ci2.path, path);
  }

  @Override
  public final String toString() {
    int sum = 0;
    // The checksum adds the char values of the untrimmed token, so surrounding spaces count toward
    // it.
    char[] chars = token.toCharArray();
    for (char c : chars) {
      sum += c;
    }
    String token = this.token.trim();
      if (token.length() > 25) {
          // Long tokens are shortened to their ends plus a character checksum
          final int length = token.length();
          // Example: a trimmed token of 30 chars prints as its first 10 chars, "...", its last 10
          // chars, then "::" and the sum.
          token = token.substring(0, 10) + "..." + token.substring(length - 10, length) + "::" + sum;
      }
    return "Channel{token=" + token + ", nodeId=" + this.nodeId + ", path=" + this.path + "}";
  }

  @Override public final void writeToParcel(Parcel out, int flags) {
    int start = ParcelWriter.beginObjectHeader(out);
    ParcelWriter.writeString(out, 2, this.token, false);
    ParcelWriter.writeString(out, 3, this.nodeId, false);
    ParcelWriter.writeString(out, 4, this.path, false);
    ParcelWriter.finishObjectHeader(out, start);
  }

  @Override
  public final int hashCode() {
       return token.hashCode();
   }

  public ChannelInfo(String token,
                     String nodeId,
                     String path) {
    this.token = common.Preconditions.checkString(token);
    this.nodeId = common.Preconditions.checkString(nodeId);
    this.path = common.Preconditions.checkString(path);
  }

    static {
        // CREATOR is set in a static block; readers reach ChannelInfoCreator through it, as
        // WearableEventCreator does for field 2.
        CREATOR = new ChannelInfoCreator();
    }
}
