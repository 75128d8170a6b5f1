package com.mivorio.dev337735.app648034;

/** The largest bitmap the GPU takes, read by MaxTextureSizeLinearLayout on a hardware canvas. */
public final class TextureLimits {
    // 2048 is the smallest maximum texture size that OpenGL ES 2.0 devices report.
    public static int maxWidth = 2048;
    /**
     * Not final, so a limit read from the device can replace the 2048 defaults.
     */
    public static int maxHeight = 2048;

    private TextureLimits() {
    }
}
