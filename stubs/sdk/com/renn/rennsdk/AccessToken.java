// Stand-in for the Renren sign-in SDK (com.renn.rennsdk), not served by any registry: a Renren
// access token (never issued here: Renren sign-in is not available).
package com.renn.rennsdk;

public class AccessToken {
}
