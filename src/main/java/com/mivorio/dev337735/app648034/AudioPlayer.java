/*
 * Names the player's states; Paused is the only one declared here.
 */
package com.mivorio.dev337735.app648034;

public class AudioPlayer {
    public enum State {
        Paused
    }
}
