/*
 * Base activity for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether ads appear. When the bar stays visible, onCreate finds this class's position among
 * getDashboardActivityNames and stores it in dashboardIndex. It then shows a content ad when asked
 * and always initializes ads. The options menu adds a share item that is always shown; share
 * starts DeviceCheck's share intent, while other items go to IndexStore.handleMenuItem and then to
 * the superclass.
 */
package com.mivorio.dev623844.app664004;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * -1 means not yet computed, or the class is not among the dashboard names.
     */
    int dashboardIndex;

    public DashboardActivity() {
        dashboardIndex = -1;
    }

    protected abstract boolean shouldHideActionBar();

    private ImageView backgroundImage;

    protected abstract boolean shouldShowAds();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else {
            // Computed only when the action bar is kept. Names are matched after prefixing the
            // package name and a dot. Example: package com.x, names {A, B} and class com.x.B give
            // index 1.
            if (dashboardIndex == -1) {
                String[] names = getDashboardActivityNames();
                String activityName = getClass().getName();
                String packageName = getPackageName() + ".";
                int length = names.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        if (activityName.equals(packageName + names[index])) {
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        index = -1;
                        break;
                    }

                }
                dashboardIndex = index;
            }

        }
        if (shouldShowAds()) {
            // The lookup finds the ad container only if the content view is already set when
            // super.onCreate returns.
            AdHelper.showContentAd(this, findViewById(R.id.contentAdLayout));
        }
        // Runs whether or not a content ad was shown.
        AdHelper.initAds();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after inflation so share sits alongside the inflated items.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops both drawables and the reference so the destroyed activity holds no images.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.share) {
            // IndexStore gets the first chance at the item; the superclass handles it only when
            // that call returns false.
            return IndexStore.handleMenuItem(this, menuItem) || super.onOptionsItemSelected(menuItem);
        }
        startActivity(DeviceCheck.createShareIntent(this));
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
