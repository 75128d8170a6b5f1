/*
 * Drives InterstitialHelperBase's AudioServiceReceiver against its two static fields. A Paused
 * broadcast must clear awaitingAudio while it is set, and with no wait pending it must leave
 * pendingAudio as the same instance.
 */
package com.mivorio.dev337735.app648034;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    @Test
    public void audioReceiverTakesOnePausedStateForEachWait() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The Paused state travels as its enum name in a string extra.
        Intent paused = new Intent("").putExtra("", AudioPlayer.State.Paused.name());

        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(context, paused);
        assertFalse(InterstitialHelperBase.awaitingAudio);

        // awaitingAudio is false here after the first broadcast, so this second broadcast finds no
        // wait to end.
        AudioItem taken = new AudioItem();
        InterstitialHelperBase.pendingAudio = taken;
        receiver.onReceive(context, paused);
        assertSame(taken, InterstitialHelperBase.pendingAudio);
    }
}
