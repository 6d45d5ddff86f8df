// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: the play
// clock handed to DrawHandler.Callback.updateTimer (this view keeps its own time).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
