// Stand-in for the host camera app's GCam binding (the host app and its native library can't be had here):
// the Gcam object of the native library, whose fields GcamModuleJNI keeps in values.
package com.google.googlex.gcam;

import java.util.HashMap;
import java.util.Map;

public class Gcam {
    /** The native object's handle. */
    public long a;
    public final Map<String, Object> values = new HashMap<>();

    /** Whether the cameras are looked up by type (the library was set up with them). */
    public boolean f() {
        return values.containsKey("cameras");
    }
}
