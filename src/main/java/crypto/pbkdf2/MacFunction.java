/*
 * Pseudo-random function for Pbkdf2Generator: set the key once, then each process call returns one
 * MAC of getMacLength2 bytes.
 */
package crypto.pbkdf2;

public interface MacFunction {

    void setKey(byte[] key);

    int getMacLength2();

    byte[] process(byte[] data);

}
