package com.google.android.player.selection;

import com.google.android.player.source.TrackGroup;

/**
 * Some tracks of one group, chosen for a renderer.
 */
public interface TrackSelection {
    TrackGroup getTrackGroup();

    /**
     * The count of selected tracks; getIndexInTrackGroup takes 0 to length - 1.
     */
    int length();

    /**
     * The index in the group of the selected track at the given index.
     */
    int getIndexInTrackGroup(int index);

    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }
}
