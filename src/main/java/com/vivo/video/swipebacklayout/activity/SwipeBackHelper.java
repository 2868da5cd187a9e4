/*
 * Wraps an activity in a SwipeBackLayout. init clears the window background and inflates the
 * layout with the full-screen swipe flag, attach mounts and sets it up, and release destroys it.
 * init must run before attach, which uses the layout without a null check.
 */
package com.vivo.video.swipebacklayout.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import app.core.LayoutRes;

/**
 * 侧滑返回辅助类
 *
 */
public class SwipeBackHelper {

    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * 初始化交互与次级页面内容填充
     *
     * @param enableSwipe 写入 SwipeBackLayout 的滑动设置
     */
    public void init(boolean enableSwipe) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor background as well lets the transparent window show through.
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity)
            .inflate(LayoutRes.swipeback_layout_new, null);
        // The flag is written right after inflation, before attach and setup run.
        swipeBackLayout.fullScreenSwipe = enableSwipe;
    }

    /**
     * 获取滑动容器
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * 挂载绑定交互容器
     */
    public void attach() {
        // 附加到次级页面
        swipeBackLayout.attachToActivity(activity);

        // 完成初始化
        swipeBackLayout.setup();
    }

    /**
     * 销毁
     */
    public void release() {
        // If init was never called, release does nothing.
        if (swipeBackLayout != null) {
            swipeBackLayout.destroy();
        }
    }
}
