/*
 * Applies library patch profiles chosen in preferences through Agc, and patches single named
 * values. patchAll does nothing, applies a global profile or applies a per-lens profile, depending
 * on the menu value.
 */
package com.lanlaren;

import agc.Agc;

import com.Utils.Lens;
import com.Utils.Pref;

public class Patch {


    public static String patch(String name, int i) {

        // The preference key is the name, "_p" and the index, so name "x" with i 2 reads "x_p2".
        String value = Pref.getAuxPrefStringValue(name + "_p" + String.valueOf(i));

        if (value.isEmpty() || value.equals("Off (as in library)")) {
            value = "";
        } else {
            value += " => " + Agc.patch(name, value);
        }
        return value;
    }

    public static void patchAll() {

        int patchProfile = Pref.MenuValue("lib_patch_profile_key");

        if (patchProfile == 0) {
            // default
            return;
        }
        // Nonzero values below DEFAUT_PATCH_COUNT apply globally; higher values become a per-lens
        // index counted from 0.
        if (patchProfile < Pref.DEFAUT_PATCH_COUNT) {
            // change globally
            Agc.patchProfile(patchProfile);
            return;
        }
        // change for each camera
        StringBuilder logs = new StringBuilder();
        logs.append("Camera " + Lens.getCurrentCameraID() + "\n");

        Agc.patchLensProfile(Lens.getAuxKey(), patchProfile - Pref.DEFAUT_PATCH_COUNT);
        CrashHandler.logWriteToFile("Patch_" + Lens.getCurrentCameraID(), logs.toString());
    }

    public static int profileCount() {
        int count = Pref.MenuValue("pref_patch_profile_count_key", 12);
        // The count never drops below 3, whatever the preference holds.
        return Math.max(count, 3);
    }

}
