// Stand-in for gomobile's Java runtime (go.Seq), which ties Java proxies to objects of the Go
// library behind agc.Agc. That library can't be had here: its natives are Robolectric shadows in
// go.agc, which keep the objects; this class takes the refnum calls that the proxies in agc/ make.
package go;

public class Seq {
    /** A Java object that stands for a Go object, known by its refnum. */
    public interface Proxy {
        int incRefnum();
    }

    /** Called to make sure this class is initialized. */
    public static void touch() {
    }

    /** Called when a proxy wraps a Go object; the shadows keep the object. */
    public static void trackGoRef(int refnum, Proxy proxy) {
    }

    /** Called when Go takes one more reference on the object. */
    public static void incGoRef(int refnum, Proxy proxy) {
    }
}
