/*
 * Glue between the camera2 API, app preferences and the native HDR pipeline reached through
 * GcamModuleJNI: each helper reads Pref values, device checks in Agc and camera characteristics or
 * capture results, then writes into ShotParams, FrameMetadata, a capture request or the config
 * map. Most choices are also recorded in LogData.Device and flushed with log(). Shared static
 * state links calls: setShotMaxISO fills sMaxISO, which MinISOParamDesired reads together with the
 * public sGetDesired_* fields, so setShotMaxISO must run first or sMaxISO stays 0. gcaConfig must
 * be assigned before setDeveloperSettings runs, and session is only set by
 * setCameraCaptureSession.
 */
package unnamed;

import agc.Agc;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import com.CameraAPI2Keys;
import com.Globals;
import com.Utils.IsoTime;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.AdvancedSettings;
import com.lanlaren.Camera;
import com.lanlaren.Debug;
import com.lanlaren.LensSettings;
import com.lanlaren.Log;
import com.lanlaren.LogData;
import com.lanlaren.Res;
import com.lanlaren.widget.HDRProgress;
import com.google.googlex.gcam.FrameMetadata;
import com.google.googlex.gcam.FrameRequest;
import com.google.googlex.gcam.Gcam;
import com.google.googlex.gcam.GcamModuleJNI;
import com.google.googlex.gcam.ShotParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AGC {

      /**
       * Start time from SystemClock.elapsedRealtime() of the current HDR processing run; 0 means
       * no run is being timed. Only sHdrProcessTime(int) reads or writes it.
       */
      private static long sHdrProcessTime = 0;

      /**
       * Desired analog gain; its product with sGetDesired_digital_gain and
       * sGetDesired_exposure_time_ms is the total exposure that MinISOParamDesired keeps while it
       * moves the parts between time and gain.
       */
      public static float sGetDesired_analog_gain;
    public static float sGetDesired_digital_gain;

    public static float sGetDesired_exposure_time_ms;

    /**
     * Highest analog gain as a multiple of the sensor's lowest sensitivity, e.g. 800 over 100
     * gives 8.0. It stays 0 until setShotMaxISO runs.
     */
    private static float sMaxISO;

    public static int sHdr_process;

    /**
     * One instance reused by every getImageReaderFormat call, so each call overwrites its formats,
     * current and resolution fields before logging.
     */
    private static LogData.Format logFormat = new LogData.Format();

    public static boolean isAFModeChanged = true;
    private static float focusDistance;

    /**
     * Config map written by setDeveloperSettings and setDeveloperSettingsNonPixel; it must be
     * non-null before either is called.
     */
    public static ConfigWriter gcaConfig;
    public static HdrPlusSession hdrPlusSession;
    public static CaptureRequestWrapper captureRequest;
    /**
     * Latest session passed to setCameraCaptureSession; it stays null until that call.
     */
    public static CameraCaptureSession session;


    /**
     * True only when the stored value is exactly 1; onClickOptionsMenu writes 1 for AWB_ON and 0
     * for AWB_OFF, and optionsMenuHandle uses this to preselect the menu entry.
     */
    public static boolean isOpenAWB() {
        int switchAWB = Pref.getAuxPrefIntValue("pref_awb_switch_key");

        return switchAWB == 1;

    }


    /**
     * Picks a merge method from the merge menu, the device config flags and the image format, then
     * writes the override and the matching sabre and spatial RGB flags into shotParams.
     */
    public static void mergeSetting(ShotParams shotParams, ConfigMap gcaSettings) {

        String name = Lens.getAuxKeyString();
        Log.d("DevSettings", name);

        int mergeMethodOption = Pref.getAuxPrefIntValue("pref_merge_key");
        // The menu value is one-based, so menu entry 1 becomes method 0 and a stored 0 becomes -1;
        // the result is also logged.
        int method = mergeMethodOption - 1;
        LogData.Device.mergeMethod = method;
        LogData.Device.log();

        String mergeHard = Pref.getAuxPrefStringValue("lib_hardmerge_key");

        // An empty string or one starting with "Off" means no hard merge. Any other value returns
        // here, before shotParams is touched, so no override, sabre or spatial RGB flag is
        // written.
        boolean isOff = mergeHard.isEmpty() || mergeHard.startsWith("Off");
        if (!isOff) {
            Log.d("Use libpatch merge method");
            return;
        }

        boolean shasta;
        {
            // Each of modes 0, 2 and 4 reads its own config key for the shasta flag; every other
            // mode leaves it false.
            int createMode = Agc.getSMode();
            switch (createMode) {
                default:
                    shasta = false;
                    break;
                case 0:
                    shasta = gcaSettings.isEnabled(SettingKeysExtra.SHASTA_ZSL);
                    break;
                case 2:
                    shasta = gcaSettings.isEnabled(SettingKeysShasta.GOUDA_SHASTA_ZSL);
                    break;
                case 4:
                    shasta = gcaSettings.isEnabled(SettingKeysExtra.SHASTA_PSL);
                    break;
            }
        }
        boolean wienerForce = gcaSettings.isEnabled(SettingKeysExtra.WIENER_FORCE);
        boolean sabreAllowed = gcaSettings.isEnabled(SettingKeysExtra.SABRE_ALLOWED);
        boolean spatialRgbForce = gcaSettings.isEnabled(SettingKeysExtra.SPATIAL_RGB_FORCE);


        Log.d("DevSettings -> (merge 0) -> wienerForce", wienerForce);
        Log.d("DevSettings -> (merge 1) -> sabreAllowed", sabreAllowed);
        Log.d("DevSettings -> (merge 2) -> Shasta", shasta);
        Log.d("DevSettings -> (merge 3) -> spatialRgbForce", spatialRgbForce);


        int imageFormat = LensSettings.getImageFormat();
        // Agc.mergeMethod combines the four flags, the menu method and the image format; a result
        // of -1 means no override is written.
        int mergeMethod = Agc.mergeMethod(wienerForce, sabreAllowed, shasta, spatialRgbForce, method, imageFormat);


        if (mergeMethod != -1) {
            GcamModuleJNI.ShotParams_merge_method_override_set(shotParams.a, shotParams, mergeMethod);
            Log.d("Merge Method", mergeMethod);
        }

        // Sabre is turned off only for method 0; every other result, -1 included, sets it on.
        if (mergeMethod == 0) {
            GcamModuleJNI.ShotParams_allow_sabre_set(shotParams.a, shotParams, false);
            Log.d("Allow Sabre", false);
        } else {
            GcamModuleJNI.ShotParams_allow_sabre_set(shotParams.a, shotParams, true);
            Log.d("Allow Sabre", true);
        }

        // Spatial RGB is on only for method 3 and written as off for every other result.
        if (mergeMethod == 3) {
            GcamModuleJNI.ShotParams_allow_spatial_rgb_set(shotParams.a, shotParams, true);
            Log.d("Spatial RGB", true);
        } else {
            GcamModuleJNI.ShotParams_allow_spatial_rgb_set(shotParams.a, shotParams, false);
            Log.d("Spatial RGB", false);
        }
    }


    public static void debug(String id) {
    }


    /**
     * Returns 1 when the ICC output profile override was written and 0 otherwise.
     */
    public static int setP3(ShotParams shotParams) {
        int pref = Pref.MenuValue("pref_p3_key");
        // The log records the raw menu choice, before the watermark check below can force the
        // returned value to 0.
        LogData.Device.dciP3 = pref == 1;
        LogData.Device.log();

        int watermark = Pref.MenuValue("pref_photo_watermark_key");
        // With the watermark enabled the profile override is skipped even when the menu asks for
        // it.
        if (watermark == 1) {
            pref = 0;
        }

        if (pref == 1) {
            GcamModuleJNI.ShotParams_icc_output_profile_override_set(shotParams.a, shotParams, 2);
        }
        Log.d("DCI-P3", pref == 1);
        return pref;
    }


    public static void setFocus(CaptureRequestWrapper builder) {
    }

    public static void setFocusDistance(float distance) {
    }

    /**
     * Maps each preset to its own preference key and default, then returns the stored value or
     * that default. Any preset other than OFF_NEAR, OFF_MEDIAN and OFF_FAR, null included, uses
     * the infinity key. The defaults shrink from near to infinity.
     */
    public static float getFocusDistance(ManualFocusPreset preset) {
        float defaultValue;
        String prefKey;
        if (preset == ManualFocusPreset.OFF_NEAR) {
            defaultValue = 14.29f;
            prefKey = "pref_manual_focus_near_key";
        } else {
            if (preset == ManualFocusPreset.OFF_MEDIAN) {
                defaultValue = 0.833f;
                prefKey = "pref_manual_focus_median_key";
            } else {
                if (preset == ManualFocusPreset.OFF_FAR) {
                    defaultValue = 0.21f;
                    prefKey = "pref_manual_focus_far_key";
                } else {
                    defaultValue = 0.12f;
                    prefKey = "pref_manual_focus_infinity_key";
                }
            }
        }

        float distance = Pref.getAuxPrefFloatValue(prefKey, defaultValue);
        LogData.Device.focusDistance = distance;
        LogData.Device.log();
        return distance;
    }

    /**
     * Returns the argument unchanged; StreamConfiguration and StreamConfiguration2 both pass
     * through it.
     */
    public static int Forty8Strip(int width4) {
        return width4;
    }

    /**
     * Logs the class and method of the ten innermost frames; frame 0 is this method itself. It
     * needs at least ten frames on the stack, or indexing throws.
     */
    public static void printStackTrace() {
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        for (int i = 0; i < 10; i++) {
            Log.e("LogUtil ParentClass：" + stackElements[i].getClassName() + "  --ParentMethod：" + stackElements[i].getMethodName());
        }
    }

    /**
     * Blends two four-channel black levels per channel as skin + (skin2 - skin) * d, so d = 0
     * gives skin and d = 1 gives skin2. For skin 64, skin2 60 and d 0.5 the channel becomes 62.
     * Both arrays need at least four entries; later entries are ignored.
     */
    public static float[] getCorrectionBlackLevelDynamic(float[] skin, float[] skin2, float d) {
        float[] defaultBls = new float[4];
        int i = 3;
        while (i >= 0) {
            float cbl = skin[i];
            defaultBls[i] = cbl - (cbl - skin2[i]) * d;
            i--;
        }
        return defaultBls;
    }

    /**
     * Chooses which exposure value the preview uses, walking through regional exposure, an
     * explicit override, capture mode and which front source is active.
     */
    public static float resolveExposureValue(PreviewContext context, boolean forceExposureControlEnabled, CaptureMode captureMode) {
        // Front portrait reloads the config first, so the FRONT_PORTRAIT_SOURCE read further down
        // sees current values.
        if (captureMode == CaptureMode.PORTRAIT && context.facing == CameraFacing.FRONT) {
            context.config.refresh();
        }

        AwbState awbState = context.getAwbState();
        float exposure = ((Float) context.exposure.get()).floatValue();
        boolean useRegionalExposure = context.usesRegionalExposure(awbState);

        // The regional value is used only when the context allows it for this AWB state and the
        // caller does not force exposure control.
        if (!useRegionalExposure || forceExposureControlEnabled) {
            if (context.hasExposureOverride()) {
                // With an override on a front camera that has front sources, the primary source
                // reads index 0 and the other reads index 1.
                if (context.facing == CameraFacing.FRONT && context.hasFrontSources) {
                    if (context.usesPrimarySource()) {
                        return context.exposureSource.valueAt(0);
                    }
                    return context.exposureSource.valueAt(1);
                } else if (captureMode == CaptureMode.PORTRAIT) {
                    return context.portraitExposure();
                } else {
                    return exposure;
                }
            } else if (captureMode != CaptureMode.PORTRAIT) {
                return exposure;
            } else {
                if (context.facing != CameraFacing.FRONT || !context.hasFrontSources) {
                    return context.portraitExposure();
                }
                // Front portrait with front sources picks index 0 when FRONT_PORTRAIT_SOURCE is on
                // and index 1 when it is off, the same split as the override branch.
                boolean frontPortraitSource = context.config.isEnabled(SettingKeysShasta.FRONT_PORTRAIT_SOURCE);
                ExposureSource expSource = context.exposureSource;
                if (!frontPortraitSource) {
                    return expSource.valueAt(1);
                }
                return expSource.valueAt(0);
            }
        } else {
            return context.regionalExposure.valueFor(awbState);
        }
    }

    // Caps the desired exposure time at the selected maximum and moves the rest into analog, then digital gain.
    public static void MinISOParamDesired() {
        // Long exposure mode reads the astro limit when the astro menu is nonzero and the night
        // sight limit otherwise; every other mode reads the general limit.
        int option = Pref.MenuValue(Agc.getSMode() == CaptureMode.LONG_EXPOSURE.modeIndex
                ? Pref.MenuValue("pref_camera_astro") != 0 ? "pref_exp_astro_option_available_key"
                : "pref_exp_ns_option_available_key" : "pref_exp_option_available_key");
        // 10 ms stays in effect only for option 22, whose case leaves it unchanged.
        float maxExposureMs = 10.0F;
        switch (option) {
            case 0:
                return;
            case 1:
                maxExposureMs = 64000.0F;
                break;
            case 2:
                maxExposureMs = 32000.0F;
                break;
            case 3:
                maxExposureMs = 25000.0F;
                break;
            case 4:
                maxExposureMs = 20000.0F;
                break;
            case 5:
                maxExposureMs = 16000.0F;
                break;
            case 6:
                maxExposureMs = 12000.0F;
                break;
            case 7:
                maxExposureMs = 8000.0F;
                break;
            case 8:
                maxExposureMs = 6000.0F;
                break;
            case 9:
                maxExposureMs = 4000.0F;
                break;
            case 10:
                maxExposureMs = 3000.0F;
                break;
            case 11:
                maxExposureMs = 2000.0F;
                break;
            case 12:
                maxExposureMs = 1000.0F;
                break;
            case 13:
                maxExposureMs = 500.0F;
                break;
            case 14:
                maxExposureMs = 333.333F;
                break;
            case 15:
                maxExposureMs = 250.0F;
                break;
            case 16:
                maxExposureMs = 167.0F;
                break;
            case 17:
                maxExposureMs = 125.0F;
                break;
            case 18:
                maxExposureMs = 100.0F;
                break;
            case 19:
                maxExposureMs = 50.0F;
                break;
            case 20:
                maxExposureMs = 30.0F;
                break;
            case 21:
                maxExposureMs = 20.0F;
                break;
            case 22:
                break;
            case 23:
                maxExposureMs = 5.0F;
                break;
            case 24:
                maxExposureMs = 2.0F;
                break;
            case 25:
                maxExposureMs = 1.0F;
                break;
            case 26:
                maxExposureMs = 0.5F;
                break;
            // Options above 26 are read as tenths of a millisecond, so 35 gives 3.5 ms; option 0
            // returns earlier and leaves the desired values as they are.
            default:
                if (option != 0) {
                    maxExposureMs = option / 10.0F;
                    break;
                }
                return;
        }
        // The product holds the total exposure fixed; for example 200 ms at analog 2 and digital 1
        // gives 400.
        float totalExposure = sGetDesired_exposure_time_ms * sGetDesired_analog_gain * sGetDesired_digital_gain;
        float maxIso = sMaxISO;
        // The int cast truncates, so an excess below 1 ms is treated as fitting under the cap.
        // With a 100 ms cap the 400 example needs a gain of 4.
        if ((int) (totalExposure - maxExposureMs) > 0) {
            float gain = totalExposure / maxExposureMs;
            // If the gain also goes past sMaxISO, analog is pinned at the maximum and digital gain
            // takes the rest; a gain of 20 with sMaxISO 8 gives analog 8 and digital 2.5. The same
            // truncation applies here.
            if ((int) (gain - maxIso) > 0) {
                sGetDesired_digital_gain = gain / maxIso;
                sGetDesired_analog_gain = maxIso;
                sGetDesired_exposure_time_ms = maxExposureMs;
                return;
            }
            sGetDesired_analog_gain = gain;
            sGetDesired_digital_gain = 1.0F;
            sGetDesired_exposure_time_ms = maxExposureMs;
            return;
        }
        // Under the cap the whole product goes into the exposure time with both gains at 1, e.g.
        // 50 ms at analog 1.5 becomes 75 ms.
        sGetDesired_exposure_time_ms = totalExposure;
        sGetDesired_analog_gain = 1.0F;
        sGetDesired_digital_gain = 1.0F;
    }

    public static int StreamConfiguration(int format) {
        return Forty8Strip(format);
    }

    public static int StreamConfiguration2(int format) {
        return Forty8Strip(format);
    }

    /**
     * On non-Google devices a nonzero preferred format replaces the candidate list. The first
     * format with any output sizes wins, otherwise YUV_420_888 is used.
     */
    public static FormatSizes getImageReaderFormat(CameraCharacteristicsReader chars, int... formats) {
        if (!Agc.isGoogleDevice()) {
            int format = LensSettings.getImageFormat();
            if (format != 0) {
                formats = new int[]{format};
            }
        }

        // The candidate list is logged even when none of the formats has output sizes.
        logFormat.formats = formats;
        for (int f : formats) {
            List list = chars.getOutputSizes(f);
            if (!list.isEmpty()) {
                logFormat.current = f;
                logFormat.resolution = list;
                logFormat.log();
                Log.w("getImageReaderFormat", new FormatSizes(f, SizeUtils.copyOf(list)));
                // The caller gets its own copy of the size list rather than the reader's list.
                return new FormatSizes(f, SizeUtils.copyOf(list));
            }
        }
        logFormat.log();
        // Fallback when no candidate has sizes; the YUV sizes are copied whatever they contain.
        return new FormatSizes(ImageFormat.YUV_420_888, SizeUtils.copyOf(chars.getOutputSizes(ImageFormat.YUV_420_888)));
    }

    /**
     * Asks the native library for the first camera of cameraType when the options force a lookup
     * or gcam.f() is true, and stores any non-negative result in Agc.
     */
    public static int getGcamCameraId(HdrPlusProcessor processor, int cameraType) {
        if (processor.options.forceCameraLookup || processor.gcam.f()) {
            Gcam gcam = processor.gcam;
            int cameraId = GcamModuleJNI.Gcam_FindFirstCamera(gcam.a, gcam, cameraType);
            if (cameraId >= 0) {
                Agc.setGcamCameraId(cameraId);
                return cameraId;
            }
        }
        // Falls back to the lens facing: back (1) gives 0, front (0) gives 1.
        return (((Integer) processor.characteristics.get(CameraCharacteristics.LENS_FACING)).intValue() - 1) * -1;
    }

    /**
     * Returns the sensor id the pipeline should use, from a preference override or from
     * Agc.getGcamSensorID, and stores it in Agc.
     */
    public static int getGcamSensorId(CameraCharacteristicsReader chars, CaptureSensorHelper hdr, CaptureResultReader result) {
        Float focalLength;
        int gcamLens = Pref.getAuxPrefIntValue("pref_gcam_lens_logic_key");
        // A positive preference is a one-based override: 1 gives sensor 0 and skips the lookup and
        // Agc.setSensorId.
        if (gcamLens > 0) {
            return gcamLens - 1;
        }
        boolean isBackCamera = chars.getFacing() == CameraFacing.BACK;
        int colorFilter = ((Integer) chars.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT)).intValue();
        List lensFocalLengths = chars.getFocalLengths();
        // A single fixed focal length is used directly; with several lenses the current value
        // comes from the capture result, and a null result or missing value ends up as 0.0.
        if (lensFocalLengths.size() == 1) {
            focalLength = (Float) lensFocalLengths.get(0);
        } else if (result == null) {
            focalLength = null;
        } else {
            focalLength = (Float) result.get(CaptureResult.LENS_FOCAL_LENGTH);
        }
        float focalLength1 = 0.0f;
        if (focalLength != null) {
            focalLength1 = focalLength.floatValue();
        }
        int sensor = Agc.getGcamSensorID(focalLength1, ((SizeF) chars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)).getWidth(), isBackCamera, colorFilter);
        Agc.setSensorId(sensor);
        return sensor;
    }

    /**
     * On devices where Agc.isGoogleDevice() and Agc.isRealmeDevice() are both false, the argument
     * is ignored and the active array from the characteristics is returned.
     */
    public static Rect FIX_SENSOR_INFO_ACTIVE_ARRAY(Rect activeArraySize, CameraCharacteristicsReader chars) {
        if (!Agc.isGoogleDevice() && !Agc.isRealmeDevice()) {
            return (Rect) chars.require(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }
        return activeArraySize;
    }

    /**
     * Moves a negative left or top edge to 0 and moves right or bottom by the same amount, so the
     * rectangle keeps its far edge shifted in, e.g. left -10 and right 4000 become 0 and 3990. The
     * argument is changed in place and returned.
     */
    public static Rect FIX_SCALER_CROP_REGION(Rect cropRegion) {
        if (!Agc.isGoogleDevice() && !Agc.isRealmeDevice()) {
            int left = cropRegion.left;
            if (left < 0) {
                cropRegion.right += left;
                cropRegion.left = 0;
            }
            int top = cropRegion.top;
            if (top < 0) {
                cropRegion.bottom += top;
                cropRegion.top = 0;
            }
        }
        return cropRegion;
    }

    /**
     * Both overloads only log their input and return the fixed two-id list from
     * getSwitchCameraList.
     */
    public static String[] getCameraIdList(String[] cameras, String cameraId) {
        Log.w("getCameraIdList " + cameraId, cameras);
        return getSwitchCameraList();
    }


    public static String[] getCameraIdList(String[] cameras) {
        Log.w("getCameraIdList", cameras);
        return getSwitchCameraList();
    }


    /**
     * Unlike the overloads above, this returns the ids Lens filters rather than a fixed list.
     */
    public static String[] getCameraIdList() {
        List<String> ids = Lens.getFilteredCameraIDs();
        return ids.toArray(new String[0]);

    }


    /**
     * Builds a size list that puts the fixed-resolution sizes first and then keeps output sizes
     * narrower than the last fixed size. A null output gives an empty list and a null fixed array
     * is treated as empty.
     */
    public static List<Size> getFixResolutionList(Size[] output, Size[] fixResolution) {
        if (output == null) {
            return ListHelper.empty();
        }
        if (fixResolution == null) {
            fixResolution = new Size[0];
        }
        Size[] localOutput = new Size[output.length + fixResolution.length];
        // With no fixed sizes this large starting width lets every output width pass the filter
        // below.
        int base = 100000000;
        for (int i = 0; i < fixResolution.length; i++) {
            Size size = fixResolution[i];
            if (size != null) {
                // After the loop base is the width of the last non-null fixed size.
                base = size.getWidth();
                localOutput[i] = size;
            }
        }
        // Output entries at indices below fixResolution.length are skipped and kept ones stay at
        // their own index. With fixed [8000x6000] and output [4000x3000, 1920x1080], 4000x3000 is
        // dropped and the result is 8000x6000 then 1920x1080.
        for (int j = fixResolution.length; j < output.length; j++) {
            Size size2 = output[j];
            if (size2 != null && base > size2.getWidth()) {
                localOutput[j] = size2;
            }
        }
        // Empty slots are dropped here and every kept size is converted to SizeInt.
        List sizes = new ArrayList<>(localOutput.length);
        for (Size size3 : localOutput) {
            if (size3 != null) {
                sizes.add(new SizeInt(size3.getWidth(), size3.getHeight()));
            }
        }
        return sizes;
    }

    /**
     * A null map gives an empty list.
     */
    public static List getSupportedOutputSizes(int format, StreamConfigurationMap map) {
        if (map == null) {
            return Collections.emptyList();
        }
        int newformat = LensSettings.getFixResolution(format);

        // The fixed-resolution merge applies only when get48m() is 0 and LensSettings maps the
        // format to a nonzero one; otherwise the map's sizes for the format are returned as they
        // are.
        if (AdvancedSettings.get48m() == 0 && newformat != 0) {
            return getFixResolutionList(map.getOutputSizes(format), map.getOutputSizes(newformat));
        }
        return SizeUtils.fromArray(map.getOutputSizes(format));
    }


    public static String[] getSwitchCameraList() {
        return new String[]{"0", "1"};
    }


    /**
     * This and the two methods below only record the value in the device log and return it
     * unchanged.
     */
    public static float getIsoTime(float shotTime) {
        LogData.Device.isoTime = shotTime;
        LogData.Device.log();
        return shotTime;
    }


    public static float getExposureTimeMs(float shotTime) {
        LogData.Device.exposureTimeMs = shotTime;
        LogData.Device.log();
        return shotTime;
    }


    public static float getAstroExposureTimeMs(float shotTime) {
        Log.e("getAstroExposureTimeMs");
        LogData.Device.astroExposureTimeMs = shotTime;
        LogData.Device.log();
        return shotTime;
    }

    public static int getAstroState() {
        return Pref.MenuValue("pref_camera_astro");
    }


    /**
     * Mode 2 reads the night sight key, mode 6 the one-shot key and every other mode the general
     * key. A stored 0 keeps the incoming value, and the log records key, old and new value.
     */
    public static float getExpastro(float expastro) {
        String prefKey;
        int mode = Agc.getSMode();
        if (mode != 2) {
            if (mode != 6) {
                prefKey = "pref_expastro_key";
            } else {
                prefKey = "pref_expastro_oneshot_key";
            }
        } else {
            prefKey = "pref_expastro_ns_key";
        }
        float newExpastro = Pref.getAuxPrefFloatValue(prefKey);
        if (newExpastro == 0.0f) {
            newExpastro = expastro;
        }
        LogData.Device.expastro = prefKey + ": " + expastro + "=>" + newExpastro;
        LogData.Device.log();
        return newExpastro;
    }


    public static int getAstroOneShotState() {
        return Pref.MenuValue("pref_camera_astro_oneshot");
    }


    public static int getAstroForceState() {
        return Pref.MenuValue("pref_camera_astro_force");
    }


    public static void setAstroForceState(int forceState) {
        Pref.setMenuValue("pref_camera_astro_force", forceState);
    }


    public static void setAstroOneShotState(int forceState) {
        Pref.setMenuValue("pref_camera_astro_oneshot", forceState);
    }


    /**
     * Sets sMaxISO to the maximum analog sensitivity divided by the lowest sensitivity; for a
     * lower bound of 100 the fallback gives 3.88.
     */
    public static void setShotMaxISO(CameraCharacteristicsReader chars) {
        int isoLower = (Integer) ((Range) chars.require(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)).getLower();
        int maxISO = 388;
        try {
            maxISO = (Integer) chars.require(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
        } catch (Throwable e) {
        }
        sMaxISO = ((float) maxISO) / ((float) isoLower);
    }


    /**
     * When Agc.isGoogleDevice() is true the result is true only for a detected AF scene change; on
     * other devices it is true whenever the result carries an AF mode.
     */
    public static boolean getCaptureResult(CaptureResultReader resultReader) {
        if (Agc.isGoogleDevice()) {
            Integer sceneChange = (Integer) resultReader.get(CaptureResult.CONTROL_AF_SCENE_CHANGE);
            if (sceneChange == null || sceneChange.intValue() != CaptureResult.CONTROL_AF_SCENE_CHANGE_DETECTED) {
                return false;
            }
            return true;
        } else if (resultReader.get(CaptureResult.CONTROL_AF_MODE) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false unless the shared capture flags show at least one of the listed capabilities;
     * then only a scene mode of 3 in the result gives true. A null result or missing scene mode
     * counts as -1.
     */
    public static boolean isBinnedTelephoto(CaptureResultReader result) {
        CaptureFlags cf = CaptureHelper.flags;
        if (cf.isTelephotoCapable() || cf.isZoomCapable() || cf.binningCapable || cf.isRemosaicCapable() || cf.binningForced) {
            Integer sceneMode = -1;
            if (result != null) {
                sceneMode = (Integer) result.get(CaptureResult.CONTROL_SCENE_MODE);
            }
            if ((sceneMode != null ? sceneMode.intValue() : -1) == 3) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same value that getZoomValue returns for an index outside its table.
     */
    public static float getDefaultZoomInStartup() {
        return 2.0f;
    }

    /**
     * If any edge of the rectangle equals 6000, a new 4000 by 3000 rectangle at the origin is
     * logged and returned; any other rectangle is returned unchanged.
     */
    public static Rect Twelvy(Rect pixelSize) {
        if (pixelSize.bottom == 6000 || pixelSize.top == 6000 || pixelSize.right == 6000 || pixelSize.left == 6000) {
            Log.e(new Rect(0, 0, 4000, 3000));
            return new Rect(0, 0, 4000, 3000);
        }
        return pixelSize;
    }

    public static int getHdrPlusOptionAvailable() {
        return Pref.MenuValue("pref_camera_hdrplus_option_available_key");
    }

    public static int getTrackingFocusTime() {
        return Pref.MenuValue("pref_tracking_focus_time_key");
    }

    /**
     * Below API 30 the device value stays 0. On 30 and above it is the upper zoom ratio when
     * supported and present, else the maximum digital zoom with a default of 1.0. A nonzero
     * preference replaces either result.
     */
    public static float getMaxZoom(CameraInfoWrapper chars) {
        float zoom = 0.0f;
        if (Build.VERSION.SDK_INT >= 30) {
            Range range;
            Object obj;
            if (chars.features.zoomRatioSupported && (range = (Range) chars.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)) != null) {
                obj = range.getUpper();
            } else {
                obj = chars.getOrDefault(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, Float.valueOf(1.0f));
            }
            zoom = ((Float) obj).floatValue();
        }
        float prefMax = Pref.getFloatValue("pref_max_zoom_key");
        if (prefMax != 0.0f) {
            return prefMax;
        }
        return zoom;
    }

    /**
     * Creates a request for the template and applies the stabilization, hot pixel, antibanding,
     * shading and per-manufacturer preferences before handing it back wrapped.
     */
    public static CaptureRequestWrapper createCaptureRequest(CameraDevice cameraDevice, int template) throws CaptureException {
        try {
            CaptureRequest.Builder cb = cameraDevice.createCaptureRequest(template);
            CaptureRequestWrapper crw = new CaptureRequestWrapper(cb);
            int oisMenuValue = Pref.MenuValue("pref_ois_key", 1);
            Camera cameraCfg = Lens.getCurrentCamera();

            // The menu defaults to 1, and that same value is written as the stabilization mode,
            // only when the current camera reports support.
            if (oisMenuValue == 1 && cameraCfg.isOisSupported()) {
                crw.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, oisMenuValue);
            }
            int hotPixel = Pref.MenuValue("pref_hot_pixel_key");
            // Hot pixel and shading modes are only written for values the preference marks as set,
            // above 0 and at least 0; otherwise the template's value stays.
            if (hotPixel > 0) {
                crw.set(CaptureRequest.HOT_PIXEL_MODE, hotPixel);
            }
            crw.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, Pref.MenuValue("pref_antibanding_key", 1));
            int lensShadingMode = AdvancedSettings.getShading();
            if (lensShadingMode >= 0) {
                crw.set(CaptureRequest.SHADING_MODE, lensShadingMode);
            }
            // The manufacturer check is case-insensitive; these vendor keys are set only on that
            // manufacturer, with the live HDR level cleared to null.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                int samsungMeteringMode = Pref.MenuValue("pref_metering_mode_key");
                crw.set(CameraAPI2Keys.CONTROL_METERING_MODE, samsungMeteringMode);
                crw.set(CameraAPI2Keys.CONTROL_LIVE_HDR_LEVEL, null);
                crw.set(CameraAPI2Keys.LENS_APERTURE, AdvancedSettings.getAperture());
            }
            return crw;
        } catch (CameraAccessException e1) {
            throw new CaptureException(e1);
        } catch (IllegalStateException e2) {
            throw new CaptureException(e2);
        } catch (SecurityException e3) {
            throw new CaptureException(e3);
        } catch (IllegalArgumentException e4) {
            throw new CaptureException(e4);
        } catch (UnsupportedOperationException e5) {
            throw new CaptureException(e5);
        }
    }

    /**
     * Either the preference or the incoming flag turns temporal binning on; the preference can
     * only add, not remove it.
     */
    public static boolean getTemporalBinning(boolean value) {
        return Pref.MenuValue("pref_temporal_binning_key", 0) == 1 || value;
    }

    public static boolean getSelfieMirror(boolean selfie) {
        Log.e("getSelfieMirror", selfie);
        return selfie;
    }

    /**
     * Preference 1 forces false, 3 forces true and any other value lets Agc decide for this camera
     * id. The result is logged and returned as 1 or 0.
     */
    public static int isLevel3Supported(String cameraId) {
        boolean level3;
        int levelSetting = Pref.getAuxPrefIntValue("pref_c2a_key");
        if (levelSetting == 1) {
            level3 = false;
        } else if (levelSetting == 3) {
            level3 = true;
        } else {
            level3 = Agc.isLevel3Supported(false, cameraId);
        }
        LogData.Device.c2ALevel3 = level3;
        LogData.Device.log();
        Log.d("isLevel3Supported " + cameraId, level3);
        return level3 ? 1 : 0;
    }

    /**
     * When the disable preference is nonzero the zoom is fixed at 1.0 whatever value is passed in.
     */
    public static float getPortraitZoomValue(float selfie) {
        float newZoom;
        if (Pref.MenuValue("pref_pzoom_disable_key") == 0) {
            newZoom = selfie;
        } else {
            newZoom = 1.0f;
        }
        Log.d("getPortraitZoomValue " + newZoom, selfie);
        return newZoom;
    }

    public static long getReadoutTimeNs(CameraCharacteristicsReader chars) {
        // Front facing gets 50 ms. Every other facing gets 33,331,760 ns, about 33.3 ms.
        return ((Integer) chars.require(CameraCharacteristics.LENS_FACING)).intValue() == CameraCharacteristics.LENS_FACING_FRONT ? 50000000L : 33331760L;
    }

    /**
     * Fills IsoTime's statics from the characteristics and reports the lens facing. All keys are
     * read with require, so each must be present.
     */
    public static CameraFacing readLensFacingAndIsoRange(CameraInfoWrapper characteristics) {
        // The upper exposure limit is in nanoseconds, so dividing by 1,000,000 gives milliseconds.
        IsoTime.shotMaxTime =(float) ((Long) ((Range) characteristics.require(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)).getUpper()).longValue() / 1000000.0F;
        float minIso = (float) ((Integer) ((Range) characteristics.require(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)).getLower()).intValue();
        // These are gains relative to the lowest sensitivity; with a minimum of 100, iso400 is 4.0
        // and a maximum analog sensitivity of 800 gives 8.0.
        IsoTime.shotMaxISO = (float) ((Integer) characteristics.require(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY)).intValue() / minIso;
        IsoTime.iso500 = 500.0F / minIso;
        IsoTime.iso400 = 400.0F / minIso;
        IsoTime.iso300 = 300.0F / minIso;
        IsoTime.iso200 = 200.0F / minIso;
        int facing = ((Integer) characteristics.require(CameraCharacteristics.LENS_FACING)).intValue();
         // Any facing other than back is marked as front in Lens, external cameras included, and
         // only the returned value tells front and external apart.
         if (facing == CameraCharacteristics.LENS_FACING_BACK) {
             Lens.setIsFront(false);
             return CameraFacing.BACK;
         } else {
             Lens.setIsFront(true);
             if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                 return CameraFacing.FRONT;
             }
             return CameraFacing.EXTERNAL;
         }
    }

    public static void debugLog(String tag) {
        Log.d(tag, "CameraID=" + Lens.getCameraID(Lens.getAuxKey()));
    }

    public static void destoryDebugView(Context context) {
        Debug.destoryDebugView(context);
    }

    /**
     * Returns the smallest element; the strict comparison keeps the earliest of equal minima. A
     * null or empty list gives null.
     */
    public static Object minObject(List<Comparable> list) {
        if (list != null && !list.isEmpty()) {
            Comparable min = list.get(0);
            for (Comparable item : list) {
                if (min.compareTo(item) > 0) {
                    min = item;
                }
            }
            return min;
        }
        return null;
    }

    /**
     * The four HDR items return false without any action. HDR_NET flips the stored flag and
     * restarts the app through Globals before returning false; AWB_ON and AWB_OFF store 1 or 0 and
     * return true.
     */
    public static boolean onClickOptionsMenu(OptionsMenuItem item) {
        if (item != OptionsMenuItem.HDR_AUTO && item != OptionsMenuItem.HDR_ON && item != OptionsMenuItem.HDR_OFF && item != OptionsMenuItem.HDR_READY) {
            if (item == OptionsMenuItem.HDR_NET) {
                Pref.setBooleanValue("hdrnet_enabled", !Pref.getBooleanValue("hdrnet_enabled", false));
                Globals.onRestart();
                return false;
            }
            if (item == OptionsMenuItem.AWB_ON || item == OptionsMenuItem.AWB_OFF) {
                Pref.setAuxPrefIntValue("pref_awb_switch_key", item == OptionsMenuItem.AWB_ON ? 1 : 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Only photo, portrait and long exposure modes get the bar rebuilt: it is cleared, then one
     * AWB group is added whose selection comes from isOpenAWB.
     */
    public static void optionsMenuHandle(OptionsMenu menu, CaptureMode mode) {
        if (mode == CaptureMode.PHOTO || mode == CaptureMode.PORTRAIT || mode == CaptureMode.LONG_EXPOSURE) {
            menu.optionsBar.clear();
            // The values here, 0 for off and 1 for on, match what onClickOptionsMenu stores for
            // the AWB items.
            OptionValueMap awbValues = OptionValueMap.of(OptionsMenuItem.AWB_OFF, Integer.valueOf(0), OptionsMenuItem.AWB_ON, 1);
            SelectedValue selected = new SelectedValue(Integer.valueOf(isOpenAWB() ? 1 : 0));
            EntryListBuilder entries = new EntryListBuilder();
            entries.add(new OptionsMenuEntry(OptionsMenuItem.HDR_NET, Res.getDrawableID("agc_hdr_net"), 2132017630, 2132017630));
            entries.add(new OptionsMenuEntry(OptionsMenuItem.AWB_OFF, Res.getDrawableID("agc_awb_option_off"), 2132017630, 2132017630));
            entries.add(new OptionsMenuEntry(OptionsMenuItem.AWB_ON, Res.getDrawableID("agc_awb_option_on"), 2132017632, 2132017632));
            menu.addOption(awbValues, selected, OptionsMenuGroup.create(OptionsMenuCategory.AWB, 2132017153, 2132017153, entries.build()), true);
        }
    }

    /**
     * State 1 records the start time only on the first call while no run is timed, so repeated
     * calls keep the first timestamp. Any other state clears the time and resets the progress
     * widget to 0.
     */
    public static void sHdrProcessTime(int state) {
        if (state == 1) {
            if (sHdrProcessTime == 0L) {
                sHdrProcessTime = SystemClock.elapsedRealtime();
            }
        } else {
            sHdrProcessTime = 0L;
            HDRProgress.updateProgress(0.0F);
        }
    }

    /**
     * Stores the session and passes its device id to Agc. The logged sensor id is whatever Agc
     * holds at this point, which getGcamSensorId updates.
     */
    public static void setCameraCaptureSession(CameraCaptureSession captureSession) {
        Log.d("setCameraCaptureSession:", captureSession.getDevice().getId());
        session = captureSession;
        Agc.setDeviceId(captureSession.getDevice().getId());
        LogData.Device.deviceId = Agc.getDeviceId();
        LogData.Device.sensorId = Agc.getSensorId();
        LogData.Device.log();
    }

    /**
     * Writes a fixed set of developer config values into gcaConfig, some taken from Agc.devSetting
     * or preferences, then mirrors the hdrnet flag into two other preferences.
     */
    public static void setDeveloperSettings() {
        gcaConfig.setBoolean(GeneralKeys.DEVELOPER_OPTIONS, true);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_RAW, false);
        gcaConfig.setBoolean(SettingKeysExtra.LOW_LIGHT_MERGE, false);
        gcaConfig.setBoolean(SettingKeysExtra.LOW_LIGHT_MERGE_AUTO, false);
        gcaConfig.setBoolean(SettingKeysExtra.SPATIAL_RGB_FORCE, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_OVERLAY, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_OVERLAY_EXTENDED, false);
        gcaConfig.setBoolean(FeatureKeys.PREVIEW_OPTION, false);
        gcaConfig.setBoolean(FeatureKeys.CAPTURE_OPTION, false);
        gcaConfig.setBoolean(FeatureKeys.VIDEO_OPTION, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_DUMP_FRAMES, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_DUMP_RAW, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_DUMP_METADATA, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_DUMP_PAYLOAD, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_TIMING, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_TIMING_EXTENDED, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_STATS, false);
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_STATS_EXTENDED, false);
        gcaConfig.setString(SettingKeysExtra.DEBUG_LEVEL, "0");
        gcaConfig.setBoolean(SettingKeysExtra.DEBUG_LIMITS, false);
        gcaConfig.setString(SettingKeysExtra.DEBUG_OVERRIDE, "-1");
        gcaConfig.setString(SettingKeysExtra.DEBUG_FRAME_COUNTS, "3,10,20");
        gcaConfig.setValue(SettingKeysExtra.DEBUG_FIRST_FRAME, Integer.valueOf(0));
        // The same -1 is written as the last debug frame and as the camera override further down.
        Integer minusOne = -1;
        gcaConfig.setValue(SettingKeysExtra.DEBUG_LAST_FRAME, minusOne);
        gcaConfig.setBoolean(BaseKeys.FEATURES_ENABLED, true);
        gcaConfig.setBoolean(SettingKeysExtra.ZSL_ENABLED, true);
        gcaConfig.setBoolean(SettingKeysExtra.ZSL_PREFERRED, true);
        gcaConfig.setBoolean(SettingKeysExtra.FORCE_PSL, false);
        gcaConfig.setBoolean(SettingKeysExtra.FORCE_FULL_RES, false);
        gcaConfig.setBoolean(SettingKeysExtra.DISABLE_HDRPLUS_POSTVIEW, Agc.devSetting("camera.disable_hdrplus_postview"));
        gcaConfig.setBoolean(SettingKeysExtra.MOTION_METADATA, Agc.devSetting("camera.cuttle.motion_metadata"));
        gcaConfig.setBoolean(SettingKeysExtra.SABRE_ALLOWED, Agc.devSetting("SABRE_ALLOWED"));
        gcaConfig.setBoolean(SettingKeysExtra.SHASTA_PSL, Agc.devSetting("camera.shasta_psl"));
        gcaConfig.setBoolean(SettingKeysExtra.SHASTA_ZSL, Agc.devSetting("camera.shasta_zsl"));
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_SHASTA_ZSL, Agc.devSetting("camera.gouda.shasta_zsl"));
        gcaConfig.setBoolean(CameraKeys.PCK_LARGE_YUV, Agc.devSetting("camera.pck_large_yuv"));
        gcaConfig.setBoolean(CamcorderKeys.TRK_YUV, Agc.devSetting("camcorder.trk_yuv"));
        gcaConfig.setBoolean(CamcorderKeys.CODEC_VIDEO, Agc.devSetting("camcorder.codec_video"));
        gcaConfig.setBoolean(MtsKeys.GPU_YUV, Agc.devSetting("camera.mts_gpu_yuv"));
        gcaConfig.setBoolean(MtsKeys.FAST_HDR, Agc.devSetting("camera.mts_fast_hdr"));
        gcaConfig.setBoolean(MtsKeys.RESOLUTION_4K, Agc.devSetting("camera.mts_4k"));
        gcaConfig.setBoolean(PipelineKeys.PIPELINE_ENABLED, true);
        // The two catshark keys always follow the same menu value, both on for 1 and both off for
        // anything else.
        if (Pref.MenuValue("pref_enabled_catshark_key") == 1) {
            gcaConfig.setBoolean(SettingKeysExtra.CATSHARK_ENABLED, true);
            gcaConfig.setBoolean(SettingKeysExtra.CATSHARK_PREVIEW, true);
        } else {
            gcaConfig.setBoolean(SettingKeysExtra.CATSHARK_ENABLED, false);
            gcaConfig.setBoolean(SettingKeysExtra.CATSHARK_PREVIEW, false);
        }
        gcaConfig.setBoolean(CamcorderKeys.HDR_VIDEO, false);
        gcaConfig.setBoolean(CamcorderKeys.STABILIZATION, false);
        gcaConfig.setBoolean(CamcorderKeys.STABILIZATION_AUTO, false);
        gcaConfig.setBoolean(CamcorderKeys.HIGH_FRAME_RATE, false);
        gcaConfig.setBoolean(CamcorderKeys.STANDARD_FRAME_RATE, true);
        gcaConfig.setBoolean(CamcorderKeys.TIMELAPSE, false);
        gcaConfig.setBoolean(CamcorderKeys.SLOW_MOTION, false);
        gcaConfig.setBoolean(CamcorderKeys.CODEC_HEVC, false);
        gcaConfig.setBoolean(CamcorderKeys.CODEC_AVC, true);
        gcaConfig.setBoolean(CameraKeys.LARGE_PREVIEW, false);
        gcaConfig.setBoolean(CameraKeys.YUV_REPROCESSING, true);
        gcaConfig.setBoolean(CameraKeys.PRIVATE_REPROCESSING, false);
        gcaConfig.setBoolean(CameraKeys.RAW_CAPTURE, true);
        gcaConfig.setBoolean(CameraKeys.LOGICAL_ZOOM, true);
        gcaConfig.setBoolean(CameraKeys.LOGICAL_ZOOM_SMOOTH, true);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_PREVIEW, false);
        gcaConfig.setBoolean(ImagingKeys.DENOISE, true);
        gcaConfig.setBoolean(OutputKeys.SAVE_JPEG, true);
        gcaConfig.setBoolean(OutputKeys.SAVE_METADATA, true);
        gcaConfig.setBoolean(InterfaceKeys.SHOW_HINTS, false);
        gcaConfig.setBoolean(ProcessingKeys.GPU_MERGE, true);
        gcaConfig.setBoolean(ProcessingKeys.GPU_FINISH, true);
        // GPU align and the GPU pipeline are turned off together when Agc.isMTKDevice() is true.
        gcaConfig.setBoolean(ProcessingKeys.GPU_ALIGN, !Agc.isMTKDevice());
        gcaConfig.setBoolean(PipelineKeys.GPU_PIPELINE, !Agc.isMTKDevice());
        gcaConfig.setBoolean(ProcessingKeys.CPU_FALLBACK, true);
        gcaConfig.setBoolean(ProcessingKeys.ASYNC_FINISH, true);
        gcaConfig.setBoolean(ProcessingKeys.LEGACY_MERGE, false);
        gcaConfig.setBoolean(ProcessingKeys.LEGACY_FINISH, false);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_CAPTURE, false);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_STABILIZATION, false);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_ENABLED, true);
        gcaConfig.setBoolean(FeatureKeys.CAPTURE_OPTION, false);
        gcaConfig.setBoolean(FeatureKeys.VIDEO_OPTION, false);
        gcaConfig.setBoolean(FeatureKeys.PREVIEW_OPTION, false);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_ZOOM, false);
        gcaConfig.setBoolean(SettingKeysShasta.GOUDA_ZOOM_AUTO, false);
        gcaConfig.setBoolean(ServiceKeys.REMOTE_SERVICE, false);
        gcaConfig.setBoolean(ImagingKeys.SHARPEN, false);
        gcaConfig.setBoolean(ImagingKeys.TONEMAP, true);
        gcaConfig.setBoolean(ModeKeys.NIGHT_AUTO, false);
        gcaConfig.setBoolean(ModeKeys.NIGHT_FORCE, false);
        gcaConfig.setBoolean(ModeKeys.NIGHT_ENABLED, true);
        gcaConfig.setBoolean(ModeKeys.ASTRO_ENABLED, true);
        gcaConfig.setValue(CameraKeys.CAMERA_OVERRIDE, minusOne);
        // The logical camera keys are written only when Agc.isGoogleDevice() is false.
        if (!Agc.isGoogleDevice()) {
            setDeveloperSettingsNonPixel();
        }
        // The stored hdrnet flag, toggled by the HDR_NET menu item, becomes a boolean preference
        // and a 0 or 1 menu value.
        int hdrNet = Pref.getBooleanValue("hdrnet_enabled", false) ? 1 : 0;
        Pref.setBooleanValue("camera.chameleon.enabled", hdrNet != 0);
        Pref.setMenuValue("pref_chameleon_control_key", hdrNet);
    }

    /**
     * All three logical camera keys take the current camera's isLogical value.
     */
    public static void setDeveloperSettingsNonPixel() {
        Camera currentCamera = Lens.getCurrentCamera();
        gcaConfig.setBoolean(CameraKeys.LOGICAL_CAMERA, currentCamera.isLogical());
        gcaConfig.setBoolean(CameraKeys.LOGICAL_CAMERA_SWITCH, currentCamera.isLogical());
        gcaConfig.setBoolean(CameraKeys.LOGICAL_CAMERA_PREVIEW, currentCamera.isLogical());
    }

    // Gains below 1 are folded into the exposure time.
    public static void setExposureTimeMs(FrameMetadata metadata, CameraCharacteristicsReader chars, CaptureResultReader result) {
        // Writes the actual analog, digital and post-raw gains and the exposure time of a capture
        // result into the native frame metadata.
        float[] gains = CaptureHelper.getGains(chars, result);
        Integer boost = (Integer) result.get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST);
        float postRawGain;
        if (boost != null) {
            // The boost is stored as a percentage, so 150 becomes 1.5; a missing boost counts as
            // 0.
            postRawGain = boost.intValue() / 100.0F;
        } else {
            postRawGain = 0.0F;
        }
        float exposureMs = CaptureHelper.nanosToMillis((Long) result.get(CaptureResult.SENSOR_EXPOSURE_TIME));
        int boostSign = 0;
        float analogGain = gains[0];
        float digitalGain = gains[1];
        // Example: 20 ms at analog gain 0.8 becomes 16 ms at analog gain 1.0; the digital gain is
        // handled the same way.
        if (1.0F > analogGain) {
            exposureMs *= analogGain;
            analogGain = 1.0F;
        }
        if (1.0F > digitalGain) {
            exposureMs *= digitalGain;
            digitalGain = 1.0F;
        }
        // Negative boosts give 1, positive give -1 and zero gives 0; only whether the sign is
        // nonzero is used below.
        if (0.0F > postRawGain) {
            boostSign = 1;
        } else if (0.0F != postRawGain) {
            boostSign = -1;
        }
        // A boost below 1, e.g. 50 percent or 0.5, halves the exposure time and becomes 1.0.
        if (boostSign != 0 && 1.0F > postRawGain) {
            exposureMs *= postRawGain;
            postRawGain = 1.0F;
        }
        GcamModuleJNI.FrameMetadata_actual_analog_gain_set(metadata.a, metadata, analogGain);
        GcamModuleJNI.FrameMetadata_applied_digital_gain_set(metadata.a, metadata, digitalGain);
        // Without a boost in the result the post-raw gain in the metadata is not written.
        if (boostSign != 0) {
            GcamModuleJNI.FrameMetadata_post_raw_digital_gain_set(metadata.a, metadata, postRawGain);
        }
        GcamModuleJNI.FrameMetadata_actual_exposure_time_ms_set(metadata.a, metadata, exposureMs);
    }

    public static void setShasta(HdrPlusProcessor processor, CaptureResultReader result, ShotParams shotParams, boolean enabled) {
        Log.d("setShasta rawFormat =", LogData.Format.format(processor.rawFormat));
        float shastaOption = Pref.getAuxPrefFloatValue("pref_shasta_key");
        // Shasta parameters are written only for RAW10 with a positive option. Otherwise
        // shotParams keeps its values.
        if (processor.rawFormat == ImageFormat.RAW10 && shastaOption > 0.0F) {
            // the green split is optional in a capture result: without it, no split (1.0)
            Float sensorGreenSplit = result.get(CaptureResult.SENSOR_GREEN_SPLIT);
            float greenSplit = sensorGreenSplit == null ? 1.0F : sensorGreenSplit;
            Log.d("setShasta sensorGreenSplit1 =", greenSplit);
            // Option exactly 1 takes the configured SHASTA_FACTOR when present and otherwise keeps
            // the result's split; any other positive option scales the split, so a split of 1.0
            // with option 1.5 gives 1.5.
            if (shastaOption == 1.0F) {
                OptionalValue factor = processor.config.getOptional(SettingKeysExtra.SHASTA_FACTOR);
                if (factor.isPresent()) {
                    greenSplit = (Float) factor.get();
                }
            } else if (shastaOption != 0.0F) {
                greenSplit *= shastaOption;
            }
            Log.d("setShasta sensorGreenSplit2 =", greenSplit);
            // The same enabled flag is written as both the enabled and the force setting.
            GcamModuleJNI.ShotParams_shasta_enabled_set(shotParams.a, shotParams, enabled);
            GcamModuleJNI.ShotParams_shasta_factor_set(shotParams.a, shotParams, greenSplit);
            GcamModuleJNI.ShotParams_shasta_force_set(shotParams.a, shotParams, enabled);
        }
    }

    public static void updateFromFrameRequest(CaptureHelper hdrHelper, FrameRequest frameReq, CaptureResultReader result, RequestBuilder builder) {
        // Copies a native frame request's exposure time and gains into the camera2 request builder
        // as manual exposure settings.
        CameraCharacteristicsReader chars = hdrHelper.getCharacteristics(result);
        float exposureMs = frameReq.c();
        float analogGain = frameReq.a();
        float digitalGain = frameReq.b();
        // Control mode auto with AE mode off turns off auto-exposure so the time and sensitivity
        // below are applied as given.
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        // Milliseconds to nanoseconds, truncated to a long; 33.3 ms becomes about 33,300,000 ns.
        builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (exposureMs * 1000000.0f));
        builder.set(CaptureRequest.SENSOR_FRAME_DURATION, 0L);
        // Total gain times the first sensitivity scale factor, truncated to int; digital 2, analog
        // 1.5 and a scale of 100 give 300.
        builder.set(CaptureRequest.SENSOR_SENSITIVITY, (int) (digitalGain * analogGain * CaptureHelper.getSensitivityScale(chars)[0]));
        // Black level lock follows the frame request's own lock flag.
        builder.set(CaptureRequest.BLACK_LEVEL_LOCK, GcamModuleJNI.FrameRequest_try_to_lock_black_level_get(frameReq.a, frameReq));
    }

    public static int getZoom() {
        return Pref.getAuxPrefIntValue("pref_zoom_key");
    }

    /**
     * Indexes 1 to 19 map to fixed factors from about 1.09 to 3.0; 0 and any other index give 2.0.
     */
    public static float getZoomValue(int zoomSize) {
        switch (zoomSize) {
            case 1:
                return 1.09375F;
            case 2:
                return 1.1953125F;
            case 3:
                return 1.296875F;
            case 4:
                return 1.3984375F;
            case 5:
                return 1.5F;
            case 6:
                return 1.59375F;
            case 7:
                return 1.6953125F;
            case 8:
                return 1.796875F;
            case 9:
                return 1.8984375F;
            case 10:
                return 2.09375F;
            case 11:
                return 2.1875F;
            case 12:
                return 2.296875F;
            case 13:
                return 2.390625F;
            case 14:
                return 2.5F;
            case 15:
                return 2.59375F;
            case 16:
                return 2.6875F;
            case 17:
                return 2.796875F;
            case 18:
                return 2.890625F;
            case 19:
                return 3.0F;

            default:
                return 2.0F;
        }
    }

}
