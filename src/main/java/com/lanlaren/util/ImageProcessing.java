/*
 * Callers set a LUT and adjustment values, then call saveImageByLUT. It returns at once when
 * everything is at its neutral value. Otherwise it decodes the JPEG, sharpens the whole pixel
 * array, and runs adjust on each pixel in 0 to 1 floats. adjust applies, in order, the LUT mix,
 * exposure, brightness, contrast, gamma, RGB offsets, white balance, saturation, vibrance, hue,
 * shadows and highlights, threshold, and vignette. Only the final write to 8 bits clamps the
 * result.
 */
package com.lanlaren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rewrites a JPEG with a LUT (at its intensity) and colour adjustments, on the CPU. Each
 * adjustment is neutral at the default that Globals.medianFilter gives it, and an image with
 * neither a LUT nor an adjustment is left as it is.
 */
public class ImageProcessing {
    /**
     * The values at which hue, vibrance and temperature change nothing; adjust measures each from
     * these.
     */
    private static final float NEUTRAL_HUE = 90f, NEUTRAL_VIBRANCE = 1.2f, NEUTRAL_TEMPERATURE = 5000f;

    private final String path;
    private final int jpegQuality;
    private Bitmap lut;
    private int lutLevels, lutTiles;
    private float lutIntensity;
    private float sharpness, brightness, luminanceThreshold, exposure, contrast = 1, gamma = 1, saturation = 1,
            vibrance = NEUTRAL_VIBRANCE, wbTemperature = NEUTRAL_TEMPERATURE, wbTint, rgbRed, rgbGreen, rgbBlue,
            hue = NEUTRAL_HUE, highlights = 1, shadows, vignetteStart, vignetteEnd;

    public ImageProcessing(String path, int jpegQuality) {
        this.path = path;
        this.jpegQuality = jpegQuality;
    }

    /** The LUT image (see CubeUtil) and how much of it to apply, 0 to 1. */
    public void setLutParamters(String lutPath, float intensity) {
        lut = BitmapFactory.decodeFile(lutPath);
        lutIntensity = intensity;
        if (lut != null) {
            // The LUT holds levels cubed pixels. A 512x512 image has 262144, whose cube root is 64
            // levels, and 512/64 gives 8 tiles a row. If decoding fails, the LUT stays null and is
            // skipped.
            lutLevels = (int) Math.round(Math.cbrt((double) lut.getWidth() * lut.getHeight()));
            lutTiles = lut.getWidth() / lutLevels;
        }
    }

    public void setSharpness(float v) { sharpness = v; }
    public void setBrightness(float v) { brightness = v; }
    public void setLuminanceThreshold(float v) { luminanceThreshold = v; }
    public void setExposure(float v) { exposure = v; }
    public void setContrast(float v) { contrast = v; }
    public void setGamma(float v) { gamma = v; }
    public void setSaturation(float v) { saturation = v; }
    public void setVibrance(float v) { vibrance = v; }
    public void setWbTemperature(float v) { wbTemperature = v; }
    public void setWbTint(float v) { wbTint = v; }
    public void setRgbRed(float v) { rgbRed = v; }
    public void setRgbGreen(float v) { rgbGreen = v; }
    public void setRgbBlue(float v) { rgbBlue = v; }
    public void setHue(float v) { hue = v; }
    public void setHighlights(float v) { highlights = v; }
    public void setShadows(float v) { shadows = v; }
    public void setVignetteStart(float v) { vignetteStart = v; }
    public void setVignetteEnd(float v) { vignetteEnd = v; }

    private boolean isNeutral() {
        // Each condition here matches the test that enables that step in adjust, so the image is
        // left as it is only when every step would leave it unchanged.
        return (lut == null || lutIntensity == 0) && sharpness == 0 && brightness == 0 && luminanceThreshold <= 0
                && exposure == 0 && contrast == 1 && gamma == 1 && saturation == 1 && vibrance == NEUTRAL_VIBRANCE
                && wbTemperature == NEUTRAL_TEMPERATURE && wbTint == 0 && rgbRed == 0 && rgbGreen == 0 && rgbBlue == 0
                && hue == NEUTRAL_HUE && highlights == 1 && shadows == 0 && vignetteEnd <= vignetteStart;
    }

