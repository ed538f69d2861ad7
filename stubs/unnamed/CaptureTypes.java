// Stand-in for the host camera app's capture types (the host app can't be had here): the shot
// context and settings, capture modes, sizes, request builders, options menu and the small value
// types that the mod's capture hooks and the host's mapping functions use. Each keeps what it is
// given; the host's capture pipeline (CapturePipeline) fills them for a shot.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

import com.google.android.apps.camera.configuration.GcaConfigBaseKey;
import com.google.googlex.gcam.AeShotParams;
import com.google.googlex.gcam.Gcam;
import com.google.googlex.gcam.GcamModuleJNI;
import com.google.googlex.gcam.PhysicalStabilityParams;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A function over the host's values. */
interface Transform {
    Object apply(Object t);
}

/** What the mod's developer settings write into the host's configuration. */
interface ConfigWriter {
    void setBoolean(GcaConfigBaseKey key, boolean value);

    void setString(GcaConfigBaseKey key, String value);

    void setValue(GcaConfigBaseKey key, Object value);
}

/** The host's shot modes, with the index that the library knows them by. */
enum CaptureMode {
    PHOTO(0), LONG_EXPOSURE(10), PORTRAIT(2), VIDEO(1), NIGHT_SIGHT(4), SLOW_MOTION(3), TIME_LAPSE(7);

    final int modeIndex;

    CaptureMode(int modeIndex) {
        this.modeIndex = modeIndex;
    }
}

enum CameraFacing { BACK, FRONT, EXTERNAL }

enum FlashMode { OFF, AUTO, ON }

enum ManualFocusPreset { OFF_NEAR, OFF_MEDIAN, OFF_FAR, OFF_INFINITY }

enum HdrAwbOption { COCKTAIL_PARTY_OFF, COCKTAIL_PARTY_ON }

enum ToggleState { ON, OFF }

/** A value that may be absent. */
class OptionalValue {
    final Object value;

    OptionalValue(Object value) {
        this.value = value;
    }

    boolean isPresent() {
        return value != null;
    }

    Object get() {
        return value;
    }
}

/** The host's optional: g() is present, c() the value, e(x) the value or x. */
class ojc extends OptionalValue {
    ojc(Object value) {
        super(value);
    }

    boolean g() {
        return isPresent();
    }

    Object c() {
        return get();
    }

    Object e(Object fallback) {
        return isPresent() ? value : fallback;
    }
}

/** When the shutter was pressed and released. */
class TimestampPair {
    private final long down, up;

    TimestampPair(long down, long up) {
        this.down = down;
        this.up = up;
    }

    long getPressDownTimestampNs() {
        return down;
    }

    long getPressUpTimestampNs() {
        return up;
    }
}

class SizeInt {
    final int width, height;

    SizeInt(int width, int height) {
        this.width = width;
        this.height = height;
    }

