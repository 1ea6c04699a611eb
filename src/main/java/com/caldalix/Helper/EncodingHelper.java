package com.caldalix.Helper;

public class EncodingHelper {

    public EncodingHelper() {
    }

    public static String UrlEncode(String value) {
        StringBuilder buf = new StringBuilder();
        byte[] bs = null;
        try {
            bs = value.getBytes("ISO8859_1");
        } catch (Exception e) {
            System.out.print(new StringBuffer("\u05ea\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString());
        }
        for (int i = 0; i < bs.length; i += 2) {
            buf.append("%u").append(bs[i + 1]).append(bs[i]);
        }
        return buf.toString();
    }



    public static String UrlDecode(String value) {

        return null;

    }
}
