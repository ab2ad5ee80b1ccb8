/*
 * Returns a fresh array of random bytes from /dev/urandom and closes the stream on both success
 * and failure.
 */
package app.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class UrandomReader {
    // Reads exactly the requested number of bytes from /dev/urandom.
    public byte[] readRandomBytes(int length) throws IOException, GeneralSecurityException {
        FileInputStream fileInputStream = null;
        byte[] bytes;
        try {
            fileInputStream = new FileInputStream("/dev/urandom");
            bytes = new byte[length];
            // Uses one read with no retry, so a short read raises GeneralSecurityException. A
            // length of 0 yields an empty array.
            if (length != fileInputStream.read(bytes)) {
                throw new GeneralSecurityException("Not enough random data available");
            }
        } catch (Throwable e) {
            if (fileInputStream != null) {
                // Closes before rethrowing. A failure of this close would replace the original
                // exception.
                fileInputStream.close();
            }
            throw e;
        }
        fileInputStream.close();
        return bytes;
    }
}
