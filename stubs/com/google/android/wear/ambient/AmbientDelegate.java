// Stand-in for the host camera app's holder of a configuration value (the host app can't be had
// here).
package com.google.android.wear.ambient;

public class AmbientDelegate {
    public Object value;

    public AmbientDelegate(Object value) {
        this.value = value;
    }
}
