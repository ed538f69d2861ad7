/*
 * Exposes a Go library to Java as static native entry points, in the gomobile style where each
 * call crosses through the go.Seq bridge. Loading the class runs the static block, which starts
 * Seq before calling _init. Every other proxy class in the package calls Agc.touch() from its own
 * static block, so this setup has run before any of their natives do. Values that stay in Go, such
 * as bitmaps and string arrays, come back as proxy objects that hold only an integer reference
 * number, and the nested proxy uses the same scheme for a string collection.
 */
package agc;

import go.Seq;

// Java class agc.Agc is a proxy for talking to a Go program.
public abstract class Agc {
    static {
        // Seq.touch loads the native library and bridge, so it has to run before _init; with the
        // two lines swapped, the native call would have nothing linked to it yet.
        Seq.touch();
        _init();
    }

    /**
     * The private constructor, together with the abstract modifier, means no instance can be made;
     * all use goes through the static members.
     */
    private Agc() {
    } // uninstantiable

    // touch is called to make sure this class is initialized
    public static void touch() {
    }

    /**
     * Called only from the static block above, so it runs once per class load; being private, it
     * cannot be run again from Java.
     */
    private static native void _init();

    public static native String armToString(String hex);

    public static native void calculateCamera();

    /**
     * idx is passed straight to Go with no range check on the Java side.
     */
    public static native float computeAWBEntryBG(int idx);

    public static native float computeAWBEntryGRGBRadio();

    public static native float computeAWBEntryRG(int idx);

    public static native float computeColorTransformEntryVal(int index);

    public static native float computeNoiseModelEntryO(int idx);

    public static native float computeNoiseModelEntryS(int idx);

    public static native void configColorPath(String path);

    public static native void configDatabasePath(String path);

    public static native void configFilePath(String path);

    public static native void configLogPath(String path, boolean logEnable);

    public static native void configPreferencePath(String path);

    public static native String curveList(String captureIntent);

    public static native boolean devSetting(String settingType);

    public static native void downloadFilePath(String path);

    public static native void drawTimeWaterMark(String input, String output);

    /**
     * Works on files named by path rather than on a Bitmap proxy; being void with no declared
     * exception, the signature gives it no way to report failure back to the caller.
     */
    public static native void drawWatermark(String sourcePath, String savePath, String model, boolean light, String cit, String iso, String t, String focal, boolean droneMode);

    /**
     * The declared Exception is how a Go-side failure reaches Java, so callers must catch it
     * rather than test for a null result.
     */
    public static native Bitmap drawWatermarkV10Bitmap(Bitmap input, boolean dark) throws Exception;

    public static native Bitmap drawWatermarkV11Bitmap(Bitmap input, String overtext, boolean dark) throws Exception;

    public static native Bitmap drawWatermarkV1Bitmap(Bitmap input, String overtext, boolean dark) throws Exception;

    public static native void drawWatermarkV2(String sourcePath, String savePath, String model, String bottomBar, boolean light, String cit, String iso, String t, String focal, boolean droneMode);

    public static native Bitmap drawWatermarkV2Bitmap(Bitmap input, String outcontent, String bottomBar, boolean dark, String make, String model, String iso, String t, boolean droneMode) throws Exception;

    public static native void drawWatermarkV3(String sourcePath, String savePath, String model, String bottomBar, String cit, String iso, String t, String focal, String cameraUsed, boolean droneMode);

    public static native Bitmap drawWatermarkV3Bitmap(Bitmap input, String outcontent, String bottomBar, String make, String model, String iso, boolean droneMode) throws Exception;

    public static native Bitmap drawWatermarkV4Bitmap(Bitmap input, String bottomBar, String outcontent, String make, String model, String cameraUser, boolean droneMode) throws Exception;

    public static native Bitmap drawWatermarkV5Bitmap(Bitmap input, String outcontent, boolean dark) throws Exception;

    public static native Bitmap drawWatermarkV6Bitmap(Bitmap input, String outcontent, String bottomBar, boolean dark) throws Exception;

    public static native Bitmap drawWatermarkV7Bitmap(Bitmap input, String imgText, boolean dark) throws Exception;

    public static native Bitmap drawWatermarkV8Bitmap(Bitmap input, String imgText, String model, boolean dark) throws Exception;

    public static native Bitmap drawWatermarkV9Bitmap(Bitmap input, String imgText, String siso, String sshutter, boolean dark) throws Exception;

    public static native void experimentalKeys(int flags);

