package com.lanlaren.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a .cube 3D LUT into a LUT image: 64 levels a channel, as 8x8 tiles of 64x64 pixels, the
 * tile chosen by blue, x by red and y by green (the layout of the server's LUT images).
 */
public class CubeUtil {
    public static final int LEVELS = 64, TILES = 8;

    /** The LUT image of a .cube file; null when the file can't be read or has no full table. */
    public static Bitmap getLutPathBitmap(String cubePath) {
        int size = 0;
        List<float[]> table = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(cubePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("LUT_3D_SIZE")) size = Integer.parseInt(line.split("\\s+")[1]);
                else if (!line.isEmpty() && (Character.isDigit(line.charAt(0)) || line.charAt(0) == '-' || line.charAt(0) == '.')) {
                    String[] v = line.split("\\s+");
                    table.add(new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])});
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (size < 2 || table.size() < size * size * size) return null;
        Bitmap bitmap = Bitmap.createBitmap(LEVELS * TILES, LEVELS * TILES, Bitmap.Config.ARGB_8888);
        for (int b = 0; b < LEVELS; b++)
            for (int g = 0; g < LEVELS; g++)
                for (int r = 0; r < LEVELS; r++) {
                    float[] c = sample(table, size, r, g, b);
                    bitmap.setPixel((b % TILES) * LEVELS + r, (b / TILES) * LEVELS + g,
                            Color.rgb(clamp(c[0]), clamp(c[1]), clamp(c[2])));
                }
        return bitmap;
    }

    /** Trilinear sample of the table (red fastest) at the level indexes r, g, b. */
    private static float[] sample(List<float[]> table, int size, int r, int g, int b) {
        float[] p = {r * (size - 1f) / (LEVELS - 1), g * (size - 1f) / (LEVELS - 1), b * (size - 1f) / (LEVELS - 1)};
        int[] lo = new int[3];
        float[] f = new float[3];
        for (int i = 0; i < 3; i++) {
            lo[i] = Math.min((int) p[i], size - 2);
            f[i] = p[i] - lo[i];
        }
        float[] out = new float[3];
        for (int corner = 0; corner < 8; corner++) {
            float w = 1;
            int index = 0, scale = 1;
            for (int i = 0; i < 3; i++) {
                int bit = (corner >> i) & 1;
                w *= bit == 1 ? f[i] : 1 - f[i];
                index += (lo[i] + bit) * scale;
                scale *= size;
            }
            for (int ch = 0; ch < 3; ch++) out[ch] += w * table.get(index)[ch];
        }
        return out;
    }

    private static int clamp(float v) { return Math.max(0, Math.min(255, Math.round(v * 255))); }
}
