// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: the
// settings a DanmakuView draws with: whether a text already on screen is shown again (duplicate
// merging) and how many lines right-to-left danmaku use. Overlap is always prevented here (one
// danmaku per line at a time), so preventOverlapping keeps nothing.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private boolean duplicateMerging;
    private int maximumLines = 0;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        Integer lines = maxLinesPair == null ? null : maxLinesPair.get(BaseDanmaku.TYPE_SCROLL_RL);
        maximumLines = lines == null ? 0 : lines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMerging;
    }

    /** Lines for right-to-left danmaku; 0 means no limit. */
    public int getMaximumLines() {
        return maximumLines;
    }
}
