package com.google.android.player.source;

import com.google.android.player.Format;

/**
 * Tracks that carry the same content in different formats.
 */
public final class TrackGroup {
    public final int length;
    private final Format[] formats;

    /**
     * Keeps the given array, not a copy; length is fixed here.
     */
    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
