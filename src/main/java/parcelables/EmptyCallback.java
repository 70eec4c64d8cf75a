package parcelables;

/**
 * Has only a no-argument constructor and adds no state.
 */
public final class EmptyCallback implements d7.d_2 {
    public EmptyCallback() {
        super();
    }
}
