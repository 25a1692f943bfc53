package com.google.android.player;

/**
 * What a renderer can play.
 */
public interface RendererCapabilities {
    /**
     * The support level of the format in the lowest two bits (3 handled, 0 not at all), and bit
     * 16 set where the renderer can tunnel it.
     */
    int supportsFormat(Format format) throws PlaybackException;

    /**
     * Throws PlaybackException, like supportsFormat, when support cannot be reported.
     */
    int supportsMixedMimeTypeAdaptation() throws PlaybackException;

    /**
     * 1 for audio, 2 for video.
     */
    int getTrackType();
}
