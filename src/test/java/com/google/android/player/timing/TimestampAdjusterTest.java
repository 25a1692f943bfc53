/*
 * Checks TimestampAdjuster's offset, its 33-bit unwrapping and the lock on the input timestamp
 * once adjusting starts.
 */
package com.google.android.player.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TimestampAdjusterTest {

    @Test
    public void theFirstTimestampFixesTheOffsetUnlessNoneIsApplied() {
        TimestampAdjuster adjuster = new TimestampAdjuster(1000);
        // The first call sets the offset to 1000 - 400 = 600, which is added to later timestamps:
        // 500 becomes 1100.
        assertEquals(1000, adjuster.adjustTimestamp(400));
        assertEquals(1100, adjuster.adjustTimestamp(500));
        assertEquals(600, adjuster.getTimestampOffset());
        assertEquals(1100, adjuster.getAdjustedTimestamp());

        // Long.MAX_VALUE as the first sample timestamp means no offset, so timestamps pass through
        // unchanged.
        TimestampAdjuster unadjusted = new TimestampAdjuster(Long.MAX_VALUE);
        assertEquals(400, unadjusted.adjustTimestamp(400));
        assertEquals(0, unadjusted.getTimestampOffset());
    }

    @Test
    public void unwrapPicksTheWrapNearestTheLastTimestamp() {
        TimestampAdjuster adjuster = new TimestampAdjuster(Long.MAX_VALUE);
        assertEquals(TimestampAdjuster.ticksToUs(8589934000L), adjuster.unwrap(8589934000L));
        // 8589934000 is 592 below 2^33, so the next value 100 is nearer as 100 + 2^33; the later
        // 8589934000 is nearer left as it is.
        assertEquals(TimestampAdjuster.ticksToUs(100 + (1L << 33)), adjuster.unwrap(100));
        assertEquals(TimestampAdjuster.ticksToUs(8589934000L), adjuster.unwrap(8589934000L));
    }

    @Test
    public void theInputTimestampIsFixedFromTheFirstAdjustmentUntilReset() {
        TimestampAdjuster adjuster = new TimestampAdjuster(0);
        adjuster.adjustTimestamp(1);
        assertThrows(IllegalStateException.class, () -> adjuster.setInputTimestamp(5));

        adjuster.reset();
        adjuster.setInputTimestamp(5);
        // After reset, the new input timestamp 5 takes effect: the offset is 5 - 1 = 4, so 1
        // becomes 5.
        assertEquals(5, adjuster.adjustTimestamp(1));
    }
}
