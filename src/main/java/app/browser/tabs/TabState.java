/*
 * Holds one tab's saved state and reads or writes it as a per-tab file named by index, either
 * plain or encrypted through a KeyManager cipher. writeToStream and readFromStream share one field
 * order: an encrypted file opens with a zero long, then come the tab id, the state byte length,
 * the state bytes, the index, the URL, the buffer position, the timestamp and the incognito flag.
 * Reading accepts files that end after the index or after the URL and fills in defaults.
 * restoreFromFile picks the plain file first, and readFile turns any I/O failure into null.
 */
package app.browser.tabs;

import android.util.Pair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import app.crypto.KeyManager;

import app.util.IoUtils;

public class TabState {

    /**
     * Pairs the raw state bytes with a separately stored position; that position is written and
     * read as its own field, not taken from the ByteBuffer's own position.
     */
    public static class StateBuffer {
        public final ByteBuffer mBuffer;
        public int mPosition;

        public StateBuffer(ByteBuffer buffer) {
            this.mBuffer = buffer;
        }

        public ByteBuffer getBuffer() {
            return this.mBuffer;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }

        public int getPosition() {
            return this.mPosition;
        }
    }


    public StateBuffer buffer;
    public boolean encrypted;
    public long timestamp;
    public int index;
    public boolean incognito;
    public String url;
    public long tabId;

    public TabState() {
        this.index = -1;
        this.tabId = -1L;
    }

    public static void writeToStream(FileOutputStream fileOutputStream, TabState tabState, boolean encrypted) throws IOException {
        // A missing state or buffer writes nothing, and with encryption requested but no cipher
        // available the method also returns without writing anything.
        if (tabState != null && tabState.buffer != null) {
            DataOutputStream dataOutputStream;
            if (encrypted) {
                Cipher cipher = KeyManager.getInstance().createCipher(Cipher.ENCRYPT_MODE);
                if (cipher == null) {
                    return;
                }
                dataOutputStream = new DataOutputStream(new CipherOutputStream(fileOutputStream, cipher));
            } else {
                dataOutputStream = new DataOutputStream(fileOutputStream);
            }
            try {
                // Encrypted files start with a zero marker.
                if (encrypted) {
                    dataOutputStream.writeLong(0L);
                }
                dataOutputStream.writeLong(tabState.tabId);
                ((Buffer) tabState.buffer.getBuffer()).rewind();
                dataOutputStream.writeInt(tabState.buffer.getBuffer().remaining());
                if (encrypted) {
                    // Encrypted bytes have to pass through the cipher stream, so they are copied
                    // into an array first.
                    byte[] bytes = new byte[tabState.buffer.getBuffer().remaining()];
                    tabState.buffer.getBuffer().get(bytes);
                    dataOutputStream.write(bytes);
                } else {
                    // Plain bytes go straight through the file channel. They still land after the
                    // length in the right order, because DataOutputStream does not buffer and
                    // writes each value directly to the file stream.
                    fileOutputStream.getChannel().write(tabState.buffer.getBuffer());
                }
                dataOutputStream.writeInt(tabState.index);
                String url = tabState.url;
                // A null URL is stored as an empty string, which readFromStream turns back into
                // null.
                dataOutputStream.writeUTF(url == null ? "" : url);
                dataOutputStream.writeInt(tabState.buffer.getPosition());
                dataOutputStream.writeLong(tabState.timestamp);
                dataOutputStream.writeBoolean(tabState.incognito);
            } finally {
                IoUtils.closeQuietly(dataOutputStream);
            }
        }
    }

    public static void deleteTabFile(File tabDir, int index, boolean encrypted) {
        File file = getTabFile(tabDir, index, encrypted);
        if (file.exists() && !file.delete()) {
            file.toString();
        }
    }

    public static File getTabFile(File tabDir, int index, boolean isCrypto) {
        return new File(tabDir, getTabFileName(index, isCrypto));
    }

    public static String getTabFileName(int index, boolean isCrypto) {
        // Example: index 4 gives "tab4" when plain or "cryptonito4" when encrypted; parseFileName
        // reverses this.
        return (isCrypto ? "cryptonito" : "tab") + index;
    }

