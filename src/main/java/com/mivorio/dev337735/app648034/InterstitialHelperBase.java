/*
 * Keeps static state for capturing a paused audio item from a broadcast: a receiver, a flag saying
 * an item is awaited, and a slot that holds the item once it arrives.
 */
package com.mivorio.dev337735.app648034;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    static boolean awaitingAudio;
    static AudioItem pendingAudio;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        public AudioServiceReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast with the expected action is handled. If its state extra names
            // Paused while awaitingAudio is set, the parcelled item goes into pendingAudio and the
            // flag is cleared, so only the first pause after the flag is raised is kept. A missing
            // state extra, or one that names no State constant, makes valueOf throw.
            if (intent != null && "".equals(intent.getAction())) {
                final String extraState = intent.getStringExtra("");
                switch (AudioPlayer.State.valueOf(extraState)) {
                    case Paused:
                        if (awaitingAudio) {
                            pendingAudio = (AudioItem) intent.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        break;
                }
            }
        }
    }
}
