// Stand-in for the host camera app's image saver (the host app can't be had here): it writes a
// shot as a JPEG into DCIM/Camera, named as the mod's settings say, and then hands the file to
// the mod's post-processing, as the host does after saving a photo.
package com.google.android.apps.camera.processing;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import com.Globals;
import com.lanlaren.AdvancedSettings;
import com.lanlaren.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ImageSaver {
    /** displayP3: the shot was made for the DCI-P3 colour space (AGC.setP3 said so). */
    public static File saveJpeg(Bitmap shot, Map<String, String> tags, boolean displayP3) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        String name = AdvancedSettings.getPhotoPrefix()
                + new SimpleDateFormat(AdvancedSettings.getPhotoSuffix("yyyyMMdd_HHmmssSSS"), Locale.US).format(new Date());
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, AdvancedSettings.getJPGQuality("ImageSaver"), out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        for (Map.Entry<String, String> tag : tags.entrySet()) exif.setAttribute(tag.getKey(), tag.getValue());
        exif.saveAttributes();
        if (displayP3) ImageUtil.setColorSpace(file.getPath());
        Globals.medianFilter(file);
        return file;
    }
}
