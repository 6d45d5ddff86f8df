// Stand-in for the Aliyun player SDK's ErrorInfo: the code and message of a player error.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final ErrorCode code;
    private final String msg;

    public ErrorInfo(ErrorCode code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
