package app.messenger;

public interface Stoppable {
    /**
     * Single abstract method, so a lambda can implement this interface.
     */
    void stop();
}
