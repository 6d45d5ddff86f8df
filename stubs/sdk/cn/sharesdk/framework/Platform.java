// Stand-in for ShareSDK (cn.sharesdk), not served by any registry. No sharing service is
// reachable here: share() reports onError ("not available") to the listener. Sign-in
// (showUser) answers with a plain local identity, so the code after sign-in runs: a stable
// "unionid" derived from the platform name and the device build, and a fixed "nickname", put in
// the platform's db and passed to onComplete. removeAccount forgets them again.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("unionid", "local-" + UUID.nameUUIDFromBytes(
                (name + "/" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        user.put("nickname", "微信用户");
        db.putAll(user);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFO, user);
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " sharing not available"));
        }
    }

    /**
     * What to share; nothing is sent anywhere here, so only the title and text are kept (a
     * share-content customizer reads and changes them).
     */
    public static class ShareParams {
        private String title;
        private String text;
        public void setShareType(int shareType) { }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public void setUrl(String url) { }
        public void setImageUrl(String imageUrl) { }
        public void setImagePath(String imagePath) { }
        public void setImageData(Bitmap imageData) { }
    }
}
