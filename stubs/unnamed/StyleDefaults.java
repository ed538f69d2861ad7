// Stand-in for a host camera app type (the host app can not be had here): what the style
// functions start from, and the host's layout and colour state that picks their branches.
package unnamed;

public class StyleDefaults {
    public static boolean isWide, isCollapsed, isCompact, useNewStyle, useCustomColor;
    public static int accentColor, customColor;

    public static StyleBuilder builder() {
        return new StyleBuilder();
    }

    public static StyleBuilder newBuilder() {
        return new StyleBuilder();
    }
}
