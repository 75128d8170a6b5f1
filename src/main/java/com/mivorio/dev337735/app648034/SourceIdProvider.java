/*
 * Reads the integer resource source_id through the context's resources, anew on each call.
 */
package com.mivorio.dev337735.app648034;

import android.content.Context;

public final class SourceIdProvider {
    private SourceIdProvider() {
    }

    public static int getSourceId(Context context) {
        return context.getResources().getInteger(R.integer.source_id);
    }
}
