/*
 * Runs downloads end to end. Each test enqueues a DownloadRequest on the DownloadManager singleton
 * and drives the queue with runQueue, or with DownloadJobService.processQueue on its own thread.
 * It then checks the stored DownloadInfo status, the saved file's bytes and the requests the local
 * server logged. The server, its file map, its request log and its stall settings come from
 * DownloadTestBase. The HLS tests build playlists, keys and AES-128 CBC segments in the test
 * itself, so the expected output is known byte for byte.
 */
package com.calnevia.tools.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.receiver.DownloadReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import download.DownloadActions;


/** The download engine fetches from a local server through its own queue loop and workers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest extends DownloadTestBase {

    /**
     * Enqueues a plain download and returns its id, which every later lookup uses.
     */
    long enqueue(String url, String name) {
        return DownloadManager.getInstance().enqueue(new DownloadRequest().setUrl(url).setFileName(name));
    }

    @Test
    public void downloadsAFileInSeveralRangedChunksToTheDownloadPath() throws Exception {
        // 3 MiB + 17 = 3,145,745 bytes.
        byte[] data = bytes(3 * 1024 * 1024 + 17);
        server.files.put("/big.bin", data);
        long id = enqueue(server.url("/big.bin"), "big.bin");
        // Right after enqueue the status is 190, the same status that resume and retry give below.
        assertEquals(190, DownloadManager.getInstance().getInfo(id).getStatus());

        runQueue();

        DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        assertEquals(200, info.getStatus());
        File file = new File(DownloadSettings.getInstance().getDownloadPath(), "big.bin");
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // the probe, then one ranged request per thread (5 by default)
        assertEquals(6, server.requests.size());
        // 3,145,745 / 5 = 629,149 bytes per thread with nothing left over, so the first range runs
        // from 0 to 629,148 inclusive. Each log entry reads as the path, a space and the Range
        // value.
        assertTrue(server.requests.contains("/big.bin bytes=0-629148"));
    }

    @Test
    public void aPausedDownloadResumesFromItsOffset() throws Exception {
        byte[] data = bytes(200 * 1024);
        server.files.put("/pause.bin", data);
        // These server settings are made before enqueueing, and the loop below waits for the same
        // 64 KiB mark before pausing.
        server.stallRequest = 2;
        server.stallAfter = 64 * 1024;
        long id = enqueue(server.url("/pause.bin"), "pause.bin");
        DownloadManager manager = DownloadManager.getInstance();
        DownloadJobService job = Robolectric.buildService(DownloadJobService.class).create().get();
        // processQueue runs on its own thread so the test can pause the download while it is under
        // way.
        Thread queue = new Thread(job::processQueue);
        queue.start();
        long deadline = System.currentTimeMillis() + 20000;
        // Polls every 20 ms until at least 64 KiB have arrived, for at most 20 s.
        while (manager.getInfo(id).getCurrentBytes() < 64 * 1024 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        manager.pause(id);
        // Released only after pause() has been called.
        server.release.countDown();
        queue.join(20000);
        DownloadInfo info = manager.getInfo(id);
        // The paused download reports 193 and keeps a partial byte count strictly between 0 and
        // 204,800 (200 KiB).
        assertEquals(193, info.getStatus());
        long offset = info.getCurrentBytes();
        assertTrue(offset > 0 && offset < data.length);

        manager.resume(id);
        assertEquals(190, manager.getInfo(id).getStatus());
        runQueue();

        assertEquals(200, manager.getInfo(id).getStatus());
        // The last request asks for an open range starting at the kept offset, so bytes already
        // saved are not fetched again.
        assertEquals("/pause.bin bytes=" + offset + "-", server.requests.get(server.requests.size() - 1));
        assertArrayEquals(data, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
    }

    @Test
    public void anHlsPlaylistOfTwoSegmentsEndsInOneFile() throws Exception {
        byte[] first = bytes(12000);
        byte[] second = bytes(9000);
        // A media playlist of two segments named relative to the playlist's URL, so they resolve
        // to /hls/seg0.ts and /hls/seg1.ts.
        server.files.put("/hls/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n"
                + "#EXTINF:10,\nseg1.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        server.files.put("/hls/seg0.ts", first);
        server.files.put("/hls/seg1.ts", second);
        long id = DownloadManager.getInstance().enqueue(new DownloadRequest()
                .setUrl(server.url("/hls/index.m3u8")).setFileName("video.mp4").setM3u8(true));

        runQueue();

        DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        assertEquals(200, info.getStatus());
        // Both segments are counted as finished.
        assertEquals(2, info.getFinishedTs());
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        // The output is the two segments joined in playlist order, 12,000 + 9,000 = 21,000 bytes.
        assertArrayEquals(joined, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
        // The folder for segment files is gone once the segments are joined.
        assertTrue(!new File(info.getTsSavePath()).exists());
    }

    @Test
    public void aMasterPlaylistLeadsToAnEncryptedPlaylistWhoseSegmentIsDecryptedWhole() throws Exception {
        byte[] key = bytes(16);
        byte[] plain = bytes(12345);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key line gives no IV and the playlist has no EXT-X-MEDIA-SEQUENCE, so under HLS
        // rules the IV is sequence number 0: sixteen zero bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        // The master playlist lists one variant by absolute path, and the download must follow it
        // to /enc/index.m3u8.
        server.files.put("/hls/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\n/enc/index.m3u8\n".getBytes(StandardCharsets.UTF_8));
        // key.bin is relative, so it resolves to /enc/key.bin.
        server.files.put("/enc/index.m3u8", ("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:10,\nseg0.ts\n"
                + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        server.files.put("/enc/key.bin", key);
        server.files.put("/enc/seg0.ts", cipher.doFinal(plain));
        long id = DownloadManager.getInstance().enqueue(new DownloadRequest()
                .setUrl(server.url("/hls/master.m3u8")).setFileName("movie.mp4").setM3u8(true));

        runQueue();

        DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        assertEquals(200, info.getStatus());
        // The saved file is the decrypted plaintext with the padding removed.
        assertArrayEquals(plain, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
    }

    @Test
    public void segmentsOfAKeyWithoutIvAreDecryptedWithTheirMediaSequenceNumbers() throws Exception {
        byte[] key = bytes(16);
        byte[] first = bytes(12000);
        byte[] second = bytes(9000);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The playlist starts at media sequence 7, so seg7.ts and seg8.ts get sequence numbers 7
        // and 8.
        server.files.put("/seq/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:7\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:10,\nseg7.ts\n#EXTINF:10,\nseg8.ts\n"
                + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        server.files.put("/seq/key.bin", key);
        // With no IV on the key line, each segment's IV is its sequence number as a 16-byte
        // big-endian integer: putLong(8, 7) leaves bytes 0 to 7 zero and writes 7 into bytes 8 to
        // 15.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, 7).array()));
        server.files.put("/seq/seg7.ts", cipher.doFinal(first));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, 8).array()));
        server.files.put("/seq/seg8.ts", cipher.doFinal(second));
        long id = DownloadManager.getInstance().enqueue(new DownloadRequest()
                .setUrl(server.url("/seq/index.m3u8")).setFileName("sequence.mp4").setM3u8(true));

        runQueue();

        DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        assertEquals(200, info.getStatus());
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        assertArrayEquals(joined, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
    }

    @Test
    public void aFailingUrlEndsFailedAndRetryQueuesItAgain() {
        // /missing.bin is not yet in the server's file map, so the download ends with status 404,
        // which isFailed counts as failed.
        long id = enqueue(server.url("/missing.bin"), "missing.bin");
        runQueue();
        DownloadManager manager = DownloadManager.getInstance();
        assertEquals(404, manager.getInfo(id).getStatus());
        assertTrue(DownloadStatusHelper.StatusChecker.isFailed(manager.getInfo(id).getStatus()));

        server.files.put("/missing.bin", bytes(1000));
        // retry sets the download back to 190, and the next run fetches the file, which now
        // exists.
        manager.retry(id);
        assertEquals(190, manager.getInfo(id).getStatus());
        runQueue();
        assertEquals(200, manager.getInfo(id).getStatus());
    }

    @Test
    public void aFinishedFileIsMediaScanned() {
        server.files.put("/song.mp3", bytes(5000));
        long id = enqueue(server.url("/song.mp3"), "song.mp3");
        runQueue();
        // Idles the main looper so that broadcasts sent through it are recorded before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        String scanned = null;
        // Keeps the path of the last scan broadcast, which must equal the finished file's full
        // path.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                scanned = intent.getData().getPath();
            }
        }
        assertEquals(DownloadManager.getInstance().getInfo(id).getFullSaveFilePath(), scanned);
    }

    @Test
    public void theReceiversRetryQueuesAFailedDownloadAgain() {
        long id = enqueue(server.url("/gone.bin"), "gone.bin");
        runQueue();
        assertEquals(404, DownloadManager.getInstance().getInfo(id).getStatus());

        Application app = RuntimeEnvironment.getApplication();
        // The receiver's "id" extra is put as an int, so the long id is cast. After the main
        // looper runs, the download is back at 190.
        app.sendBroadcast(new Intent(DownloadActions.getRetryAction(app)).setClass(app, DownloadReceiver.class).putExtra("id", (int) id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(190, DownloadManager.getInstance().getInfo(id).getStatus());
    }

    @Test
    public void onlyAsManyTasksRunAsTheLimitAllows() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        // Only one task at a time, so the second download must wait until the first one ends.
        manager.setMaxTaskCount(1);
        server.files.put("/one.bin", bytes(100 * 1024));
        server.files.put("/two.bin", bytes(2000));
        // The same stall settings as the pause test, with a 1 KiB mark that the loop below waits
        // for.
        server.stallRequest = 2;
        server.stallAfter = 1024;
        long one = enqueue(server.url("/one.bin"), "one.bin");
        DownloadJobService job = Robolectric.buildService(DownloadJobService.class).create().get();
        Thread queue = new Thread(job::processQueue);
        queue.start();
        long deadline = System.currentTimeMillis() + 20000;
        while (manager.getInfo(one).getCurrentBytes() < 1024 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        long two = enqueue(server.url("/two.bin"), "two.bin");
        // Gives the queue 1.5 s in which it could start two.bin. Afterwards one.bin is still at
        // 192 and two.bin is still queued at 190.
        Thread.sleep(1500);
        assertEquals(192, manager.getInfo(one).getStatus());
        assertEquals(190, manager.getInfo(two).getStatus());

        // Releasing the server lets one.bin finish, after which the queue takes two.bin, and both
        // end at 200.
        server.release.countDown();
        queue.join(20000);
        assertEquals(200, manager.getInfo(one).getStatus());
        assertEquals(200, manager.getInfo(two).getStatus());
    }
}
