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
}