    /**
     * Applies the LUT and adjustments and writes the JPEG: over the original, or beside it as
     * name_lut.jpg when asked for a copy. Returns the path written (the original's when nothing is
     * to change).
     */
    public String saveImageByLUT(boolean copy) throws IOException {
        // Nothing is written, and the original's path is returned even when a copy was asked for.
        if (isNeutral()) return path;
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) throw new IOException("can't decode " + path);
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Runs before the colour steps, on the decoded 8-bit pixels.
        if (sharpness != 0) sharpen(pixels, w, h);
        // Exposure is in stops: 1 doubles every channel and -1 halves it.
        float gain = (float) Math.pow(2, exposure);
        // The scale differs on each side of 5000: 7500 gives 2500/20000 = 0.125, and 2500 gives
        // -2500/2500 = -1.
        float warm = (wbTemperature - NEUTRAL_TEMPERATURE) / (wbTemperature < NEUTRAL_TEMPERATURE ? 2500f : 20000f);
        float[] offset = {rgbRed, rgbGreen, rgbBlue};
        float[] c = new float[3];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                c[0] = Color.red(p) / 255f;
                c[1] = Color.green(p) / 255f;
                c[2] = Color.blue(p) / 255f;
                // u and v are the pixel's position as fractions of the width and height, used only
                // by the vignette.
                adjust(c, x / (float) w, y / (float) h, gain, warm, offset);
                pixels[y * w + x] = Color.rgb(to8(c[0]), to8(c[1]), to8(c[2]));
            }
        Bitmap out = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        String target = copy ? path.replaceAll("(\\.[^.]*)?$", "_lut.jpg") : path;
        try (FileOutputStream stream = new FileOutputStream(target)) {
            // Written at jpegQuality, which Bitmap.compress takes from 0 to 100.
            out.compress(Bitmap.CompressFormat.JPEG, jpegQuality, stream);
        }
        return target;
    }

    private void adjust(float[] c, float u, float v, float gain, float warm, float[] offset) {
        if (lut != null && lutIntensity != 0) {
            float[] mapped = lookup(c);
            // Intensity 0 keeps the pixel, 1 takes the LUT's colour, and values between blend
            // linearly.
            for (int i = 0; i < 3; i++) c[i] += (mapped[i] - c[i]) * lutIntensity;
        }
        for (int i = 0; i < 3; i++) {
            float x = c[i] * gain + brightness;
            x = (x - 0.5f) * contrast + 0.5f;
            // The clamp comes before pow because a negative base with a fractional gamma gives
            // NaN. The offsets are added afterwards, unclamped.
            c[i] = (float) Math.pow(clamp(x), gamma) + offset[i];
        }
        c[0] *= 1 + warm * 0.1f;
        // With warm = 0.125, red is multiplied by 1.0125 and blue by 0.9875; warm = -1 gives 0.9
        // and 1.1.
        c[2] *= 1 - warm * 0.1f;
        c[1] *= 1 - wbTint / 1000f;
        float lum = luminance(c);
        // Pulls each channel toward or away from the luminance: saturation 0 gives grey, and 1
        // leaves the colour as it is.
        for (int i = 0; i < 3; i++) c[i] = lum + (c[i] - lum) * saturation;
        float max = Math.max(c[0], Math.max(c[1], c[2])), avg = (c[0] + c[1] + c[2]) / 3;
        // At the neutral value the amount is 0. Above it the amount is negative and pushes
        // channels away from the maximum. For (0.8, 0.5, 0.5) at 1.4, the amount is 0.2 * -0.2 * 3
        // = -0.12, so green and blue drop to 0.464.
        float amount = (max - avg) * -(vibrance - NEUTRAL_VIBRANCE) * 3;
        for (int i = 0; i < 3; i++) c[i] += (max - c[i]) * amount;
        if (hue != NEUTRAL_HUE) rotateHue(c, hue - NEUTRAL_HUE);
        lum = clamp(luminance(c));
        // The lum > 0 test guards the division below.
        if (lum > 0 && (shadows != 0 || highlights != 1)) {
            // At shadows 0 this is -0.76 lum², clamped to 0. At shadows 1 and lum 0.25, it gives
            // 0.5 - 0.19 - 0.25 = 0.06 added brightness.
            float shadow = clamp((float) (Math.pow(lum, 1 / (shadows + 1)) - 0.76 * Math.pow(lum, 2 / (shadows + 1)) - lum));
            // At highlights 1 the raw value is 0.8(1 - lum)², which the min with 0 removes; other
            // values can only darken, by at most 1.
            float highlight = Math.max(-1, Math.min(0, (float) (1 - (Math.pow(1 - lum, 1 / (2 - highlights))
                    - 0.8 * Math.pow(1 - lum, 2 / (2 - highlights))) - lum)));
            float scale = (lum + shadow + highlight) / lum;
            // One scale for all channels changes brightness but keeps the ratios between channels.
            for (int i = 0; i < 3; i++) c[i] *= scale;
        }
        if (luminanceThreshold > 0) {
            float level = luminance(c) > luminanceThreshold ? 1 : 0;
            // Turns the pixel pure white above the threshold and black at or below it.
            c[0] = c[1] = c[2] = level;
        }
        if (vignetteEnd > vignetteStart) {
            // The distance from the image centre in fractions of width and height, so the corners
            // are about 0.707 away.
            float d = (float) Math.hypot(u - 0.5, v - 0.5);
            float t = clamp((d - vignetteStart) / (vignetteEnd - vignetteStart));
            // Smoothstep: full brightness up to vignetteStart, black from vignetteEnd on, and an
            // S-curve between.
            float dark = 1 - t * t * (3 - 2 * t);
            for (int i = 0; i < 3; i++) c[i] *= dark;
        }
    }

    /** The LUT's colour for c: the two blue tiles around it, mixed. */
    private float[] lookup(float[] c) {
        int levels = lutLevels, tiles = lutTiles;
        // Blue falls between two tiles and is interpolated. Red and green are rounded to the
        // nearest level inside the tile.
        float blue = clamp(c[2]) * (levels - 1);
        int b0 = (int) blue, b1 = Math.min(b0 + 1, levels - 1);
        int r = Math.round(clamp(c[0]) * (levels - 1)), g = Math.round(clamp(c[1]) * (levels - 1));
        // This uses the tile layout CubeUtil writes. With 64 levels, blue 0.5 gives 31.5, so it
        // reads tiles 31 and 32 with f = 0.5. Tile 31 starts at x = (31 % 8) * 64 = 448 and y =
        // (31 / 8) * 64 = 192.
        int p0 = lut.getPixel((b0 % tiles) * levels + r, (b0 / tiles) * levels + g);
        int p1 = lut.getPixel((b1 % tiles) * levels + r, (b1 / tiles) * levels + g);
        float f = blue - b0;
        return new float[]{mix(Color.red(p0), Color.red(p1), f), mix(Color.green(p0), Color.green(p1), f),
                mix(Color.blue(p0), Color.blue(p1), f)};
    }

    private static float mix(int a, int b, float f) { return (a + (b - a) * f) / 255f; }

    /** Unsharp mask against a 3x3 box blur. */
    private void sharpen(int[] pixels, int w, int h) {
        // Reads come from an unchanged copy, so pixels already sharpened don't feed into their
        // neighbours.
        int[] src = pixels.clone();
        // The one-pixel border has no full 3x3 neighbourhood and is left unsharpened.
        for (int y = 1; y < h - 1; y++)
            for (int x = 1; x < w - 1; x++) {
                int[] out = new int[3];
                for (int ch = 0; ch < 3; ch++) {
                    // Shifts of 16, 8 and 0 pick red, green and blue out of the packed ARGB int.
                    int shift = 16 - ch * 8, sum = 0;
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dx = -1; dx <= 1; dx++) sum += (src[(y + dy) * w + x + dx] >> shift) & 0xff;
                    int self = (src[y * w + x] >> shift) & 0xff;
                    // Adds sharpness times the pixel's difference from its 3x3 mean. Sharpness 0
                    // gives the pixel back, and negative values blur.
                    out[ch] = Math.round(self + sharpness * (self - sum / 9f));
                }
                pixels[y * w + x] = Color.rgb(clamp8(out[0]), clamp8(out[1]), clamp8(out[2]));
            }
    }

    private static void rotateHue(float[] c, float degrees) {
        double a = Math.toRadians(degrees), cos = Math.cos(a), sin = Math.sin(a), k = 1 / 3.0, s = Math.sqrt(k);
        float r = c[0], g = c[1], b = c[2];
        // Rotation about the grey axis. Each row sums to cos + 3k(1 - cos) = 1, so greys keep
        // their value.
        double m0 = cos + (1 - cos) * k, m1 = k * (1 - cos) - s * sin, m2 = k * (1 - cos) + s * sin;
        c[0] = (float) (r * m0 + g * m1 + b * m2);
        c[1] = (float) (r * m2 + g * m0 + b * m1);
        c[2] = (float) (r * m1 + g * m2 + b * m0);
    }

    /**
     * Weights the channels by their contribution to perceived brightness; green counts most.
     */
    private static float luminance(float[] c) { return 0.2125f * c[0] + 0.7154f * c[1] + 0.0721f * c[2]; }

    private static float clamp(float v) { return Math.max(0, Math.min(1, v)); }

    private static int clamp8(int v) { return Math.max(0, Math.min(255, v)); }

    /**
     * The only clamp applied to the final colour, rounding 0 to 1 onto 0 to 255.
     */
    private static int to8(float v) { return Math.round(clamp(v) * 255); }
}
