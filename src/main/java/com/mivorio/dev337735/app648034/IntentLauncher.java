/*
 * Starts the given intent through the activity's startActivity, with nothing added or checked.
 */
package com.mivorio.dev337735.app648034;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
