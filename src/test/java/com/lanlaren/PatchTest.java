/*
 * Checks how Patch.patchAll and Patch.patch pass profile values to the library, read back from
 * ShadowAgc.state. Global profiles 1 and 2 are sent as their number and 0 sends none. Profiles 4
 * and 5 use per-lens keys _p1 and _p2, and only the set values of the chosen one are patched.
 */
package com.lanlaren;

import static org.junit.Assert.assertEquals;

import com.Utils.Lens;
import com.Utils.Pref;

import go.agc.ShadowAgc;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;

public class PatchTest extends HostTest {
    @Test
    public void aLensProfileIsPatchedAndLogged() throws IOException {
        startCamera();
        Lens.setAuxKey(2);
        Pref.setMenuValue("lib_saturation_key_p1_2", "1.5");
        Pref.setMenuValue("lib_saturation_key_p2_2", "2.5");
        Pref.setMenuValue("lib_frames_key_p1_2", "8");
        Pref.setMenuValue("lib_frames_key_p2_2", "Off (as in library)");
        // Profile 5 selects the _p2 keys of lens 2, reported as 2:2.
        Pref.setMenuValue("lib_patch_profile_key", 5);
        Patch.patchAll();
        assertEquals("2:2", ShadowAgc.state.get("patch_profile"));
        // the profile's own values are patched, and none of another's
        assertEquals("2.5", ShadowAgc.state.get("patch.lib_saturation_key"));
        // Frames is Off in p2, so it is not sent even though p1 sets it to 8.
        assertEquals(null, ShadowAgc.state.get("patch.lib_frames_key"));
        assertEquals("Camera 2\n\n", new String(Files.readAllBytes(agcFile("logs/Patch_2.txt").toPath())));
    }

    @Test
    public void globalProfilesAndDefault() {
        startCamera();
        Pref.setMenuValue("lib_patch_profile_key", 2);
        Patch.patchAll();
        assertEquals("2", ShadowAgc.state.get("patch_profile"));
        ShadowAgc.state.remove("patch_profile");
        Pref.setMenuValue("lib_patch_profile_key", 0);
        Patch.patchAll();
        assertEquals(null, ShadowAgc.state.get("patch_profile"));
    }

    @Test
    public void oneValueOfAProfile() {
        startCamera();
        Pref.setMenuValue("lib_sharp_p1_0", "0x12");
        // Lens 0 is selected after start-up, so profile 1 reads lib_sharp_p1_0; an Off value gives
        // an empty result.
        assertEquals("0x12 => 0x12", Patch.patch("lib_sharp", 1));
        assertEquals("0x12", ShadowAgc.state.get("patch.lib_sharp"));
        Pref.setMenuValue("lib_sharp_p2_0", "Off (as in library)");
        assertEquals("", Patch.patch("lib_sharp", 2));
    }
}
