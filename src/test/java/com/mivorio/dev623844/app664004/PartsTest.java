/*
 * Each test builds one part under Robolectric and drives it through its hooks or measuring calls,
 * then checks the visible result. Local subclasses stand in for an app's own screens and for an
 * interstitial whose timing and readiness the test controls. Two tests write static state, the
 * InterstitialHelperBase fields and MaxTextureSize. The texture test puts its limits back to 0
 * afterwards so later decodes aren't capped.
 */
package com.mivorio.dev623844.app664004;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /** A dashboard screen as an app with one would write it. */
    public static class Dashboard extends DashboardActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return false;
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        protected String[] getDashboardActivityNames() {
            // This class's own name is second in the list, which the test reads back as
            // dashboardIndex 1. HiddenBarDashboard is not listed, so it gets -1.
            return new String[]{"Gallery101961", "PartsTest$Dashboard"};
        }

        @Override
        public String[] getActivityClassNames() {
            // Only the index screen is named, and IndexStore.handleMenuItem sends home to entry 0,
            // which the test checks.
            return new String[]{"Gallery101961"};
        }
    }

    public static class HiddenBarDashboard extends Dashboard {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    /** An interstitial whose timing and readiness the test sets. */
    static class Interstitial extends InterstitialHelperBase {
        /**
         * state is the ActionTiming value getState returns. canShow answers showAd, isReady,
         * isLoaded and canShow together, so one flag makes the ad fully available or not.
         */
        int state;
        boolean canShow = true;

        protected boolean showAd(Activity a) {
            return canShow;
        }

        protected int getState() {
            return state;
        }

        protected boolean isReady() {
            return canShow;
        }

        protected boolean isLoaded() {
            return canShow;
        }

        protected void loadAd() {
        }

        protected boolean canShow() {
            return canShow;
        }
    }

    @Test
    public void dashboardSharesTheAppAndSendsHomeToTheIndex() {
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(1, activity.dashboardIndex);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        // The share item starts a chooser, and the wrapped send intent sits in the chooser's
        // EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));

        // Home goes through IndexStore.handleMenuItem, which starts the first entry of
        // getActivityClassNames with CLEAR_TOP.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Gallery101961.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        // The subclass hides the bar, and as an unlisted class it has no dashboard place.
        assertFalse(hidden.getSupportActionBar().isShowing());
        assertEquals(-1, hidden.dashboardIndex);
    }

    @Test
    public void eachTimingRunsThePendingActionOnce() {
        final int[] runs = new int[1];
        Runnable action = new Runnable() {
            public void run() {
                runs[0]++;
            }
        };
        Interstitial ad = new Interstitial();
        ad.state = ActionTiming.IMMEDIATE;
        ad.canShow = false;
        // With IMMEDIATE and an ad that can't show, show reports false, yet the action still runs:
        // runs goes from 0 to 1.
        assertFalse(ad.show(action));
        assertEquals(1, runs[0]);

        ad.state = ActionTiming.AFTER_SHOW;
        ad.canShow = true;
        // With AFTER_SHOW and a showable ad, show returns true and the action runs right away:
        // runs goes from 1 to 2.
        assertTrue(ad.show(action));
        assertEquals(2, runs[0]);

        ad.state = ActionTiming.ON_CLOSE;
        ad.show(action);
        // ON_CLOSE ignores a failure, so runs stays 2. The first close runs the action, making 3,
        // and the second close finds nothing pending.
        ad.onAdFailed();
        assertEquals(2, runs[0]);
        ad.onAdClosed();
        ad.onAdClosed();
        assertEquals(3, runs[0]);

        ad.state = ActionTiming.ON_CLOSE_OR_FAILURE;
        ad.show(action);
        // ON_CLOSE_OR_FAILURE waits after show; the failure runs the action (4), and the close
        // that follows has nothing left to run.
        assertEquals(3, runs[0]);
        ad.onAdFailed();
        ad.onAdClosed();
        assertEquals(4, runs[0]);

        // An ad that can't show runs the action at once, whatever the timing.
        ad.canShow = false;
        ad.show(action);
        assertEquals(5, runs[0]);
    }

    @Test
    public void audioReceiverTakesOnePauseWhileAsked() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The helper's static manager field is set to the same manager the receiver is registered
        // on. sendBroadcastSync delivers before returning, so the assertion sees the receiver's
        // effect.
        InterstitialHelperBase.localBroadcastManager = manager;
        manager.registerReceiver(new InterstitialHelperBase.AudioServiceReceiver(), new android.content.IntentFilter(""));
        // A pause is marked as awaited first; the Paused state broadcast must clear the mark.
        InterstitialHelperBase.audioPaused = true;
        manager.sendBroadcastSync(new Intent("").putExtra("", AudioPlayback.State.Paused.name()));
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    @Test
    public void aspectRatioImageViewFitsItsDrawableWithinTheAncestorCap() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Both aspect modes are set, widthRatio is 0.5, and the cap comes from the ancestor whose
        // id is pager.
        AspectRatioImageView image = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "widthFromHeight|heightFromWidth")
                .addAttribute(R.attr.parentViewId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build());
        image.setImageDrawable(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        FrameLayout ancestor = new FrameLayout(context);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 1000));
        FrameLayout parent = new FrameLayout(context);
        ancestor.addView(parent);
        int exactly1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);

        parent.addView(image);
        image.measure(exactly1000, exactly1000);
        // With the pager ancestor reachable, the 1000 by 1000 spec is cut down to 200 by 100,
        // which keeps the drawable's 2:1 shape.
        assertEquals(200, image.getMeasuredWidth());
        assertEquals(100, image.getMeasuredHeight());

        parent.removeView(image);
        image.measure(exactly1000, exactly1000);
        // Without the ancestor no cap applies: the width stays 1000 and the height follows the 2:1
        // shape, 500.
        assertEquals(1000, image.getMeasuredWidth());
        assertEquals(500, image.getMeasuredHeight());

        // In a window with no such ancestor the walk ends at the root and leaves the size alone.
        ancestor.removeView(parent);
        parent.addView(image);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        image.measure(exactly1000, exactly1000);
        assertEquals(1000, image.getMeasuredWidth());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-mdpi")
    public void columnGridOnATabletKeepsColumnsNearAThirdOfTheScreen() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        // The qualifiers give a 1200dp tablet screen at mdpi. The recycler is laid out 1600 px
        // wide, and the test expects 4 spans rather than the 3 passed in.
        recyclerView.layout(0, 0, 1600, 800);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(recyclerView.getContext(), 3);
        manager.onAttachedToWindow(recyclerView);
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        View view = LayoutInflater.from(context).inflate(android.support.v7.preference.R.layout.preference, null);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // The stock preference layout limits the title to one line; binding through the custom
        // preference lifts that limit.
        assertEquals(1, title.getMaxLines());
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    @Test
    public void glideReadsTheModuleFromTheManifest() {
        boolean found = false;
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            // The test passes when any module the parser builds from the manifest's meta-data is a
            // GlideConfiguration.
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }

    @Test
    public void decodingKeepsWithinTheTextureSizeTheViewerRecords() {
        Canvas accelerated = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 100;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 100;
            }
        };
        android.content.Context context = RuntimeEnvironment.getApplication();
        try {
            // Drawing on the accelerated fake canvas records its 100 by 100 limit in
            // MaxTextureSize before the decode below.
            new MaxTextureSizeLinearLayout(context, null).onDraw(accelerated);
            BitmapDrawable image = ImageCache.getInstance(context).load(context.getResources(),
                    "Gallery101961/gallery_0/photo_3.jpg");
            // ImageCache.load doubles inSampleSize until both sides are at most 100, which gives a
            // bitmap 60 pixels wide for this asset.
            assertEquals(60, image.getBitmap().getWidth());
        } finally {
            // The limits are static, so they are reset in finally; otherwise they would keep
            // capping decodes in every later test.
            MaxTextureSize.maxWidth = 0;
            MaxTextureSize.maxHeight = 0;
        }
    }
}
