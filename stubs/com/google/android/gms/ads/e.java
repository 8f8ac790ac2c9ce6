// Stand-in for Google Play services ads: an ad size, equal by width and height.
package com.google.android.gms.ads;

public final class e {

    private final int width;
    private final int height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof e)) return false;
        e rhs = (e) object;
        return width == rhs.width && height == rhs.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
