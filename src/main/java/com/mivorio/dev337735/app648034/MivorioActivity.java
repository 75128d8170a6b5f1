package com.mivorio.dev337735.app648034;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each names its layout, title, theme and ad settings, and this class
 * applies them in one order.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class AdHelper {
        public boolean isBannerEnabled(Context context, String network) {
            // Any network but "none", null included, turns the banner on.
            return !"none".equals(network);
        }
    }

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClassNames();

    protected abstract String getSectionName();

    protected abstract String getActivityTitle();

    protected abstract boolean isBannerEnabled();

    protected abstract void setMainLayout();

    // No ad network is built in; the screens lay out their ad space themselves.
    public void initAds() {
    }

    // Public, as the platform's ContextThemeWrapper declares it.
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the window, and with it the action bar, is made.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        setMainLayout();
        setTitle(getActivityTitle());
        // initAds runs only when shouldShowAds() is true; isBannerEnabled is a separate switch,
        // read by AdLayoutHelper.
        if (shouldShowAds()) {
            initAds();
        }
    }
}
