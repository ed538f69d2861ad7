// Stand-in for the Go library behind agc.Agc (it can't be had here): a Robolectric shadow whose
// @Implementation methods replace the natives that the mod calls, each doing the work itself.
package go.agc;

import agc.Agc;
import agc.StringArray;
import android.app.AppGlobals;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(value = Agc.class, isInAndroidSdk = false)
public class ShadowAgc {
    /** The host's shot modes, by their index. */
    static final List<String> MODES = Arrays.asList("PHOTO", "VIDEO", "PORTRAIT", "SLOW_MOTION", "NIGHT_SIGHT",
            "PANORAMA", "PHOTO_SPHERE", "TIME_LAPSE", "LENS", "IMAX", "LONG_EXPOSURE", "AMBER");

    /** What the mod told the library: device facts, paths, settings and patches. */
    public static final Map<String, String> state = new LinkedHashMap<>();
    private static JSONObject noiseModel = new JSONObject();
    private static int sMode, gcamCameraId = -1;
    private static boolean logEnabled = true;

    @Implementation
    protected static void _init() {
        reset();
    }

    /** A library that has been told nothing, as in a new process. */
    @Resetter
    public static void reset() {
        state.clear();
        noiseScale = new float[0];
        noiseOffset = new float[0];
        colorTransform = new float[9];
        noiseModel = new JSONObject();
        sMode = 0;
        gcamCameraId = -1;
        logEnabled = true;
    }

    @Implementation
    protected static void newDevice(String manufacturer, String device, String model, String brand, String board,
                                    String fingerprint, String hardware, String packageName, String version,
                                    String release, int sdk, String gcamVersion) {
        String[] names = {"manufacturer", "device", "model", "brand", "board", "fingerprint", "hardware", "package",
                "version", "release", "sdk", "gcam_version"};
        String[] values = {manufacturer, device, model, brand, board, fingerprint, hardware, packageName, version,
                release, String.valueOf(sdk), gcamVersion};
        for (int i = 0; i < names.length; i++) state.put("device." + names[i], values[i]);
    }

    @Implementation
    protected static String getDeviceInfo() {
        StringBuilder info = new StringBuilder();
        state.forEach((k, v) -> { if (k.startsWith("device.")) info.append(k.substring(7)).append(": ").append(v).append('\n'); });
        return info.toString();
    }

