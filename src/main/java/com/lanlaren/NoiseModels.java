/*
 * Chooses the noise model for the current camera from preferences and supplies noise offset and
 * scale values for each exposure. NoiseModelSelector reads the tuning preferences and resolves the
 * chosen model to an ID or a file. It then flattens the calibration pairs to text and hands
 * everything to Agc.newNoiseModel. NR_Offset and NR_Scale read the shared noiseModelID, so they
 * reflect a selection only after it has run.
 */
package com.lanlaren;

import agc.Agc;

import android.text.TextUtils;
import android.util.Pair;

import com.Globals;
import com.Utils.Lens;
import com.Utils.Pref;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoiseModels {

    private static String cameraID;
    private static String noiseModel;
    private static String noiseModelFile = "";
    /**
     * Starts at -3 before any selection; since that is not 0, NR_Offset and NR_Scale take the Agc
     * path until NoiseModelSelector runs.
     */
    public static int noiseModelID = -3;
    private static int tuneModel;
    private static float tuneCoeff;
    private static int tuneManualISO;

    public static void NoiseModelSelector(Pair<Double, Double>[] calibrationData) {

        // reload pref
        tuneModel = Pref.getColorsIntValue("noise_model", "pref_iso_noise_key", 0);
        tuneCoeff = Pref.getColorsFloatValue("noise_model", "pref_iso_noise_coeff_key", 0.5F);
        tuneManualISO = Pref.getColorsIntValue("noise_model", "pref_manual_iso_noise_key", 6400);

        noiseModel = Pref.getColorsStringValue("noise_model", "pref_noise_model_key", "");
        try {
            // An empty preference means model 0. A non-numeric value is taken as a file name in
            // Globals.noiseFolder, with the ID -1 (not 0, so NR_Offset and NR_Scale use the Agc
            // path). A built-in model clears the file path.
            noiseModelID = Integer.parseInt(noiseModel.isEmpty()? "0" : noiseModel);
            noiseModelFile = "";

        } catch (NumberFormatException e) {
            noiseModelID = -1;
            noiseModelFile = new File(Globals.noiseFolder, noiseModel).getAbsolutePath();
        }

        List<String> calibrationDataStr = new ArrayList<>();
        // Flattens the pairs into alternating first and second values, so (100.0, 0.5) and (200.0,
        // 0.7) become "100.0,0.5,200.0,0.7"; an empty array gives an empty string.
        for (Pair pair : calibrationData) {
            calibrationDataStr.add(String.valueOf(pair.first));
            calibrationDataStr.add(String.valueOf(pair.second));
        }

        // The camera ID comes from the auxiliary key at selection time, so the model is built for
        // the camera active then.
        cameraID = com.Utils.Lens.getCameraID( com.Utils.Lens.getAuxKey() );
        Agc.newNoiseModel(cameraID, noiseModelID, noiseModelFile, TextUtils.join(",", calibrationDataStr),
                tuneModel, tuneCoeff, tuneManualISO, Globals.ISOsystem, Globals.maxAnalogSens );

    }


    public static float NR_Offset(float calibrationISO, int calibrationExpID) {
        // Model 0 returns the calibration ISO unchanged; any other ID asks Agc for the entry at
        // this exposure index.
        if (noiseModelID == 0) {
            return calibrationISO;
        } else {
            return Agc.computeNoiseModelEntryO(calibrationExpID);
        }
    }

    public static float NR_Scale(float calibrationISO, int calibrationExpID) {
        if (noiseModelID == 0) {
            return calibrationISO;
        } else {
            return Agc.computeNoiseModelEntryS(calibrationExpID);
        }
    }




}
