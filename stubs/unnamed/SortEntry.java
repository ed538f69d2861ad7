// Stand-in for a host camera app type (the host app can not be had here): a switch with the label it is sorted by.
package unnamed;

public class SortEntry {
    public final Object preference;
    public final String label;

    public SortEntry(Object preference, String label) {
        this.preference = preference;
        this.label = label;
    }
}
