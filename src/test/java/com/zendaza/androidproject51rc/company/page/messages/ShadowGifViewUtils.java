package com.zendaza.androidproject51rc.company.page.messages;

import android.content.res.Resources;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * android-gif-drawable decodes in native code that the JVM host cannot load: the chat's sticker rows
 * (GifImageView.setImageResource, through GifViewUtils.setResource) fail in GifDrawable's static
 * initialiser under Robolectric. For a resource that is no GIF the library answers false and the
 * view shows it as a plain drawable; this shadow gives that same answer without the native decoder.
 * (Issue 7's tests carry the same shadow for the job seeker's chat.)
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        try (InputStream in = view.getResources().openRawResource(resId)) {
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
