// Stand-in for a host camera app type (the host app can not be had here): keys of the app's feature settings.
package unnamed;

public class SettingKeys {
    public static class Key {
    }

    public static final Key USE_THEME_COLORS = new Key();
}
