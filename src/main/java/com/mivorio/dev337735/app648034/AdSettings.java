/*
 * Holds the ad placement kinds; CONTENT is the only one declared.
 */
package com.mivorio.dev337735.app648034;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
