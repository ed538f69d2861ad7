/*
 * Collects camera-session diagnostics in static and instance fields and writes them as readable
 * text files through Agc.logToFile. Unset values are marked with sentinels (Float.MAX_VALUE,
 * Integer.MAX_VALUE, null), and the format helpers print those as "--". Device and Format look
 * numeric codes up in named array resources or maps and write each one as "label(code)"; Lens
 * dumps per-camera preference values. Each log method catches every Exception, so a failed lookup
 * or write ends that report at the failing step without reaching the caller.
 */
package com.lanlaren;

import agc.Agc;

import android.content.SharedPreferences;
import android.hardware.camera2.CameraMetadata;

import com.Utils.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogData {

    /**
     * The sentinels are compared by value in format(), so a real reading equal to Float.MAX_VALUE
     * or Integer.MAX_VALUE also prints as "--".
     */
    public static float NO_VALUE_FLOAT = Float.MAX_VALUE;
    public static int NO_VALUE_INT = Integer.MAX_VALUE;
    public static String NO_VALUE_STRING = null;

    public static String BLANK_STRING = "--";

    public static String format(float value) {
        return (value == NO_VALUE_FLOAT) ? BLANK_STRING : String.valueOf(value);
    }

    public static String format(int value) {
        return (value == NO_VALUE_INT) ? BLANK_STRING : String.valueOf(value);
    }

    /**
     * This compares references, so while the sentinel stays null only a null string prints as
     * "--"; an empty string prints as itself.
     */
    public static String format(String value) {
        return (value == NO_VALUE_STRING) ? BLANK_STRING : value;
    }

    public static class Device {

        public static String device = NO_VALUE_STRING;
        public static String deviceId = NO_VALUE_STRING;
        public static String model = NO_VALUE_STRING;
        public static String shotMode = NO_VALUE_STRING;

        /**
         * Holds a format code, which log() prints through Format.format rather than through the
         * sentinel helpers.
         */
        public static int preview;

        public static String frameCount = NO_VALUE_STRING;
        public static String expastro = NO_VALUE_STRING;
        /**
         * Int codes without an initializer start at 0, and format(int) prints that as "0", not
         * "--".
         */
        public static int cameraId;
        public static int sensorId;
        public static int lensLogic;

        public static int mergeMethod;
        public static boolean allowSabre = false;
        public static boolean allowSpatialRgb = false;
        public static boolean shastaEnabled = false;
        public static boolean shastaForced = false;
        public static boolean leica;
        public static boolean dciP3;

        public static int streamOpMode;
        public static int opMode;
        public static int imageReaderFormat;

        public static float exposureTimeMs = NO_VALUE_FLOAT;
        public static float astroExposureTimeMs = NO_VALUE_FLOAT;
        public static float isoTime = NO_VALUE_FLOAT;
        public static String hardwareLevel = NO_VALUE_STRING;
        public static boolean c2ALevel3;
        public static float focusDistance = NO_VALUE_FLOAT;

        public static void log() {

            try {
                // The merge lookup uses mergeMethod + 1 as its key but prints the raw value. So
                // mergeMethod 0 is looked up under "1" and shown as "<entry>(0)"; the other four
                // lookups use the value as it is.
                String merge = Res.getArrayResourceValue("merge_entries", "merge_entryvalues", String.valueOf(mergeMethod + 1)) + "(" + mergeMethod + ")";
                String lens_logic = Res.getArrayResourceValue("gcam_lens_logic_entries", "gcam_lens_logic_entryvalues", String.valueOf(lensLogic)) + "(" + lensLogic + ")";
                String streamOpMode_str = Res.getArrayResourceValue("stream_entries", "stream_entryvalues", String.valueOf(streamOpMode)) + "(" + streamOpMode + ")";
                String opMode_str = Res.getArrayResourceValue("opmode_entries", "opmode_entryvalues", String.valueOf(opMode)) + "(" + opMode + ")";
                String imgFormat = Res.getArrayResourceValue("raw_entries", "raw_entryvalues", String.valueOf(imageReaderFormat)) + "(" + imageReaderFormat + ")";

                String deviceInfo = "Device:\n";
                deviceInfo += "\nDevice Info:\n" + Agc.getDeviceInfo();
                deviceInfo += "\n\nDevice Interface:\n" + format(device);
                deviceInfo += "\n\nHDR+ Model:\n" + format(model);
                deviceInfo += "\n\nShot Mode:\n" + format(shotMode);
                deviceInfo += "\n\nDevice ID:\n" + format(deviceId);
                deviceInfo += "\n\nCamera ID:\n" + format(cameraId);
                deviceInfo += "\n\nSensor ID:\n" + format(sensorId);
                deviceInfo += "\n\nMerge Method:\n" + merge;
                deviceInfo += "\n\nallowSabre:\n" + allowSabre;
                deviceInfo += "\n\nallowSpatialRgb:\n" + allowSpatialRgb;
                deviceInfo += "\n\nshastaEnabled:\n" + shastaEnabled;
                deviceInfo += "\n\nshastaForced:\n" + shastaForced;

                deviceInfo += "\n\nGoogle Camera Logic:\n" + lens_logic;
                deviceInfo += "\n\nFrameCount:\n" + format(frameCount);
                deviceInfo += "\n\nExpastro:\n" + format(expastro);
                deviceInfo += "\n\nStream OpMode:\n" + streamOpMode_str;
                deviceInfo += "\n\nStream Session:\n" + opMode_str;
                deviceInfo += "\n\nImage Reader Format:\n" + imgFormat;
                deviceInfo += "\n\nExposureTimeMs:\n" + format(exposureTimeMs);
                deviceInfo += "\n\nAstroExposureTimeMs:\n" + format(astroExposureTimeMs);
                deviceInfo += "\n\nIsoTime:\n" + format(isoTime);
                // hardwareLevel and focusDistance bypass format(), so when unset they print as
                // "null" and "3.4028235E38" rather than "--".
                deviceInfo += "\n\nHardwareLevel:\n" + hardwareLevel;

                deviceInfo += "\n\nPreview:\n" + Format.format(preview);
                deviceInfo += "\n\nC2ALevel3:\n" + c2ALevel3;
                deviceInfo += "\n\nLeica:\n" + leica;
                deviceInfo += "\n\nDCI-P3:\n" + dciP3;

                deviceInfo += "\n\nFocusDistance:\n" + focusDistance;

                // The whole report is written as one block under "_Device", with false as the last
                // argument, the same flag Format.log passes only on its first write.
                Agc.logToFile( "_Device", deviceInfo, false );
            } catch (Exception e) {

            }
        }
    }


    public static class HardwareLevel {

        /**
         * Maps Camera2 INFO_SUPPORTED_HARDWARE_LEVEL codes to short names; the map is filled once
         * by the instance initializer of an anonymous HashMap subclass.
         */
        public static Map<Integer, String> levels = new HashMap<Integer, String>() {{
            put(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, "LEGACY");
            put(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, "LIMITED");
            put(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, "FULL");
            put(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3, "LEVEL_3");
            put(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL, "EXTERNAL");
        }};

        public static String format(int value) {
            String ret = null;
            try {
                // HashMap.get does not throw for an unknown code but returns null. So 3 gives
                // "LEVEL_3(3)", while an unmapped 7 gives "null(7)".
                ret = levels.get(value) + "(" + value + ")";
            } catch (Exception e) {
                ret = String.valueOf(value);
            }
            return ret;
        }
    }

    public static class Lens {

        public static String[] allKeys = new String[]{"pref_device_key"};

        public static void log(String cameraID, SharedPreferences pref) {
            try {
                String values = "Camera ID:" + cameraID;
                for (String key : allKeys) {
                    values += "\n";
                    values += key;
                    // The preference key is the key name plus "_" and the camera ID, so camera "0"
                    // reads "pref_device_key_0". The value is appended straight after the key name
                    // with no separator.
                    values += Pref.getValue(pref, key + "_" + cameraID);
                }
                Agc.logToFile( "_LensSettings_" + cameraID, values, false);
            } catch (Exception e) {

            }
        }
    }

    public static class Format {

        public int defaultFixResolution = 0;
        public int fixResolution = 0;
        public int[] formats = new int[0];
        public int current = 0;
        public List resolution = new ArrayList();

        private String filename = "_RawFormat";

        public static String format(int value) {
            String ret = null;
            try {
                // If the lookup throws, only the bare number is printed, without a name.
                ret = CamerasFinder.formats.get(value) + "(" + value + ")";
            } catch (Exception e) {
                ret = String.valueOf(value);
            }
            return ret;
        }

        public void log() {

            try {
                // The file name is rebuilt on each call from the current camera ID, so each
                // camera's report goes to its own file.
                filename = "_RawFormat_" + com.Utils.Lens.getCurrentCameraID();

                String fixRegDef = Res.getArrayResourceValue("fix_resolution_entries", "fix_resolution_entryvalues", String.valueOf(defaultFixResolution));
                String fixReg = Res.getArrayResourceValue("fix_resolution_entries", "fix_resolution_entryvalues", String.valueOf(fixResolution));
                String regs = "Fix Resolution:\n" + fixRegDef + "(" + defaultFixResolution + ") => " + fixReg + "(" + fixResolution + ")";
                Agc.logToFile(filename, regs, false);

                // Each supported format code is converted to its "name(code)" text first, so
                // Log.toString prints the list as "[name(code), ...]".
                String[] raws = new String[formats.length];
                for(int i = 0; i< raws.length; i++) {
                    raws[i] = format(formats[i]);
                }
                // The later sections go to the same file name with true as the last argument,
                // unlike the first write.
                Agc.logToFile(filename, "\nHDR+ Formats:\n" + Log.toString(raws), true);

                Agc.logToFile(filename, "Current:\n" + format(current), true);
                // resolution is a raw List, so its entries print with their own toString.
                Agc.logToFile(filename, "Resolution:\n" + resolution.toString(), true );
            } catch (Exception e) {

            }
        }
    }

}
