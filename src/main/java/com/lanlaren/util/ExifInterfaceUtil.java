/*
 * Copies EXIF metadata from one image onto another file on disk.
 */
package com.lanlaren.util;

import android.media.ExifInterface;

import java.io.IOException;
import java.lang.reflect.Field;

public class ExifInterfaceUtil {
    /** Copies the original's tags into the image at path and stores comment as its user comment. */
    public static void copyExifInterface(String path, ExifInterface original, String comment) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        // Walks every public String constant whose name starts with TAG_, so each tag name the
        // platform class defines is tried without being listed by hand.
        for (Field field : ExifInterface.class.getFields()) {
            if (!field.getName().startsWith("TAG_") || field.getType() != String.class) continue;
            try {
                String tag = (String) field.get(null);
                String value = original.getAttribute(tag);
                // Tags that the original lacks are skipped, leaving the target's own value for
                // them.
                if (value != null) exif.setAttribute(tag, value);
            } catch (IllegalAccessException ignored) {
            }
        }
        exif.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
        // Nothing reaches the file until saveAttributes rewrites it, and that may throw
        // IOException.
        exif.saveAttributes();
    }
}
