/*
 * Holds the camera app's process-wide static state and the helpers that use it: device checks,
 * camera id lists, folder setup, preference defaults, restarts, metadata logging and post-capture
 * JPEG processing. initDevice must run first, because it creates mParameters, sets up Pref and
 * Lens, fills menu values and creates the folders. Later calls such as initMenuValue,
 * medianFilter, setSensorISO and metadataValue write their results into that mParameters. The
 * sHdr_process flag is shared state: medianFilter waits while it is 1 and onRestart does nothing
 * while it is non-zero. Most device-specific choices are delegated to Agc checks, and the values
 * are passed back into Agc.
 */
package com;

import agc.Agc;

import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.LensShadingMap;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Rational;

import com.Utils.APKVersionInfoUtils;
import com.Utils.EventBus;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.AdvancedSettings;
import com.lanlaren.Debug;
import com.lanlaren.Log;
import com.lanlaren.asv.FocusView;
import com.lanlaren.util.AssetsUtil;
import com.lanlaren.util.ExifInterfaceUtil;
import com.lanlaren.util.FileUtil;
import com.lanlaren.util.ImageProcessing;
import com.lanlaren.widget.HDRProgress;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.CameraCharacteristicsReader;
import unnamed.CaptureResultReader;

public
class Globals {
    /**
     * HDR processing flag. 0 means idle; medianFilter polls until it leaves 1, and onRestart
     * refuses to run while it is anything other than 0.
     */
    public static int                  sHdr_process     = 0;
    /**
     * Last sensor sensitivity read from a capture result by setSensorISO.
     */
    public static int                  ISOsystem;
    /**
     * Set by setMaxAnalogSens; stays 0 when the characteristics lack the key.
     */
    public static float                maxAnalogSens;
    /**
     * Extra name written by onRestart and read back by onNewIntent, so both must use this same
     * constant.
     */
    private static final String intentNameRequireFocus  = "android.intent.extra.REQUIRE_FOCUS";

    /**
     * Computed when the class loads, so getAppContext must already return a context at that point.
     * The final path fields below capture this value once; reassigning it later in initDevice
     * leaves them unchanged.
     */
    public static String               GcamVersion      = APKVersionInfoUtils.getShortVersionName(getAppContext());
    public static final String         libPath          = "gcastartup_libs";
    public static final File           libFolder        = new File(getAppContext().getFilesDir(),libPath);
    public static final String         configPath       = "/Download/AGC."+GcamVersion+"/configs/";
    public static final File           configFolder     = new File(Environment.getExternalStorageDirectory() + configPath);
    public static final String         awbPath          = "/Download/AGC."+GcamVersion+"/awb/";
    public static final File           awbFolder        = new File(Environment.getExternalStorageDirectory() + awbPath);
    public static final String         noisePath        = "/Download/AGC."+GcamVersion+"/noise/";
    public static final File           noiseFolder      = new File(Environment.getExternalStorageDirectory() + noisePath);
    /**
     * Unlike the other folders, this one has no version in its path, so LUT files are shared
     * across versions.
     */
    public static final File           lutFolder        = new File(Environment.getExternalStorageDirectory() + "/Download/AGC/luts/");
    public static final File           debugFolder      = new File(Environment.getExternalStorageDirectory() + "/Download/AGC."+GcamVersion+"/debug/");

    public static long                 sHdrProcessTime = 0;
    /**
     * Created by initDevice. Until then, any method that writes into it (initMenuValue,
     * medianFilter, setSensorISO, metadataValue) would find it null.
     */
    public static Parameters           mParameters;
    public static String               previousHdrPlus;

    /**
     * Stays null until initDevice builds it by reflection.
     */
    public static CameraCharacteristics.Key cameraCharacteristicsKey = null;

