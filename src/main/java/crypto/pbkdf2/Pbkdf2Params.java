/*
 * Holds the digest name, salt and iteration count that Pbkdf2Generator reads through the getters
 * each time it derives a key.
 */
package crypto.pbkdf2;

/**
 * PBKDF2 参数：摘要算法名、盐和迭代次数
 */
public class Pbkdf2Params {

    // 传给 Mac.getInstance 的算法名
    public String digestName;

    public byte[] salt;

    public int iterations;

    public Pbkdf2Params(String digestName, String label, byte[] salt, int iterations) {
        this(digestName, label, salt, iterations, null);
    }

    // label 与 extra 不被保存
    public Pbkdf2Params(String digestName, String label, byte[] salt, int iterations, byte[] extra) {
        this.digestName = digestName;
        // Stored by reference, so later changes to the caller's array change the salt used for
        // derivation.
        this.salt = salt;
        this.iterations = iterations;
    }

    public String getDigestName() {
        return digestName;
    }

    public byte[] getSalt() {
        return salt;
    }

    public int getIterations() {
        return iterations;
    }

}
