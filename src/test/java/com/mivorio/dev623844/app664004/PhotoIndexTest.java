/*
 * Robolectric tests for the index activity Gallery101961. They check the grid of thumbnails, that
 * a tap opens the viewer, that long-press share hands out a provider URI, and that the image
 * loader only fills a view still waiting for its path. launch builds the activity and pumps the
 * main looper until loading settles. read and contextItem are also used by the viewer and
 * wallpaper tests: read turns a stream into bytes so asset and provider content can be compared,
 * and contextItem pulls one item out of a real context menu.
 */
package com.mivorio.dev623844.app664004;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    static final String PHOTO_2 = "Gallery101961/gallery_0/photo_2.jpg";

    /**
     * Polls at most 100 times, 20 ms apart (about 2 seconds), while AppStart.waiting returns true
     * for the recycler. Each round sleeps so background loads can finish, then idles the main
     * looper so their posted results run.
     */
    private Gallery101961 launch() throws Exception {
        Gallery101961 activity = Robolectric.buildActivity(Gallery101961.class).setup().get();
        for (int i = 0; i < 100 && AppStart.waiting(activity.recyclerView); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Reads into one 65536-byte buffer (1 << 16), so it fits streams up to that size. The loop
     * ends when read returns -1, or 0 once no room is left. The stream is closed, and the copy is
     * trimmed to the bytes actually read.
     */
    static byte[] read(InputStream in) throws Exception {
        byte[] buffer = new byte[1 << 16];
        int length = 0;
        for (int n; (n = in.read(buffer, length, buffer.length - length)) > 0; ) {
            length += n;
        }
        in.close();
        return Arrays.copyOf(buffer, length);
    }

    /**
     * The view's own createContextMenu fills the menu, so the items are whatever the app registers
     * for that view. The first item in the given group is returned, or null if there is none.
     */
    static MenuItem contextItem(android.view.View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void gridShowsEveryThumbnailUnderTheTitle() throws Exception {
        Gallery101961 activity = launch();
        assertEquals("Graffiti Gallery", activity.getSupportActionBar().getTitle());
        assertFalse((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, activity.savedIndex);
        assertEquals(3, activity.adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) activity.recyclerView.findViewHolderForAdapterPosition(i)
                    .itemView.findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // A null tag means no load is pending: the loader clears the path tag when it fills a
            // view, as the last test shows.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() throws Exception {
        Gallery101961 activity = launch();
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery101961_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of reading as position 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheAssetProviderUri() throws Exception {
        Gallery101961 activity = launch();
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(1);
        // Group 3 is the share action. Position 1 maps to photo_2.jpg, whose path is appended to
        // the FileAssetProvider authority. The bytes read back through the resolver must equal the
        // asset's own bytes.
        activity.onContextItemSelected(contextItem(holder.itemView, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623844.app664004.provider.FileAssetProvider/" + PHOTO_2, uri.toString());
        assertArrayEquals(read(activity.getAssets().open(PHOTO_2)),
                read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void loadFillsOnlyAViewStillWaitingForThatPath() throws Exception {
        Gallery101961 activity = launch();
        ImageView stillWaiting = new ImageView(activity);
        ImageView rebound = new ImageView(activity);
        stillWaiting.setTag(PHOTO_2);
        rebound.setTag("Gallery101961/gallery_0/photo_3.jpg");
        // Both tasks load PHOTO_2, but rebound's tag now names photo_3, as a recycled view's
        // would. execute().get() waits for the background work, and idle() runs the posted
        // results. Only the view whose tag still matches gets the drawable and has its tag
        // cleared.
        new ImageLoadTask(stillWaiting, PHOTO_2).execute().get();
        new ImageLoadTask(rebound, PHOTO_2).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(stillWaiting.getDrawable());
        assertNull(stillWaiting.getTag());
        assertNull(rebound.getDrawable());
        // Once loaded, the cache answers at once and runs no task.
        assertNotNull(ImageCache.getInstance(activity).getBitmap(PHOTO_2, null));
    }
}
