/*
 * Runs a zoom transition between a feed cover rectangle and a detail page. init makes the window
 * transparent and inflates the detail view. bind then stores the ImageBean, attaches the view and,
 * on its first layout, shrinks and moves it onto the cover rectangle. It also wires the drag, tap
 * and exit listeners, which share the backTriggered flag. On exit, showCover lays a cover overlay
 * over the detail view's current transform and animates it back to the bean rectangle while the
 * detail view is hidden. init must run before bind, and bind before any exit, or the early returns
 * skip the work.
 */
package com.vivo.video.swipebacklayout.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.video.dragbacklayout.DragVideoDetailView;
import com.vivo.video.dragbacklayout.ImageBean;

import app.core.DrawableIds;
import app.core.IdRes;
import app.core.LayoutRes;
import app.util.DisplayUtils;

/**
 * DragCover 模式控制
 *
 */
public class DragCoverController {

    /**
     * Corner radius in dp, chosen per coverStyle in showCover; the outline provider reads it each
     * time the outline is computed.
     */
    private int maskRadius = 8; //取值范围( 0 / 2 / 8 )

    /** 封面追踪器 */
    private RelativeLayout coverLayout;
    /** 信息流页传递的Image Bean */
    private ImageBean imageBean;
    /** 详情页外层View */
    private DragVideoDetailView detailView;
    /** 页面容器 */
    private Activity activity;

    /**
     * True once onSwipeBackStart has been sent for the current drag; exit and tap clear it so the
     * next drag notifies again.
     */
    private boolean backTriggered;

