/*
 * Wraps a Go-side record with two string fields, Values and DefValue, which are reached only
 * through native getters and setters on the referenced Go object. Equality compares both strings,
 * counting null as equal to null, and hashCode combines the same two values so that the two
 * methods agree.
 */
package agc;

import go.Seq;

import java.util.Arrays;

// Java class agc.StringArrays is a proxy for talking to a Go program.
public final class StringArrays implements Seq.Proxy {
    static {
        // Triggers Agc's static block so Seq is ready before the field accessors are used.
        Agc.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, StringArrays.this);
        return refnum;
    }

    public StringArrays(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public StringArrays() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getDefValue();

    public final native String getValues();

    public final native void setDefValue(String v);

    public final native void setValues(String v);

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("StringArrays").append("{");
        // Each getter is a native call; a null field prints as the text null.
        b.append("Values:").append(getValues()).append(",");
        b.append("DefValue:").append(getDefValue()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StringArrays)) {
            return false;
        }
        StringArrays that = (StringArrays)o;
        // Each getter crosses into Go, so every field is fetched once per side and held in a local
        // before comparing.
        String thisValues = this.getValues();
        String thatValues = that.getValues();
        if (thisValues == null) {
            if (thatValues != null) {
                return false;
            }
        } else if (!thisValues.equals(thatValues)) {
            return false;
        }
        String thisDefValue = this.getDefValue();
        String thatDefValue = that.getDefValue();
        if (thisDefValue == null) {
            if (thatDefValue != null) {
                return false;
            }
        } else if (!thisDefValue.equals(thatDefValue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the two strings, where a null field contributes 0.
        return Arrays.hashCode(new Object[] {getValues(), getDefValue()});
    }

}
