// Stand-in for the Aliyun player SDK's AliListPlayer: an AliPlayer over a list of videos, each
// added with a uid. Moving to a video selects it in the list; preparing it reports the same
// "not available" error as AliPlayer.prepare(), and nothing is played.
package com.aliyun.player;

import android.content.Context;

import com.aliyun.player.source.StsInfo;

import java.util.ArrayList;
import java.util.List;

public class AliListPlayer extends AliPlayer {
    private final List<String> uids = new ArrayList<>();
    private int preloadCount;
    private int current = -1;

    AliListPlayer(Context context) {
        super(context);
    }

    public void setPreloadCount(int count) {
        preloadCount = count;
    }

    public void addVid(String vid, String uid) {
        uids.add(uid);
    }

    public void moveTo(String uid, StsInfo stsInfo) {
        current = uids.indexOf(uid);
        reportNotAvailable();
    }

    public void moveToNext(StsInfo stsInfo) {
        if (current + 1 < uids.size()) {
            current++;
        }
        reportNotAvailable();
    }

    public void moveToPrev(StsInfo stsInfo) {
        if (current > 0) {
            current--;
        }
        reportNotAvailable();
    }
}
