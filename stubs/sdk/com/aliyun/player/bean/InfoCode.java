// Stand-in for the Aliyun player SDK's InfoCode: kinds of player info events (the stand-in
// player reports none).
package com.aliyun.player.bean;

public enum InfoCode {
    BufferedPosition,
    CurrentPosition,
    AutoPlayStart
}
