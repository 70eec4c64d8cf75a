package callbacks;

import app.uievent.ErrorInfo;
import app.uievent.ProgressInfo;

import java.util.Date;

public interface ProgressListener {
    /**
     * Every callback here takes the event time as its first argument.
     */
    void onProgress(Date eventTime, long position, ProgressInfo info);

    void onError(Date eventTime, ErrorInfo error);
}
