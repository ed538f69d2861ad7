/*
 * A single Transform whose behavior is chosen by an integer kind; each static constant is a preset
 * instance with its own kind. apply switches on that kind, casts the input to the type that case
 * expects, and returns a result. Depending on the case, the result is a field, a reduced list of
 * booleans, a converted object, a quad built from a rotated rectangle, or true after a failure is
 * logged. A cast that does not match the kind throws ClassCastException.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.hardware.camera2.params.OutputConfiguration;
import android.location.Location;
import android.media.MediaCodec;

import java.io.FileDescriptor;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class MappingFunction implements Transform {
    public static final MappingFunction TO_ROTATED_RECT = new MappingFunction(20);
    public static final MappingFunction TO_QUAD = new MappingFunction(19);
    public static final MappingFunction CONVERT_ENTRY = new MappingFunction(18);
    public static final MappingFunction MAP_STRING = new MappingFunction(17);
    public static final MappingFunction CONVERT_STRING = new MappingFunction(16);
    public static final MappingFunction FILE_DESCRIPTOR_SINK = new MappingFunction(15);
    public static final MappingFunction LONGITUDE = new MappingFunction(14);
    public static final MappingFunction LATITUDE = new MappingFunction(13);
    public static final MappingFunction CREATE_INPUT_SURFACE = new MappingFunction(12);
    public static final MappingFunction AUTHORITY = new MappingFunction(11);
    public static final MappingFunction OUTPUT_CONFIGURATION = new MappingFunction(10);
    public static final MappingFunction MIN_OBJECT = new MappingFunction(8);
    public static final MappingFunction ALL_TRUE = new MappingFunction(7);
    public static final MappingFunction ANY_TRUE = new MappingFunction(6);
    public static final MappingFunction HOLDER_VALUE = new MappingFunction(5);
    public static final MappingFunction PAIR_FIRST = new MappingFunction(4);
    public static final MappingFunction PAIR_SECOND = new MappingFunction(3);
    public static final MappingFunction LOG_INDICATOR_CACHE_FAILURE = new MappingFunction(2);
    public static final MappingFunction TO_COCKTAIL_PARTY_STATE = new MappingFunction(1);
    public static final MappingFunction ENABLED_AND_MATCHES_MODE = new MappingFunction(0);
    /**
     * Kinds 0 to 19 have their own cases; any other value, such as the 20 used by TO_ROTATED_RECT,
     * reaches the default branch.
     */
    private final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 0:
                // Expects a two-element list holding a Boolean flag and a mode value. The result
                // is true only when the flag is set and the mode equals the value for number 2.
                List list = (List) o;
                boolean modeMatches = ((Serializable) list.get(1)).equals(ModeValues.forNumber(2));
                return (Boolean) list.get(0) && modeMatches;


            case 1:
                HdrAwbOption option = (HdrAwbOption) o;
                return HdrAwbOption.COCKTAIL_PARTY_ON.equals(option) ? ToggleState.ON : ToggleState.OFF;


            case 2:
                // Treats the input as a Throwable to attach as the cause, then returns true.
                IndicatorBitmapCache.logger.atSevere().withCause((Throwable) o).withId(3171).log("Failed to update indicator bitmap cache");
                return true;

            case 3:
                ValuePair pair = (ValuePair) o;
                return pair.second;

            case 4:
                ValuePair pair2 = (ValuePair) o;
                return pair2.first;

            case 5:
                ValueHolder holder = (ValueHolder) o;
                return holder.getValue();


            // Stops at the first true, so [false, true, false] returns after two elements; an
            // empty list gives false.
            case 6:
                Iterator<Boolean> anyIterator = ((List<Boolean>) o).iterator();
                while (anyIterator.hasNext()) {
                    if (anyIterator.next()) {
                        return true;
                    }
                }
                return false;


            // Stops at the first false; an empty list gives true.
            case 7:
                Iterator allIterator = ((List) o).iterator();
                while (allIterator.hasNext()) {
                    if (!((Boolean) allIterator.next()).booleanValue()) {
                        return false;
                    }
                }
                return true;


            case 8:
                return AGC.minObject((List) o);

            case 9:
                FrameSource source = (FrameSource) o;
                return FrameConverters.convert(source, null);


            case 10:
                CameraOutput cameraOutput = (CameraOutput) o;
                return (OutputConfiguration) cameraOutput.getConfigurationHolder().value;

            case 11:
                ContentProviderOperation operation = (ContentProviderOperation) o;
                return operation.getUri().getAuthority();

            case 12:
                return ((MediaCodec) o).createInputSurface();

            case 13:
                Location location = (Location) o;
                // A null location gives null rather than throwing, and the double coordinate is
                // narrowed to a float.
                return location == null ? null : Float.valueOf((float) location.getLatitude());

            case 14:
                Location location2 = (Location) o;
                return location2 == null ? null : Float.valueOf((float) location2.getLongitude());


            case 15:
                return new FileDescriptorSink((FileDescriptor) o);


            case 16:
                return StringConverter.convert((String) o);

            case 17:
                return StringMapper.map((String) o);


            case 18:
                return EntryConverter.convert((SourceEntry) o);


            case 19:
                // (x, y) is one corner, and the width edge is rotated by angleDegrees. With x=0,
                // y=0, width 2, height 1 and an angle of 90, sin is 1 and cos is about 0, giving
                // corners (0,0), (0,2), (-1,2) and (-1,0).
                RotatedRect rect = (RotatedRect) o;
                Quad quad = new Quad();

                float x = rect.x;
                float y = rect.y;
                float width = rect.width;
                float height = rect.height;
                double radians = Math.toRadians(rect.angleDegrees);
                float sin = (float) Math.sin(radians);
                float cos = (float) Math.cos(radians);
                // Corners of the rectangle rotated around (x, y)
                float rightX = width * cos + x;
                float rightY = width * sin + y;
                // The height edge runs perpendicular to the width edge, in direction (-sin, cos),
                // which is why dx is subtracted and dy is added.
                float dx = sin * height;
                float dy = height * cos;
                quad.set(x, y, rightX, rightY, rightX - dx, rightY + dy, x - dx, y + dy);

                return quad;

            default:
                // Reached for kind 20 and for any other kind without a case; it copies the five
                // fields into a new RotatedRect.
                RotatedRectData data = (RotatedRectData) o;
                return new RotatedRect(data.x, data.y, data.width, data.height, data.angleDegrees);


        }

    }
}
