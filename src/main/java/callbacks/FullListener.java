package callbacks;

import android.graphics.Bitmap;

import app.uievent.CompoundButtonMetadata;
import app.uievent.RecordInfo;
import app.uievent.TerminateInfo;
import app.uievent.ViewMetadata;

import java.util.Date;

/**
 * Implementers must provide every method of the five parent interfaces as well as the five
 * declared here.
 */
public interface FullListener extends ImageResultListener, LifecycleListener, ProgressListener, ImageLoadListener, RetryListener {
    void onResolution(Date eventTime, ViewMetadata metadata, boolean isMasked, RecordInfo resolution, Bitmap screenshot);

    /**
     * Here the url comes right after the event time, ahead of the metadata.
     */
    void onWebViewLoad(Date eventTime, String url, ViewMetadata metadata, boolean isMasked, Bitmap screenshot);

    void onShow(Date eventTime, ViewMetadata metadata, boolean isMasked, Bitmap screenshot);

    void onCompoundButtonStateChanged(Date eventTime, ViewMetadata metadata, boolean isMasked, CompoundButtonMetadata state, Bitmap screenshot);

    void onTableReload(Date eventTime, ViewMetadata metadata, boolean isMasked, TerminateInfo reload, Bitmap screenshot);
}
