/*
 * Holds no state or behaviour beyond a public no-argument constructor.
 */
package com.caldalix.Helper;

public class HttpWebHelper {

    public HttpWebHelper() {
    }
}
