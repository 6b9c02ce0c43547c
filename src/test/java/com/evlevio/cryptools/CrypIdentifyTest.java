/*
 * Robolectric tests of CrypIdentify's key and its two image parts. The first part, Base64-decoded
 * and AES/ECB/PKCS5-decrypted with the key, must give the image's first 512 bytes. The last part
 * must be the remaining bytes in plain Base64.
 */
package com.evlevio.cryptools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CrypIdentifyTest {

    @Test
    public void firstPartIsAesUnderTheKeyAndTheRestIsBase64() throws Exception {
        String key = CrypIdentify.getFcRandomResDto("k3J9xQ2mL7vB4nR8tY1wZ6cF0hD5sG2a");
        byte[] image = new byte[700];
        // Seed 7 makes the 700 bytes the same on every run; 700 leaves 188 bytes after the first
        // 512.
        new Random(7).nextBytes(image);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        byte[] first = cipher.doFinal(Base64.decode(CrypIdentify.getEncryptFirst(key, image), Base64.DEFAULT));
        assertArrayEquals(Arrays.copyOf(image, 512), first);
        assertArrayEquals(Arrays.copyOfRange(image, 512, 700), Base64.decode(CrypIdentify.getEncryptLast(image), Base64.DEFAULT));
    }

    @Test
    public void keyIsTakenFromTheRandomString() {
        assertEquals("short", CrypIdentify.getFcRandomResDto("short"));
        // The expected key is the characters at indexes 0 to 7, then every third from 9 to 30, 16
        // in all, the length of an AES-128 key; a 5-character string comes back unchanged.
        assertEquals("012345679cfiloru", CrypIdentify.getFcRandomResDto("0123456789abcdefghijklmnopqrstuv"));
    }
}
