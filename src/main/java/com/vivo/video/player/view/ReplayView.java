/*
 * Replay overlay that inflates its layout at construction when shouldShowReplay allows. It routes
 * the play/pause button and performReplay to a single replay listener and starts the previous and
 * next buttons invisible. Its setVisibility override hides the inner replay layout when shown in
 * full screen. Otherwise it copies the visibility to that layout and restores the previous and
 * next buttons from their flags.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.ViewIds;
import com.vivo.video.player.FullscreenChecker;

public class ReplayView extends FrameLayout {
    
    protected OnClickListener replayListener;

    private View idReplay;
    protected ImageView playPauseButton;

    private ImageView preVideoButton;
    private ImageView nextVideoButton;
    private boolean preButtonVisible;
    private boolean nextButtonVisable;

    public ReplayView(Context context) {
        this(context, null);
    }

    public ReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Called from the constructor, so an override runs before subclass fields are initialised;
        // returning false leaves every child field null.
        if (!shouldShowReplay()) {
            return;
        }
        View.inflate(getContext(), getContentLayout(), this);

        idReplay = findViewById(ViewIds.id_replay_layout);
        playPauseButton = findViewById(ViewIds.replay_video_play_pause);
        preVideoButton = findViewById(ViewIds.replay_video_play_prev);
        nextVideoButton = findViewById(ViewIds.replay_video_play_next);

        if (playPauseButton != null) {
            // The listener is read at click time, so setReplayListener may be called after
            // construction.
            playPauseButton.setOnClickListener(v -> {
                if (replayListener != null) {
                    replayListener.onClick(v);
                }
            });
        }

        if (preVideoButton != null) {
            preVideoButton.setVisibility(INVISIBLE);
        }
        if (nextVideoButton != null) {
            nextVideoButton.setVisibility(INVISIBLE);
        }
    }

    protected int getContentLayout() {
        return LayoutRes.player_replay_layout;
    }

    public void performReplay() {
        if (replayListener != null) {
            // Passes this container rather than the button as the clicked view.
            replayListener.onClick(this);
        }
    }

    public void setReplayListener(OnClickListener replayListener) {
        this.replayListener = replayListener;
    }

    protected boolean shouldShowReplay(){
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // In full screen only the inner replay layout is hidden; the container itself was already
        // made visible by the super call.
        if (visibility == VISIBLE && FullscreenChecker.isFullscreen(getContext())) {
            if (idReplay != null) {
                idReplay.setVisibility(GONE);
            }
        } else {
            if (idReplay != null) {
                idReplay.setVisibility(visibility);
            }
            if (preVideoButton != null) {
                // INVISIBLE rather than GONE keeps the buttons' layout space.
                preVideoButton.setVisibility(preButtonVisible ? VISIBLE : INVISIBLE);
            }
            if (nextVideoButton != null) {
                nextVideoButton.setVisibility(nextButtonVisable ? VISIBLE : INVISIBLE);
            }
        }
    }
}
