package callbacks;

import java.util.Date;

public interface RetryListener {
    /**
     * Each callback carries only the time at which it happened.
     */
    void onBack(Date eventTime);

    void onHome(Date eventTime);

    void onRecents(Date eventTime);
}
