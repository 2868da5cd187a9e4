/*
 * Debounces clicks: onClick forwards to the overridable onThrottledClick only when at least
 * throttleIntervalMs has passed since the last accepted click.
 */
package app.ui.click;

import android.view.View;

/**
 * OnClickListener，point: 节流拦截
 *
 * @see #onThrottledClick(View)
 */
public class ClickListener implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance: an accepted click on one listener blocks every
     * listener for the interval.
     */
    private static long lastClickTime;
    /**
     * 可缩短拦截间隙（默认为500ms）
     */
    public int throttleIntervalMs = 500;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        long elapsedMs = Math.abs(now - lastClickTime);
        if (elapsedMs >= throttleIntervalMs) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public void onThrottledClick(View v) {

    }

}
