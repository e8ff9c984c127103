/*
 * Starts an activity from the given intent on behalf of the given activity.
 */
package com.mivorio.dev623844.app664004;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
