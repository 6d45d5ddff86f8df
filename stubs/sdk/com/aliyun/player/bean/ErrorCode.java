// Stand-in for the Aliyun player SDK's ErrorCode. ERROR_UNKNOWN is the code the stand-in player
// reports when asked to prepare a video.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_SERVER_VOD_FORBIDDEN_ILLEGALSTATUS
}