    private static String mainCameraId(int facing, String fallback) {
        try {
            CameraManager manager = (CameraManager) AppGlobals.getInitialApplication().getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                Integer f = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (f != null && f == facing) return id;
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    @Implementation
    protected static String getBackMainCameraId() { return mainCameraId(CameraCharacteristics.LENS_FACING_BACK, "0"); }

    @Implementation
    protected static String getFrontMainCameraId() { return mainCameraId(CameraCharacteristics.LENS_FACING_FRONT, "1"); }

    @Implementation
    protected static void downloadFilePath(String path) { state.put("download_path", path); }

    @Implementation
    protected static void configFilePath(String path) { state.put("config_path", path); }

    @Implementation
    protected static void setCachePath(String path) { state.put("cache_path", path); }

    @Implementation
    protected static void setCameraID(String id) { state.put("camera_id", id); }

    @Implementation
    protected static void setTimeZoneOffset(int seconds) { state.put("tz_offset", String.valueOf(seconds)); }

    @Implementation
    protected static void experimentalKeys(int flags) { state.put("experimental_keys", String.valueOf(flags)); }

    @Implementation
    protected static void configLogPath(String path, boolean enable) {
        state.put("log_path", path);
        logEnabled = enable;
    }

    @Implementation
    protected static void configColorPath(String path) { state.put("color_path", path); }

    @Implementation
    protected static void configDatabasePath(String path) { state.put("database_path", path); }

    @Implementation
    protected static void configPreferencePath(String path) { state.put("preference_path", path); }

    /** Writes logs/<name>.txt, replacing it or adding to it. */
    @Implementation
    protected static void logToFile(String name, String message, boolean append) {
        String dir = state.get("log_path");
        if (!logEnabled || dir == null) return;
        try (FileWriter writer = new FileWriter(new File(dir, name + ".txt"), append)) {
            writer.write(message + "\n");
        } catch (IOException ignored) {
        }
    }

    private static boolean is(String value, String... names) {
        for (String name : names) if (name.equalsIgnoreCase(value)) return true;
        return false;
    }

    @Implementation
    protected static boolean isGoogleDevice() { return is(Build.MANUFACTURER, "Google"); }

    @Implementation
    protected static boolean isPixel() { return isGoogleDevice() && Build.MODEL.startsWith("Pixel"); }

    @Implementation
    protected static boolean isSonyDevice() { return is(Build.MANUFACTURER, "Sony"); }

    @Implementation
    protected static boolean isRealmeDevice() { return is(Build.MANUFACTURER, "realme") || is(Build.BRAND, "realme"); }

    /** Samsung phones with an Exynos chip, whose RAW formats need the fix. */
    @Implementation
    protected static boolean isSamsungFix() { return is(Build.MANUFACTURER, "samsung") && Build.HARDWARE.startsWith("exynos"); }

    @Implementation
    protected static boolean isXiaomi13Pro() { return is(Build.DEVICE, "nuwa"); }

    @Implementation
    protected static boolean isXiaomi13Ultra() { return is(Build.DEVICE, "ishtar"); }

    @Implementation
    protected static boolean isXiaomi14() { return is(Build.DEVICE, "houji"); }

    @Implementation
    protected static boolean isXiaomi14Series() { return is(Build.DEVICE, "houji", "shennong", "aurora"); }

    @Implementation
    protected static void setSMode(String mode) { sMode = MODES.indexOf(mode); }

    @Implementation
    protected static int getSMode() { return sMode; }

    @Implementation
    protected static void setGcamCameraId(int id) { gcamCameraId = id; }

    @Implementation
    protected static int getGcamAuxKey() { return gcamCameraId; }

    @Implementation
    protected static void onPreferenceChanged(String key, String value) { state.put("pref." + key, value); }

    /** Loads a noise model file: JSON with the groups A to D (r, gr, gb, b) and the ISO step. */
    @Implementation
    protected static void updateNoiseModelPref(String path) {
        try {
            noiseModel = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            noiseModel = new JSONObject();
        }
    }

    @Implementation
    protected static double getUpdateNoiseModelPref(int index, String group) {
        return noiseModel.optJSONArray(group) == null ? 0 : noiseModel.optJSONArray(group).optDouble(index, 0);
    }

    /** Applies one patch value and answers what the library now holds for it. */
    @Implementation
    protected static String patch(String name, String value) {
        state.put("patch." + name, value);
        return value;
    }

    /** Gives a patched value back to the library's own. */
    @Implementation
    protected static void patchRestore(String name) { state.remove("patch." + name); }

    /** The library's preset curves of a kind (tone or gamma): levels evenly spaced from black to white. */
    @Implementation
    protected static String curveList(String kind) {
        return kind.equals("tone") ? "[[0,0.25,0.5,0.75,1],[0,0.32,0.6,0.82,1],[0,0.18,0.5,0.82,1]]"
                : "[[0,0.25,0.5,0.75,1],[0.05,0.35,0.6,0.8,1]]";
    }

    @Implementation
    protected static void patchProfile(int profile) { state.put("patch_profile", String.valueOf(profile)); }

    /**
     * Applies a lens's patch profile: each setting <patch>_p<profile>_<lens> of a patch that the
     * library has, set and not off, is patched.
     */
    @Implementation
    protected static void patchLensProfile(int auxKey, int profile) {
        state.put("patch_profile", auxKey + ":" + profile);
        Map<String, ?> settings = android.preference.PreferenceManager.getDefaultSharedPreferences(AppGlobals.getInitialApplication()).getAll();
        List<String> patches = new java.util.ArrayList<>(RANGES.keySet());
        patches.addAll(CHOICES.keySet());
        for (String name : patches) {
            Object value = settings.get(name + "_p" + profile + "_" + auxKey);
            if (value != null && !value.toString().isEmpty() && !value.equals("Off (as in library)")) patch(name, value.toString());
        }
    }

    /** The cause of a crash (the innermost one) and the mod's frame where it was thrown. */
    @Implementation
    protected static String parseCrashLog(String trace) {
        if (trace == null || trace.trim().isEmpty()) return "";
        String cause = trace.trim().split("\n")[0].trim(), frame = null;
        for (String line : trace.split("\n")) {
            line = line.trim();
            if (line.startsWith("Caused by: ")) {
                cause = line.substring(11);
                frame = null;
            } else if (frame == null && line.matches("at (com|unnamed|agc|android\\.preference)\\..*")) {
                frame = line;
            }
        }
        return frame == null ? cause : cause + "\n" + frame;
    }

    /** The library's patchable values: name, then min, max and default. */
    private static final Map<String, float[]> RANGES = Map.of(
            "lib_sharpness_key", new float[]{0, 4, 1},
            "lib_saturation_key", new float[]{0, 3, 1.2f},
            "lib_denoise_key", new float[]{0, 2, 1});
    /** The library's patches that take one of a list of values. */
    private static final Map<String, String[]> CHOICES = Map.of(
            "lib_frames_key", new String[]{"Off (as in library)", "4", "8", "12", "15"});

    /** A setting's patch name: its key without the profile and lens suffixes. */
    private static String patchName(String key) { return key.replaceAll("(_p\\d+)?_\\d+$", ""); }

    @Implementation
    protected static StringArray getEntries(String key) {
        return ShadowStringArray.of(CHOICES.getOrDefault(patchName(key), new String[0]));
    }

    /** The value that the library will use: the typed one, kept within the patch's range. */
    @Implementation
    protected static float patchValueCorrect(String key, float value) {
        float[] range = RANGES.get(patchName(key));
        return range == null ? value : Math.max(range[0], Math.min(range[1], value));
    }

    @Implementation
    protected static String patchDefaultValue(String key) {
        float[] range = RANGES.get(patchName(key));
        if (range == null) return "";
        return range[2] == (long) range[2] ? String.valueOf((long) range[2]) : String.valueOf(range[2]);
    }

    /** The number in a patch's hex bytes: four bytes as a little-endian float, else 0. */
    @Implementation
    protected static double extractValue(String value) {
        String hex = value.replaceAll("(?i)0x|\\s", "");
        if (!hex.matches("[0-9a-fA-F]{8}")) return 0;
        return Float.intBitsToFloat(Integer.reverseBytes((int) Long.parseLong(hex, 16)));
    }

    /** Imports a config (.xml, or .agc: a zip holding one) into the configs folder. */
    @Implementation
    protected static int preferenceImport(String path, String folder) {
        File from = new File(path);
        try {
            new File(folder).mkdirs();
            Files.copy(from.toPath(), new File(folder, from.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Loads a config into the settings file (path), which holds a copy of it: an .agc is unpacked
     * there first. Ignoring lenses drops the per-lens settings (keys ending in _<lens>). The
     * config's file name is kept as pref_config_filename_key. Answers the number of settings
     * loaded, -1 on failure.
     */
    @Implementation
    protected static int preferenceLoadProcess(String config, String path, boolean ignoreLens) {
        try {
            if (config.toLowerCase().endsWith(".agc")) {
                try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(config))) {
                    java.util.zip.ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null && !entry.getName().endsWith(".xml")) { }
                    if (entry == null) return -1;
                    Files.copy(zip, new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            org.w3c.dom.Document settings = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
            org.w3c.dom.NodeList entries = settings.getDocumentElement().getChildNodes();
            int count = 0;
            for (int i = entries.getLength() - 1; i >= 0; i--) {
                if (!(entries.item(i) instanceof org.w3c.dom.Element)) continue;
                org.w3c.dom.Element entry = (org.w3c.dom.Element) entries.item(i);
                String name = entry.getAttribute("name");
                if (name.equals("pref_config_filename_key") || ignoreLens && name.matches(".*_\\d+$")) entry.getParentNode().removeChild(entry);
                else count++;
            }
            // the settings remember the config that was loaded
            org.w3c.dom.Element loaded = settings.createElement("string");
            loaded.setAttribute("name", "pref_config_filename_key");
            loaded.setTextContent(new File(config).getName());
            settings.getDocumentElement().appendChild(loaded);
            javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
                    new javax.xml.transform.dom.DOMSource(settings), new javax.xml.transform.stream.StreamResult(new File(path)));
            return count;
        } catch (Exception e) {
            return -1;
        }
    }

    /** An EXIF value of an image: the tag's, or else "make model f/number" with the given ones as defaults. */
    @Implementation
    protected static String getImageExif(String path, String make, String model, String fNumber, String tag) {
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(path);
            if (!tag.isEmpty()) return String.valueOf(exif.getAttribute(tag));
            String m = exif.getAttribute(android.media.ExifInterface.TAG_MAKE), d = exif.getAttribute(android.media.ExifInterface.TAG_MODEL),
                    f = exif.getAttribute(android.media.ExifInterface.TAG_F_NUMBER);
            return (m == null ? make : m) + " " + (d == null ? model : d) + " f/" + (f == null ? fNumber : f);
        } catch (IOException e) {
            return "";
        }
    }

    /** Replaces each pixel of a JPEG by the median of its size x size neighbourhood, per channel. */
    @Implementation
    protected static void medianFilter(String path, int size) {
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(path);
        if (image == null || size < 2) return;
        int w = image.getWidth(), h = image.getHeight(), r = size / 2;
        int[] in = new int[w * h], out = new int[w * h];
        image.getPixels(in, 0, w, 0, 0, w, h);
        int[][] window = new int[3][size * size];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int n = 0;
                for (int dy = -r; dy <= r; dy++)
                    for (int dx = -r; dx <= r; dx++) {
                        int p = in[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
                        window[0][n] = (p >> 16) & 0xff;
                        window[1][n] = (p >> 8) & 0xff;
                        window[2][n++] = p & 0xff;
                    }
                int[] median = new int[3];
                for (int c = 0; c < 3; c++) {
                    Arrays.sort(window[c], 0, n);
                    median[c] = window[c][n / 2];
                }
                out[y * w + x] = 0xff000000 | median[0] << 16 | median[1] << 8 | median[2];
            }
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(path)) {
            android.graphics.Bitmap.createBitmap(out, w, h, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, file);
        } catch (IOException ignored) {
        }
    }

    /** Phones whose camera interface the host can take on, by codename. */
    static final List<String> DEVICES = Arrays.asList("oriole", "raven", "bluejay", "panther", "cheetah", "lynx",
            "tangorpro", "felix", "shiba", "husky", "caiman", "komodo");

    /** The phone's own interface: 0 its device name, 1 its model. */
    @Implementation
    protected static String getDefaultDeviceProperties(int level) { return level == 0 ? Build.DEVICE : Build.MODEL; }

    @Implementation
    protected static String getDevice(int index) { return DEVICES.get(index); }

    @Implementation
    protected static boolean isMTKDevice() { return Build.HARDWARE.toLowerCase().startsWith("mt"); }

    /** Samsung phones report white-balance gains that need fixing. */
    @Implementation
    protected static boolean needFixAWBGains() { return is(Build.MANUFACTURER, "samsung"); }

    /** 2 (fix the gain map) on MediaTek phones, else 1 (keep it). */
    @Implementation
    protected static int getFixSpatialGainMap() { return isMTKDevice() ? 2 : 1; }

    /** The format whose sizes stand in for a format's: RAW10 for RAW_SENSOR on Exynos Samsungs, else none. */
    @Implementation
    protected static int getFixResolution(int format) { return isSamsungFix() && format == 32 ? 37 : 0; }

    /** The RAW format of a setting: 0 the host's choice, 1 RAW_SENSOR, 2 RAW10, 3 RAW12. */
    @Implementation
    protected static int getImageFormat(int setting) { return setting >= 1 && setting <= 3 ? new int[]{32, 37, 38}[setting - 1] : 0; }

    /** The viewfinder's format: YUV_420_888 where the current camera streams it, else PRIVATE. */
    @Implementation
    protected static int getViewfinderFormat() {
        try {
            CameraManager manager = (CameraManager) AppGlobals.getInitialApplication().getSystemService(Context.CAMERA_SERVICE);
            String id = state.containsKey("camera_id") ? state.get("camera_id") : getBackMainCameraId();
            return manager.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .isOutputSupportedFor(ImageFormat.YUV_420_888) ? ImageFormat.YUV_420_888 : ImageFormat.PRIVATE;
        } catch (Exception e) {
            return ImageFormat.YUV_420_888;
        }
    }

    /** The stream configuration of the phone: the normal one (0) on Pixels, the compatible one (1) elsewhere. */
    @Implementation
    protected static int getStreamConfig(int gpuMaxSize) { return isGoogleDevice() ? 0 : 1; }

    /**
     * The merge method: the chosen one (0 and up) first, else spatial RGB (3), Wiener (0) or
     * Sabre (1) when forced or allowed, else none (-1).
     */
    @Implementation
    protected static int mergeMethod(boolean wienerForce, boolean sabreAllowed, boolean shasta, boolean spatialRgbForce, int chosen, int imageFormat) {
        if (chosen >= 0) return chosen;
        if (spatialRgbForce) return 3;
        if (wienerForce) return 0;
        return sabreAllowed ? 1 : -1;
    }

    /** The sensor that GCam tunes for: 1 front, 2 a back wide (under 3 mm), 3 a back tele (over 8 mm), else 0. */
    @Implementation
    protected static int getGcamSensorID(float focalLength, float sensorWidth, boolean back, int colorFilter) {
        if (!back) return 1;
        return focalLength < 3 ? 2 : focalLength > 8 ? 3 : 0;
    }

    @Implementation
    protected static void setSensorId(int id) { state.put("sensor_id", String.valueOf(id)); }

    @Implementation
    protected static int getSensorId() { return Integer.parseInt(state.getOrDefault("sensor_id", "0")); }

    @Implementation
    protected static void setDeviceId(String id) { state.put("device_id", id); }

    @Implementation
    protected static String getDeviceId() { return state.getOrDefault("device_id", ""); }

    /** Whether a camera is of hardware level 3. */
    @Implementation
    protected static boolean isLevel3Supported(boolean bigRam, String cameraId) {
        try {
            CameraManager manager = (CameraManager) AppGlobals.getInitialApplication().getSystemService(Context.CAMERA_SERVICE);
            Integer level = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            return level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3;
        } catch (Exception e) {
            return false;
        }
    }

    /** The developer settings that the library turns on for the phone: Sabre and Shasta on Pixels. */
    @Implementation
    protected static boolean devSetting(String name) {
        return isGoogleDevice() && (name.equals("SABRE_ALLOWED") || name.equals("camera.shasta_zsl"));
    }

    private static float[] noiseScale = new float[0], noiseOffset = new float[0];

    /**
     * Sets up the noise model of a shot. The host's calibration ("scale,offset,..." per exposure)
     * is taken as it is, or from the model file (its A and B rows) when one is given, then scaled
     * for a built-in model (1 + model x coefficient) and, past the manual ISO, by ISO / manual ISO.
     */
    @Implementation
    protected static void newNoiseModel(String cameraId, int modelId, String file, String calibration, int tuneModel,
                                        float tuneCoeff, int manualIso, int iso, double maxAnalog) {
        String[] values = calibration.isEmpty() ? new String[0] : calibration.split(",");
        noiseScale = new float[values.length / 2];
        noiseOffset = new float[values.length / 2];
        JSONObject model = null;
        try {
            if (!file.isEmpty()) model = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        float k = 1 + tuneModel * tuneCoeff;
        if (manualIso > 0 && iso > manualIso) k *= iso / (float) manualIso;
        for (int i = 0; i < noiseScale.length; i++) {
            float scale = Float.parseFloat(values[2 * i]), offset = Float.parseFloat(values[2 * i + 1]);
            if (model != null) {
                scale = (float) model.optJSONArray("A").optDouble(i % 4, scale);
                offset = (float) model.optJSONArray("B").optDouble(i % 4, offset);
            }
            noiseScale[i] = scale * k;
            noiseOffset[i] = offset * k;
        }
        state.put("noise_model", cameraId + ":" + modelId);
    }

    @Implementation
    protected static float computeNoiseModelEntryS(int index) { return index < noiseScale.length ? noiseScale[index] : 0; }

    @Implementation
    protected static float computeNoiseModelEntryO(int index) { return index < noiseOffset.length ? noiseOffset[index] : 0; }

    private static float[] colorTransform = new float[9];

    /**
     * Sets up the colour transform: the manual matrix (mode 1) or the camera's (else), each row
     * scaled by its colours' coefficients: red and yellow, green with yellow and cyan, blue and cyan.
     */
    @Implementation
    protected static void newColorTransform(int cctMode, String manual, String camera, float red, float green, float blue,
                                            float yellow, float cyan, int mode, String cameraId) {
        String[] matrix = (cctMode == 1 ? manual : camera).split(",");
        float[] rows = {red * yellow, green * yellow * cyan, blue * cyan};
        for (int i = 0; i < 9; i++) colorTransform[i] = Float.parseFloat(matrix[i]) * rows[i / 3];
        state.put("color_transform", cameraId + ":" + cctMode);
    }

    @Implementation
    protected static float computeColorTransformEntryVal(int index) { return colorTransform[index]; }
}
