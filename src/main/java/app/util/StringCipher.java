/*
 * XORs the UTF-8 bytes of a string with the characters of a key, repeating the key as needed, and
 * decodes the resulting bytes back as UTF-8.
 */
package app.util;

import java.nio.charset.StandardCharsets;

public abstract class StringCipher {
    public static String xorString(String input, String key) {
        try {
            byte[] data = input.getBytes(StandardCharsets.UTF_8);
            int dataLength = data.length;
            int keyLength = key.length();
            for (int i = 0, keyIndex = 0; i < dataLength; i++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                // Each key char is combined with one byte, and the cast keeps only the low 8 bits.
                data[i] = (byte) (data[i] ^ key.charAt(keyIndex));
                keyIndex++;
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A null input, a null key, or an empty key with non-empty input ends here and returns
            // null.
            e.printStackTrace();
            return null;
        }
    }

}
