package com.google.android.player.selection;

import com.google.android.player.PlaybackException;
import com.google.android.player.RendererCapabilities;
import com.google.android.player.source.TrackGroupArray;

/**
 * Chooses which tracks each renderer plays.
 */
public abstract class TrackSelector {
    /**
     * Throws where a renderer cannot report its support; the result is indexed like renderers.
     */
    public abstract TrackSelectorResult selectTracks(RendererCapabilities[] renderers, TrackGroupArray trackGroups) throws PlaybackException;

    /**
     * Takes back the info of a result once it is applied.
     */
    public abstract void setInfo(Object info);
}
