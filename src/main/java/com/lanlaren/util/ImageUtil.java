/*
 * Converts images between Android bitmaps, the raw-pixel agc.Bitmap form, JPEG bytes and JPEG
 * files, and wraps bitmaps as Drawables for the app's resources. Raw conversions copy pixel bytes
 * in the bitmap's own memory layout, while the byte and file paths go through JPEG compression,
 * which drops alpha.
 */
package com.lanlaren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.Globals;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageUtil {

  /**
   * Builds an ARGB_8888 bitmap of the agc size and fills it from the raw bytes, which must already
   * be 4 bytes per pixel in Android's layout; copyPixelsFromBuffer throws if the buffer holds
   * fewer bytes than the bitmap needs.
   */
  public static Bitmap fromAgcBitmap(agc.Bitmap bitmap) {
    Bitmap bit =
        Bitmap.createBitmap(
            (int) bitmap.getWidth(), (int) bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    bit.copyPixelsFromBuffer(ByteBuffer.wrap(bitmap.getPixel()));
    return bit;
  }

  /** Copies the raw pixels of an Android bitmap into an agc.Bitmap. */
  public static agc.Bitmap toAgcBitmap(Bitmap bitmap) {
    // The size uses getRowBytes, not width, so any row padding is kept; a 100x50 ARGB_8888 bitmap
    // gives 400 * 50 = 20000 bytes.
    ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
    bitmap.copyPixelsToBuffer(byteBuffer);
    byte[] pixel = byteBuffer.array();
    return new agc.Bitmap(bitmap.getWidth(), bitmap.getHeight(), pixel);
  }

  public static byte[] getByteFromBitmap(Bitmap bitmap, int quality) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Quality runs 0 to 100; the bytes are JPEG, so transparency is lost.
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    return baos.toByteArray();
  }

  public static void drawTextToBottom(Context mContext, String text) {}

  public static Bitmap getBitmapFromByte(byte[] bitmapByte) {
    // BitmapFactory returns null when the bytes are not a decodable image.
    return BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapByte));
  }

  public static Bitmap getBitMap(String imgPath) {
    Bitmap bitmap = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      // On a missing or undecodable file this is null, and the next call then throws, which the
      // catch turns into a null return.
      bitmap = BitmapFactory.decodeFile(imgPath, options);
      bitmap.copy(Bitmap.Config.ARGB_8888, true);
    } catch (Exception e) {
      return null;
    }
    return bitmap;
  }

  /** false, with no file left behind, when the image could not be written. */
  public static boolean saveBitmapFile(Bitmap bitmap, String strFileName, int quality) {
    File file = new File(strFileName);
    BufferedOutputStream bos = null;
    try {
      bos = new BufferedOutputStream(new FileOutputStream(file));
      // The compress result is kept so the stream can be flushed and closed before deciding
      // success.
      boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
      bos.flush();
      bos.close();
      if (saved) return true;
    } catch (Exception e) {
      // The stream is closed on the failure path too, with close errors ignored, so the delete
      // below still runs.
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (Exception ex) {

      }
    }
    // Reached both when compress returned false and when writing threw.
    file.delete();
    return false;
  }

  public static void setColorSpace(String path) {
    File file = new File(path);
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    // a missing or undecodable file is left as it is
    if (bitmap == null) return;
    // The file is truncated only here, after decoding has already put the image in memory.
    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
      // setColorSpace relabels the pixels as DCI-P3 without converting their values.
      bitmap.setColorSpace(ColorSpace.get(ColorSpace.Named.DCI_P3));
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static Drawable bitmap2Drawable(Bitmap bitmap) {
    if (bitmap == null) return null;
    // Uses the application context's resources, so density comes from the app rather than an
    // activity.
    return new BitmapDrawable(Globals.getAppContext().getResources(), bitmap);
  }
}
