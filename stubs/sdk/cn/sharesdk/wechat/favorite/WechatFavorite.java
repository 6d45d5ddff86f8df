// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: the name of the WechatFavorite platform,
// for ShareSDK.getPlatform.
package cn.sharesdk.wechat.favorite;

public final class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
