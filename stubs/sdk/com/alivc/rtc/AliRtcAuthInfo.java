// Stand-in for the Alibaba RTC SDK's AliRtcAuthInfo: the channel and credentials used to join.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    public String[] gslb;
    public String conferenceId;
    public String appid;
    public String userId;
    public String nonce;
    public String token;
    public long timestamp;
}
