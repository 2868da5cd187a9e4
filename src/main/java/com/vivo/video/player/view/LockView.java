/*
 * Builds a floating lock button for the player. On construction it inflates the lock layout,
 * forwards button clicks to a listener, and places the button using margins taken from the
 * controller view's position in the window. On foldable devices outside free-form mode, the
 * position is instead computed from the real display size and the status and navigation bar
 * heights. setLocked swaps the icon and the accessibility description to match the state.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.video.player.DimenRes;
import com.vivo.video.player.DrawableIds;
import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.StringRes;
import com.vivo.video.player.ViewIds;

import app.util.DisplayUtils;
import app.util.WindowUtils2;

/**
 * Description : 悬浮lockview.
 */
public class LockView extends FrameLayout {

    private ImageView lockButton;

    private OnClickListener lockClickListener;

    private boolean locked = false;

    public LockView(Context context, View videoController) {
        this(context, null, videoController);
    }

    public LockView(Context context, AttributeSet attrs, View videoController) {
        super(context, attrs);
        layoutLockButton(videoController);
    }

    private void layoutLockButton(View videoController) {
        // With a null controller nothing is inflated and lockButton stays null, so setLocked needs
        // a non-null controller at construction.
        if (videoController == null) {
            return;
        }
        View.inflate(getContext(), getContentLayout(), this);
        lockButton = findViewById(ViewIds.video_control_lock);

        // Reads lockClickListener at click time, so a listener set after construction still
        // receives clicks.
        lockButton.setOnClickListener(v -> {
            if (lockClickListener != null) {
                lockClickListener.onClick(v);
            }
        });
        int[] location = new int[2];

        videoController.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];

        //foldable
        if (WindowUtils2.isFoldable() && !WindowUtils2.isInFreeFormMode(getContext())) {
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point outPoint = new Point();
            // getRealSize includes system decoration areas and needs API 17; older versions fall
            // back to getSize.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(outPoint);
            } else {
                display.getSize(outPoint);
            }

            //statusbar
            int statusbarHeight = getNotificationBarHeight();
            //navigationbar
            int navigationbarHeight = getNavigationBarHeight();
            // A zero reading for either display dimension or either bar height keeps the
            // controller-based position.
            if(outPoint.x != 0 && outPoint.y != 0 &&
                    statusbarHeight != 0 && navigationbarHeight != 0) {
                left = outPoint.x - (DisplayUtils.getDimensionPixelOffset(DimenRes.margin36)
                        + DisplayUtils.getDimensionPixelOffset(DimenRes.margin11));
                // Top is 0.468 of the usable height plus margin36. For example, with a 2000 px
                // display, a 100 px status bar, a 150 px navigation bar and margin36 of 36 px:
                // (2000-100-150+36)*0.468 = 835.8, which truncates to 835.
                top = (int)((outPoint.y - statusbarHeight - navigationbarHeight + DisplayUtils.getDimensionPixelOffset(DimenRes.margin36)) * 0.468);
            }
        }

        // The cast requires the layout to place lockButton inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lockButton.getLayoutParams();
        params.setMargins(left, top, 0, 0);
        lockButton.setLayoutParams(params);
    }

    /**
     * 底部导航条的高度
     *
     * @return int
     */
    private int getNavigationBarHeight() {

        int resourceId = 0;
        int rid = 0;
        try {
            Resources resources = this.getResources();
            // Looks up the platform dimension by name; an id of 0 or a NotFoundException yields 0,
            // which the caller treats as unknown.
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                rid = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {

        }
        return rid;

    }

    /**
     * 顶部通知栏的高度
     *
     * @return int
     */
    private int getNotificationBarHeight() {

        int resourceId = 0;
        int rid = 0;
        try {
            Resources resources = this.getResources();
            // Same lookup for the status bar; 0 means not found.
            resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                rid = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {

        }
        return rid;

    }

    /**
     * Returns the value it was given and does not fire the click listener.
     */
    public boolean setLocked(boolean locked) {
        this.locked = locked;
        lockButton.setImageResource(locked ? DrawableIds.common_vp_locked : DrawableIds.common_vp_unlocked);
        lockButton.setContentDescription(this.locked ? getResources().getString(StringRes.talk_back_lock) :
                getResources().getString(StringRes.talk_back_unlock));
        return this.locked;
    }

    protected int getContentLayout() {
        return LayoutRes.player_lock_layout;
    }

    public void setLockClickListener(OnClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }
}
