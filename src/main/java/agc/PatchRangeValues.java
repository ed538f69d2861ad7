/*
 * Holds a reference to a Go value that offers no fields or methods on the Java side. Java can only
 * create one through __New, adopt one from Go by refnum, and pass it back across the bridge.
 */
package agc;

import go.Seq;

import java.util.Arrays;

// Java class agc.PatchRangeValues is a proxy for talking to a Go program.
public final class PatchRangeValues implements Seq.Proxy {
    static {
        // Triggers Agc's static block so Seq is loaded before __New can run.
        Agc.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, PatchRangeValues.this);
        return refnum;
    }

    public PatchRangeValues(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public PatchRangeValues() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PatchRangeValues").append("{");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PatchRangeValues)) {
            return false;
        }
        PatchRangeValues that = (PatchRangeValues)o;
        // With no fields to compare, any two instances are equal, matching the hash code of 1 that
        // every instance returns.
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

}
