package parcelables;

import com.google.android.gms.common.data.DataHolder;

final class DataHolderCallback implements com.google.android.gms.common.api.internal.d_2.b_2 {
    final DataHolder dataHolder;

    // The holder is closed whether the listener was notified or the notification failed.
    @Override
    public final void a(Object t) {
        d7.e_2.b_2 handler = (d7.e_2.b_2) t;
        try {
            handler.a(new d7.f_2(dataHolder));
        } finally {
            dataHolder.close();
        }
    }

    DataHolderCallback(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Closes the holder here too, so both a and b end with the holder closed.
     */
    @Override
    public final void b() {
        dataHolder.close();
    }
}
