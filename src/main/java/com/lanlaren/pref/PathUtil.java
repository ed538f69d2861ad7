/*
 * Resolves a file or content Uri to a readable file path. It tries the provider's _data column
 * first and, failing that, copies the stream into the cache folder under the provider's display
 * name or the Uri's last segment.
 */
package com.lanlaren.pref;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.google.common.io.ByteStreams;

public class PathUtil {
    /**
     * The file path of a file:// or content:// Uri. Content that has no path of its own is copied
     * into the cache folder under its name. null when the Uri can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Schemes other than file and content give null without any query.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                // Uses the _data path only if the column exists, is non-null and points to a file
                // this process can read; otherwise the content is copied.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) return cursor.getString(data);
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // The display name, when present, replaces the Uri's last path segment as the
                // copy's name.
                if (display >= 0 && cursor.getString(display) != null) name = cursor.getString(display);
            }
        } catch (Exception ignored) {
        }
        // getName drops any folder parts of the name, keeping the copy directly in the cache
        // folder. A file already there with the same name is overwritten.
        File copy = new File(context.getCacheDir(), new File(name == null ? "import" : name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            ByteStreams.copy(in, out);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while opening or copying gives null, as the contract above says.
            return null;
        }
    }
}
