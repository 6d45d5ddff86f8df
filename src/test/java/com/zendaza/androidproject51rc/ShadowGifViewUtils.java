package com.zendaza.androidproject51rc;

import android.content.res.Resources;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * android-gif-drawable (served, used as it is) decodes in native code that a JVM host cannot load:
 * GifImageView.setImageResource goes through GifViewUtils.setResource, whose GifDrawable fails in its
 * static initialiser under Robolectric. For a resource that is no GIF the library answers false
 * (GifDrawable throws GifIOException) and the view shows it as a plain drawable; this shadow gives
 * that same answer without the native decoder. A real GIF cannot be shown on this host.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        Resources res = view.getResources();
        try (InputStream in = res.openRawResource(resId)) {
            byte[] head = new byte[4];
            if (in.read(head) < 4 || !"GIF8".equals(new String(head, StandardCharsets.ISO_8859_1))) {
                return false;
            }
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
        throw new UnsupportedOperationException("a GIF needs android-gif-drawable's native decoder");
    }
}
