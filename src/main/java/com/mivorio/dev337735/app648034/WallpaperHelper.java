package com.mivorio.dev337735.app648034;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Wallpaper routes, chosen from android.os.Build alone, as the callers hand in no Context. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    // The "Set as" apps that take ATTACH_DATA work through WallpaperManager, which came with API 5.
    public static boolean useChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    // Amazon's Fire OS has no system wallpaper chooser.
    public static boolean canOpenWallpaperChooser() {
        return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The chooser lists the apps that take ACTION_SET_WALLPAPER, titled by set_as_chooser_title.
     */
    public static void openWallpaperChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_as_chooser_title)));
    }
}
