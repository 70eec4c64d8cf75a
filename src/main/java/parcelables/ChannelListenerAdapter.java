/*
 * Forwards listener events to whichever of four held callbacks exists, for messages, channel
 * events, data changes and capability changes, wrapping each event in its own callback object
 * before passing it to that callback's c method. Events with no matching callback, and the other
 * event kinds, do nothing here. It also exposes the held intent filters and an optional channel
 * path.
 */
package parcelables;

import android.content.IntentFilter;

import com.google.android.gms.common.data.DataHolder;

import java.util.List;

import javax.annotation.Nullable;

public final class ChannelListenerAdapter<T> extends ListenerBase {
  private com.google.android.gms.common.api.internal.d_2<? extends wearable.MessageApi.MessageListener> messageCallback;
  private com.google.android.gms.common.api.internal.d_2<? extends wearable.DataApi.DataListener> dataChangedCallback;
  private com.google.android.gms.common.api.internal.d_2<? extends wearable.CapabilityApi.CapabilityListener> nodeCallback;
  @Nullable private String channelPath;
  private IntentFilter[] intentFilters;
  private com.google.android.gms.common.api.internal.d_2<? extends wearable.ChannelApi.ChannelListener> channelCallback;

  @Override
  public final void onMessageReceived(MessageEventParcelable messageEventParcelable) {
    // The field is copied to a local before the null check, so the check and the call use the same
    // reference.
    com.google.android.gms.common.api.internal.d_2<? extends wearable.MessageApi.MessageListener> callback = this.messageCallback;
    if (callback != null) {
      callback.c(new ResultCallback(messageEventParcelable));
    }
  }

  /**
   * Entity updates are ignored, as are capability entries, requests and listener events below.
   */
  @Override
  public final void onEntityUpdate(EntityUpdateParcelable entityUpdateParcelable) {
  }

  @Override
  public final void onChannelEvent(WearableEventParcel wearableEventParcel) {
    com.google.android.gms.common.api.internal.d_2<? extends wearable.ChannelApi.ChannelListener> callback = this.channelCallback;
    if (callback != null) {
      callback.c(new ConnectionCallback(wearableEventParcel));
    }
  }

  @Override
  public final void onDataChanged(DataHolder dataHolder) {
    com.google.android.gms.common.api.internal.d_2<? extends wearable.DataApi.DataListener> callback = this.dataChangedCallback;
    if (callback != null) {
      callback.c(new DataHolderCallback(dataHolder));
      // Returns right away so the holder handed to the callback is not closed here.
      return;
    }
    // With no data callback, the holder is closed since nothing receives it here.
    dataHolder.close();
  }

  @Override
  public final void onCapabilityEntry(CapabilityEntry capabilityEntry) {
  }

  @Override
  public final void onCapabilityEntries(List<CapabilityEntry> list) {
  }

  @Override
  public final void onRequest(MessageEventParcelable messageEventParcelable, RpcResponseCallbackProxy rpcResponseCallbackProxy) {
  }

  @Override
  public final void onCapabilityEntryChanged(CapabilityEntry capabilityEntry) {
  }

  @Override
  public final void onCapabilityChanged(CapabilityInfo capabilityInfo) {
    com.google.android.gms.common.api.internal.d_2<? extends wearable.CapabilityApi.CapabilityListener> callback = this.nodeCallback;
    if (callback != null) {
      callback.c(new CapabilityCallback(capabilityInfo));
    }
  }

  @Override
  public final void onListenerEvent(ListenerEventParcel listenerEventParcel) {
  }

  public final IntentFilter[] getIntentFilters() {
    return this.intentFilters;
  }

  /**
   * May return null when no channel path is set.
   */
  @Nullable
  public final String getChannelPath() {
    return this.channelPath;
  }
}
