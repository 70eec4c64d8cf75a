/*
 * Decodes incoming binder transactions for the IWearableCallbacks descriptor and dispatches each
 * to a WearableCallbacks method. The transaction code picks both the CREATOR used to read the
 * argument and the method it is passed to, and each of the 30 handled codes maps to exactly one
 * method. Subclasses supply the methods; handled calls end by writing a no-exception reply, while
 * unknown codes return false without touching the reply.
 */
package parcelables;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class WearableCallbacksStub
    extends com.google.android.gms.internal.wearable.y_2 implements WearableCallbacks {

  public WearableCallbacksStub() {
    // Hands the IWearableCallbacks descriptor string to the y_2 base constructor.
    super("com.google.android.gms.wearable.internal.IWearableCallbacks");
  }

  @Override
  protected final boolean e1(int i, Parcel parcel, Parcel parcel2, int i2) {
    switch (i) {
      case 2:
        // Each case passes the request parcel and the matching type's CREATOR to v0_2.a and hands
        // the result straight to the callback.
        onAckRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, AckRequest.CREATOR));
        break;
      case 3:
        // Code 3 decodes a ChannelEventParcel, which nests a ChannelParcel inside field 3.
        onChannelEventParcel(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ChannelEventParcel.CREATOR));
        break;
      case 4:
        onSyncRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, SyncRequest.CREATOR));
        break;
      case 5:
        onDataHolder(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, DataHolder.CREATOR));
        break;
      case 6:
        onListCallbackRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ListCallbackRequest.CREATOR));
        break;
      case 7:
        onFlagRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, FlagRequest.CREATOR));
        break;
      case 8:
        onParcelFileResponse(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ParcelFileResponse.CREATOR));
        break;
      case 9:
        onResponseWithInfo(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ResponseWithInfo.CREATOR));
        break;
      case 10:
        onOpenCallbackRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, OpenCallbackRequest.CREATOR));
        break;
      case 11:
        // Status uses the library's Status.CREATOR rather than a local creator.
        onStatus(com.google.android.gms.internal.wearable.v0_2.a(parcel, Status.CREATOR));
        break;
      case 12:
        onStatusRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, StatusRequest.CREATOR));
        break;
      case 13:
        onEventRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, EventRequest.CREATOR));
        break;
      case 14:
        onChannelRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ChannelRequest.CREATOR));
        break;
      case 15:
        // Codes 15 and 16 read the same ConnectionRequest type but reach different methods.
        onConnectionRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ConnectionRequest.CREATOR));
        break;
      case 16:
        onConnectionRequestUpdate(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ConnectionRequest.CREATOR));
        break;
      case 17:
        onParcelFileResult(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ParcelFileResult.CREATOR));
        break;
      case 18:
        // Code 18's descriptor may be null, since ParcelFileDescriptorParcelCreator leaves it so
        // when field 3 is absent.
        onParcelFileDescriptor(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ParcelFileDescriptorParcel.CREATOR));
        break;
      case 19:
        onIntegerValue(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, IntegerValueParcel.CREATOR));
        break;
      case 20:
        onCloseRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, CloseRequest.CREATOR));
        break;
      // Codes 1, 21, 24, 25 and 31 to 33 have no case and fall to default.
      case 22:
        onCapabilityResponse(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, CapabilityResponse.CREATOR));
        break;
      case 23:
        onCapabilityListResponse(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, CapabilityListResponse.CREATOR));
        break;
      case 26:
        onIntValue(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, IntValue.CREATOR));
        break;
      case 27:
        onIntegerParcel(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, IntegerParcel.CREATOR));
        break;
      case 28:
        // Code 28 carries a BooleanParcel decoded through BooleanParcelCreator.
        onBooleanParcel(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, BooleanParcel.CREATOR));
        break;
      case 29:
        onItemRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, ItemRequest.CREATOR));
        break;
      case 30:
        onFileRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, FileRequest.CREATOR));
        break;
      case 34:
        onTransferRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, TransferRequest.CREATOR));
        break;
      case 35:
        onNamedValue(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, NamedValue.CREATOR));
        break;
      case 36:
        onNamedIntValue(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, NamedIntValue.CREATOR));
        break;
      case 37:
        onBoolCallbackRequest(com.google.android.gms.internal.wearable.v0_2.a(
            parcel, BoolCallbackRequest.CREATOR));
        break;
      default:
        // Returning false skips the reply write below.
        return false;
    }
    // Reached only after a handled case; the reply gets a no-exception marker before true is
    // returned.
    parcel2.writeNoException();
    return true;
  }
}
