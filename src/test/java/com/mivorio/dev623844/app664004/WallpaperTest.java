/*
 * Robolectric tests for set-as-wallpaper from both the viewer and the index. Before each test
 * LegacyMediaStore is registered under the media authority, so the app's lookup and insert of its
 * saved copy go through that class. refuseThenGrant walks the storage permission through refusal,
 * the rationale dialog and approval. The tests then check the copy under Pictures/Graffiti
 * Wallpaper, the attach-data chooser, setting the wallpaper directly or opening a picker when no
 * chooser starts, the single success toast, and the menu on a device that forbids wallpapers.
 */
package com.mivorio.dev623844.app664004;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The single permission this suite requests, grants and reports in onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shared application context for the permission, package-manager, wallpaper-manager and toast
     * shadows and for sending broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's media store as an app that targets API 28 sees it: rows are found by _data and
     * inserted with it. Robolectric's own media provider refuses _data, as scoped storage does.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Row ids are 1-based positions in this list: the first inserted path gets id 1, the
         * second id 2. indexOf finds the first match, so a duplicate path still resolves to its
         * earliest id.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores uri, projection, selection and order and takes args[0] as the path. It
            // returns a one-column cursor holding that path's id, or an empty cursor if the path
            // was never inserted.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the list size after the add, so the first insert returns uri/1, matching
            // what query later reports for that path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installMediaStore() {
        // Runs before every test, so each test starts with the media store empty.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static File saved(String name) {
        // The app is expected to save under the public Pictures directory, in a Graffiti Wallpaper
        // subfolder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Graffiti Wallpaper/" + name);
    }

    /** Asks, is refused, asks again through the rationale dialog, then is granted. */
    private void refuseThenGrant(Activity activity, Runnable choose) {
        choose.run();
        // The first attempt must request the permission with code 2. getNextStartedActivity drains
        // the queue, so the null check after the refusal sees only what the refusal itself
        // started.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the rationale flag set, the next attempt must show a dialog; its positive button
        // must request the permission again with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        choose.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();

        // Grants the permission both in the shadow and through the result callback, so the app's
        // own permission check passes when it carries on.
        shadowOf(app).grantPermissions(STORAGE[0]);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void assertAttachChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Requiring a slash after the media content URI means the attached data carries a row id,
        // which here comes from LegacyMediaStore.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void viewerCopiesIntoPicturesAndStartsTheChooser() {
        final Gallery101961_Content activity = PhotoViewerTest.open(1).get();
        refuseThenGrant(activity, new Runnable() {
            public void run() {
                activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            }
        });
        assertTrue(saved("wallpaper.jpg").exists());
        assertAttachChooser(activity);

        // The long-press menu does the same, and the copy is not overwritten.
        activity.onContextItemSelected(PhotoIndexTest.contextItem(PhotoViewerTest.page(activity, 1), 1));
        // The long-press (group 1) saves a second copy. Since wallpaper.jpg already exists, the
        // new copy must be named wallpaper1.jpg. The permission is already granted, so no dialog
        // appears.
        assertTrue(saved("wallpaper1.jpg").exists());
        assertAttachChooser(activity);
    }

    @Test
    public void indexLongPressSetsThatPhoto() {
        final Gallery101961 activity = Robolectric.buildActivity(Gallery101961.class).setup().get();
        // The menu item is built directly with id 2 in group 1 rather than taken from the grid's
        // context menu.
        final RoboMenuItem item = new RoboMenuItem(2);
        item.setGroupId(1);
        refuseThenGrant(activity, new Runnable() {
            public void run() {
                activity.onContextItemSelected(item);
            }
        });
        // A length above zero shows the photo's bytes were actually written, not just an empty
        // file created.
        assertTrue(saved("wallpaper.jpg").length() > 0);
        assertAttachChooser(activity);
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyOrThroughThePicker() {
        shadowOf(app).grantPermissions(STORAGE[0]);
        // The permission is granted up front. checkActivities(true) makes starting an intent with
        // no resolving activity fail, so no chooser starts, and the app must set the system
        // wallpaper bitmap itself.
        shadowOf(app).checkActivities(true);
        Gallery101961_Content activity = PhotoViewerTest.open(0).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts must still produce exactly one toast, the success message.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // With a wallpaper picker on the device, that opens instead.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        // Once an activity resolves for ACTION_SET_WALLPAPER, set-as-wallpaper must start that
        // intent instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aDeviceThatForbidsWallpapersOffersNoWallpaperItem() {
        // When setting wallpapers is not allowed, the options menu must leave out the wallpaper
        // item but still offer captions.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery101961_Content activity = PhotoViewerTest.open(0).get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
    }
}