    public static native double extractValue(String value);

    public static native void flipImageHorizontal(String input);

    public static native boolean forceGetFocal();

    public static native boolean forceSingleExposure(boolean multiFrameOnly);

    public static native String formatCube2Png(String input, String output);

    public static native int getAWBEntryLen();

    public static native String getBackMainCameraId();

    public static native String getCameraID();

    public static native String getCameraIdBySensorSize(float oFocalLen, float oFNumber);

    public static native float getCameraMinimumFocusDistance();

    public static native String getDefaultDeviceProperties(int logLevel);

    public static native String getDevice(int deviceType);

    public static native String getDeviceId();

    public static native String getDeviceInfo();

    public static native String getDeviceName();

    /**
     * The result is a proxy around a Go-side array rather than a Java array; read it with get(i)
     * for i from 0 to size() - 1.
     */
    public static native StringArray getEntries(String key);

    public static native StringArray getExampleStringArray();

    public static native String getFilteredCameraIDs();

    public static native int getFixResolution(int defUseLocalMinLevel);

    public static native int getFixSpatialGainMap();

    public static native String getFrontMainCameraId();

    public static native int getGcamAuxKey();

    public static native int getGcamCameraId();

    public static native int getGcamSensorID(float focus, float sensorH, boolean inHeavyDensity, int thresNum);

    public static native int getHardwareLevel(int theCore);

    public static native String getImageExif(String sourcePath, String make, String model, String fNumber, String tag);

    public static native int getImageFormat(int thermal);

    public static native String getKey(String input);

    public static native int getNoiseModelID();

    public static native int getSMode();

    public static native float getSensorExposureTime(int iso, float shutterSpeed);

    public static native int getSensorId();

    public static native String getShutterSpeed(double value);

    public static native int getStreamConfig(int gpuMaxSize);

    public static native double getUpdateNoiseModelPref(int id, String iso);

    public static native int getViewfinderFormat();

    public static native String histogram(Bitmap b) throws Exception;

    public static native void imageProcessing(String input);

    /**
     * Takes two booleans and then seventeen floats, all positional; because the floats share one
     * type, two swapped arguments still compile and silently change which value Go receives.
     */
    public static native void initColorTune(boolean color, boolean tone, float cfw_t, float cfw_x1, float cfw_x2, float dtm, float dtm_m1, float cie, float hdr_o1, float d3d_t1, float d3d_x1, float d3d_x2, float ss_l1, float ssl_o1, float ssl_p1, float ssw_t2, float ssw_s2, float ss_l2, float ssl_s2);

    /**
     * This and each of the following predicates is a separate native call with no caching on the
     * Java side, so checking one repeatedly crosses into Go every time.
     */
    public static native boolean isDefaultOpenHdrNet();

    public static native boolean isGoogleDevice();

    public static native boolean isHuaweiDevice();

    public static native boolean isLevel3Supported(boolean bigRAM, String id);

    public static native boolean isLogicalLens();

    public static native boolean isMTKDevice();

    public static native boolean isMotorolaDevice();

    public static native boolean isNewGoogleDevice();

    public static native boolean isOldGoogleDevice();

    public static native boolean isOnePlusDevice();

    public static native boolean isOppoDevice();

    public static native boolean isPixel();

    public static native boolean isRealmeDevice();

    public static native boolean isRedmiNote11();

    public static native boolean isRedmiNote9();

    public static native boolean isSDM();

    public static native boolean isSamsDevice();

    public static native boolean isSamsExynosDevice();

    public static native boolean isSamsungFix();

    public static native boolean isSamsungS21UltraExynos();

    public static native boolean isSamsungS22Ultra();

    public static native boolean isSamsungS22UltraExynos();

    public static native boolean isSamsungS22UltraSnapdragon();

    public static native boolean isSamsungS23UltraSnapdragon();

    public static native boolean isSonyDevice();

    public static native boolean isSupportLEVEL3();

    public static native boolean isSupportRAW10();

    public static native boolean isSupportRAW16();

    public static native boolean isVivoDevice();

    public static native boolean isVivoX90PPDevice();

    public static native boolean isXiaomi10U();

    public static native boolean isXiaomi11P();

    public static native boolean isXiaomi11U();

    public static native boolean isXiaomi12SUltra();

    public static native boolean isXiaomi13Pro();

    public static native boolean isXiaomi13Ultra();

    public static native boolean isXiaomi14();

    public static native boolean isXiaomi14Pro();

    public static native boolean isXiaomi14Series();

