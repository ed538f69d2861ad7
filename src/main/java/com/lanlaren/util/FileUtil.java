package com.lanlaren.util;

import android.content.Context;
import android.os.Environment;

import com.Globals;

import java.io.File;

public class FileUtil {
    /** Download/AGC.<version>/<name>, made if missing; "" gives the folder itself. */
    public static File getFilesDir(Context context, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "AGC." + Globals.GcamVersion + (name.isEmpty() ? "" : "/" + name));
        dir.mkdirs();
        return dir;
    }

    /** The names of the files in a folder, sorted; null when there is no such folder. */
    public static String[] getFolderFiles(String folder) {
        String[] names = new File(folder).list((dir, name) -> new File(dir, name).isFile());
        if (names != null) java.util.Arrays.sort(names);
        return names;
    }

    /** The text of a file; null when it can't be read. */
    public static String readJsonFile(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
