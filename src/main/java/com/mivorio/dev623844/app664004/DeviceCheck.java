package com.mivorio.dev623844.app664004;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * Whether this device keeps the app from setting a wallpaper, as WallpaperManager tells.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !(wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app: its name and its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.Gallery101961_activity_title));
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
