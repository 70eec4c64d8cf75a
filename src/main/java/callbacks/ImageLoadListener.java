package callbacks;

import android.graphics.Bitmap;

import app.uievent.FallbackInfo;
import app.uievent.KeyboardMetadata;
import app.uievent.SuccessInfo;
import app.uievent.ViewMetadata;

import java.util.Date;

public interface ImageLoadListener {
    void onComplete(Date eventTime, ViewMetadata view, boolean isRefreshing, KeyboardMetadata keyboard, Bitmap result);

    void onSuccess(Date eventTime, ViewMetadata metadata, boolean isRefreshing, SuccessInfo result, Bitmap imageBitmap);

    void onFallback(Date eventTime, ViewMetadata metadata, boolean isRefreshing, FallbackInfo result, Bitmap imageBitmap);

    /**
     * Unlike the other three callbacks, this one has no payload object; only the preview bitmap
     * follows the refresh flag.
     */
    void onPreview(Date eventTime, ViewMetadata metadata, boolean isRefreshing, Bitmap previewBitmap);
}
