// Stand-in for the Aliyun player SDK's AliListPlayer: an AliPlayer over a list of videos, each
// added with a uid. Nothing can be played, so the list is not kept: moving to any video reports
// the same "not available" error as AliPlayer.prepare(), and nothing is played.
package com.aliyun.player;

import android.content.Context;

import com.aliyun.player.source.StsInfo;

public class AliListPlayer extends AliPlayer {

    AliListPlayer(Context context) {
        super(context);
    }

    public void setPreloadCount(int count) {
    }

    public void addVid(String vid, String uid) {
    }

    public void moveTo(String uid, StsInfo stsInfo) {
        reportNotAvailable();
    }

    public void moveToNext(StsInfo stsInfo) {
        reportNotAvailable();
    }

    public void moveToPrev(StsInfo stsInfo) {
        reportNotAvailable();
    }
}
