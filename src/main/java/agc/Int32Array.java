/*
 * Proxies a Go array of 32-bit ints, read only through the native get and size calls on the
 * referenced object. The no-argument constructor creates the array in Go through __New; the int
 * constructor adopts a reference that Go passed over.
 */
package agc;

import go.Seq;

import java.util.Arrays;

// Java class agc.Int32Array is a proxy for talking to a Go program.
public final class Int32Array implements Seq.Proxy {
    static {
        // Triggers Agc's static block so the bridge is set up first.
        Agc.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, Int32Array.this);
        return refnum;
    }

    public Int32Array(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Int32Array() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native int get(long i);

    public native long size();

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Int32Array").append("{");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Int32Array)) {
            return false;
        }
        Int32Array that = (Int32Array)o;
        // Only the type is checked, so any two instances compare equal, consistent with the fixed
        // hashCode.
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing an empty array gives 1 for every instance.
        return Arrays.hashCode(new Object[] {});
    }

}
