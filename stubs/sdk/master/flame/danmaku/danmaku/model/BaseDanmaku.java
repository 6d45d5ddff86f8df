// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: one comment
// shown on a DanmakuView, its text, look and the view time (ms) at which it appears.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int borderColor;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
