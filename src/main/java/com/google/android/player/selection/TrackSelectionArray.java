package com.google.android.player.selection;

/**
 * The selections of all renderers, null for a renderer without one.
 */
public final class TrackSelectionArray {
    public final int length;
    private final TrackSelection[] trackSelections;

    /**
     * Keeps the given array itself, so later writes to it show through get.
     */
    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }

    public TrackSelection get(int index) {
        return trackSelections[index];
    }
}
