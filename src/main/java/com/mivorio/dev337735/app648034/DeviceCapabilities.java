package com.mivorio.dev337735.app648034;

import android.os.Build;

/**
 * Platform checks that need no Context, only android.os.Build.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    // WallpaperManager came with API 5; no Context is at hand, so the platform level decides.
    public static boolean isWallpaperDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