    public DragCoverController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭前显示缩放封面
     */
    public void showCover() {
        // Without init and bind there is no view or rectangle to animate, so no cover is shown.
        if (detailView == null || imageBean == null) {
            return;
        }

        // Inflated without a parent; the root gets its layout params when it is added to the decor
        // view below.
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(LayoutRes.drag_video_cover_layout_ugc, null);
        coverLayout = (RelativeLayout) root.findViewById(IdRes.detail_cover);
        ImageView imageView = (ImageView) root.findViewById(IdRes.detail_cover_image);
        ImageView maskImage = (ImageView) root.findViewById(IdRes.mask_image);

        ViewGroup.LayoutParams params = coverLayout.getLayoutParams();
        // The cover gets the bean's pixel size and is scaled down later instead of being resized.
        params.width = imageBean.width;
        params.height = imageBean.height;
        coverLayout.setLayoutParams(params);

        // Any style other than the two named ones, null included, falls to the default drawable
        // with an 8 dp radius.
        if ("cover_sharp_no_corner".equals(imageBean.coverStyle)) {
            maskImage.setImageDrawable(DisplayUtils.getDrawable(DrawableIds.grid_video_cover_no_corner));
            maskRadius = 0;
        } else if ("cover_sharp_radius_2".equals(imageBean.coverStyle)) {
            maskImage.setImageDrawable(DisplayUtils.getDrawable(DrawableIds.grid_video_cover_gradient_explore_channel));
            maskRadius = 2;
        } else {
            maskImage.setImageDrawable(DisplayUtils.getDrawable(DrawableIds.grid_video_cover_gradient));
            maskRadius = 8;
        }
        // Clipping to this rounded outline trims both the image and the bottom mask to the chosen
        // radius.
        coverLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DisplayUtils.dpToPx((float) maskRadius));
            }
        });
        coverLayout.setClipToOutline(true);

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
        layoutParams.width = imageBean.width;
        // The mask is a 45 dp strip as wide as the cover, pinned to its bottom edge.
        layoutParams.height = DisplayUtils.dpToPx(45.0F);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        maskImage.setLayoutParams(layoutParams);

        //关闭时缩放封面平移动画
        ((ViewGroup) activity.getWindow().getDecorView()).addView(root);
        // The overlay starts on top of the detail view's current translation, so the swap is not
        // visible.
        coverLayout.setTranslationX(detailView.getCurrentTranslateX());
        coverLayout.setTranslationY(detailView.getCurrentTranslateY());

        // Makes the cover's scaled width equal the detail view's on-screen width; for example,
        // 1080 px width at scale 0.5 over a 360 px bean gives 1.5.
        final float scale = detailView.getCurrentScaleX() * detailView.getWidth() / imageBean.width;
        coverLayout.setScaleX(scale);
        coverLayout.setScaleY(scale);

        // A zero delay moves the work out of the exit callback to a later pass of the main
        // thread's queue, after the overlay is in place.
        detailView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The animation starts from getX/getY, which already include the translation set
                // above.
                animateCoverBack(scale);
                //隐藏详情页视图
                detailView.setVisibility(View.GONE);
                detailView.exitToRect(activity, imageBean.x, imageBean.y, imageBean.width, imageBean.height);

                //显示封面复位动画
                coverLayout.setVisibility(View.VISIBLE);
            }

        }, 0);
    }

    /**
     * 初始化详情页
     */
    public void init() {
        // Both backgrounds are cleared so the page underneath shows around the shrunken detail
        // view.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated without a parent; bind attaches it to the activity.
        detailView = (DragVideoDetailView) LayoutInflater.from(activity).inflate(LayoutRes.drag_video_detail_layout_ugc, null);
    }

    /**
     * 信息流页传递数据
     */
    public void bind(final ImageBean imageBean) {
        // Stored before the null check, so showCover and the layout callback always see the latest
        // bean.
        this.imageBean = imageBean;
        if (this.detailView == null) {
            return;
        }
        this.detailView.attach(activity);

        // 布局完成后将详情页缩放到封面位置
        detailView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the transform is applied only on the first
                // layout and later layouts do not reset a drag.
                detailView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The field is read again so that a bean replaced by a later bind is used; null
                // skips the transform.
                if (DragCoverController.this.imageBean == null) {
                    return;
                }

                int x = DragCoverController.this.imageBean.x;
                int y = DragCoverController.this.imageBean.y;
                int w = DragCoverController.this.imageBean.width;
                int h = DragCoverController.this.imageBean.height;
                DragVideoDetailView detailView = DragCoverController.this.detailView;

                int[] location = new int[2];
                detailView.getLocationOnScreen(location);
                int i = detailView.getWidth();
                int j = detailView.getHeight();
                // A zero size would divide by zero; because the listener is already removed, the
                // transform is not retried.
                if (i == 0 || j == 0) {
                    return;
                }
                // Example: a 1080x1920 view at (0,0) with bean (40,300,360,640) gives scale 0.333,
                // centres (540,960) to (220,620) and translation (-320,-340). This works because
                // scaling pivots on the centre.
                float scaleX = w / (float) i;
                float scaleY = h / (float) j;
                float sx = location[0] + i / 2.0F;
                float sy = location[1] + j / 2.0F;
                float toX = x + w / 2.0F;
                float toY = y + h / 2.0F;
                detailView.setTranslationX(toX - sx);
                detailView.setTranslationY(toY - sy);
                detailView.setScaleX(scaleX);
                detailView.setScaleY(scaleY);
                // Only scaleX is passed as the minimum scale; scaleY is used just for the initial
                // scale.
                detailView.setInitialScale(scaleX, scaleY);
                detailView.setMinScale(scaleX);
            }
        });

        detailView.setOnExitListener(new DragVideoDetailView.OnExitListener() {
            @Override
            public void onExit(DragVideoDetailView detailView, float i, float j, float k, float l, int m) {
                // Clearing the flag before the cover starts lets a later drag send
                // onSwipeBackStart again.
                backTriggered = false;
                showCover();
            }
        });

        // The activity must be a BaseSwipeBackActivity, or this cast throws on the first drag.
        detailView.setOnDragListener(new DragVideoDetailView.OnDraggingListener() {
            @Override
            public void onDragging(DragVideoDetailView detailView, float i, float j) {
                // 拖动开始时只通知一次
                if(!backTriggered && activity != null){
                    ((BaseSwipeBackActivity)activity).onSwipeBackStart();
                    backTriggered = true;
                }
            }
        });

        // A tap ends the gesture without exiting, so the flag is cleared for the next drag.
        detailView.setOnTapListener(new DragVideoDetailView.OnTapListener() {
            @Override
            public void onTap(DragVideoDetailView detailView) {
                backTriggered = false;
            }
        });
    }

    /**
     * 封面回到信息流
     */
    private void animateCoverBack(float scale) {

        // Four 200 ms animators start together and stay in step: x and y move to the bean
        // position, and both scales go to 1.
        ValueAnimator animatorx = ValueAnimator.ofFloat(coverLayout.getX(), imageBean.x);
        animatorx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverLayout.setX((Float) animation.getAnimatedValue());
            }
        });
        animatorx.setDuration(200);
        animatorx.start();

        // The y movement mirrors the x animator and ends at the bean's top edge.
        ValueAnimator animatory = ValueAnimator.ofFloat(coverLayout.getY(), imageBean.y);
        animatory.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverLayout.setY((Float) animation.getAnimatedValue());
            }
        });
        animatory.setDuration(200);
        animatory.start();

        // Both scale animators start from the value set in showCover, so the cover does not jump
        // on the first frame.
        ValueAnimator animatorSY = ValueAnimator.ofFloat(scale, 1);
        animatorSY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverLayout.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        animatorSY.setDuration(200);
        animatorSY.start();

        ValueAnimator animatorSX = ValueAnimator.ofFloat(scale, 1);
        animatorSX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverLayout.setScaleX((Float) animation.getAnimatedValue());
            }
        });
        animatorSX.setDuration(200);
        animatorSX.start();
    }
}
