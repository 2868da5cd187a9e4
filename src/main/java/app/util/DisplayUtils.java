/*
 * Static helpers that resolve resources, convert dp to pixels and grab video frames, always
 * through the application context from GlobalContext rather than a caller's context. Most resource
 * lookups catch failures, log the message and return a neutral value ("", 0 or null) instead of
 * throwing; getColor and getDimensionPixelOffset pass exceptions through. Density comes from two
 * places: the live display metrics for dpToPx, and the initial display density read by reflection
 * for dpToPxDefault, which falls back to the live value. Each video frame helper creates its own
 * MediaMetadataRetriever and releases it in a finally block whenever one was created.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Locale;

public class DisplayUtils {
    /**
     * A missing id or a format that does not match formatArgs is caught as Throwable, logged by
     * message only, and turned into an empty string.
     */
    public static String getStringFormatted(int resId, Object... formatArgs) {
        Context context = GlobalContext.getContext();
        try {
            return context.getResources().getString(resId, formatArgs);
        } catch (Throwable th) {
            PerfLogger.logDefaultTag(th.getMessage());
            return "";
        }
    }

    /**
     * Unlike the other getters this has no catch, so an unknown id throws to the caller.
     */
    public static int getColor(int colorId) {
        return ContextCompat.getColor(GlobalContext.getContext(), colorId);
    }

    // Reads the initial display density from the hidden window manager service.
    public static float getDefaultDensity(int id) {
        // Any reflective failure is caught below and answered with the live DisplayMetrics
        // density; this includes a missing class or method, denied access, or a null result that
        // fails to unbox.
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the Class object passed as receiver is ignored
            // by invoke.
            Object invoke = method.invoke(cls);
            Method method2 = invoke.getClass().getMethod("getInitialDisplayDensity", int.class);
            method2.setAccessible(true);
            // Passes id through as the int argument and divides the returned dpi by 160, the
            // baseline density, so an initial 480 dpi gives 3.0.
            return (float) (((Integer) method2.invoke(invoke, Integer.valueOf(id))).intValue() / 160.0d);
        } catch (Exception e) {
            Log.e("getDefaultDensity", "getDefaultDisplayDensity," + e);
            return GlobalContext.getContext().getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Returns raw pixels as a float, or 0 when the lookup throws.
     */
    public static float getDimension(int i) {
        Context context = GlobalContext.getContext();
        try {
            return context.getResources().getDimension(i);
        } catch (Throwable th) {
            PerfLogger.logDefaultTag(th.getMessage());
            return 0.0f;
        }
    }

    /**
     * Only Exception is caught here, not Throwable as in the string and dimension getters; callers
     * must handle a null return.
     */
    public static Drawable getDrawable(int i) {
        try {
            return ContextCompat.getDrawable(GlobalContext.getContext(), i);
        } catch (Exception e) {
            PerfLogger.logDefaultTag(e.getMessage());
            return null;
        }
    }

    /**
     * Same empty-string fallback as getStringFormatted, without format arguments.
     */
    public static String getString(int resId) {
        Context context = GlobalContext.getContext();
        try {
            return context.getResources().getString(resId);
        } catch (Throwable th) {
            PerfLogger.logDefaultTag(th.getMessage());
            return "";
        }
    }

    /**
     * Uses the initial density of display 0 and rounds half up by adding 0.5 before truncation:
     * with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPxDefault(float dp) {
        return (int) ((getDefaultDensity(0) * dp) + 0.5f);
    }

    /**
     * Same rounding as dpToPxDefault, but with the density currently held by the app's Resources,
     * which refresh rewrites.
     */
    public static int dpToPx(float dp) {
        return (int) ((GlobalContext.getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Truncates the dimension to whole pixels; there is no catch, so a missing id throws.
     */
    public static int getDimensionPixelOffset(int resId) {
        return GlobalContext.getContext().getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap. It returns null for a null
     * drawable, for one without an intrinsic size (getIntrinsicWidth or getIntrinsicHeight of -1
     * or 0), or when allocation runs out of memory.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return null;
        }
        // -1 is PixelFormat.OPAQUE, so only fully opaque drawables get the 2-byte RGB_565 format;
        // anything with transparency keeps an alpha channel.
        Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap createBitmap;
        try {
            createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
        } catch (OutOfMemoryError e) {
            Logger.logErrorFormat("ResourceUtils", "drawableToBitmap OOM error : %s", e.getMessage());
            return null;
        }
        Canvas canvas = new Canvas(createBitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it last had.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Groups digits and picks separators by the default locale; 1234.5 prints as 1,234.5 under an
     * English locale.
     */
    public static String formatNumber(float value) {
        return NumberFormat.getInstance(Locale.getDefault()).format(value);
    }

    /**
     * Re-reads the app's display metrics for the current window, e.g. after a fold or unfold
     * changed the screen.
     */
    @SuppressWarnings("deprecation")
    public static void refresh() {
        Context context = GlobalContext.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Writing the metrics back through updateConfiguration is what makes later
        // getDisplayMetrics calls, and so dpToPx, see the new screen values.
        context.getResources().updateConfiguration(context.getResources().getConfiguration(), metrics);
    }

    public static void getScreenDiagonal() {
        Resources resources = GlobalContext.getContext().getResources();
        try {
            boolean wider = resources.getDisplayMetrics().widthPixels > resources.getDisplayMetrics().heightPixels * 1.3;
            boolean sameWidth = resources.getDisplayMetrics().widthPixels == resources.getDisplayMetrics().heightPixels * 1.3;
            float density = resources.getDisplayMetrics().density;
            int densityDpi = resources.getDisplayMetrics().densityDpi;
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            String diagonal = String.valueOf(Math.round(Math.sqrt((double) ((displayMetrics.xdpi * displayMetrics.xdpi) + (displayMetrics.ydpi * displayMetrics.ydpi)))));
        } catch (Exception ignored) {
        }
    }

    /**
     * Grabs the sync frame at or before timeMs, which is converted to the microseconds
     * getFrameAtTime expects (1500 ms becomes 1,500,000 µs). It returns null for a null or empty
     * uri and on any exception while reading.
     */
    public static Bitmap getVideoFrame(Uri uri, int timeMs) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        if (uri == null) {
            return null;
        }
        try {
            try {
                if (TextUtils.isEmpty(uri.toString())) {
                    return null;
                }
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // A content uri is resolved through the application context; an unreadable source
                // throws here and ends in the catch with null.
                mediaMetadataRetriever.setDataSource(GlobalContext.getContext(), uri);
                // Both branches seek with OPTION_PREVIOUS_SYNC. From API 30 the frame is also
                // requested as RGB_565 to halve its memory.
                if (Build.VERSION.SDK_INT >= 30) {
                    MediaMetadataRetriever.BitmapParams bitmapParams = new MediaMetadataRetriever.BitmapParams();
                    bitmapParams.setPreferredConfig(Bitmap.Config.RGB_565);
                    return mediaMetadataRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, bitmapParams);
                }
                return mediaMetadataRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            } catch (Exception e) {
                Logger.logException(e);
                return null;
            }
        } finally {
            // Runs on every return after the retriever exists, including the success path, so the
            // retriever is released before the bitmap is handed back; an IOException from release
            // is only logged and does not change the return value.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * Works like the uri variant but always reads at time 0, so the result is the first sync
     * frame; an invalid descriptor returns null before any retriever is created.
     */
    public static Bitmap getVideoFrame(FileDescriptor fileDescriptor) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        if (fileDescriptor == null) {
            return null;
        }
        try {
            try {
                if (!fileDescriptor.valid()) {
                    return null;
                }
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // The descriptor is not closed here and stays owned by the caller.
                mediaMetadataRetriever.setDataSource(fileDescriptor);
                if (Build.VERSION.SDK_INT >= 30) {
                    MediaMetadataRetriever.BitmapParams bitmapParams = new MediaMetadataRetriever.BitmapParams();
                    bitmapParams.setPreferredConfig(Bitmap.Config.RGB_565);
                    return mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, bitmapParams);
                }
                return mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            } catch (Exception e) {
                Logger.logException(e);
                return null;
            }
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }
}