    static SizeInt of(int width, int height) {
        return new SizeInt(width, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeInt && ((SizeInt) o).width == width && ((SizeInt) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

class SizeUtils {
    static List<SizeInt> copyOf(List<SizeInt> sizes) {
        return Collections.unmodifiableList(new ArrayList<>(sizes));
    }

    static List<SizeInt> fromArray(Size[] sizes) {
        List<SizeInt> list = new ArrayList<>();
        if (sizes != null) for (Size s : sizes) list.add(new SizeInt(s.getWidth(), s.getHeight()));
        return list;
    }
}

class SizeUtil {
    static final AspectRatio ASPECT_16_9 = new AspectRatio(16f / 9f);

    static float aspectRatioOf(SizeInt size) {
        return Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
    }

    static class AspectRatio {
        private final float ratio;

        AspectRatio(float ratio) {
            this.ratio = ratio;
        }

        boolean matches(float other) {
            return Math.abs(other - ratio) < 0.01f;
        }
    }
}

class ListHelper {
    static <T> List<T> empty() {
        return new ArrayList<>();
    }
}

/** A format and its output sizes. */
class FormatSizes {
    final int format;
    final List<SizeInt> sizes;

    FormatSizes(int format, List<SizeInt> sizes) {
        this.format = format;
        this.sizes = sizes;
    }

    @Override
    public String toString() {
        return format + " " + sizes;
    }
}

/** A capture request being built: its values by key, passed on to the camera's builder. */
class RequestBuilder {
    final Map<CaptureRequest.Key<?>, Object> values = new LinkedHashMap<>();
    private final CaptureRequest.Builder builder;

    RequestBuilder(CaptureRequest.Builder builder) {
        this.builder = builder;
    }

    <T> void set(CaptureRequest.Key<T> key, T value) {
        values.put(key, value);
        if (builder != null) builder.set(key, value);
    }

    Object get(CaptureRequest.Key<?> key) {
        return values.get(key);
    }
}

class CaptureRequestWrapper extends RequestBuilder {
    CaptureRequestWrapper(CaptureRequest.Builder builder) {
        super(builder);
    }
}

class CaptureException extends Exception {
    CaptureException(Throwable cause) {
        super(cause);
    }
}

/** A camera's characteristics with the features that the host worked out. */
class CameraInfoWrapper extends CameraCharacteristicsReader {
    final Features features = new Features();

    CameraInfoWrapper(CameraCharacteristics characteristics) {
        super(characteristics);
        float[] range = null;
        android.util.Range<Float> zoom = get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
        features.zoomRatioSupported = zoom != null;
    }

    static class Features {
        boolean zoomRatioSupported;
    }
}

/** What the host knows about the camera it runs on. */
class CameraEnvironment {
    final ConfigMap settings;
    final boolean valid;

    CameraEnvironment(ConfigMap settings, boolean valid) {
        this.settings = settings;
        this.valid = valid;
    }

    static boolean isRgbcBack(ConfigMap settings) {
        return settings.isEnabled(SettingKeysExtra.RGBC_SABRE);
    }

    static boolean supportsTemporalBinning(ConfigMap settings) {
        return settings.isEnabled(CameraKeys.RAW_CAPTURE);
    }
}

class TimeThresholds {
    /** Exposures from 1 s are long ones. */
    static final long LONG_EXPOSURE_THRESHOLD = 1_000_000_000L;
}

/** The camera that processes HDR+ shots: its raw format, configuration and GCam instance. */
class HdrPlusProcessor {
    int rawFormat = 37;
    ConfigMap config = ConfigMap.shared;
    final Options options = new Options();
    Gcam gcam = new Gcam();
    CameraCharacteristicsReader characteristics;

    static class Options {
        boolean forceCameraLookup;
    }
}

/** One shot: the processor's facts plus the shot's settings, lens and state. */
class ShotContext extends HdrPlusProcessor {
    CaptureMode captureMode = CaptureMode.PHOTO;
    ConfigMap settings = ConfigMap.shared;
    CameraEnvironment environment;
    final List<LensConfig> cameraConfigs = new ArrayList<>(Collections.singletonList(new LensConfig(0)));
    ojc zoomRatio = new ojc(1f);
    final NightSightState nightSightState = new NightSightState();
    SizeInt captureSize = SizeInt.of(4000, 3000);
    final ExposureHistory exposureHistory = new ExposureHistory();
    final PortraitRelighting portraitRelighting = new PortraitRelighting();
    float handheldMaxCaptureTimeMs = 4000f;

    AeShotParams createAeShotParams(float exposureValue, CaptureMode mode) {
        AeShotParams ae = new AeShotParams();
        ae.values.put("exposure_compensation", exposureValue);
        ae.values.put("mode", mode);
        return ae;
    }

    PhysicalStabilityParams getPhysicalStabilityParams(int focalLenIndex) {
        PhysicalStabilityParams params = new PhysicalStabilityParams();
        params.values.put("max_handheld_shot_capture_time_ms", handheldMaxCaptureTimeMs);
        return params;
    }

    static class LensConfig {
        private final int sabreAffinity;

        LensConfig(int sabreAffinity) {
            this.sabreAffinity = sabreAffinity;
        }

        int getSabreAffinity() {
            return sabreAffinity;
        }
    }

    static class NightSightState {
        boolean sabreRequested, onTripod;

        boolean isSabreRequested() {
            return sabreRequested;
        }

        boolean isOnTripod() {
            return onTripod;
        }
    }

    static class ExposureHistory {
        final Map<Integer, Long> exposureTimes = new HashMap<>();
    }

    static class PortraitRelighting {
        Object createParams(boolean portrait) {
            return portrait ? "relight" : null;
        }
    }
}

/** The viewfinder's exposure state. */
class PreviewContext {
    CameraFacing facing = CameraFacing.BACK;
    ConfigMap config = ConfigMap.shared;
    ojc exposure = new ojc(0f);
    boolean hasFrontSources, exposureOverride, primarySource, regional;
    AwbState awbState = new AwbState();
    ExposureSource exposureSource = new ExposureSource(0f, 0f);
    RegionalExposure regionalExposure = new RegionalExposure();
    float portraitExposure;

    AwbState getAwbState() {
        return awbState;
    }

    boolean usesRegionalExposure(AwbState state) {
        return regional;
    }

    boolean hasExposureOverride() {
        return exposureOverride;
    }

    boolean usesPrimarySource() {
        return primarySource;
    }

    float portraitExposure() {
        return portraitExposure;
    }

    static class RegionalExposure {
        final Map<AwbState, Float> values = new HashMap<>();

        float valueFor(AwbState state) {
            return values.getOrDefault(state, 0f);
        }
    }
}

class AwbState {
}

class ExposureSource {
    private final float[] values;

    ExposureSource(float... values) {
        this.values = values;
    }

    float valueAt(int i) {
        return values[i];
    }
}

/** The sensor and lens facts of a capture. */
class CaptureSensorHelper {
}

class CaptureFlags {
    boolean telephoto, zoom, binningCapable, remosaic, binningForced;

    boolean isTelephotoCapable() {
        return telephoto;
    }

    boolean isZoomCapable() {
        return zoom;
    }

    boolean isRemosaicCapable() {
        return remosaic;
    }
}

/** Reads a frame's gains and the camera's sensitivity scale. */
class CaptureHelper {
    static CaptureFlags flags = new CaptureFlags();
    private final CameraCharacteristicsReader characteristics;

    CaptureHelper(CameraCharacteristicsReader characteristics) {
        this.characteristics = characteristics;
    }

    CameraCharacteristicsReader getCharacteristics(CaptureResultReader result) {
        return characteristics;
    }

    /** Analog and digital gain of a frame, from its sensitivity against the camera's lowest and analog maximum. */
    static float[] getGains(CameraCharacteristicsReader chars, CaptureResultReader result) {
        int iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        int base = chars.require(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).getLower();
        int maxAnalog = chars.getOrDefault(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, iso);
        float total = iso / (float) base, analog = Math.min(iso, maxAnalog) / (float) base;
        return new float[]{analog, total / analog};
    }

    /** The sensitivity of gain 1. */
    static int[] getSensitivityScale(CameraCharacteristicsReader chars) {
        return new int[]{chars.require(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).getLower()};
    }

    static float nanosToMillis(Long nanos) {
        return nanos / 1_000_000f;
    }
}

/** The host's HDR+ session. */
class HdrPlusSession {
}

/** The host's options menu: a bar of option groups. */
class OptionsMenu {
    final List<Object> optionsBar = new ArrayList<>();

    void addOption(OptionValueMap values, SelectedValue selected, OptionsMenuGroup group, boolean visible) {
        optionsBar.add(group);
        group.values = values;
        group.selected = selected;
    }
}

enum OptionsMenuItem { HDR_AUTO, HDR_ON, HDR_OFF, HDR_READY, HDR_NET, AWB_ON, AWB_OFF }

enum OptionsMenuCategory { AWB }

class OptionValueMap {
    final Map<OptionsMenuItem, Object> values = new LinkedHashMap<>();

    static OptionValueMap of(OptionsMenuItem k1, Object v1, OptionsMenuItem k2, Object v2) {
        OptionValueMap map = new OptionValueMap();
        map.values.put(k1, v1);
        map.values.put(k2, v2);
        return map;
    }
}

class SelectedValue {
    final Object value;

    SelectedValue(Object value) {
        this.value = value;
    }
}

class OptionsMenuEntry {
    final OptionsMenuItem item;
    final int icon, text, description;

    OptionsMenuEntry(OptionsMenuItem item, int icon, int text, int description) {
        this.item = item;
        this.icon = icon;
        this.text = text;
        this.description = description;
    }
}

class EntryListBuilder {
    private final List<OptionsMenuEntry> entries = new ArrayList<>();

    void add(OptionsMenuEntry entry) {
        entries.add(entry);
    }

    List<OptionsMenuEntry> build() {
        return new ArrayList<>(entries);
    }
}

class OptionsMenuGroup {
    final OptionsMenuCategory category;
    final int title, description;
    final List<OptionsMenuEntry> entries;
    OptionValueMap values;
    SelectedValue selected;

    private OptionsMenuGroup(OptionsMenuCategory category, int title, int description, List<OptionsMenuEntry> entries) {
        this.category = category;
        this.title = title;
        this.description = description;
        this.entries = entries;
    }

    static OptionsMenuGroup create(OptionsMenuCategory category, int title, int description, List<OptionsMenuEntry> entries) {
        return new OptionsMenuGroup(category, title, description, entries);
    }
}

/** The host's log calls, kept for reading. */
class LogApi {
    static final List<String> logged = new ArrayList<>();
    private final String level;
    private Throwable cause;
    private int id;

    LogApi(String level) {
        this.level = level;
    }

    LogApi atSevere() {
        return new LogApi("SEVERE");
    }

    LogApi atWarning() {
        return new LogApi("WARNING");
    }

    LogApi withCause(Throwable cause) {
        this.cause = cause;
        return this;
    }

    LogApi withId(int id) {
        this.id = id;
        return this;
    }

    void log(String message) {
        logged.add(level + " " + id + " " + message + (cause != null ? ": " + cause : ""));
    }
}

class LogHelper {
    static void log(LogApi api, String message, char id) {
        api.withId(id).log(message);
    }
}

class IndicatorBitmapCache {
    static final LogApi logger = new LogApi("INFO");
}

/** A cache and what it purges. */
class CacheManager {
    static final LogApi logger = new LogApi("INFO");
    final String purgeTarget;

    CacheManager(String purgeTarget) {
        this.purgeTarget = purgeTarget;
    }
}

/** A folder of cached files. */
class CacheStore {
    private final java.io.File folder;

    CacheStore(java.io.File folder) {
        this.folder = folder;
    }

    /** Deletes the entry named target. */
    void purge(String target) throws IOException {
        java.io.File entry = new java.io.File(folder, target);
        if (entry.exists() && !entry.delete()) throw new IOException("can't delete " + entry);
    }
}

class ModeValues {
    static Serializable forNumber(int number) {
        return number;
    }
}

class ValuePair {
    final Object first, second;

    ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}

class ValueHolder {
    private final Object value;

    ValueHolder(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }
}

class FrameSource {
}

class FrameConverters {
    static Object convert(FrameSource source, Object options) {
        return source;
    }
}

class CameraOutput {
    private final Holder holder;

    CameraOutput(OutputConfiguration configuration) {
        holder = new Holder(configuration);
    }

    Holder getConfigurationHolder() {
        return holder;
    }

    static class Holder {
        final Object value;

        Holder(Object value) {
            this.value = value;
        }
    }
}

class FileDescriptorSink {
    final FileDescriptor descriptor;

    FileDescriptorSink(FileDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}

class StringConverter {
    static Object convert(String s) {
        return s.trim();
    }
}

class StringMapper {
    static Object map(String s) {
        return s.toLowerCase();
    }
}

class SourceEntry {
    final String key;
    final Object value;

    SourceEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}

class EntryConverter {
    static Object convert(SourceEntry entry) {
        return new ValuePair(entry.key, entry.value);
    }
}

class RotatedRectData {
    float x, y, width, height, angleDegrees;
}

class RotatedRect {
    final float x, y, width, height, angleDegrees;

    RotatedRect(float x, float y, float width, float height, float angleDegrees) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angleDegrees = angleDegrees;
    }
}

/** Four corners. */
class Quad {
    final float[] points = new float[8];

    void set(float... corners) {
        System.arraycopy(corners, 0, points, 0, 8);
    }
}
