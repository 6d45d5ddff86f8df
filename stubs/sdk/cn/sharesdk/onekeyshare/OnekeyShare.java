// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), not served by any registry.
// show() would offer the share platforms, but no sharing service is reachable here (see Platform):
// it shows the one-key share's failure toast "分享失败" and shares nothing, so what to share (and
// the content customizer) is not kept.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

    public void disableSSOWhenAuthorize() { }

    public void setTitle(String title) { }

    public void setTitleUrl(String titleUrl) { }

    public void setText(String text) { }

    public void setImageUrl(String imageUrl) { }

    public void setUrl(String url) { }

    public void setComment(String comment) { }

    public void setSite(String site) { }

    public void setSiteUrl(String siteUrl) { }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { }

    public void show(Context context) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
