/*
 * Passes its binder and the IRpcResponseCallback descriptor string to the a_2 base constructor.
 */
package parcelables;

import android.os.IBinder;

public final class RpcResponseCallbackProxy extends com.google.android.gms.internal.wearable.a_2 {
  RpcResponseCallbackProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
  }
}
