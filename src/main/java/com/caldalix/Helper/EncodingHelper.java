/*
 * Converts strings to and from a %uXXXX escape form, with one escape per UTF-16 code unit.
 */
package com.caldalix.Helper;

public class EncodingHelper {

    public EncodingHelper() {
    }

    public static String UrlEncode(String value) {
        StringBuilder buf = new StringBuilder();
        byte[] bs = null;
        try {
            bs = value.getBytes("UTF-16LE");
        } catch (Exception e) {
            System.out.print(new StringBuffer("\u05ea\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString());
        }
        for (int i = 0; i < bs.length; i += 2) {
            // Little-endian bytes come low byte first, so the high byte bs[i + 1] is printed
            // first: 'é' gives bytes E9 00 and the escape %u00E9.
            buf.append("%u").append(String.format("%02X%02X", bs[i + 1], bs[i]));
        }
        return buf.toString();
    }



    public static String UrlDecode(String value) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < value.length(); i += 6) {
            // Input must be whole six-character %uXXXX groups, and the four hex digits after the
            // prefix become one char; any other shape makes substring or parseInt throw.
            buf.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
        }
        return buf.toString();
    }
}
