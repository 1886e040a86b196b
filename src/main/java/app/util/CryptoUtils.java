/*
 * Offers Base64 coding, uppercase hex MD5 and DES-CBC decryption, which decryptIfKeyed ties
 * together. It turns a passphrase into an 8-character key with deriveKey, which hashes twice and
 * slices the hex each time. It then decrypts the Base64 text with that key, using the same key
 * bytes as the IV. An empty key or any failed step gives the caller back the input text unchanged.
 */
package app.util;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Cryptography and encoding utilities: MD5 hashing, Base64, DES decryption.
 */
public class CryptoUtils {

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the result on one line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The key must encode to exactly 8 UTF-8 bytes: DESKeySpec reads the first 8, and init rejects
     * an IV of any other length for DES. deriveKey's 8 hex characters meet this.
     */
    public static String desDecrypt(String message, String key) throws Exception {
        byte[] bytesrc = base64Decode(message);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] retByte = cipher.doFinal(bytesrc);
        return new String(retByte);
    }

    /**
     * Hashes the platform-default bytes of value; a null value throws inside the try, so the
     * result is null.
     */
    public static final String md5(String value) {
        try {
            return md5Hex(value.getBytes());
        } catch (Exception ignored) {
            return null;
        }
    }

    public static final String md5Hex(byte[] buffer) {
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b', 'c','d', 'e', 'f'};
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(buffer);
            byte[] md = messagedigest.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // An MD5 digest is always 16 bytes, so the fixed bound matches j. Each byte becomes
            // two hex digits, high nibble first; for example 0x3C gives "3c" before uppercasing.
            for (int i=0;i<16;i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns content unchanged when the derived key is blank or decryption throws, so a failure
     * is silent and the input comes back as is.
     */
    public static String decryptIfKeyed(String content, String aesDESKey) {
        String sCryptKey = deriveKey(aesDESKey);
        if (!HtmlUtils.isBlank(sCryptKey)) {
            try {
                content = desDecrypt(content, sCryptKey);
            } catch (Exception ignored) {
            }
        }
        return content;
    }

    /**
     * md5 gives 32 uppercase hex characters. substring(10, 18) takes the 8 at indices 10 to 17,
     * which are lowercased and hashed again. The same slice of the second hash, lowercased, is the
     * key. A blank input gives the empty string.
     */
    public static String deriveKey(String aesDESKey) {
        String sCryptKey = "";
        if (!HtmlUtils.isBlank(aesDESKey)) {
            String key = CryptoUtils.md5(aesDESKey);
            if (!HtmlUtils.isBlank(key) && key.length() >= 18) {
                key = key.substring(10, 18);
                key = key.toLowerCase();
                key = CryptoUtils.md5(key);
                if (!HtmlUtils.isBlank(key) && key.length() >= 18) {
                    key = key.substring(10, 18);
                    if (!HtmlUtils.isBlank(key)) {
                        sCryptKey = key.toLowerCase();
                    }
                }
            }
        }
        return sCryptKey;
    }
}