    public static native boolean isXiaomi14Ultra();

    public static native boolean isZFLIP4();

    public static native boolean isZFold4();

    public static native void logToFile(String path, String message, boolean silence);

    public static native void medianFilter(String input, int winSize);

    public static native int mergeMethod(boolean isBurst, boolean useAICT, boolean useAWB, boolean localDistort, int avgGain, int lensProfile);

    public static native boolean needFixAWBGains();

    public static native boolean needFixExposureTime();

    public static native boolean needFixResolution();

    public static native boolean needFixed();

    public static native void newAwb(int idx, String name, float cct, float G, String xy);

    /**
     * Takes the same arguments as the Bitmap(long, long, byte[]) constructor but is a separate
     * native entry point that returns the proxy directly.
     */
    public static native Bitmap newBitmap(long width, long height, byte[] array);

    /**
     * Seventeen positional arguments, with runs of adjacent floats, booleans and strings, so the
     * order has to match the Go side exactly; a swap among same-typed neighbours is not caught at
     * build time.
     */
    public static native void newCamera(String name, String sensorFormat, boolean type, boolean angle, float defaultFocalLength, float focal, float focalLen, float sensorH, float aperture, int iso, int cameraType, boolean raw, boolean raw10, boolean hdrPlus, String resolution, String manufacturer, int featureLevel);

    public static native void newColorTransform(int sensor, String id, String model, float I, float M, float H, float L, float S, int ang, String obj);

    /**
     * Eleven string arguments surround a single int, so a pair of swapped strings compiles
     * unnoticed and reaches Go in the wrong slots.
     */
    public static native void newDevice(String tag, String category, String key, String model, String objectKey, String deviceType, String deviceHeight, String manufacturer, String sensor, String sensorType, int yearCode, String mProcessorID);

    /**
     * Mixes string, int, float and double parameters in a fixed order that must match the Go
     * function one for one.
     */
    public static native void newNoiseModel(String text, int column, String index, String proc, int S, float V, int t, int pixel_stride, double ratings);

    public static native void onPreferenceChanged(String proper, String count);

    public static native String parseCrashLog(String crashLog);

    public static native String parseGawb(String proper);

    public static native String patch(String material, String type);

    public static native String patchDefaultValue(String type);

    public static native void patchLensProfile(int image, int dh);

    public static native void patchOne(String type, float value);

    public static native void patchProfile(int value);

    public static native void patchRestore(String type);

    public static native float patchValueCorrect(String type, float value);

    public static native int preferenceImport(String model, String data);

    public static native int preferenceLoadProcess(String zipPath, String path, boolean blur);

    public static native void processImageWithLUT(String cubePath, String input, String output, float inpuLut, String cubeName);

    public static native void ramPatcher(String NAME);

    public static native void setCachePath(String input);

    public static native void setCameraID(String cameraID);

    public static native void setDeviceId(String id);

    public static native void setGcamCameraId(int cameraID);

    public static native void setLeicaMode(boolean Enable);

    public static native void setSMode(String mode);

    public static native void setSensorId(int sensorID);

    public static native void setTimeZoneOffset(int tzOffsetSec);

    public static native boolean skipCaptureResult();

    public static native int test();

    public static native int testRunJS(String input);

    public static native void updateNoiseModelPref(String proper);

    // proxyStringCollection is a Java proxy for a StringCollection implemented natively
    public static final class proxyStringCollection implements Seq.Proxy, StringCollection {
        /**
         * Identifies the Go-side object; being final, one proxy always refers to the same Go value
         * for its whole life.
         */
        private final int refnum;

        @Override
        public final int incRefnum() {
            // Registers one more Java-held reference with Seq before the number is handed back, so
            // the Go object stays alive while the number is passed across again.
            Seq.incGoRef(refnum, proxyStringCollection.this);
            return refnum;
        }

        /**
         * Used when Go hands an existing collection to Java; the refnum is adopted as given.
         */
        public proxyStringCollection(int refnum) {
            this.refnum = refnum;
            // Ties this proxy to the Go reference so that Seq can drop the reference once the
            // proxy is no longer reachable.
            Seq.trackGoRef(refnum, this);
        }

        /**
         * Returns a StringCollection, which allows calls to be chained; whether that is this same
         * proxy is decided on the Go side.
         */
        @Override
        public native StringCollection add(String v);

        /**
         * Takes a long index, matching the long returned by size().
         */
        @Override
        public native String get(long i);

        @Override
        public native long size();

    }
}
