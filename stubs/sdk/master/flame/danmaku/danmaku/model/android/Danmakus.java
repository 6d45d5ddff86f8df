// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: a plain
// list of danmaku.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public Iterator<BaseDanmaku> iterator() {
        return items.iterator();
    }
}
