// Stand-in for gomobile's Java runtime (go.Seq), which ties Java proxies to objects of the Go
// library behind agc.Agc. That library can't be had here: its natives are Robolectric shadows in
// go.agc, and this class keeps the refnum bookkeeping that the proxies in agc/ call.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {
    /** A Java object that stands for a Go object, known by its refnum. */
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Proxy> tracked = new HashMap<>();
    private static final Map<Integer, Integer> goRefs = new HashMap<>();

    /** Called to make sure this class is initialized. */
    public static void touch() {
    }

    /** Remembers the proxy that wraps a Go object. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        tracked.put(refnum, proxy);
    }

    /** Counts one more reference that Go holds on the object. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        tracked.put(refnum, proxy);
        goRefs.merge(refnum, 1, Integer::sum);
    }
}
