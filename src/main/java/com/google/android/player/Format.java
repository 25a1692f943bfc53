package com.google.android.player;

/**
 * The format of one track, by its MIME type.
 */
public final class Format {
    /**
     * Stored as given, with no check or normalising of the type.
     */
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
