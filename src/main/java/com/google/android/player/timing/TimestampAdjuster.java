/*
 * Turns media timestamps, either microseconds or 33-bit 90 kHz ticks via unwrap, into output times
 * by adding an offset. The offset is fixed by the first timestamp seen, so that timestamp maps to
 * inputTimestamp. lastTimestampUs doubles as the started flag, with -9223372036854775807L meaning
 * no timestamp yet. setInputTimestamp is allowed only before the first adjustment or after
 * reset(). An inputTimestamp of Long.MAX_VALUE leaves the offset unchanged, which is zero unless
 * it was set earlier.
 */
package com.google.android.player.timing;

public final class TimestampAdjuster {
    private long inputTimestamp;
    /**
     * Written under the object's lock on the first sample, then plainly on later samples.
     */
    private volatile long lastTimestampUs = -9223372036854775807L;
    private long offset;

    public TimestampAdjuster(long inputTimestamp) {
        setInputTimestamp(inputTimestamp);
    }

    public synchronized void setInputTimestamp(long inputTimestamp) {
        // Passes only while no timestamp has been adjusted since construction or reset().
        Assertions.checkState(this.lastTimestampUs == -9223372036854775807L);
        this.inputTimestamp = inputTimestamp;
    }

    public long getInputTimestamp() {
        return this.inputTimestamp;
    }

    /**
     * Before the first sample, this returns the input timestamp, or the sentinel when the input is
     * Long.MAX_VALUE.
     */
    public long getAdjustedTimestamp() {
        if (this.lastTimestampUs != -9223372036854775807L) {
            return this.lastTimestampUs + this.offset;
        }
        if (this.inputTimestamp != Long.MAX_VALUE) {
            return this.inputTimestamp;
        }
        return -9223372036854775807L;
    }

    public long getTimestampOffset() {
        if (this.inputTimestamp == Long.MAX_VALUE) {
            return 0L;
        }
        if (this.lastTimestampUs != -9223372036854775807L) {
            return this.offset;
        }
        return -9223372036854775807L;
    }

    public void reset() {
        // Keeps offset and inputTimestamp. The next adjustTimestamp computes a fresh offset.
        this.lastTimestampUs = -9223372036854775807L;
    }

    public long unwrap(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastTimestampUs != -9223372036854775807L) {
            // pick the 33-bit wraparound of pts closest to the last timestamp
            long lastPts = usToTicks(this.lastTimestampUs);
            // Adding 2^32 before dividing rounds to the nearest wrap count. For example, with
            // lastPts 8589934000 and pts 100, wrapCount is 1, the candidates are 100 and
            // 8589934692, and the second is chosen because it is only 692 away.
            long wrapCount = (4294967296L + lastPts) / 8589934592L;
            long ptsWrapBelow = pts + ((wrapCount - 1) * 8589934592L);
            long ptsWrapAbove = pts + (8589934592L * wrapCount);
            pts = Math.abs(ptsWrapBelow - lastPts) < Math.abs(ptsWrapAbove - lastPts) ? ptsWrapBelow : ptsWrapAbove;
        }
        // Goes through adjustTimestamp, so unwrapped values also update lastTimestampUs.
        return adjustTimestamp(ticksToUs(pts));
    }

    public long adjustTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastTimestampUs != -9223372036854775807L) {
            // After the first sample, the offset stays fixed and only the last timestamp moves.
            this.lastTimestampUs = timeUs;
        } else {
            if (this.inputTimestamp != Long.MAX_VALUE) {
                // For example, with inputTimestamp 0 and a first time of 5000000, the offset is
                // -5000000, so a later 6000000 maps to 1000000.
                this.offset = this.inputTimestamp - timeUs;
            }
            synchronized (this) {
                this.lastTimestampUs = timeUs;
                // Wakes any thread waiting on this object's monitor once the first timestamp is
                // known.
                notifyAll();
            }
        }
        return this.offset + timeUs;
    }

    // ticks of a 90 kHz clock
    public static long ticksToUs(long ticks) {
        // Multiplies before dividing to keep precision; 90000 ticks give 1000000 µs. Integer
        // division truncates.
        return (ticks * 1000000) / 90000;
    }

    public static long usToTicks(long timeUs) {
        return (timeUs * 90000) / 1000000;
    }
}
