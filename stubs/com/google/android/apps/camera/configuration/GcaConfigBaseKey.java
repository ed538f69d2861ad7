// Stand-in for the host camera app's configuration key (the host app can't be had here).
package com.google.android.apps.camera.configuration;

public class GcaConfigBaseKey {
    public final String propertyString;
    /** The feature group of a phenotype (server-set) key; null for a local one. */
    public final String phenotypeFeatureGroup;

    public GcaConfigBaseKey(String propertyString) {
        this(null, propertyString);
    }

    public GcaConfigBaseKey(String phenotypeFeatureGroup, String propertyString) {
        this.phenotypeFeatureGroup = phenotypeFeatureGroup;
        this.propertyString = propertyString;
    }

    public boolean isPhenotype() {
        return phenotypeFeatureGroup != null;
    }
}
