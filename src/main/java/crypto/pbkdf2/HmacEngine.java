/*
 * Adapts a JCA Mac to MacFunction for PBKDF2. The constructor looks up the algorithm and caches
 * its output length. setKey must run before update, finish or process, each of which completes or
 * feeds one MAC. Checked JCA exceptions are rethrown as RuntimeException.
 */
package crypto.pbkdf2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacEngine implements MacFunction {

    public String algorithm;

    public Mac mac;

    public int macLength;

    public HmacEngine(String algorithm) {
        this.algorithm = algorithm;
        try {
            this.mac = Mac.getInstance(algorithm);
            // Cached so getMacLength2 needs no Mac call; HmacSHA256, for example, gives 32.
            this.macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public void update(byte[] data, int off, int len) {
        try {
            // Before setKey, Mac.update throws IllegalStateException, which is rewrapped here.
            mac.update(data, off, len);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] finish() {
        return mac.doFinal();
    }

    @Override
    public void setKey(byte[] key) {
        try {
            // The key spec carries the Mac's own algorithm name. A null or empty key makes
            // SecretKeySpec throw IllegalArgumentException, which is not caught.
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getMacLength2() {
        return macLength;
    }

    @Override
    public byte[] process(byte[] data) {
        // doFinal resets the Mac but keeps its key, so one setKey serves every later process call.
        return mac.doFinal(data);
    }

}
