// Stand-in for the Go side of agc.StringArray (the Go library can't be had here): the strings of
// a list that the library hands out, kept under the proxy's refnum.
package go.agc;

import agc.StringArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

@Implements(value = StringArray.class, isInAndroidSdk = false)
public class ShadowStringArray {
    private static final Map<Integer, String[]> lists = new HashMap<>();
    private static int lastRefnum;

    @RealObject
    private StringArray real;

    /** A new proxy of a list of strings on the Go side. */
    static synchronized StringArray of(String... strings) {
        lists.put(++lastRefnum, strings);
        return new StringArray(lastRefnum);
    }

    private String[] strings() {
        try {
            java.lang.reflect.Field refnum = StringArray.class.getDeclaredField("refnum");
            refnum.setAccessible(true);
            return lists.get(refnum.getInt(real));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected String get(long i) { return strings()[(int) i]; }

    @Implementation
    protected long size() { return strings().length; }
}
