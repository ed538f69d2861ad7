// Stand-in for a host camera app type (the host app can not be had here): keys of the app's
// feature settings.
package unnamed;

import com.google.android.apps.camera.configuration.GcaConfigBaseKey;
import com.google.android.apps.camera.configuration.GcaConfigIntKey;
import com.google.common.collect.ImmutableSet;

public class SettingKeys {
    public static final GcaConfigBaseKey USE_THEME_COLORS = new GcaConfigBaseKey("camera.use_theme_colors");
    public static final GcaConfigBaseKey MANUALLY_ROTATE_FINAL_JPG = new GcaConfigBaseKey("camera.manually_rotate_final_jpg");
    public static final GcaConfigBaseKey NO_ICC_OVERRIDE = new GcaConfigBaseKey("camera.no_icc_override");
    /** The colour profile of the output: 0 sRGB, 1 Display P3, 2 DCI-P3. */
    public static final GcaConfigIntKey ICC_OUTPUT_PROFILE = new GcaConfigIntKey("camera.icc_output_profile",
            ImmutableSet.of(0, 1, 2), ImmutableSet.of("sRGB", "Display P3", "DCI-P3"));
}
