/*
 * Checks BleAesUtils' AES in ECB mode with no padding. A password's key is its decimal value as
 * four big-endian bytes, repeated to 16 bytes, and setNewKeyBytes with those four bytes gives the
 * same key. decryptAES gives null for any length that is not a positive multiple of 16.
 */
package com.fenvara.bdb.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BleAesUtilsTest {
    private static final byte[] STATE_QUERY = {(byte) 0xa6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Test
    public void passwordKeyEncryptsAsTheProtocolSaysAndRoundTrips() throws Exception {
        // The key is static state in BleAesUtils, so each test sets it before it encrypts.
        BleAesUtils.setNewKey("123456");
        // 123456 is 0x0001E240, so the key is 00 01 E2 40 written four times.
        byte[] key = {0, 1, (byte) 0xe2, 0x40, 0, 1, (byte) 0xe2, 0x40, 0, 1, (byte) 0xe2, 0x40, 0, 1, (byte) 0xe2, 0x40};
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] encrypted = BleAesUtils.encryptAES(STATE_QUERY);
        assertArrayEquals(cipher.doFinal(STATE_QUERY), encrypted);
        assertArrayEquals(STATE_QUERY, BleAesUtils.decryptAES(encrypted));
    }

    @Test
    public void keyFromPasswordEqualsKeyFromItsBytes() {
        BleAesUtils.setNewKey("123456");
        byte[] fromPassword = BleAesUtils.encryptAES(STATE_QUERY);
        BleAesUtils.setNewKeyBytes((byte) 0, (byte) 1, (byte) 0xe2, (byte) 0x40);
        assertArrayEquals(fromPassword, BleAesUtils.encryptAES(STATE_QUERY));
        BleAesUtils.setNewKey("654321");
        assertFalse(Arrays.equals(fromPassword, BleAesUtils.encryptAES(STATE_QUERY)));
    }

    @Test
    public void decryptGivesNullUnlessWhole16ByteBlocks() {
        // 8 and 17 are not multiples of 16, and 0 bytes holds no block; each gives null.
        assertNull(BleAesUtils.decryptAES(new byte[8]));
        assertNull(BleAesUtils.decryptAES(new byte[17]));
        assertNull(BleAesUtils.decryptAES(new byte[0]));
    }
}
