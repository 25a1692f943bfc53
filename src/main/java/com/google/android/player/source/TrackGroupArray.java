package com.google.android.player.source;

import java.util.Arrays;

/**
 * An immutable array of track groups; two arrays of the same groups in the same order are equal.
 */
public final class TrackGroupArray {
    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    /**
     * The index of the group, or -1 when this array does not hold it.
     */
    public int indexOf(TrackGroup group) {
        for (int i = 0; i < length; i++) {
            // Identity, not equals: an equal but distinct group is not found.
            if (trackGroups[i] == group) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        // TrackGroup does not override equals, so the groups compare by identity.
        return obj instanceof TrackGroupArray && Arrays.equals(trackGroups, ((TrackGroupArray) obj).trackGroups);
    }

    @Override
    public int hashCode() {
        // Uses the same array as equals, so equal arrays hash alike.
        return Arrays.hashCode(trackGroups);
    }
}
