/*
 * Immutable, Serializable value holding a keyboard's x, y, width and height; equals compares all
 * four ints, so two positions are equal exactly when every field matches, and toString prints each
 * field by name.
 */
package app.events;

import java.io.Serializable;

/**
 * Keyboard position.
 */
public final class KeyboardPosition implements Serializable {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public KeyboardPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KeyboardPosition)) return false;
        KeyboardPosition that = (KeyboardPosition) other;
        if (x != that.x) return false;
        if (y != that.y) return false;
        if (width != that.width) return false;
        if (height != that.height) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; for example, x=1, y=2, width=3
        // and height=4 give ((1*31+2)*31+3)*31+4 = 31810.
        int result = x;
        result = 31 * result + y; result = 31 * result + width; result = 31 * result + height; return result;
    }

    @Override
    public String toString() {
        return "KeyboardPosition(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")";
    }
}
