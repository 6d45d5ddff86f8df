// Stand-in for the Aliyun player SDK's CacheConfig: the player's cache settings (the stand-in
// player ignores them and caches nothing).
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
