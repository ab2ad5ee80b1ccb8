/*
 * Lazily creates one process-wide AES key and IV, and builds AES/CBC/PKCS5Padding ciphers from
 * them. The first loadKey(true) or startKeyTask call starts a single FutureTask on the AsyncTask
 * thread pool. loadKey blocks on that task, stores its result in cachedKey under lock, and then
 * runs the queued pending callbacks on BackgroundExecutor. The shared instance lives in
 * InstanceHolder.
 */
package app.crypto;

import android.os.AsyncTask;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

import observer.CallbackList;

import app.util.BackgroundExecutor;

public class KeyManager {
    /**
     * Stays null until loadKey stores a generation result, and remains null if generation returned
     * null.
     */
    public KeyIv cachedKey;
    /**
     * Guards both the creation of keyTask and the one-time write of cachedKey.
     */
    public final Object lock = new Object();
    public UrandomReader randomSource = new UrandomReader();
    /**
     * flushPending runs each Runnable held here after loadKey stores a key result.
     */
    public final CallbackList pending = new CallbackList();
    /**
     * Created at most once under lock, so every waiter shares the same generation result.
     */
    public FutureTask keyTask;

    public static KeyManager getInstance() {
        return InstanceHolder.get();
    }

    public final Callable createKeyTask() {
        return new Callable() {
            @Override
            public KeyIv call() {
                try {
                    // These 16 bytes, one AES block, become the CBC IV. Any IO or security failure
                    // makes the task return null instead of throwing.
                    byte[] iv = KeyManager.this.randomSource.readRandomBytes(16);
                    SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                    SeededRandom.seedFromUrandom(random);
                    KeyGenerator generator = KeyGenerator.getInstance("AES");
                    // Draws a 128-bit key from the SHA1PRNG that SeededRandom seeded with urandom
                    // bytes.
                    generator.init(128, random);
                    return new KeyIv(generator.generateKey(), iv);
                } catch (IOException | GeneralSecurityException e) {
                    return null;
                }
            }
        };
    }

    public Cipher createCipher(int opmode) {
        // Passing true makes this call block until generation finishes. Null comes back when no
        // key could be made or cipher setup fails.
        KeyIv keyInfo = loadKey(true);
        if (keyInfo != null) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(opmode, keyInfo.key, new IvParameterSpec(keyInfo.iv));
                return cipher;
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
        return null;
    }

    // Blocks on the background key generation when no key is cached yet and waitOnGen is set.
    public KeyIv loadKey(boolean waitOnGen) {
        if (cachedKey == null && waitOnGen) {
            startKeyTask();
            KeyIv result = null;
            try {
                // A FutureTask keeps its outcome, so a task that returned null gives null again on
                // every later call.
                result = (KeyIv) keyTask.get();
            } catch (InterruptedException e) {
                // Interruption and task failure are both rethrown unchecked, so callers see a
                // RuntimeException.
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
            synchronized (lock) {
                // Re-checked under lock because several threads can wake from get() at once. Only
                // the first stores the result and schedules the flush.
                if (cachedKey == null) {
                    cachedKey = result;
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            flushPending();
                        }
                    });
                }
            }
        }
        // With waitOnGen false, this returns the current value without starting generation, and
        // that value may be null.
        return cachedKey;
    }

    public final void flushPending() {
        Iterator iterator = pending.iterator();
        while (iterator.hasNext()) {
            ((Runnable) iterator.next()).run();
        }
    }

    public void startKeyTask() {
        // This unlocked check is a fast path. The lock below stops two tasks from starting when
        // threads race past it.
        if (cachedKey != null) {
            return;
        }
        synchronized (lock) {
            if (keyTask == null) {
                keyTask = new FutureTask(createKeyTask());
                AsyncTask.THREAD_POOL_EXECUTOR.execute(keyTask);
            }
        }
    }

    public static abstract class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first loaded.
         */
        public static KeyManager instance = new KeyManager();

        public static KeyManager get() {
            return instance;
        }
    }

    public static class KeyIv {
        public final byte[] iv;
        public final Key key;

        public KeyIv(Key key, byte[] iv) {
            this.key = key;
            this.iv = iv;
        }
    }
}
