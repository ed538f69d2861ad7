// Stand-in for a host camera app type (the host app can not be had here): keys of the switch screens' own values.
package unnamed;

public class PreferenceKeys {
    public static class Key {
        public final String key;

        Key(String key) {
            this.key = key;
        }
    }

    public static final Key MASTER_SWITCH = new Key("pref_social_master_switch");
    public static final Key MASTER_SWITCH_SET = new Key("pref_social_master_switch_set");
}
