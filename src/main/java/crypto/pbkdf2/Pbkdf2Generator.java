/*
 * Derives key bytes from a password with PBKDF2. generateKey turns the chars into bytes and keys
 * the MAC: an injected one, or else an HmacEngine named by the params. deriveBlocks then fills
 * enough MAC-sized blocks and trims them to the wanted length. Each block is computeBlock's XOR of
 * chained MAC outputs seeded with salt plus the block index. The mac field persists and is rekeyed
 * on every call, so the instance holds shared mutable state.
 */
package crypto.pbkdf2;

import util.text.CharUtil;

import java.util.Objects;

/**
 * PBKDF2 密钥派生
 */
public class Pbkdf2Generator {

    public Pbkdf2Params params;

    public MacFunction mac;

    public Pbkdf2Generator(Pbkdf2Params params) {
        this(params, null);
    }

    public Pbkdf2Generator(Pbkdf2Params params, MacFunction mac) {
        this.params = params;
        this.mac = mac;
    }

    public byte[] generateKey(char[] charKey, int length) {
        // A null password fails here, before any MAC is created or keyed.
        Objects.requireNonNull(charKey);
        initMac(CharUtil.toBytes(charKey));
        // A length of 0 means exactly one MAC output, for example 32 bytes for HmacSHA256.
        int wantedLength = length == 0 ? mac.getMacLength2() : length;
        return deriveBlocks(mac, params.getSalt(), params.getIterations(), wantedLength);
    }

    public final void initMac(byte[] key) {
        if (mac == null) {
            mac = new HmacEngine(params.getDigestName());
        }
        mac.setKey(key);
    }

    public final byte[] deriveBlocks(MacFunction prf, byte[] salt, int iterations, int wantedLength) {
        // A null salt is treated as empty, so the first MAC input is just the 4-byte block index.
        byte[] s = salt == null ? new byte[0] : salt;
        final int macLength = prf.getMacLength2();
        int blockCount = ceilDiv(wantedLength, macLength);
        // For wantedLength 40 and macLength 32: blockCount is 2 and remainingBytes is 8. A 64-byte
        // buffer is filled and the first 40 bytes are returned.
        int remainingBytes = wantedLength - (blockCount - 1) * macLength;
        byte[] finalBuffer = new byte[blockCount * macLength];
        int destinationOffset = 0;
        for (int i = 1; i <= blockCount; i++) {
            computeBlock(finalBuffer, destinationOffset, prf, s, iterations, i);
            destinationOffset += macLength;
        }
        // Only a length that is not a multiple of macLength needs the trimming copy; for 64 the
        // full buffer is returned as is.
        if (remainingBytes < macLength) {
            byte[] newBuffer = new byte[wantedLength];
            System.arraycopy(finalBuffer, 0, newBuffer, 0, wantedLength);
            return newBuffer;
        }
        return finalBuffer;
    }

    public final void computeBlock(byte[] dest, int destOffset, MacFunction prf, byte[] salt, int iterations, int blockIndex) {

        final int macLength = prf.getMacLength2();

        byte[] temp = new byte[macLength];

        // U_1 = PRF(Password, Salt || INT(blockIndex))
        byte[] saltedInput = new byte[salt.length + 4];
        System.arraycopy(salt, 0, saltedInput, 0, salt.length);
        writeInt(saltedInput, salt.length, blockIndex);

        // T_i = U_1 \xor U_2 \xor ... U_(iterations)
        for (int j = 0; j < iterations; j++) {
            // Each output becomes the next input. Round one MACs salt plus index and later rounds
            // MAC the previous result. With iterations of 0 or less, the block stays zero-filled.
            saltedInput = prf.process(saltedInput);
            xorInto(temp, saltedInput);
        }

        System.arraycopy(temp, 0, dest, destOffset, macLength);
    }

    public final int ceilDiv(int x, int y) {
        // Rounds up only on a positive remainder: ceilDiv(40, 32) is 1 + 1 = 2 and ceilDiv(64, 32)
        // is 2. A y of 0 throws ArithmeticException.
        boolean hasRemainder = (x % y) > 0;
        return x / y + (hasRemainder ? 1 : 0);
    }

    public final void xorInto(byte[] source, byte[] temp) {
        // Loops over source's length, so temp must be at least as long; here both are macLength.
        for (int i = 0; i < source.length; i++) {
            source[i] ^= temp[i];
        }
    }

    public void writeInt(byte[] buf, int offset, int value) {
        // Writes value big-endian, and each cast keeps the low 8 bits of its quotient: 258 gives
        // bytes 00 00 01 02.
        buf[offset + 0] = (byte) (value / 0x01000000);
        buf[offset + 1] = (byte) (value / 0x10000);
        buf[offset + 2] = (byte) (value / 0x100);
        buf[offset + 3] = (byte) value;
    }

}
