// Stand-in for the host camera app's integer configuration key (the host app can't be had here):
// the values it may take and their labels.
package com.google.android.apps.camera.configuration;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class GcaConfigIntKey extends GcaConfigBaseKey {
    public final Set<Integer> valueSet;
    public final ImmutableSet<String> list_options;

    public GcaConfigIntKey(String propertyString, Set<Integer> valueSet, ImmutableSet<String> listOptions) {
        super(propertyString);
        this.valueSet = valueSet;
        this.list_options = listOptions;
    }
}
