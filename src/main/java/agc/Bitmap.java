/*
 * Wraps a Go-side bitmap record of width, height and pixel bytes, with each field read or written
 * through native getters and setters rather than held in Java fields. Instances come either from a
 * refnum handed back by Go or from the three-argument constructor, which creates the value in Go
 * first. Equality and hashing read all three fields back across the bridge on every call.
 */
package agc;

import go.Seq;

import java.util.Arrays;

// Java class agc.Bitmap is a proxy for talking to a Go program.
public final class Bitmap implements Seq.Proxy {
    static {
        // Runs Agc's static setup so that Seq and the Go library are ready before any native
        // method here is used.
        Agc.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, Bitmap.this);
        return refnum;
    }

    public Bitmap(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Bitmap(long width, long height, byte[] array) {
        // Go creates the bitmap and returns its reference number, which is then tracked in the
        // same way as one received from Go.
        this.refnum = __NewBitmap(width, height, array);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewBitmap(long width, long height, byte[] array);

    public final native long getHeight();

    public final native byte[] getPixel();

    public final native long getWidth();

    public final native void setHeight(long v);

    public final native void setPixel(byte[] v);

    public final native void setWidth(long v);

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Bitmap").append("{");
        b.append("Width:").append(getWidth()).append(",");
        b.append("Height:").append(getHeight()).append(",");
        // getPixel returns a byte array, and appending it prints the array's type and identity
        // hash, not the pixel values.
        b.append("Pixel:").append(getPixel()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Bitmap)) {
            return false;
        }
        Bitmap that = (Bitmap)o;
        if (this.getWidth() != that.getWidth()) {
            return false;
        }
        if (this.getHeight() != that.getHeight()) {
            return false;
        }
        // Pixel arrays are compared by content with Arrays.equals, and two null arrays count as
        // equal.
        byte[] thisPixel = this.getPixel();
        byte[] thatPixel = that.getPixel();
        if (thisPixel == null) {
            if (thatPixel != null) {
                return false;
            }
        } else if (!Arrays.equals(thisPixel, thatPixel)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // deepHashCode hashes the byte array by its content, in line with the content comparison
        // in equals; width and height are boxed to Long.
        return Arrays.deepHashCode(new Object[] {getWidth(), getHeight(), getPixel()});
    }

}
