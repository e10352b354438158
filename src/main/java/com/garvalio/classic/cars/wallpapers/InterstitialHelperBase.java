/*
 * Holds static audio state shared by everything that reaches it through this class. Its receiver
 * reacts to broadcasts with one expected action that report a Paused playback state: while
 * audioPausePending is set, it stores the broadcast's AudioItem extra in lastAudioItem. Broadcasts
 * reporting other states leave both fields untouched.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static boolean audioPausePending = false;
    static AudioItem lastAudioItem = null;

    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    /**
     * The {@link BroadcastReceiver} that keeps the broadcast audio item when playback pauses while a pause is pending.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                final String playbackState = "";
                switch (AudioPlayer.PlaybackState.valueOf(intent.getStringExtra(playbackState))) {
                    case Paused: {
                        final String payloadKey = "";
                        // Only the first pause after audioPausePending is set records an item.
                        // Later pauses leave lastAudioItem unchanged until something sets the flag
                        // again.
                        if (audioPausePending) {
                            lastAudioItem = intent.getParcelableExtra(payloadKey);
                            audioPausePending = false;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
