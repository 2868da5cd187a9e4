/*
 * Click listener that forwards a click to onSingleClick only when at least clickInterval
 * milliseconds, 500 by default, have passed since the last accepted click.
 */
package com.vivo.video.vp.base;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    /**
     * Static, so one interval is shared by every instance rather than kept per view.
     */
    private static long lastClickTime;
    public int clickInterval = 500;
    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastClickTime) >= clickInterval) {
            lastClickTime = current;
            onSingleClick(v);
        }
    }

    public void onSingleClick(View v) {
        throw null;
    }
}
