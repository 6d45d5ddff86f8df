// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central: a set of
// danmaku, as a parser gives it.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus extends Iterable<BaseDanmaku> {
}
