package com.fenvara.bdb.ble;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock's AES-128 (ECB, no padding). The key is the password's four big-endian bytes repeated
 * four times; every encrypted frame is whole 16-byte blocks.
 */
public class BleAesUtils {
    private static byte[] key = new byte[16];

    public static void setNewKey(String password) {
        byte[] bytes = MyApplication.intToByteArray1(Integer.parseInt(password));
        setNewKeyBytes(bytes[0], bytes[1], bytes[2], bytes[3]);
    }

    public static void setNewKeyBytes(byte b1, byte b2, byte b3, byte b4) {
        byte[] newKey = new byte[16];
        for (int i = 0; i < 16; i += 4) {
            newKey[i] = b1;
            newKey[i + 1] = b2;
            newKey[i + 2] = b3;
            newKey[i + 3] = b4;
        }
        key = newKey;
    }

    public static byte[] encryptAES(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    /**
     * Null when the input is not whole 16-byte blocks.
     */
    public static byte[] decryptAES(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] crypt(int mode, byte[] data) {
        if (data == null || data.length == 0 || data.length % 16 != 0) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xff);
    }
}
