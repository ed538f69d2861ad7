/*
 * Loads an image from a URL into an ImageView. into shows the placeholder, records the URL as the
 * view's latest request, and starts a thread that reads and decodes the stream. The result is
 * posted to the view's thread and applied only if the view's latest request is still that URL. The
 * view argument of with is not used.
 */
package com.lanlaren.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a URL: the placeholder at once, then the image, fetched and decoded on a
 * worker thread, if the view still shows that URL.
 */
public class Glide {
    /**
     * Each view's latest requested URL. Weak keys let views that are no longer referenced drop
     * out; access is synchronized because both the caller's thread and the posted results use it.
     */
    private static final Map<ImageView, String> shown = new WeakHashMap<>();

    public static Request with(View view) {
        return new Request();
    }

    public static class Request {
        private String url;
        private Drawable placeholder;

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public void into(ImageView view) {
            view.setImageDrawable(placeholder);
            synchronized (shown) {
                // Recorded before the early return, so a null or empty URL also overrides any load
                // still running for this view.
                shown.put(view, url);
            }
            if (url == null || url.isEmpty()) return;
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap image = BitmapFactory.decodeStream(in);
                    if (image == null) return;
                    view.post(() -> {
                        synchronized (shown) {
                            // Drops the bitmap if the view has been given a different URL since,
                            // so a slow old download can't replace a newer image.
                            if (url.equals(shown.get(view))) view.setImageBitmap(image);
                        }
                    });
                } catch (Exception ignored) {
                    // the placeholder stays
                }
            }).start();
        }
    }
}
