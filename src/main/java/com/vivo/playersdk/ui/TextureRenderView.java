/*
 * A TextureView whose detach handling can be bypassed once, on API levels below 19, while the
 * screen is being switched. setNeedChangeScreen arms the flag, and the next onDetachedFromWindow
 * skips TextureView's own detach work. Instead it calls a fixed set of View cleanup methods by
 * reflection, then disarms the flag so later detaches run normally.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.os.Build;
import android.view.TextureView;
import android.view.View;

import com.vivo.playersdk.common.LogEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TextureRenderView extends TextureView {

    /**
     * Armed by setNeedChangeScreen and cleared after one special detach; on API 19 and above it
     * has no effect.
     */
    private boolean needChangeScreen = false;

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogEx.i("TextureRenderView", "onDetachedFromWindow");
        // Below API 19, while switching screens, skip TextureView's own detach handling
        // and only run selected View cleanup methods via reflection
        if (Build.VERSION.SDK_INT < 19 && needChangeScreen) {
            LogEx.i("TextureRenderView", "Special Process");
            invokeViewMethod("removeUnsetPressCallback");
            invokeViewMethod("removeLongPressCallback");
            invokeViewMethod("removePerformClickCallback");
            invokeViewMethod("removeSendViewScrolledAccessibilityEventCallback");
            invokeViewMethod("destroyDrawingCache");
            invokeViewMethod("resetRtlProperties");
            invokeViewMethod("resetAccessibilityStateChanged");
            // Disarming here makes only the first detach after arming take the special path.
            needChangeScreen = false;
        } else {
            super.onDetachedFromWindow();
        }
    }

    public void setNeedChangeScreen(boolean needChange) {
        needChangeScreen = needChange;
    }

    /**
     * Looks up a no-argument method declared directly on View, not on a subclass, and makes it
     * accessible before invoking it on this view. Lookup, access and invocation failures are
     * logged and swallowed, so the remaining cleanup calls and the detach still go ahead.
     */
    private void invokeViewMethod(String methodName) {
        try {
            Method method = View.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        }
    }
}
