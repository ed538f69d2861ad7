/*
 * Checks how Pref maps keys for lenses and profiles, and how writes mark a restart. Each test runs
 * with lens 2 selected and any pending restart cleared after start-up.
 */
package com.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlaren.HostTest;

import go.agc.ShadowAgc;

import org.junit.Before;
import org.junit.Test;


public class PrefTest extends HostTest {
    @Before
    public void start() {
        startCamera();
        Lens.setAuxKey(2);
        // Cleared so the restart test sees only the flags set by its own writes.
        Pref.needsRestart = false;
    }

    @Test
    public void lensAndProfileKeysAreSuffixed() {
        Pref.setAuxPrefValue("pref_dotfix_key", "3");
        assertEquals("3", Pref.getStringValue("pref_dotfix_key_2"));
        assertEquals(3, Pref.getAuxPrefIntValue("pref_dotfix_key"));

        // Global profile 4 maps to the _p1 suffix, followed by the lens suffix _2.
        Pref.setMenuValue("lib_patch_profile_key", 4);
        Pref.setAuxProfilePrefValue("lib_lut_key", "a.png");
        assertEquals("a.png", Pref.getStringValue("lib_lut_key_p1_2"));
        // another camera's value of the profile
        Pref.setMenuValue("lib_lut_key_p1_0", "b.png");
        assertEquals("b.png", Pref.getAuxProfilePrefStringValueByAuxKey("lib_lut_key", 0, ""));
        // the built-in profiles (0 to 2) read the plain key
        Pref.setMenuValue("lib_patch_profile_key", 1);
        assertEquals("", Pref.getAuxProfilePrefStringValue("lib_lut_key"));
    }

    @Test
    public void aChangeNeedsARestartUnlessExempt() {
        // Location and the lens title do not set the restart flag; hdrnet sets it and is passed to
        // the library under a pref. prefix.
        Pref.setMenuValue("pref_camera_recordlocation_key", 1);
        Pref.setMenuValue("pref_lens_title_key_2", "Zoom");
        assertFalse(Pref.needsRestart);
        Pref.setMenuValue("pref_hdrnet_key", 1);
        assertTrue(Pref.needsRestart);
        assertEquals("1", ShadowAgc.state.get("pref.pref_hdrnet_key"));
    }

    @Test
    public void aLensLibraryValueFollowsItsPatchProfile() {
        // With patch_profile_key_2 at 5, a plain lens key is stored under its _p5_2 form; writing
        // "Off (as in library)" removes the key rather than storing the text.
        Pref.setMenuValue("patch_profile_key_2", 5);
        Pref.setMenuValue("lib_sat_key_2", "1.4");
        assertEquals("1.4", Pref.getStringValue("lib_sat_key_p5_2"));
        Pref.setMenuValue("lib_sat_key_p5_2", "Off (as in library)");
        assertFalse(Pref.getAppSharedPreferences().contains("lib_sat_key_p5_2"));
    }

    @Test
    public void theGridModeMirrorsItsNewKey() {
        Pref.setMenuValue("pref_camera_grid_lines_mode_new", "2");
        assertEquals("2", Pref.getStringValue("pref_camera_grid_lines_mode"));
    }

}
