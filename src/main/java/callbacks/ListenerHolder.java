package callbacks;

/**
 * The delegate can be replaced later; neither the setter nor the constructor checks for null.
 */
public final class ListenerHolder {
    private FullListener delegate;

    public ListenerHolder(FullListener delegate) {
        this.delegate = delegate;
    }

    public final FullListener getDelegate() {
        return delegate;
    }

    public final void setDelegate(FullListener delegate) {
        this.delegate = delegate;
    }
}
