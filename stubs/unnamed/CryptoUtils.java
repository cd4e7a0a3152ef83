/*
 * Stand-in for the cipher of the stored social-account details: nothing is encrypted here (the
 * details stay in memory), so decrypt returns its input.
 */
package unnamed;

public class CryptoUtils {
    public static String decrypt(String text) {
        return text;
    }
}
