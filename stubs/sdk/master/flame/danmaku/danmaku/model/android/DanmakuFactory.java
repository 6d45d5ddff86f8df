// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: makes new
// danmaku (only right-to-left scrolling ones are drawn here).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
