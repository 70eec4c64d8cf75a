package parcelables;

final class ResultCallback implements com.google.android.gms.common.api.internal.d_2.b_2 {
    final Result result;

    @Override
    public final void a(Object pendingCallback) {
        ((d7.j_2.a_2) pendingCallback).a(result);
    }

    ResultCallback(Result result) {
        this.result = result;
    }

    /**
     * Nothing to release here; the result is only handed over in a.
     */
    @Override
    public final void b() {
    }
}
