/*
 * Maps each public static int constant of ImageFormat to its field name, built once when the class
 * loads, for use in logs.
 */
package com.lanlaren;

import android.graphics.ImageFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Names of the ImageFormat codes, for the logs. */
public class CamerasFinder {
    public static final Map<Integer, String> formats = new HashMap<>();

    static {
        // getFields lists only public fields, inherited ones included.
        for (Field field : ImageFormat.class.getFields()) {
            try {
                // Where two constants share a code, putIfAbsent keeps whichever field getFields
                // returned first.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class)
                    formats.putIfAbsent(field.getInt(null), field.getName());
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
