package android.preference;

/** A preference that refreshes what it shows when Preference.update runs over its screen. */
public interface PreferenceUpdate {
    void update();
}
