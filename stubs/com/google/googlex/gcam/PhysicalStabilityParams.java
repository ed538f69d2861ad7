// Stand-in for the host camera app's GCam binding (the host app and its native library can't be had here):
// the PhysicalStabilityParams object of the native library, whose fields GcamModuleJNI keeps in values.
package com.google.googlex.gcam;

import java.util.HashMap;
import java.util.Map;

public class PhysicalStabilityParams {
    /** The native object's handle. */
    public long a;
    public final Map<String, Object> values = new HashMap<>();
}
