/*
 * Robolectric tests for the viewer activity Gallery101961_Content, opened with the same
 * index_position extra the index sends. open builds and sets up the activity from that intent.
 * page fetches a page's view through the pager adapter, so tests can inspect pages other than the
 * current one. The tests cover the starting page and theme, the caption toggle across pages and
 * recreation, sharing with its failure case, and the home button.
 */
package com.mivorio.dev623844.app664004;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Returns the controller rather than the activity so a test can recreate the activity later.
     */
    static ActivityController<Gallery101961_Content> open(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery101961_Content.class, intent).setup();
    }

    static View page(Gallery101961_Content activity, int position) {
        // The cast assumes the adapter yields Fragments; getView is null until that fragment's
        // view has been created.
        Fragment fragment = (Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position);
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheTappedPhotoWithTitleAndCaption() {
        Gallery101961_Content activity = open(1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        // Position 1 is the Green Wall photo; position 2, checked below, is Blue Wall.
        assertEquals("Green Wall", text(page, R.id.title));
        assertEquals("A wall painted green from end to end.", text(page, R.id.caption));
        assertEquals("Graffiti Gallery", activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The manifest's unpinned theme lays the content under the bar; the pinned one applied keeps it below.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        // A default of true makes a missing attribute fail the check, so the resolved theme must
        // set overlay to false explicitly.
        assertFalse(activity.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay}).getBoolean(0, true));

        // smoothScroll false jumps without animation, and idle lets the pager settle its pages
        // before the next lookup.
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue Wall", text(page(activity, 2), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery101961_Content> controller = open(1);
        Gallery101961_Content activity = controller.get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // idleFor advances the clock by one second to run any delayed main-looper work, such as an
        // animation. Then all three pages, not only the current one, must have their caption panel
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, page(activity, i).findViewById(R.id.captionPanel).getVisibility());
        }

        // recreate tears down and rebuilds the activity. The hidden-caption state must survive it,
        // and a second toggle must show the panel again.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(activity, 1).findViewById(R.id.captionPanel).getVisibility());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.captionPanel).getVisibility());
    }

    @Test
    public void shareSendsAFileProviderUriOfTheCurrentPhoto() throws Exception {
        // Position 2 maps to the asset photo_3.jpg. The URI must use the provider authority, grant
        // read access, and serve the same bytes as the asset.
        Gallery101961_Content activity = open(2).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev623844.app664004.provider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(PhotoIndexTest.read(activity.getAssets().open("Gallery101961/gallery_0/photo_3.jpg")),
                PhotoIndexTest.read(activity.getContentResolver().openInputStream(uri)));

        // The long-press menu of the page shares the same way.
        activity.onContextItemSelected(PhotoIndexTest.contextItem(page(activity, 2), 3));
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Where the copy can't be written, share starts nothing.
        java.io.File files = activity.getFilesDir();
        // Empties the files directory, deletes it and creates a plain file at its path, so the
        // copy cannot be written there. The assertTrue confirms the swap took effect before share
        // is tried again.
        for (java.io.File file : files.listFiles()) file.delete();
        assertTrue(files.delete() && files.createNewFile());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeReturnsToTheIndex() {
        Gallery101961_Content activity = open(0).get();
        // Home must start the index and finish the viewer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery101961.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
