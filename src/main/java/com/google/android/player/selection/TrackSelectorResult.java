package com.google.android.player.selection;

import com.google.android.player.RendererConfiguration;
import com.google.android.player.source.TrackGroupArray;

/**
 * What a track selector chose: the groups it was given, a selection and a configuration per
 * renderer (null for a renderer left off), and the info to hand back through setInfo.
 */
public final class TrackSelectorResult {
    public final TrackGroupArray groups;
    public final TrackSelectionArray selections;
    public final Object info;
    /**
     * One slot per renderer, as in selections; null where the renderer is left off.
     */
    public final RendererConfiguration[] rendererConfigurations;

    /**
     * Stores the arrays as given, not copied, so later changes to them show here.
     */
    public TrackSelectorResult(TrackGroupArray groups, TrackSelectionArray selections, Object info, RendererConfiguration[] rendererConfigurations) {
        this.groups = groups;
        this.selections = selections;
        this.info = info;
        this.rendererConfigurations = rendererConfigurations;
    }
}
