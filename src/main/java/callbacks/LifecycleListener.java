package callbacks;

import java.util.Date;

public interface LifecycleListener {
    /**
     * Both callbacks carry only the time of the event.
     */
    void onActivityStarted(Date eventTime);

    void onActivityStopped(Date eventTime);
}
