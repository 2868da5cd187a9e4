/*
 * Builds and drives an AnimatedVectorDrawableCompat in place of the platform
 * AnimatedVectorDrawable, and CustomAnimatedDrawable.create tries this subclass first. The base
 * constructor calls createDrawable, so the drawable field is filled before any other method runs.
 * setAnimationCallback starts the drawable and loops it, stopAnimation halts it and drops the
 * loop, and setPathColor recolours one named path.
 */
package com.torviria.resources.base.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.l;
import com.torviria.widget.drawable.animated.Animatable2Compat;
import com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat;

class CompatAnimatedDrawable extends CustomAnimatedDrawable {
    public CompatAnimatedDrawable(Context context, int themeId, int drawableId) {
        super(context, themeId, drawableId);
    }

    /**
     * This runs from the base constructor, so it may rely only on its arguments. Wrapping the
     * context with themeId makes theme attributes in the vector resolve against that theme. The
     * result is mutated so that recolouring one instance does not affect other drawables loaded
     * from the same resource.
     */
    @Override
    protected Drawable createDrawable(Context context, int themeId, int drawableId) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeId);
        return (AnimatedVectorDrawableCompat) (AnimatedVectorDrawableCompat.create(contextThemeWrapper, drawableId)).mutate();
    }

    /**
     * As in the base class, the registered callback restarts the animation on every end, so it
     * loops until callbacks are cleared.
     */
    @Override
    public void setAnimationCallback(final Drawable drawable) {
        l.a("VCustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
        // A drawable of any other type is ignored, and the call then only logs.
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            final AnimatedVectorDrawableCompat animatedVectorDrawableCompat = (AnimatedVectorDrawableCompat) drawable;
            animatedVectorDrawableCompat.start();
            // Clearing before registering leaves exactly one restart callback, even when this
            // method is called again on the same drawable.
            animatedVectorDrawableCompat.clearAnimationCallbacks();
            Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    ((AnimatedVectorDrawableCompat) drawable).start();
                }
            };
            if (drawable != null)
                animatedVectorDrawableCompat.registerAnimationCallback(animationCallback);
        }
    }

    @Override
    public void setPathColor(String groupNodeName, int color) {
        Drawable drawable2 = this.drawable;
        // Does nothing when the field is null or of another type. Otherwise groupNodeName is
        // passed on as the path name whose stroke colour changes.
        if (drawable2 != null && (drawable2 instanceof AnimatedVectorDrawableCompat)) {
            ((AnimatedVectorDrawableCompat) drawable2).setAnimatorStrokeColorByPathName(groupNodeName, color);
        }
    }

    @Override
    public Drawable getDrawable2() {
        // Requires the field to be a non-null AnimatedVectorDrawableCompat; otherwise this call
        // throws.
        return ((AnimatedVectorDrawableCompat) drawable.mutate());
    }

    @Override
    public void stopAnimation(Drawable drawable) {
        // Clearing the callbacks removes the restart callback from setAnimationCallback, so the
        // drawable no longer loops. Drawables of other types are left alone.
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat animatedVectorDrawableCompat = (AnimatedVectorDrawableCompat) drawable;
            animatedVectorDrawableCompat.stop();
            animatedVectorDrawableCompat.clearAnimationCallbacks();
        }
    }
}
