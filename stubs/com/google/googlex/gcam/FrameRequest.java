// Stand-in for the host camera app's GCam binding (the host app and its native library can't be had here):
// the FrameRequest object of the native library, whose fields GcamModuleJNI keeps in values.
package com.google.googlex.gcam;

import java.util.HashMap;
import java.util.Map;

public class FrameRequest {
    /** The native object's handle. */
    public long a;
    public final Map<String, Object> values = new HashMap<>();

    /** The analog gain asked for. */
    public float a() {
        return (Float) values.getOrDefault("analog_gain", 1f);
    }

    /** The digital gain asked for. */
    public float b() {
        return (Float) values.getOrDefault("digital_gain", 1f);
    }

    /** The exposure time asked for, in ms. */
    public float c() {
        return (Float) values.getOrDefault("exposure_time_ms", 0f);
    }
}
