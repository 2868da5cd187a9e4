/*
 * Holds one play/pause Button over an optional UnitedPlayer, toggles the player on click and
 * relabels the button from isPlaying. show and hide share one hideAction: show restarts the
 * delayed hide, hide cancels it, and the listener hears only real visibility changes. Until a
 * player is set, clicks do nothing and the label reads play.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * The controller overlay VivoPlayerView shows on tap: one play/pause button that hides itself
 * after the show timeout. VivoPlayerView updates the button on each player state change.
 */
public class PlayerControlView extends FrameLayout {
    private static final int SCREEN_TYPE_SMALL = 0;

    private final Button playPauseButton;
    private UnitedPlayer player;
    private int showTimeoutMs;
    private ControllerListener controllerListener;

    /**
     * A single shared instance, so removeCallbacks in show and hide can cancel the pending hide.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlayerControlView(Context context) {
        super(context);
        playPauseButton = new Button(context);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // Relabels after the toggle, then calls show to restart the hide timer, so the
                // controller stays up after a tap.
                updatePlayPauseButton();
                show();
            }
        });
    }

    public void setPlayer(UnitedPlayer player) {
        this.player = player;
        updatePlayPauseButton();
    }

    public void show() {
        // The listener is told only on a change from not visible; a repeated show just refreshes
        // the label and the timer.
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (controllerListener != null) {
                controllerListener.onVisibilityChanged(true);
            }
        }
        updatePlayPauseButton();
        removeCallbacks(hideAction);
        // A timeout of zero or less keeps the controller up until hide is called.
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            if (controllerListener != null) {
                controllerListener.onVisibilityChanged(false);
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    /**
     * The small screen keeps the button at the bottom start corner, full screen centers it.
     */
    public void changeViewLayout(Context context, int screenType) {
        LayoutParams params = (LayoutParams) playPauseButton.getLayoutParams();
        // screenType 0 puts the button at the bottom start; any other value, such as 1, centers
        // it.
        params.gravity = screenType == SCREEN_TYPE_SMALL ? Gravity.BOTTOM | Gravity.START : Gravity.CENTER;
        playPauseButton.setLayoutParams(params);
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    void updatePlayPauseButton() {
        String name = player != null && player.isPlaying() ? "playersdk_control_pause" : "playersdk_control_play";
        // Looks the label up by name in the app's package at run time, so playersdk_control_play
        // and playersdk_control_pause must exist there as string resources.
        playPauseButton.setText(getResources().getIdentifier(name, "string", getContext().getPackageName()));
    }

    public interface ControllerListener {
        void onVisibilityChanged(boolean visible);
    }
}
