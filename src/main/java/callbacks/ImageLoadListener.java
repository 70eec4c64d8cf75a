package callbacks;

import android.graphics.Bitmap;

import app.uievent.FallbackInfo;
import app.uievent.KeyboardMetadata;
import app.uievent.SuccessInfo;
import app.uievent.ViewMetadata;

import java.util.Date;

public interface ImageLoadListener {
    void onKeyboardShown(Date eventTime, ViewMetadata view, boolean isMasked, KeyboardMetadata keyboard, Bitmap screenshot);

    void onScroll(Date eventTime, ViewMetadata metadata, boolean isMasked, SuccessInfo scroll, Bitmap imageBitmap);

    void onFragmentView(Date eventTime, ViewMetadata metadata, boolean isMasked, FallbackInfo fragment, Bitmap imageBitmap);

    /**
     * Unlike the other three callbacks, this one has no payload object; only the screenshot
     * follows the masked flag.
     */
    void onKeyboardHidden(Date eventTime, ViewMetadata metadata, boolean isMasked, Bitmap screenshot);
}
