/*
 * Hosts the player surface. Choosing a player type inflates a fresh player layout, sets through
 * the player SDK's shared config whether a SurfaceView is forced, and keeps references to the
 * inflated player view and watermark image. A third-screen view can be added on top from outside.
 * The size and scaling mode of the player view are also set from outside, and they only take
 * effect once a player type has built the views.
 */
package com.vivo.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.defaultPlayer.R;

import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.video.player.view.UnitedPlayerView;
import com.vivo.video.player.view.VideoSizeType;

public class PlayerContainerView extends FrameLayout {

    //播放类型
    private PlayerType playerType;
    private UnitedPlayerView unitedPlayerView;
    private View thirdScreenView;
    /**
     * Applied to the SDK by initPlayerView; true only for MEDIA_PLAYER.
     */
    boolean forceSurfaceView = false;
    private ImageView waterMarkImage;


    public void setPlayerType(PlayerType playerType){
        this.playerType = playerType;
        // PRE_UNITED_PLAYER falls to default: the type is stored, but the existing views and the
        // SDK flag are left as they were.
        switch (playerType){
            case UNITED_PLAYER:
            case IJK_PLAYER:
            case SINGLE_UNITED_PLAYER:
                forceSurfaceView = false;
                initPlayerView();
                break;
            case MEDIA_PLAYER:
                forceSurfaceView = true;
                initPlayerView();
                break;
            default:
                break;
        }
    }


    public PlayerContainerView(Context context){
        this(context, null);
    }

    public View getThirdScreenView() {
        return thirdScreenView;
    }

    public ImageView getWaterMarkImage() {
        return waterMarkImage;
    }

    public UnitedPlayerView getUnitedPlayerView() {
        return unitedPlayerView;
    }

    public PlayerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the display awake while this view is shown.
        setKeepScreenOn(true);
    }

    public void setThirdScreenView(View thirdScreenView) {
        this.thirdScreenView = thirdScreenView;
        // A View can have only one parent, so it is detached first; otherwise addView throws
        // IllegalStateException. A null argument fails here with NullPointerException.
        if(thirdScreenView.getParent() != null){
            ((ViewGroup)thirdScreenView.getParent()).removeView(thirdScreenView);
        }
        addView(thirdScreenView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoDimension(VideoSizeType sizeType) {
        if(unitedPlayerView == null){
            return;
        }
        // setViewSize resets the mode to 0, so it must run before the switch. If the order were
        // reversed, every size type would end up in mode 0.
        setViewSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        switch (sizeType){
            case FIT_XY:
                unitedPlayerView.setCustomViewMode(3);
                break;
            case FIX_WIDTH:
                unitedPlayerView.setCustomViewMode(1);
                break;
            case FIT_HEIGHT:
                unitedPlayerView.setCustomViewMode(2);
                break;
            default:
                unitedPlayerView.setCustomViewMode(0);
                break;
        }
    }


    public void setViewSize(int width, int height){
        if(unitedPlayerView == null){
            return;
        }
        unitedPlayerView.setCustomViewMode(0);
        // The container's own layout params are copied into the child, and they must be
        // FrameLayout params for the cast. When the container has none yet, for example before it
        // is attached, only the mode reset happens.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        if(params != null){
            params = new FrameLayout.LayoutParams(params);
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            unitedPlayerView.setLayoutParams(params);
        }
    }

    private void initPlayerView(){
        // This is a shared singleton setting rather than a per-view one, so the last setPlayerType
        // call decides it for every reader.
        PlaySDKConfig.getInstance().setForceUseSurfaceView(forceSurfaceView);

        // Every child is dropped before inflating, including any third-screen view, so repeated
        // calls never stack layouts.
        this.removeAllViews();
        inflate(getContext(), R.layout.player_united_player_layout,this);
        unitedPlayerView = findViewById(R.id.player_united_player_view);
        waterMarkImage = findViewById(R.id.play_watermark_img);

        if (unitedPlayerView != null){

            // Only SINGLE_UNITED_PLAYER marks the view as a single player; switching to another
            // type clears the mark again.
            boolean singlePlayer = (this.playerType == PlayerType.SINGLE_UNITED_PLAYER);
            unitedPlayerView.setUgcSinglePlayer(singlePlayer);
        }
    }
}
