package com.mivorio.dev337735.app648034;

import android.view.View;
import android.widget.LinearLayout;

public final class AdLayoutHelper {
    private AdLayoutHelper() {
    }

    /** The ad space takes room on screen only when the activity's banner is enabled. */
    public static void setupAdLayout(MivorioActivity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        // GONE rather than INVISIBLE, so a disabled banner leaves no empty gap in the layout.
        adLayout.setVisibility(activity.isBannerEnabled() ? View.VISIBLE : View.GONE);
    }
}
