// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: the source
// of the danmaku a DanmakuView starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    /** Called by DanmakuView.prepare. */
    public IDanmakus getDanmakus() {
        return parse();
    }
}