    public static
    Integer CustomWBValue (float x) {

        // NaN is neither greater than nor equal to 0, so it gets s = -1; every negative bucket
        // test then fails and the result stays 1. A worked value: x = -0.6 fails -0.25 and -0.5
        // but passes -0.75, giving 2.
        int s = x > 0.0f ? 1 : (x == 0.0f ? 0 : -1);
        int wbAdv = 1;

        if (s != 0) {

            // The buckets are upper-inclusive, so 0.25 maps to 5 and 0.26 maps to 7. Values above
            // 1.0, below -1.0, and exactly 0 keep the default of 1.
            if (s > 0) {
                if (x <= 0.25f) wbAdv = 5;
                else if (x <= 0.5f) wbAdv = 7;
                else if (x <= 0.75f) wbAdv = 6;
                else if (x <= 1.0f) wbAdv = 8;
            } else {
                if (x >= -0.25f) wbAdv = 3;
                else if (x >= -0.5f) wbAdv = 4;
                else if (x >= -0.75f) wbAdv = 2;
                else if (x >= -1.0f) wbAdv = 0;
            }

        }
        return wbAdv;
    }

    public static
    Rect FIX_SCALER_CROP_REGION (Rect region) {
        // When either Agc device check is true, the region is returned exactly as passed in.
        boolean googleDevice = Agc.isGoogleDevice();
        boolean realmeDevice = Agc.isRealmeDevice();
        if(!googleDevice && !realmeDevice) {
            // shift a region with negative left/top so that it starts at 0
            if (region.left < 0) {
                // The region is moved in place and keeps its size. For example, left=-10 and
                // right=100 become left=0 and right=110. The caller's Rect object is itself
                // modified and returned.
                region.right -= region.left;
                region.left = 0;
            }
            if (region.top < 0) {
                region.bottom -= region.top;
                region.top = 0;
            }

        }
        return region;
    }

    public static
    Rect FIX_SENSOR_INFO_ACTIVE_ARRAY (Rect ActiveArray, CameraCharacteristicsReader characteristics) {
        boolean googleDevice = Agc.isGoogleDevice();
        boolean realmeDevice = Agc.isRealmeDevice();
        if(!googleDevice && !realmeDevice) {
            return characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }
        return ActiveArray;
    }

    public
    Globals () {}

    public static
    void experimentalKeys (int id) {
        Log.w("experimentalKeys",id);
        Agc.experimentalKeys(id);
    }

    public static
    Context getAppContext() {
        // If the application is not yet available, or createPackageContext throws, the Throwable
        // is swallowed and null is returned. Callers such as the static initializers then fail on
        // their own dereference.
        Application a = AppGlobals.getInitialApplication();
        Context appContext = null;
        try {
            appContext = a.createPackageContext(a.getPackageName(), Context.CONTEXT_INCLUDE_CODE).getApplicationContext();
        } catch (Throwable e) {}
        return appContext;
    }

    public static
    boolean GoogleDevices () {

        // Compares the manufacturer string only, ignoring case; the device codename is not
        // checked.
        return Build.MANUFACTURER.equalsIgnoreCase("Google");
    }


    public static
    boolean googleDevicesIndividually() {

        // Exact, case-sensitive match of Build.DEVICE against a fixed list of eleven codenames.
        return  Build.DEVICE.equals("oriole") || Build.DEVICE.equals("raven") || Build.DEVICE.equals("bluejay") || Build.DEVICE.equals("panther") ||
                Build.DEVICE.equals("cheetah") || Build.DEVICE.equals("pipit") || Build.DEVICE.equals("tangor") || Build.DEVICE.equals("lynx") ||
                Build.DEVICE.equals("felix") || Build.DEVICE.equals("husky") || Build.DEVICE.equals("shiba");
    }

    public static
    boolean googleDevicesNoHdrNet() {

        // Exact, case-sensitive match of Build.DEVICE against a fixed list of fourteen codenames.
        return Build.DEVICE.equals("sailfish") || Build.DEVICE.equals("marlin") ||
               Build.DEVICE.equals("walleye") || Build.DEVICE.equals("taimen") || Build.DEVICE.equals("blueline") || Build.DEVICE.equals("crosshatch") ||
               Build.DEVICE.equals("sargo") || Build.DEVICE.equals("bonito") || Build.DEVICE.equals("flame") || Build.DEVICE.equals("coral") ||
               Build.DEVICE.equals("sunfish") || Build.DEVICE.equals("bramble") || Build.DEVICE.equals("redfin") || Build.DEVICE.equals("barbet");
    }

