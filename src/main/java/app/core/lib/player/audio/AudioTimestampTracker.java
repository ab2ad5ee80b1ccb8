/*
 * Decides how far an AudioTrack's reported timestamps can be used, through a five-state machine
 * advanced by updateState. On SDK 19 and above, a TimestampPoller reads AudioTrack.getTimestamp
 * and widens its 32-bit frame position. Below SDK 19 there is no poller, so the tracker starts in
 * state 3, updateState always returns false and the getters return sentinels. setState picks how
 * often updateState may poll. updateState then moves from 0 to 1 on a first fresh timestamp, to 2
 * once the position advances, back to 0 when timestamps stop, and to 3 if none arrives within 500
 * ms. invalidate parks the tracker in state 4 until maybeReset.
 */
package app.core.lib.player.audio;

import app.core.lib.player.util.AudioUtil;

import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;

public final class AudioTimestampTracker {
    public int state;
    public long startTimeUs;
    public long intervalUs;
    public long initialPosition;
    public long lastUpdateUs;
    public final TimestampPoller poller;

    public AudioTimestampTracker(AudioTrack track) {
        if (AudioUtil.SDK_INT >= 19) {
            poller = new TimestampPoller(track);
            reset();
        } else {
            poller = null;
            setState(3);
        }
    }

    /**
     * Each state carries its own poll interval: 5 ms for 0 and 1, 10 s for 2 and 3, and 500 ms for
     * 4; any other value throws.
     */
    public final void setState(int i) {
        long j = 5000;
        this.state = i;
        switch (i) {
            case 0:
                this.lastUpdateUs = 0;
                this.initialPosition = -1;
                // Kept in microseconds from the monotonic clock so it compares directly with
                // getSystemTimeUs.
                this.startTimeUs = System.nanoTime() / 1000;
                break;
            case 1:
                break;
            case 2:
            case 3:
                j = 10000000;
                break;
            case 4:
                j = 500000;
                break;
            default:
                throw new IllegalStateException();
        }
        this.intervalUs = j;
    }

    public void maybeReset() {
        if (this.state == 4) {
            reset();
        }
    }

    public long getPlaybackPositionUs() {
        if (this.poller != null) {
            return this.poller.getPosition();
        }
        return -1;
    }

    public long getTimestampSystemTimeUs() {
        if (this.poller != null) {
            return this.poller.getSystemTimeUs();
        }
        return -9223372036854775807L;
    }

    public boolean isPlaying() {
        return this.state == 1 || this.state == 2;
    }

    public boolean updateState(long j) {
        // j is the caller's current time in microseconds, and polls closer together than
        // intervalUs are skipped; for example, in state 2 a call 3 s after the last poll returns
        // false.
        if (this.poller == null || j - this.lastUpdateUs < this.intervalUs) {
            return false;
        }
        this.lastUpdateUs = j;
        boolean updateTimestamp = this.poller.updateTimestamp();
        switch (this.state) {
            case 0:
                if (updateTimestamp) {
                    // A timestamp taken before the latest reset is ignored and reported as no
                    // update.
                    if (this.poller.getSystemTimeUs() >= this.startTimeUs) {
                        this.initialPosition = this.poller.getPosition();
                        setState(1);
                        break;
                    }
                    return false;
                } else if (j - this.startTimeUs > 500000) {
                    setState(3);
                    break;
                }
                break;
            case 1:
                if (updateTimestamp) {
                    // An unchanged position keeps state 1, polling every 5 ms.
                    if (this.poller.getPosition() > this.initialPosition) {
                        setState(2);
                        break;
                    }
                } else {
                    reset();
                    break;
                }
                break;
            case 2:
                if (!updateTimestamp) {
                    reset();
                    break;
                }
                break;
            case 3:
                if (updateTimestamp) {
                    // In state 3, any fresh timestamp restarts detection from state 0.
                    reset();
                    break;
                }
                break;
            case 4:
                break;
            default:
                throw new IllegalStateException();
        }
        return updateTimestamp;
    }

    public boolean isPaused() {
        return this.state == 2;
    }

    public void invalidate() {
        setState(4);
    }

    public void reset() {
        if (this.poller != null) {
            setState(0);
        }
    }

    @TargetApi(19)
    public static final class TimestampPoller {
        public final AudioTrack audioTrack;
        public long framePosition;
        public long lastFramePosition;
        public long wrapCount;
        public final AudioTimestamp timestamp = new AudioTimestamp();

        public TimestampPoller(AudioTrack audioTrack) {
            this.audioTrack = audioTrack;
        }

        public long getPosition() {
            return this.framePosition;
        }

        public long getSystemTimeUs() {
            return this.timestamp.nanoTime / 1000;
        }

        public boolean updateTimestamp() {
            boolean timestamp = this.audioTrack.getTimestamp(this.timestamp);
            if (timestamp) {
                long j = this.timestamp.framePosition;
                // A smaller raw frame position means the 32-bit counter wrapped around
                if (this.lastFramePosition > j) {
                    this.wrapCount++;
                }
                this.lastFramePosition = j;
                // After one wrap, a raw position of 10 becomes 10 + 2^32 = 4294967306.
                this.framePosition = j + (this.wrapCount << 32);
            }
            return timestamp;
        }
    }
}
