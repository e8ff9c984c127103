/*
 * Grid layout manager that adjusts its span count to the attached RecyclerView. On attach it
 * recalculates the count. If the view has no width yet, a one-shot global-layout listener retries
 * after layout. Only when DeviceUtils.isTablet reports a tablet does it search for a column count
 * whose width best matches the screen width divided by the target count. setSpanCount also records
 * the value, so the last count set, including a computed one, becomes the next target.
 */
package com.mivorio.dev623844.app664004;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * Weak, so the manager does not keep the view reachable; it is cleared on detach, which makes
     * calculateSpanCount return its target unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first so it fires once; the differently named
                // removal method is used below API 16.
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            // If the view still has zero width, calculateSpanCount registers another updater and
            // the retry repeats on the next layout.
            gridLayoutManager.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    protected final int calculateSpanCount(int targetNumberOfColumns) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return targetNumberOfColumns;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return targetNumberOfColumns;
        }
        Context context = recyclerView.getContext();
        int resultSpanCount;
        int optimalSpanCount;
        if (DeviceUtils.isTablet(context)) {
            int recyclerViewWidth = recyclerView.getWidth();
            int optimalColumnWidth = DeviceUtils.getScreenWidth(context) / targetNumberOfColumns;
            int minDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            optimalSpanCount = targetNumberOfColumns;
            // Tries target through target + 8 columns and stops once the gap starts growing.
            // Example: screen 1200, target 3, view 2000 gives an optimal width of 400; spans 3, 4
            // and 5 give gaps 266, 100 and 0, span 6 gives 67, the loop breaks, and the result is
            // 5.
            for (int i = 0; i < 9; i++) {
                int spanCount = targetNumberOfColumns + i;
                int currentDiff = Math.abs(recyclerViewWidth / spanCount - optimalColumnWidth);
                if (currentDiff < minDiff) {
                    minDiff = currentDiff;
                    optimalSpanCount = spanCount;

                }
                else if (currentDiff > previousDiff) {
                    // the difference started growing again
                    break;

                }
                previousDiff = currentDiff;
            }
            resultSpanCount = optimalSpanCount;

        } else {
            resultSpanCount = targetNumberOfColumns;
        }
        return resultSpanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        // Runs after the reference is stored, because calculateSpanCount reads the view from it.
        setSpanCount(calculateSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field in step with the grid so later recalculations start from the current
        // count.
        this.spanCount = spanCount;
    }
}
