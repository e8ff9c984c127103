package com.mivorio.dev623844.app664004;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery screens. setupActivity() applies what the hooks below name: theme, layout,
 * title, home button and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class ActivityHelper {
        /**
         * "none" names no ad network, so ads are off.
         */
        public boolean isEnabled(Context context, String network) {
            return network != null && !"none".equals(network);
        }
    }

    public abstract String[] getActivityClassNames();

    protected void setupActivity() {
        setTheme(getThemeResId());
        setMainLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeEnabled());
        }
        if (isAdEnabled()) {
            initAds();
        }
    }

    /**
     * The theme the manifest gives this activity, or the application's when it gives none. Public,
     * as the framework's ContextThemeWrapper declares it.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void setMainLayout() {
    }

    protected String getActivityTitle() {
        return String.valueOf(getTitle());
    }

    protected String getIndexTitle() {
        return getActivityTitle();
    }

    protected String getAnalyticsScreenName() {
        return getClass().getSimpleName();
    }

    protected boolean isFullscreenAllowed() {
        return false;
    }

    protected boolean isHomeEnabled() {
        return true;
    }

    protected boolean isAdEnabled() {
        return false;
    }

    public void initAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return IndexStore.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
