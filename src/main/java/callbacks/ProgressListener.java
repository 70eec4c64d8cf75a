package callbacks;

import app.uievent.ErrorInfo;
import app.uievent.ProgressInfo;

import java.util.Date;

public interface ProgressListener {
    /**
     * Every callback here takes the event time as its first argument.
     */
    void onTouch(Date eventTime, long motionEventTime, ProgressInfo info);

    void onGesture(Date eventTime, ErrorInfo path);
}
