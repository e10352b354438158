/*
 * Names the three playback states an audio player can report.
 */
package com.garvalio.classic.cars.wallpapers;

public final class AudioPlayer {
    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}
