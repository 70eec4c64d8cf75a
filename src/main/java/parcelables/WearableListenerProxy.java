/*
 * Passes its binder and the IWearableListener descriptor string to the a_2 base constructor,
 * implementing WearableListener.
 */
package parcelables;

import android.os.IBinder;

public final class WearableListenerProxy
    extends com.google.android.gms.internal.wearable.a_2
    implements WearableListener {
  WearableListenerProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.wearable.internal.IWearableListener");
  }
}
