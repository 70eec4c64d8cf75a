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
    void onRecord(Date eventTime, ViewMetadata metadata, boolean isRefreshing, RecordInfo bitmap, Bitmap result);

    /**
     * Here the url comes right after the event time, ahead of the metadata.
     */
    void onUrlResult(Date eventTime, String url, ViewMetadata metadata, boolean isRefreshing, Bitmap result);

    void onShow(Date eventTime, ViewMetadata metadata, boolean isRefreshing, Bitmap result);

    void onAbort(Date eventTime, ViewMetadata metadata, boolean isRefreshing, CompoundButtonMetadata state, Bitmap result);

    void onTerminate(Date eventTime, ViewMetadata metadata, boolean isRefreshing, TerminateInfo state, Bitmap result);
}
