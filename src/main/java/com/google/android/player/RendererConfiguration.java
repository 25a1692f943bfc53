package com.google.android.player;

/**
 * The configuration a renderer is enabled with; 0 means no tunneling.
 */
public final class RendererConfiguration {
    /**
     * Shared instance; with no equals here, results are compared to it by identity.
     */
    public static final RendererConfiguration DEFAULT = new RendererConfiguration(0);

    public final int tunnelingAudioSessionId;

    public RendererConfiguration(int tunnelingAudioSessionId) {
        this.tunnelingAudioSessionId = tunnelingAudioSessionId;
    }
}