    public static
    Integer getCaptureResultKey (CaptureResultReader result) {
        // Both keys hold Integer values, so one return type covers either branch; which key is
        // read depends only on the Agc device check.
        return result.get(Agc.isGoogleDevice() ? CaptureResult.CONTROL_AF_SCENE_CHANGE
                                               : CaptureResult.CONTROL_AF_MODE);
    }

    public static
    void debug (String msg) {}

    public static
    void getThrowable(String Tag, Throwable e){
        // Logs the stack trace array under the given tag instead of rethrowing.
        Log.e(Tag,e.getStackTrace());
    }

    public static
    String[] getCameraIdList() {
        return getSwitchCameraList();
    }

    public static
    String[] getCameraIdList(String[] cameraIdList) {
        Log.i("Default CameraIdList",cameraIdList);
        // Logs the list supplied by the system. It is returned unchanged only when the Agc device
        // check is true; otherwise it is replaced by the two-entry switch list.
        return !Agc.isGoogleDevice() ? getSwitchCameraList() : cameraIdList;
    }

    /**
     * Turns a metadata int into a readable name by scanning CameraMetadata's constants for one
     * with the given prefix and the same value. For example, prefix CONTROL_AF_MODE_ with value 1
     * yields AUTO(1). A null value, or no matching constant, yields an empty string.
     */
    private static
    String getResultFieldName (String prefix, Integer sFormat) {
        if (sFormat == null) return "";
        Class<?> extClass = CameraMetadata.class;
        // getDeclaredFields has no guaranteed order, so when several prefixed constants share a
        // value, whichever comes first wins.
        for (Field field : extClass.getDeclaredFields()) {
            if (field.getName().startsWith(prefix)) {
                try {
                    // The constants are static, so the object argument plays no part in reading
                    // the value.
                    if (field.getInt(field) == sFormat) {
                        return field.getName().replace(prefix, "").concat("("+sFormat+")");
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        }
        return "";
    }

    public static
    String[] getSwitchCameraList() {

        // The first entry is the camera of the current aux lens. If that is the front main camera,
        // the back main camera is used instead, so the two entries differ whenever the back and
        // front main ids differ. For example, with current "2" and front "1" the list is
        // ["2","1"], and with current "1" it is [back main, "1"].
        String previewId = Lens.getCameraID(Lens.getAuxKey());
        String firstId = previewId.equals(Agc.getFrontMainCameraId()) ? Agc.getBackMainCameraId()
                        : previewId;

        String[] list = { firstId, Agc.getFrontMainCameraId() };

        Log.w("getSwitchCameraList",list);
        return list;

    }

    public static
    void initDevice() throws ClassNotFoundException,
                             NoSuchMethodException,
                             InvocationTargetException,
                             IllegalAccessException,
                             InstantiationException {

        // Must come before initMenuValue, which writes config and profile fields into this object.
        mParameters = new Parameters();
        GcamVersion = APKVersionInfoUtils.getShortVersionName(getAppContext());

        Log.i("initDevice",GcamVersion);
        Agc.newDevice( /* Device */
                       Build.MANUFACTURER,
                       Build.DEVICE,
                       Build.MODEL,
                       Build.BRAND,
                       Build.BOARD,
                       Build.FINGERPRINT,
                       Build.HARDWARE,
                       /* Package */
                       getAppContext().getPackageName(),
                       /* Version */
                       Version.version,
                       Build.VERSION.RELEASE,
                       Build.VERSION.SDK_INT,
                       GcamVersion
        );
        Log.d("initDevice",Agc.getDeviceInfo());

        // Pref and Lens are constructed before any Lens lookups below, which rely on them.
        new Pref();
        new Lens();

        int lensKey = Lens.getAuxKey();
        // If the saved aux lens no longer maps to a camera, this falls back to the aux key of the
        // back main camera and stores it, so later starts use the fallback.
        if (Lens.getCamera(lensKey) == null) {
            lensKey = Lens.getAuxKey(Agc.getBackMainCameraId());
            Lens.setAuxKey(lensKey);
        }
        mParameters.mCameraID = Lens.getCameraID(lensKey);

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        Agc.downloadFilePath(path);

        path =  FileUtil.getFilesDir(getAppContext(),"").getAbsolutePath();
        Agc.configFilePath(path);

        Agc.setCameraID(Lens.getCameraID(lensKey));

        path = AssetsUtil.getAssetsFile(getAppContext(), "/").getAbsolutePath();
        Agc.setCachePath(path);

        String[] fonts = { "MiSans-Demibold.ttf", "MiSans-Regular.ttf", "DS-Digital-Bold.ttf","bathukanget.ttf" };

        // For each font, the versioned download folder is checked first and the bundled asset copy
        // is used as the fallback. An error is only logged when neither exists; the loop
        // continues.
        for (String f: fonts) {
            String fontPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/AGC."+GcamVersion+"/fonts/"+f;
            if (!new File(fontPath).exists()) fontPath = AssetsUtil.getAssetsFile(getAppContext(), "fonts/" + f).getAbsolutePath();
            if (!new File(fontPath).exists()) Log.e(fontPath+" not exists");
        }

        initMenuValue();

        initInfoPage();
        // getRawOffset is in milliseconds and excludes daylight saving, so a UTC+5:30 zone passes
        // 19800000 / 1000 = 19800 seconds.
        Agc.setTimeZoneOffset(TimeZone.getDefault().getRawOffset() / 1000);

        createFolders();

        // CameraCharacteristics.Key has no public constructor for arbitrary names, so the (String,
        // Class) constructor is reached by reflection. It is made accessible to build a Rect-typed
        // key for a vendor-specific active array size.
        Constructor declaredConstructor = Class.forName("android.hardware.camera2.CameraCharacteristics$Key")
                .getDeclaredConstructor(String.class, Class.class);

        if (declaredConstructor != null) {
            declaredConstructor.setAccessible(true);
            cameraCharacteristicsKey = (CameraCharacteristics.Key)declaredConstructor.newInstance("org.codeaurora.qcamera3.quadra_cfa.activeArraySize", Rect.class);
        } else Log.e("declaredConstructor is null");
    }

    private static
    void createFolders() {
        File[] folders = { configFolder, awbFolder, lutFolder, noiseFolder, debugFolder };

        for (File folder: folders) {
            try {
                // mkdirs creates missing parent folders too. Its boolean result is not checked,
                // and any exception is swallowed, so a folder that cannot be created fails
                // silently here.
                if (!folder.exists()) { folder.mkdirs(); }
            } catch (Exception ignored) {}
        }
    }

    public static 
    void medianFilter(File file) {

        final String fullFilename = file.getAbsolutePath();
        if (fullFilename.toLowerCase().endsWith(".dng")) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {

                // Re-posts itself every 100 ms while the HDR flag is 1, so filtering never
                // overlaps an HDR process. Any other value, including 2, lets it proceed.
                if (Globals.sHdr_process == 1) {
                    handler.postDelayed(this, 100);
                    return;
                }

                // The processing below runs on a thread of its own, so the camera's main thread
                // stays free while the image is filtered and encoded.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Reads the file's EXIF before any processing, so the tags copied back
                            // at the end come from the unprocessed image.
                            ExifInterface exif = new ExifInterface(fullFilename);

                            String correctPath = fullFilename;

                            Agc.getImageExif(correctPath, "", "", "", "");

                            int dotFix = Pref.getAuxPrefIntValue("pref_dotfix_key");
                            // A dot-fix value of 0 skips the median filter entirely; any other
                            // value is passed through as its parameter.
                            if (dotFix != 0) Agc.medianFilter(correctPath,dotFix);

                            int outputQuality = AdvancedSettings.getJPGQuality("ImageProcessing");
                            ImageProcessing imageProcessing = new ImageProcessing(correctPath,outputQuality);

                            String lutFile = Pref.getAuxProfilePrefStringValue("lib_lut_key");
                            // Both an empty name and "0" mean no LUT. A named LUT missing from
                            // lutFolder is also skipped without error.
                            if (lutFile != null && !lutFile.equals("") && !lutFile.equals("0")) {
                                File lut = new File(lutFolder,lutFile);
                                if (lut.exists()) {
                                    float lutIntensity = Pref.getAuxProfilePrefFloatValue("lib_lut_intensity_key",1.0f);
                                    imageProcessing.setLutParamters(lut.getAbsolutePath(), lutIntensity);
                                }
                            }

                            imageProcessing.setSharpness(Pref.getAuxProfilePrefFloatValue("lib_gpu_sharpness_key", 0.0f));
                            imageProcessing.setBrightness(Pref.getAuxProfilePrefFloatValue("lib_gpu_brightness_key", 0.0f));
                            imageProcessing.setLuminanceThreshold(Pref.getAuxProfilePrefFloatValue("lib_gpu_luminance_threshold_key", 0.0f));
                            imageProcessing.setExposure(Pref.getAuxProfilePrefFloatValue("lib_gpu_exposure_key", 0.0f));
                            imageProcessing.setContrast(Pref.getAuxProfilePrefFloatValue("lib_gpu_contrast_key", 1.0f));
                            imageProcessing.setGamma(Pref.getAuxProfilePrefFloatValue("lib_gpu_gamma_key", 1.0f));
                            imageProcessing.setSaturation(Pref.getAuxProfilePrefFloatValue("lib_gpu_saturation_key", 1.0f));

                            // Only when the version string parses as a number of at least 9.1.
                            // Profile 1 or 2 then sets saturation again, after the
                            // preference-based saturation call above.
                            if (Float.parseFloat(GcamVersion) >= 9.1) {
                                if (Pref.MenuValue("lib_patch_profile_key") == 1)
                                    imageProcessing.setSaturation(2.0f); // KaNight
                                else if (Pref.MenuValue("lib_patch_profile_key") == 2)
                                    imageProcessing.setSaturation(1.25f); // KaDay
                            }

                            imageProcessing.setVibrance(Pref.getAuxProfilePrefFloatValue("lib_gpu_vibrance_key", 1.2f));
                            imageProcessing.setWbTemperature(Pref.getAuxProfilePrefFloatValue("lib_gpu_wb_temperature_key", 5000f));
                            imageProcessing.setWbTint(Pref.getAuxProfilePrefFloatValue("lib_gpu_wb_tint_key", 0f));
                            imageProcessing.setRgbRed(Pref.getAuxProfilePrefFloatValue("lib_gpu_rgb_red_key", 0f));
                            imageProcessing.setRgbGreen(Pref.getAuxProfilePrefFloatValue("lib_gpu_rgb_green_key", 0f));
                            imageProcessing.setRgbBlue(Pref.getAuxProfilePrefFloatValue("lib_gpu_rgb_blue_key", 0f));
                            imageProcessing.setHue(Pref.getAuxProfilePrefFloatValue("lib_gpu_hue_key", 90f));
                            imageProcessing.setHighlights(Pref.getAuxProfilePrefFloatValue("lib_gpu_highlights_key", 1f));
                            imageProcessing.setShadows(Pref.getAuxProfilePrefFloatValue("lib_gpu_shadows_key", 0f));
                            imageProcessing.setVignetteStart(Pref.getAuxProfilePrefFloatValue("lib_gpu_vignette_start_key", 0f));
                            imageProcessing.setVignetteEnd(Pref.getAuxProfilePrefFloatValue("lib_gpu_vignette_end_key", 0f));

                            String saveImageByLUT = imageProcessing.saveImageByLUT(false);

                            // Only when the returned path equals the input path are the LUT id and
                            // file name stored and the saved EXIF, together with mParameters text,
                            // copied onto that path.
                            if (saveImageByLUT.equals(correctPath)) {
                                mParameters.lutID = Pref.getAuxProfilePrefStringValue("lib_lut_id_key","");
                                mParameters.lutFilename = Pref.getAuxProfilePrefStringValue("lib_lut_key","");
                                ExifInterfaceUtil.copyExifInterface(saveImageByLUT,exif,mParameters.toString());
                            }

                        } catch (IOException e) { Log.e("ExifInterface Error: " + e.getMessage()); }
                    }
                }, "AGC image processing").start();
            }
        }, 100);
    }


    public static 
    void initInfoPage () {
        Log.i("AGC initInfoPage");

        try {
            // A failure building the version text is swallowed, so the remaining device fields
            // below are still written.
            Pref.setMenuValue("info_version_key", "AGC"+GcamVersion+" "+ Version.version + " (" + Version.buildVersion + ") " + Version.buildDate);
        } catch (Exception e) {}

        Pref.setMenuValue("info_manuf_key", Build.MANUFACTURER);

        Pref.setMenuValue("info_device_key", Build.DEVICE);

        Pref.setMenuValue("info_model_key", Build.MODEL);

        Pref.setMenuValue("info_brand_key", Build.BRAND);

        Pref.setMenuValue("info_board_key", Build.BOARD);

        Pref.setMenuValue("info_hardware_key", Build.HARDWARE);

        Pref.setMenuValue("info_android_version_key", Build.VERSION.RELEASE);

        Pref.setMenuValue("info_sdk_key", Build.VERSION.SDK_INT);

        Pref.setMenuValue("info_fingerprint_key", Build.FINGERPRINT);

    }

    public static 
    void initMenuValue () {

        Log.i("AGC initMenuValue");

        Pref.setMenuValue("pref_gcam_version_key", GcamVersion);

        Pref.setMenuValue("pref_xml_path_key", Globals.configPath);

        // The setDefault calls supply initial values for these keys; the numeric values are passed
        // as given.
        Pref.setDefaultStringValue("pref_camera_selfie_mirror_key", 1);

        Pref.setDefaultStringValue("pref_switch_front_restart_key", 1);

        Pref.setDefaultStringValue("pref_camera_hdrplus_option_available_key", 1);

        // The default value depends on Agc's device checks: 1 or 0 for chameleon control, and 0
        // instead of 1 for both OIS keys when the Sony check is true.
        Pref.setDefaultStringValue("pref_chameleon_control_key", Agc.isGoogleDevice() ? 1 : 0);

        Pref.setDefaultStringValue("pref_ois_key", Agc.isSonyDevice() ? 0 : 1);

        Pref.setDefaultStringValue("pref_ois_data_key", Agc.isSonyDevice() ? 0 : 1);

        Pref.setDefaultStringValue("pref_vibro_key", 1);

        Pref.setDefaultStringValue("pref_enable_log_file_key", 1);

        Pref.setDefaultStringValue("pref_update_color_online_key", 1);

        Pref.setDefaultStringValue("pref_show_lut_fbutton_key", 1);

        mParameters.configID = Pref.getStringValue("pref_config_id_key","");

        mParameters.configFilename = Pref.getStringValue("pref_config_filename_key","");

        mParameters.configNickname = Pref.getStringValue("pref_config_nickname_key","");

        // Profiles 0 to 2 have fixed titles. Any other value, including a negative one, uses the
        // stored title, or "Profile" plus patch minus 2 when that title is empty; for example,
        // patch 5 gives "Profile3".
        int patch = Pref.MenuValue("lib_patch_profile_key",0);
        String profileTitle = null;
        switch (patch) {
            case 0 : profileTitle = "Default"; break;
            case 1 : profileTitle = "KaNight"; break;
            case 2 : profileTitle = "KaDay"; break;
            default :
                String title = Pref.getAuxProfilePrefStringValue("lib_profile_title_key");
                if (title.equals("")) title = "Profile"+(patch-2);
                profileTitle = title;
        }

        // The id is the patch value shifted down by 2, so patch 0 gives "-2" and patch 5 gives
        // "3".
        mParameters.profileID = (patch-2)+"";

        mParameters.profileName = profileTitle;

    }

    /**
     * Delegates to CameraActivity.ReInit.
     */
    public static void onReInit () { CameraActivity.ReInit(); }

    public static void onRestart () { onRestart(Lens.isFront(),false); }

    public static void onRestart (boolean front) { onRestart(front,false); }

    /**
     * Restarts the app by launching a fresh CameraActivity task and ending the current process.
     */
    public static void onRestart (boolean front, boolean focus) {

        // waiting for hdr
        if (sHdr_process != 0) return;

        Pref.needsRestart = false;

        // Blocks the calling thread for 500 ms before launching.
        try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }

        final Context context = getAppContext();
        Intent intent = new Intent(context, CameraActivity.class);

        // CLEAR_TASK together with NEW_TASK replaces the existing task. NEW_TASK is also required
        // because the activity is started from an application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (front) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }

        // Always set, true or false; onNewIntent reads it back to decide whether to run the focus
        // commands.
        intent.putExtra(intentNameRequireFocus,focus);

        String sMode = Pref.getAuxProfilePrefStringValue("lib_profile_action_key");
        Log.e("onRestart sMode: ",sMode);
        // A non-empty action from the current profile is set as the intent action; an empty one
        // leaves the intent without an action.
        if (!sMode.equals("")) intent.setAction(sMode);

        context.startActivity(intent);
        // Ends the current process right after the launch request, so no code after this call
        // runs.
        System.exit(0);

    }

    public static
    void onNewIntent (Intent intent) {
        // A missing extra counts as false.
        if (intent.getBooleanExtra(intentNameRequireFocus,false)) {
            FocusView.execCommands(getAppContext());
        }
    }

    /**
     * Does nothing unless a preference change has set needsRestart.
     */
    public static void restartIfNeeded () { if (Pref.needsRestart) onRestart(); }

    /**
     * Uses 0 when the characteristics lack the key.
     */
    public static void setMaxAnalogSens (CameraCharacteristicsReader characteristicsReader) {
        // Set Max Analog Sensitivity
        int value = characteristicsReader.getOrDefault(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, 0);
        maxAnalogSens = value;
    }

    public static 
    void setSMode (String action) {

        Log.e("setSMode",action);
        // Hands the mode to Agc first, then broadcasts it on the shared EventBus under "shot_mode"
        // for any subscribers.
        Agc.setSMode(action);
        EventBus.getShared().post("shot_mode", action);
    }

    /**
     * Stores the capture's sensitivity and decides whether the lens shading map carries real data,
     * recording the result in mParameters.hasGainMap.
     */
    public static void setSensorISO (CaptureResultReader result) {
        Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        ISOsystem = iso;
        boolean gainMapValid = true;
        // the gain map is treated as invalid when all sampled factors are 1.0
        LensShadingMap gainMap = result.get(CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP);
        // With no map in the result, gainMapValid stays true.
        if (gainMap != null) {
            int numFactors = gainMap.getGainFactorCount();
            float[] factors = new float[numFactors];
            gainMap.copyGainFactors(factors, 0);
        
            // The map stores four channel factors per grid point, so each sample index is rounded
            // down to a multiple of 4 to land on a point's first channel. For example, 884 factors
            // give indices 108, 440 and 552.
            int indexBayer[] = {(numFactors / 8) - (numFactors / 8) % 4, (numFactors / 2) - (numFactors / 2) % 4, (numFactors / 2 + numFactors / 8) - (numFactors / 2 + numFactors / 8) % 4};
            gainMapValid = false;
            for (int i : indexBayer) {
                if (factors[i] != 1.0) {
                    gainMapValid = true;
                    break;
                }
            }
        }
        // Written on every call, so each capture result replaces the previous value.
        mParameters.hasGainMap = gainMapValid;
    }

    public static
    void metadataValue (CaptureResultReader result) { metadataValue(result,null); }

    /**
     * Builds a readable summary of focus, exposure, flash, levels, white point and regions and
     * logs it to the debug focus view. Nothing is built or logged unless debug data display is
     * enabled.
     */
    public static void metadataValue (CaptureResultReader result, CameraCharacteristicsReader characteristicsReader) {

        if (AdvancedSettings.isShowDebugData()) {
            // A LinkedHashMap keeps insertion order, so the logged lines appear in the order the
            // entries are put.
            LinkedHashMap<String,String> map = new LinkedHashMap<>();
            map.put("AF_MODE", getResultFieldName("CONTROL_AF_MODE_", result.get(CaptureResult.CONTROL_AF_MODE)));
            map.put("AF_TRIGGER", getResultFieldName("CONTROL_AF_TRIGGER_", result.get(CaptureResult.CONTROL_AF_TRIGGER)));
            map.put("AF_STATE", getResultFieldName("CONTROL_AF_STATE_", result.get(CaptureResult.CONTROL_AF_STATE)));
            map.put("AE_MODE", getResultFieldName("CONTROL_AE_MODE_", result.get(CaptureResult.CONTROL_AE_MODE)));
            map.put("FLASH_MODE", getResultFieldName("FLASH_MODE_",result.get(CaptureResult.FLASH_MODE)));
            map.put("FOCUS_DISTANCE",String.format("%.2f",result.get(CaptureResult.LENS_FOCUS_DISTANCE).floatValue()));
            map.put("EXPOSURE_TIME",ExposureIndex.ExposureString(result.get(CaptureResult.SENSOR_EXPOSURE_TIME)));
            map.put("ISO",result.get(CaptureResult.SENSOR_SENSITIVITY).toString());

            // White and black levels need the static characteristics, so they are only added when
            // a reader is passed; the one-argument overload passes null.
            if (characteristicsReader != null) {
                 map.put("WHITE_LEVEL",String.format("D:%d I:%d",result.get(CaptureResult.SENSOR_DYNAMIC_WHITE_LEVEL),characteristicsReader.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL)));

                 float[] blackLevels = result.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL);
                 String[] dynamicBlackLevelsStr = new String[4];
                 if (blackLevels != null) {
                     // Only the first four dynamic black levels are read. If the result has none,
                     // the array keeps its null entries and the join prints four nulls.
                     for (int i = 0; i < 4; ++i)
                         dynamicBlackLevelsStr[i] = Float.toString(blackLevels[i]);
                 }

                 String[] staticBlackLevelsStr = new String[4];
                 BlackLevelPattern blackLevelPattern = characteristicsReader.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
                 if (blackLevelPattern != null) {
                     for (int i = 0; i < 4; ++i)
                         staticBlackLevelsStr[i] = Float.toString(blackLevelPattern.getOffsetForIndex(i%2, i/2));
                 }
                 map.put("BLACK_LEVEL",String.format("[%s] [%s]",String.join(",",dynamicBlackLevelsStr),String.join(",",staticBlackLevelsStr)));

            }

            Rational[] whitePointRationals = result.get(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
            if (whitePointRationals == null) {
                // Without a neutral point, each channel reads as 1.01.
                whitePointRationals = new Rational[3];
                for (int i = 0; i < 3; ++i)
                    whitePointRationals[i] = new Rational(101, 100); // slightly larger than one
            }

            float[] whitePoint = new float[]{whitePointRationals[0].floatValue(), whitePointRationals[1].floatValue(), whitePointRationals[2].floatValue()};
            map.put("White Point",String.format("%.3f %.3f %.3f",whitePoint[0],whitePoint[1],whitePoint[2]));

            map.put("W AF_RECT",Arrays.deepToString(result.get(CaptureResult.CONTROL_AF_REGIONS)));
            map.put("I AE_RECT",Arrays.deepToString(result.get(CaptureResult.CONTROL_AE_REGIONS)));

            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            // The face count is recorded in mParameters on every call; face bounds are added to
            // the log only when faces are found.
            mParameters.faceCount = faces.length;
            if (faces.length != 0) {
                 Rect[] rects = new Rect[faces.length];
                 for (int i = 0; i< faces.length; ++i) { rects[i] = faces[i].getBounds(); }
                 map.put("I AF_FACE",Arrays.deepToString(rects));
            }
            Debug.focusView.log("I",createTextFrom(map));
        }
    }

    public static
    String createTextFrom (Map<String,String> map) {
        final StringBuilder builder = new StringBuilder();
        // Each entry becomes one "key : value" line ending in a newline, following the map's
        // iteration order.
        map.forEach((key,value) -> { builder.append(key).append(" : ").append(value).append("\n"); });
        return builder.toString();
    }

    public static
    int HdrRawFixFirst (int format) {
        // When Agc's fix flag is set, the first HDR format is forced to RAW_SENSOR; otherwise the
        // given format is returned.
        return Agc.isSamsungFix() ? ImageFormat.RAW_SENSOR : format;
    }

    public static
    int HdrRawFixSecond (int format) {
        // When the same flag is set, the second HDR format is forced to YUV_420_888.
        return Agc.isSamsungFix() ? ImageFormat.YUV_420_888 : format;
    }

    public static
    void sHdrProcessTime (int value) {

        // A value of 1 records the start time only if none is set yet, so repeated calls keep the
        // first timestamp. Any other value clears the time and resets the progress display to 0.
        if (value == 1) {
            if (sHdrProcessTime == 0)
                sHdrProcessTime = SystemClock.elapsedRealtime();

        }  else {
            sHdrProcessTime = 0;
            HDRProgress.updateProgress(0.0f);
        }
    }


}
