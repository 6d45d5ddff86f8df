// Stand-in for kobjects' Base64 (org.kobjects.base64, shipped with ksoap2), not served by any registry.
// encode gives the standard Base64 text of the bytes, as the upload dialogs send it.
package org.kobjects.base64;

public class Base64 {

    public static StringBuffer encode(byte[] data) {
        return new StringBuffer(java.util.Base64.getEncoder().encodeToString(data));
    }
}
