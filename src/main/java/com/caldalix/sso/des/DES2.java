package com.caldalix.sso.des;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of the sign-in values that travel between the SSO server and this client.
 * The key is the one the SSO server shares; the cipher text travels as Base64 text.
 */
public class DES2 {

    private static final byte[] KEY = "caldalix".getBytes(StandardCharsets.US_ASCII);

    public DES2() {
    }

    public byte[] createEncryptor(String value) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] createDecryptor(byte[] value) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(value);
    }

    public String getDecodeInfo(String value) throws Exception {
        return new String(createDecryptor(stringToByte(value)), StandardCharsets.UTF_8);
    }

    public String byteToString(byte[] value) {
        return Base64.getEncoder().encodeToString(value);
    }

    public byte[] stringToByte(String value) {
        return Base64.getDecoder().decode(value);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"));
        return cipher;
    }
}
