/*
 * Declares one callback per incoming result type; WearableCallbacksStub decodes each transaction's
 * parcel and calls the matching method here.
 */
package parcelables;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface WearableCallbacks extends IInterface {
  /**
   * Receives transaction code 16, decoded with ConnectionRequest.CREATOR, the same creator used
   * for onConnectionRequest at code 15.
   */
  void onConnectionRequestUpdate(ConnectionRequest connectionRequest);

  void onCloseRequest(CloseRequest closeRequest);

  void onChannelRequest(ChannelRequest channelRequest);

  void onStatusRequest(StatusRequest statusRequest);

  void onIntValue(IntValue intValue);

  void onItemRequest(ItemRequest itemRequest);

  /**
   * Receives code 18 with a ParcelFileDescriptorParcel whose descriptor may be null.
   */
  void onParcelFileDescriptor(ParcelFileDescriptorParcel parcelFileDescriptorParcel);

  void onIntegerValue(IntegerValueParcel integerValueParcel);

  void onParcelFileResponse(ParcelFileResponse parcelFileResponse);

  void onNamedIntValue(NamedIntValue namedIntValue);

  void onEventRequest(EventRequest eventRequest);

  void onFlagRequest(FlagRequest flagRequest);

  /**
   * Receives code 17; its parcel is read by ParcelFileResult.CREATOR.
   */
  void onParcelFileResult(ParcelFileResult parcelFileResult);

  void onIntegerParcel(IntegerParcel integerParcel);

  void onFileRequest(FileRequest fileRequest);

  void onAckRequest(AckRequest ackRequest);

  void onNamedValue(NamedValue namedValue);

  /**
   * Receives code 28 with an int and a flag read as fields 2 and 3.
   */
  void onBooleanParcel(BooleanParcel booleanParcel);

  void onBoolCallbackRequest(BoolCallbackRequest boolCallbackRequest);

  void onResponseWithInfo(ResponseWithInfo responseWithInfo);

  void onStatus(Status status);

  /**
   * Receives code 5; the DataHolder is built by DataHolder.CREATOR.
   */
  void onDataHolder(DataHolder dataHolder);

  void onCapabilityListResponse(CapabilityListResponse capabilityListResponse);

  void onCapabilityResponse(CapabilityResponse capabilityResponse);

  void onSyncRequest(SyncRequest syncRequest);

  void onTransferRequest(TransferRequest transferRequest);

  void onListCallbackRequest(ListCallbackRequest listCallbackRequest);

  void onOpenCallbackRequest(OpenCallbackRequest openCallbackRequest);

  /**
   * Receives code 3 with an int code and a nested ChannelParcel.
   */
  void onChannelEventParcel(ChannelEventParcel channelEventParcel);

  void onConnectionRequest(ConnectionRequest connectionRequest);
}
