/*
 * Seeds a SecureRandom with 16 bytes read from /dev/urandom and always closes the file, ignoring
 * close errors.
 */
package app.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;

public abstract class SeededRandom {
    /**
     * One static buffer is reused by every call and overwritten on each seeding.
     */
    public static byte[] seedBytes = new byte[16];

    public static void seedFromUrandom(SecureRandom random) throws IOException {
        FileInputStream file = null;
        try {
            file = new FileInputStream("/dev/urandom");
            // A single read that returns fewer than 16 bytes throws rather than retrying.
            if (file.read(seedBytes) != seedBytes.length) {
                throw new IOException("Failed to get enough random data.");
            }
            random.setSeed(seedBytes);
            try {
                file.close();
            } catch (IOException e) {
            }
        } catch (Throwable e) {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e2) {
                }
            }
            // The original failure is rethrown after the file is closed.
            throw e;
        }
    }
}
