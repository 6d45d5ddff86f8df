// Stand-in for the QQ sign-in SDK (com.tencent.connect), not served by any registry: the QQ user
// profile (only held as a field; QQ sign-in is not available here).
package com.tencent.connect;

public class UserInfo {
}
