/*
 * Builds the video cover layer by inflating one layout that holds six cover views and adding it as
 * this view's only child. Two public methods then switch which single cover is visible.
 * setPartCoverViewShow picks among the landscape, portrait and rotation-waiting part covers, and
 * setFloatCoverShow picks between the landscape and portrait float covers. Each switch sets all
 * six views, so after a successful call exactly one is VISIBLE and the other five are GONE.
 * Neither method ever shows fullCover.
 */
package com.vivo.video.vp.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.IdRes;
import com.vivo.video.vp.base.LayoutRes;

/**
 * Vp视频封面层
 **/
public class VpCoverView extends RelativeLayout {

    private static final String TAG = "Vp_VpCoverView";

    /**
     * Inflated root, used only to look up the six cover views and added as the single child of
     * this view.
     */
    private RelativeLayout rootLayout;
    private View partCoverPortrait;//竖屏部分封面
    private View partCoverLandscape;//横屏部分封面
    private View partCoverPortraitLandscape;//旋转界面(横屏等待态)部分封面
    private View floatCoverPortrait;//竖屏播放用浮窗
    private View floatCoverLandscape;//横屏播放用浮窗
    /**
     * Looked up like the other covers but hidden by both show methods; nothing in this class makes
     * it visible.
     */
    private View fullCover;


    public VpCoverView(Context context) {
        super(context);
        initView(context);
    }

    public VpCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Shared by all three constructors. The layout is inflated with a null parent, so any layout_
     * attributes on its root are dropped and addView gives it default params. An id missing from
     * the layout leaves its field null, which the show methods check for.
     */
    private void initView(Context context){
        rootLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(LayoutRes.common_vp_cover_layout, null, false);
        partCoverLandscape = rootLayout.findViewById(IdRes.part_cover_landscape);
        partCoverPortrait = rootLayout.findViewById(IdRes.part_cover_portrait);
        partCoverPortraitLandscape = rootLayout.findViewById(IdRes.part_cover_portrait_landscape);
        floatCoverLandscape = rootLayout.findViewById(IdRes.float_cover_landscape);
        floatCoverPortrait = rootLayout.findViewById(IdRes.float_cover_portrait);
        fullCover = rootLayout.findViewById(IdRes.full_cover);
        addView(rootLayout);
    }

    /* 显示部分封面层控件，type表示当前播放类型
     * 0:横屏形态
     * 2:旋转界面的等待态
     * 其他:竖屏形态
     * */
    public void setPartCoverViewShow(int type){
        // If any of the six views is null, the call only logs and returns, and the current
        // visibility stays untouched.
        if(partCoverLandscape == null || partCoverPortrait == null
                || partCoverPortraitLandscape == null || floatCoverLandscape == null
                || floatCoverPortrait == null || fullCover == null){
            Log.e(TAG, "exist null");
            return;
        }
        // Only 0 and 2 select the landscape and waiting covers. Any other value, such as 1 or -1,
        // falls to default and shows the portrait part cover.
        switch (type){
            case 0:
                partCoverLandscape.setVisibility(VISIBLE);//横屏
                partCoverPortrait.setVisibility(GONE);//竖屏
                partCoverPortraitLandscape.setVisibility(GONE);//旋转界面的等待态
                floatCoverLandscape.setVisibility(GONE);//横屏浮窗
                floatCoverPortrait.setVisibility(GONE);//竖屏浮窗
                fullCover.setVisibility(GONE);//全屏
                break;
            case 2:
                partCoverLandscape.setVisibility(GONE);//横屏
                partCoverPortrait.setVisibility(GONE);//竖屏
                partCoverPortraitLandscape.setVisibility(VISIBLE);//旋转界面的等待态
                floatCoverLandscape.setVisibility(GONE);//横屏浮窗
                floatCoverPortrait.setVisibility(GONE);//竖屏浮窗
                fullCover.setVisibility(GONE);//全屏
                break;
            default:
                partCoverLandscape.setVisibility(GONE);//横屏
                partCoverPortrait.setVisibility(VISIBLE);//竖屏
                partCoverPortraitLandscape.setVisibility(GONE);//旋转界面的等待态
                floatCoverLandscape.setVisibility(GONE);//横屏浮窗
                floatCoverPortrait.setVisibility(GONE);//竖屏浮窗
                fullCover.setVisibility(GONE);//全屏
                break;
        }
    }

    /* 显示浮窗界面封面层控件，type表示当前播放类型
     * 0:横屏形态
     * 其他:竖屏形态
     * */
    public void setFloatCoverShow(int type){
        if(partCoverLandscape == null || partCoverPortrait == null
                || partCoverPortraitLandscape == null || floatCoverLandscape == null
                || floatCoverPortrait == null || fullCover == null){
            Log.e(TAG, "exist null");
            return;
        }
        // Only 0 shows the landscape float cover; any other type, including 2, shows the portrait
        // float cover.
        switch (type){
            case 0:
                partCoverLandscape.setVisibility(GONE);//横屏
                partCoverPortrait.setVisibility(GONE);//竖屏
                partCoverPortraitLandscape.setVisibility(GONE);//旋转界面的等待态
                floatCoverLandscape.setVisibility(VISIBLE);//横屏浮窗
                floatCoverPortrait.setVisibility(GONE);//竖屏浮窗
                fullCover.setVisibility(GONE);//全屏
                break;
            default:
                partCoverLandscape.setVisibility(GONE);//横屏
                partCoverPortrait.setVisibility(GONE);//竖屏
                partCoverPortraitLandscape.setVisibility(GONE);//旋转界面的等待态
                floatCoverLandscape.setVisibility(GONE);//横屏浮窗
                floatCoverPortrait.setVisibility(VISIBLE);//竖屏浮窗
                fullCover.setVisibility(GONE);//全屏
                break;
        }
    }


}
