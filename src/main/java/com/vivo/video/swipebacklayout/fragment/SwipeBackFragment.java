/*
 * Keeps edge level, edge size and the enable flag as pending settings. Each setter applies its
 * value at once if the wrapper exists, and attachToSwipeBack replays the stored values when it
 * builds the wrapper. Listeners are not stored: adding or removing one before the wrapper exists
 * does nothing.
 */
package com.vivo.video.swipebacklayout.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment that can wrap its root view in a SwipeBackLayoutForFg, so it is swiped away like a
 * page.
 */
public class SwipeBackFragment extends Fragment {
    private SwipeBackLayoutForFg swipeBackLayout;
    /**
     * Defaults to MIN, which is applied to every wrapper that attachToSwipeBack creates.
     */
    private SwipeBackLayoutForFg.EdgeLevel edgeLevel = SwipeBackLayoutForFg.EdgeLevel.MIN;
    /**
     * Zero means no explicit size, so only the edge level decides the edge.
     */
    private int edgeSize;
    /**
     * A Boolean so that null means never set, leaving the wrapper at its own default of enabled.
     */
    private Boolean swipeBackEnable;

    public void setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel level) {
        edgeLevel = level;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeLevel(level);
        }
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeSize(size);
        }
    }

    public int getEdgeSize() {
        // Before the wrapper exists this returns the stored size, afterwards the wrapper's, which
        // may come from the edge level instead.
        return swipeBackLayout != null ? swipeBackLayout.getEdgeSize() : edgeSize;
    }

    /**
     * Returns the wrapper holding the view, or null when the fragment has no context yet.
     */
    public View attachToSwipeBack(View view) {
        if (view == null || getContext() == null) {
            return null;
        }
        // Each call builds a new wrapper and replaces the reference; listeners added to an earlier
        // wrapper stay with it.
        swipeBackLayout = new SwipeBackLayoutForFg(getContext(), this);
        swipeBackLayout.attach(view);
        // The level is applied before the size, so a positive explicit size overrides the width
        // the level picked.
        swipeBackLayout.setEdgeLevel(edgeLevel);
        if (edgeSize > 0) {
            swipeBackLayout.setEdgeSize(edgeSize);
        }
        if (swipeBackEnable != null) {
            swipeBackLayout.setEnableGesture(swipeBackEnable);
        }
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    public void addSwipeListener(SwipeBackLayoutForFg.SwipeListener listener) {
        if (swipeBackLayout != null) {
            swipeBackLayout.addSwipeListener(listener);
        }
    }

    public void removeSwipeListener(SwipeBackLayoutForFg.SwipeListener listener) {
        if (swipeBackLayout != null) {
            swipeBackLayout.removeSwipeListener(listener);
        }
    }
}
