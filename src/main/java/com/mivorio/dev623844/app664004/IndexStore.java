package com.mivorio.dev623844.app664004;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Finds a screen's place among getActivityClassNames(), whose entries are class names relative to
 * the package; the first entry is the index screen.
 */
public final class IndexStore {

    private IndexStore() {
    }

    /**
     * This screen's place among the names, or -1 when none names it.
     */
    public static int getIndex(MivorioActivity activity) {
        String[] names = activity.getActivityClassNames();
        for (int i = 0; i < names.length; i++) {
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + names[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The home button returns to the index screen; other items are left to the caller.
     */
    public static boolean handleMenuItem(MivorioActivity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        Intent intent = new Intent().setClassName(activity,
                activity.getPackageName() + "." + activity.getActivityClassNames()[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
