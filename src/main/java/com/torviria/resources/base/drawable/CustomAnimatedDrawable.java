/*
 * Wraps one animated vector drawable and lets callers loop it. At creation it chooses between this
 * platform-based class and CompatAnimatedDrawable. The constructor fills the public drawable field
 * through createDrawable, which a subclass may override. setAnimationCallback restarts the
 * drawable every time it ends. stopAnimation and setPathColor do nothing in this class.
 */
package com.torviria.resources.base.drawable;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.l;

public class CustomAnimatedDrawable {

    /**
     * Set once by the constructor. It stays null when createDrawable returns null, which happens
     * below API 21.
     */
    public Drawable drawable;

    public CustomAnimatedDrawable(Context context, int themeId, int drawableId) {
        // This calls an overridable method from the constructor, so an override runs before the
        // subclass constructor body.
        drawable = createDrawable(context, themeId, drawableId);
    }

    /**
     * Tries CompatAnimatedDrawable first. Any exception, whether from loading the class or from
     * building the drawable, falls back to this class with the platform AnimatedVectorDrawable.
     * Returns null if both attempts throw.
     */
    public static CustomAnimatedDrawable create(Context context, int themeId, int drawableId) {
        CustomAnimatedDrawable customAnimatable2Compat = null;
        try {
            if (!TextUtils.isEmpty(Class.forName("com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat").getName())) {
                customAnimatable2Compat = new CompatAnimatedDrawable(context, themeId, drawableId);
            }
        } catch (Exception e) {
            l.b("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
            try {
                if (!TextUtils.isEmpty(Class.forName("android.graphics.drawable.AnimatedVectorDrawable").getName())) {
                    customAnimatable2Compat = new CustomAnimatedDrawable(context, themeId, drawableId);
                }
            } catch (Exception e2) {
                l.b("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e);
            }
        }
        return customAnimatable2Compat;
    }

    protected Drawable createDrawable(Context context, int themeId, int drawableId) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeId);
        // Below API 21 no drawable is built, and the field is left null.
        if (Build.VERSION.SDK_INT >= 21) {
            return (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources().getDrawable(drawableId, contextThemeWrapper.getTheme())).mutate();
        }
        return null;
    }

    public Drawable getDrawable2() {
        // Requires the field to be a non-null AnimatedVectorDrawable; otherwise this call throws.
        return ((AnimatedVectorDrawable) drawable.mutate());
    }

    public void setAnimationCallback(final Drawable drawable) {
        l.a("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
        // The drawable is started before the callbacks are replaced. The registered callback
        // restarts it each time it ends. Any other drawable type is ignored.
        if (drawable instanceof AnimatedVectorDrawable) {
            final AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            animatedVectorDrawable.start();
            animatedVectorDrawable.clearAnimationCallbacks();
            Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    ((AnimatedVectorDrawable) drawable).start();
                }
            };
            if (drawable != null)
                animatedVectorDrawable.registerAnimationCallback(animationCallback);
        }
    }

    /**
     * A no-op here, so a platform drawable keeps looping after this call.
     */
    public void stopAnimation(Drawable drawable) {
    }

    /**
     * Also a no-op; path recolouring happens only in CompatAnimatedDrawable.
     */
    public void setPathColor(String groupNodeName, int color) {
    }

}
