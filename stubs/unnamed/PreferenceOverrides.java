// Stand-in for a host camera app type (the host app can not be had here), which the switch controllers only keep.
package unnamed;

public class PreferenceOverrides {
}
