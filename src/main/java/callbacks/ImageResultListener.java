package callbacks;

import android.graphics.Bitmap;

import app.uievent.InputEndMetadata;
import app.uievent.InputStartMetadata;
import app.uievent.KeystrokeMetadata;
import app.uievent.ViewMetadata;

import java.util.Date;

public interface ImageResultListener {
    /**
     * All three callbacks share the leading event time, view metadata and masked flag; only the
     * payload types differ.
     */
    void onTextInputEnd(Date eventTime, ViewMetadata metadata, boolean isMasked, InputEndMetadata inputEnd, Bitmap screenshot);

    void onKeystroke(Date eventTime, ViewMetadata metadata, boolean isMasked, KeystrokeMetadata keystroke, Bitmap screenshot);

    void onTextInputStart(Date eventTime, ViewMetadata metadata, boolean isMasked, InputStartMetadata inputStart);
}
