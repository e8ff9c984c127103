package com.mivorio.dev623844.app664004;

import android.app.Activity;
import android.content.Intent;

/**
 * Answers for the set-as-wallpaper paths, asked of the activities installed on the device.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Below API 9: whether to go through the ATTACH_DATA chooser rather than set the wallpaper
     * directly, which is so when some activity takes ATTACH_DATA for an image.
     */
    public static boolean prefersChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether the device has a wallpaper picker to fall back on.
     */
    public static boolean hasFallback() {
        return fallbackIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(fallbackIntent());
    }

    private static Intent fallbackIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
