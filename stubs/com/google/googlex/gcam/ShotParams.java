// Stand-in for the host camera app's GCam binding (the host app and its native library can't be had here):
// the ShotParams object of the native library, whose fields GcamModuleJNI keeps in values.
package com.google.googlex.gcam;

import java.util.HashMap;
import java.util.Map;

public class ShotParams {
    /** The native object's handle. */
    public long a;
    public final Map<String, Object> values = new HashMap<>();

    /** The shot's output settings. */
    public Output a() {
        return new Output();
    }

    /** The longest handheld capture, in ms. */
    public void h(float maxCaptureTimeMs) {
        values.put("max_capture_time_ms", maxCaptureTimeMs);
    }

    public class Output {
        /** The portrait relighting parameters. */
        public void h(Object relighting) {
            values.put("portrait_relighting", relighting);
        }

        public void j(int width) {
            values.put("target_width", width);
        }

        public void i(int height) {
            values.put("target_height", height);
        }
    }
}