    public static TabState readFromStream(FileInputStream fileInputStream, boolean encrypted) throws IOException {
        Cipher cipher;
        DataInputStream dataInputStream = null;
        // If encryption is requested but no cipher is available, the file is read as plain data,
        // and its first long must still be 0 for a state to be returned.
        if (encrypted && (cipher = KeyManager.getInstance().createCipher(Cipher.DECRYPT_MODE)) != null) {
            dataInputStream = new DataInputStream(new CipherInputStream(fileInputStream, cipher));
        }
        if (dataInputStream == null) {
            dataInputStream = new DataInputStream(fileInputStream);
        }
        try {
            // For encrypted files, a nonzero leading long means the zero marker is absent, and
            // null is returned.
            if (!encrypted || dataInputStream.readLong() == 0) {
                TabState state = new TabState();
                state.tabId = dataInputStream.readLong();
                int length = dataInputStream.readInt();
                if (encrypted) {
                    byte[] bytes = new byte[length];
                    dataInputStream.readFully(bytes);
                    state.buffer = new StateBuffer(ByteBuffer.allocateDirect(bytes.length));
                    state.buffer.getBuffer().put(bytes);
                    // Read back from the start, as the plain file's mapped buffer is.
                    ((Buffer) state.buffer.getBuffer()).rewind();
                } else {
                    FileChannel channel = fileInputStream.getChannel();
                    // The plain state bytes are mapped read-only from the channel's current
                    // offset, which sits just past the 8-byte id and 4-byte length because
                    // DataInputStream reads unbuffered. skip then moves the stream past the mapped
                    // region.
                    state.buffer = new StateBuffer(channel.map(FileChannel.MapMode.READ_ONLY, channel.position(), length));
                    fileInputStream.skip(length);
                }
                // A missing index ends in EOFException, which readFile turns into null; the fields
                // after it are optional.
                state.index = dataInputStream.readInt();
                try {
                    state.url = dataInputStream.readUTF();
                    if ("".equals(state.url)) {
                        state.url = null;
                    }
                } catch (EOFException ignored) {
                }
                // When reading the URL hits end of file, this read does too, so the position falls
                // back to 0 and timestamp and incognito keep their defaults of 0 and false.
                try {
                    state.buffer.setPosition(dataInputStream.readInt());
                    state.timestamp = dataInputStream.readLong();
                    state.incognito = dataInputStream.readBoolean();
                } catch (EOFException ignored) {
                    state.buffer.setPosition(0);
                    state.buffer.getPosition();
                }
                state.encrypted = encrypted;
                return state;
            }
            return null;
        } finally {
            dataInputStream.close();
        }
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    /**
     * Returns the index and whether the file is encrypted. For example, "cryptonito12" gives (12,
     * TRUE) and "tab7" gives (7, FALSE), while any other name or a non-numeric suffix gives null.
     */
    public static Pair parseFileName(String fileName) {
        try {
            if (fileName.startsWith("cryptonito")) {
                return Pair.create(Integer.parseInt(fileName.substring(10)), Boolean.TRUE);
            }
            if (fileName.startsWith("tab")) {
                return Pair.create(Integer.parseInt(fileName.substring(3)), Boolean.FALSE);
            }
            return null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    public static TabState restoreFromFile(File tabDir, int index) {
        boolean encrypted = false;
        // The plain file wins when both exist; the encrypted one is tried only when "tab" plus the
        // index is absent, and null is returned when neither file exists.
        File file = getTabFile(tabDir, index, false);
        if (!file.exists()) {
            encrypted = true;
            file = getTabFile(tabDir, index, true);
        }
        if (!file.exists()) {
            return null;
        }
        return readFile(file, encrypted);
    }

    public static TabState readFile(File file, boolean encrypted) {
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = new FileInputStream(file);
                // Any failure to open or read the file, including a truncated header, becomes
                // null, and the stream is closed in finally in every case.
                return readFromStream(fileInputStream, encrypted);
            } catch (FileNotFoundException e) {
                Objects.toString(file);
                return null;
            } catch (IOException ignored) {
                return null;
            }
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }
}
