package com.mivorio.dev623844.app664004;

import android.app.Application;

/**
 * Keeps the running application, so code without a Context of its own can reach resources.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
