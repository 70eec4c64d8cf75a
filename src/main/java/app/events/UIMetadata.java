/*
 * Immutable, Serializable value describing a UI element's height, width, position and whether it
 * is masked. equals compares all five fields, hashCode mixes them with multiplier 31, and toString
 * prints them with the masked flag labelled isMasked.
 */
package app.events;

import java.io.Serializable;

/**
 * UI metadata.
 */
public final class UIMetadata implements Serializable {

    private final int height;
    private final int width;
    private final int positionX;
    private final int positionY;
    private final boolean masked;

    public UIMetadata(int height, int width, int positionX, int positionY, boolean masked) {
        this.height = height;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.masked = masked;
    }

    public final int getHeight() {
        return height;
    }

    public final int getPositionX() {
        return positionX;
    }

    public final int getPositionY() {
        return positionY;
    }

    public final int getWidth() {
        return width;
    }

    public final boolean isMasked() {
        return masked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UIMetadata)) return false;
        UIMetadata that = (UIMetadata) other;
        if (height != that.height) return false;
        if (width != that.width) return false;
        if (positionX != that.positionX) return false;
        if (positionY != that.positionY) return false;
        if (masked != that.masked) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = height;
        result = 31 * result + width;
        result = 31 * result + positionX;
        result = 31 * result + positionY;
        // masked contributes 1 when true and 0 when false; for example, height 10, width 20,
        // position 0,0 and masked true give (((10*31+20)*31+0)*31+0)*31+1 = 9831031.
        result = 31 * result + (masked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UIMetadata(height=" + height + ", width=" + width + ", positionX=" + positionX + ", positionY=" + positionY + ", isMasked=" + masked + ")";
    }
}
