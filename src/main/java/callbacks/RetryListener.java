package callbacks;

import java.util.Date;

public interface RetryListener {
    /**
     * Each callback carries only the time at which it happened.
     */
    void onRetry(Date eventTime);

    void onSkip(Date eventTime);

    void onRelease(Date eventTime);
}
