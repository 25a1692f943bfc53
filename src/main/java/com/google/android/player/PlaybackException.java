package com.google.android.player;

/**
 * Thrown when a renderer cannot report what it supports.
 */
public class PlaybackException extends Exception {
}
