package com.lanlaren.util;

import android.content.Context;

import com.lanlaren.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    /*
     * 从assets目录中复制文件到缓存目录
     */
    public static File getAssetsFile(Context context,String fileName) {
        //方案 拷贝到内部存储
        //getCacheDir() 获得的是/data/data/包名/cache/目录
        File out = new File(context.getCacheDir(), fileName);
        // A cached file that already exists is returned without being compared to the asset. A
        // changed asset is only picked up after the cache is cleared.
        if (!out.exists()) {
            if (fileName.contains("/")) {
                //注意：对有父目录的文件拷贝，必须要先创建父目录，否则会报如下异常： java.io.FileNotFoundException,open failed: ENOENT (No such file or directory)
                String parentDirs = fileName.substring(0, fileName.lastIndexOf("/"));
                File dir = new File(context.getCacheDir(), parentDirs);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            // Try-with-resources closes both streams even when the copy fails.
            try (InputStream is = context.getAssets().open(fileName);
                 FileOutputStream fos = new FileOutputStream(out)) {
                byte[] buffer = new byte[1024];
                int readByte = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((readByte = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readByte);
                }

            } catch (IOException e) {
                // a failed copy leaves no file behind, so the next call copies again
                out.delete();
            }
        }
        return out;
    }

    /**
     * 记录缓存目录下logo目录中的所有文件
     *
     * @param context  上下文
     * @param dirName  目录名（未使用）
     */
    public static String[]  getAssetsFileList(Context context, String dirName){
        File out = context.getCacheDir();
        Log.e(out);
        File dir = new File(context.getCacheDir(), "logo");
        File[] files = dir.listFiles();
        // listFiles is null while the logo folder does not exist yet
        for(File file:files == null ? new File[0] : files){
            if (file.isFile()) {
                Log.e("logo file", file.getName());
            }
        }
          return new String[]{"111"};
    }
}
