// Stand-in for the Go library behind agc.Agc (it can't be had here): a Robolectric shadow whose
// @Implementation methods replace the natives that the mod calls, each doing the work itself.
package go.agc;

import agc.Agc;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Agc.class, isInAndroidSdk = false)
public class ShadowAgc {
    @Implementation
    protected static void _init() {
    }

    @Implementation
    protected static boolean isGoogleDevice() {
        return "Google".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
