/*
 * Proxies a Go float array that Java reaches only through get and size, each a native call on the
 * referenced object. The no-argument constructor asks Go for a new array through __New, while the
 * int constructor adopts an existing reference from Go.
 */
package agc;

import go.Seq;

import java.util.Arrays;

// Java class agc.Float32Array is a proxy for talking to a Go program.
public final class Float32Array implements Seq.Proxy {
    static {
        // Triggers Agc's static block so the bridge is loaded before any native call here.
        Agc.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, Float32Array.this);
        return refnum;
    }

    public Float32Array(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Float32Array() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native float get(long i);

    public native long size();

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Float32Array").append("{");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Float32Array)) {
            return false;
        }
        Float32Array that = (Float32Array)o;
        // Only the type is checked, so any two instances are equal, which agrees with the constant
        // hashCode below.
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every instance hashes to 1.
        return Arrays.hashCode(new Object[] {});
    }

}
