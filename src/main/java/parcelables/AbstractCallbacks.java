package parcelables;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Every handler throws UnsupportedOperationException, so a subclass must override each callback it
 * expects to receive; anything it leaves alone fails loudly when called.
 */
public class AbstractCallbacks extends AbstractStubBase {
    @Override
    public void onOpenCallbackRequest(OpenCallbackRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onParcelFileResponse(ParcelFileResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeleteRequest(DeleteRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onFlagRequest(FlagRequest request) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, like onStatusRequest, onNamedValue, onLegacyRequest, onNamedIntValue, onEventRequest,
     * onFileRequest, onTransferRequest and onItemRequest: subclasses cannot override these, so
     * they always throw.
     */
    @Override
    public final void onAckRequest(AckRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStatusRequest(StatusRequest statusCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityResponse(CapabilityResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNamedValue(NamedValue value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListCallbackRequest(ListCallbackRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBoolCallbackRequest(BoolCallbackRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onConnectionRequest(ConnectionRequest request) {
        throw new UnsupportedOperationException();
    }

    /**
     * Deprecated and final, so it throws for every subclass.
     */
    @Override
    @Deprecated
    public final void onLegacyRequest(LegacyRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onReadRequest(ReadRequest request) {
        throw new UnsupportedOperationException();
    }

    /**
     * Receives a plain Status rather than one of this package's own types.
     */
    @Override
    public void onStatus(Status request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNamedIntValue(NamedIntValue value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onParcelFileResult(ParcelFileResult result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onIntValue(IntValue value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onWriteRequest(WriteRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataHolder(DataHolder request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onResponseWithInfo(ResponseWithInfo response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataRequest(DataRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityListResponse(CapabilityListResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCloseRequest(CloseRequest request) {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the same ConnectionRequest type as onConnectionRequest; overriding one does not cover
     * the other.
     */
    @Override
    public void onSecondaryConnectionRequest(ConnectionRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSyncRequest(SyncRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onEventRequest(EventRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFileRequest(FileRequest response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTransferRequest(TransferRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onItemRequest(ItemRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onChannelRequest(ChannelRequest request) {
        throw new UnsupportedOperationException();
    }

}
