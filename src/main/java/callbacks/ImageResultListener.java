package callbacks;

import android.graphics.Bitmap;

import app.uievent.InputEndMetadata;
import app.uievent.InputStartMetadata;
import app.uievent.KeystrokeMetadata;
import app.uievent.ViewMetadata;

import java.util.Date;

public interface ImageResultListener {
    /**
     * All three callbacks share the leading event time, view metadata and refresh flag; only the
     * payload types differ.
     */
    void onFullImage(Date eventTime, ViewMetadata metadata, boolean isRefreshing, InputEndMetadata fullImage, Bitmap result);

    void onThumbnail(Date eventTime, ViewMetadata metadata, boolean isRefreshing, KeystrokeMetadata thumbnail, Bitmap result);

    void onFinish(Date eventTime, ViewMetadata metadata, boolean isRefreshing, InputStartMetadata result);
}
