package parcelables;

final class ConnectionCallback implements com.google.android.gms.common.api.internal.d_2.b_2 {
    final WearableEventParcel target;

    @Override
    public final void a(Object pendingResult) {
        target.deliverTo((d7.d_2.a_2) pendingResult);
    }

    ConnectionCallback(WearableEventParcel target) {
        this.target = target;
    }

    /**
     * Nothing to release; the target is only used when delivered in a.
     */
    @Override
    public final void b() {
    }
}
