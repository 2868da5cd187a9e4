/*
 * Provides debug-only diagnostics gated by the debugEnabled switch: log lines, stack traces,
 * on-screen toasts, and a recursive dump of a view tree that flags views drawing backgrounds,
 * images or text. logOrThrow behaves differently: with debugging on it shows a toast and throws,
 * otherwise it writes an error log. A separate warn-log switch is read lazily from preferences and
 * cached until clear is called.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import e.b.c.a.log.Logger;
import e.b.c.a.prefs.DefaultPrefsCache;

public class PerfLogger {
    /**
     * Null means unset and is treated as off by isDebugEnabled; nothing in this class assigns it.
     */
    public static Boolean debugEnabled = null;
    /**
     * Cached result of isWarnLogEnabled; null forces a fresh read of the preference.
     */
    public static Boolean warnLogEnabled = null;

    /**
     * 输出调试日志
     */
    public static void logInfo(String tag, String value) {
        if (isDebugEnabled()) {
            Log.i(tag, value);
        }
    }

    public static void logDefaultTag(String value) {
        logOrThrow("DebugUtil", value);
    }

    /**
     * 输出调用栈
     */
    public static void printCallStack() {
        if (isDebugEnabled()) {
            new Exception().printStackTrace();
        }
    }

    /**
     * 条件性抛出异常
     */
    public static void logOrThrow(String tag, String value) {
        // With debugging on, callers of logOrThrow and logDefaultTag get an IllegalStateException,
        // so the toast is shown before the throw.
        if (isDebugEnabled()) {
            logDebugLine("[DEBUG_ERROR]" + value);
            throw new IllegalStateException(value);
        } else {
            Logger.logError(tag, value);
        }
    }

    public static void logWithValue(String tag, Object object, String value) {
        if (isDebugEnabled()) {
            Log.i(tag, "{" + object + "}" + value);
        }
    }

    public static void checkDebugEnabled(String tag) {
        if (!isDebugEnabled()) {
            return;
        }
    }

    public static void logAll(String tag, Object... values) {
        if (isDebugEnabled()) {
            // Values are concatenated with no separators, so callers supply their own spaces.
            StringBuilder sb = new StringBuilder();
            for (Object obj : values) {
                sb.append(obj);
            }
            logInfo(tag, sb.toString());
        }
    }

    /**
     * Drops the cached warn-log switch, so the next check reads the preference again.
     */
    public static void clear() {
        warnLogEnabled = null;
    }

    /**
     * 是否支持警告日志
     */
    public static boolean isWarnLogEnabled() {
        if (warnLogEnabled == null) {
            // A missing preference reads as 0, and only the value 1 enables warn logging.
            int prefsValue = DefaultPrefsCache.getInstance().getPreferences().getInt("warnLogSwitch", 0);
            warnLogEnabled = prefsValue == 1;
        }
        return warnLogEnabled;
    }

    /**
     * 输出界面层级
     */
    public static void logViewTree(View view, int level) {
        if (!isDebugEnabled()) {
            return;
        } else {

            if (view == null) {
                return;
            }
            // Logs the current view before its children, giving a depth-first pre-order dump with
            // level as the depth.
            checkOverDraw(view, level);

            if (view instanceof ViewGroup) {
                ViewGroup ch = (ViewGroup) view;
                final int count = ch.getChildCount();
                for (int i = 0; i < count; i++) {
                    View sub = ch.getChildAt(i);
                    logViewTree(sub, level + 1);
                }
            }
        }
    }

    public static boolean isDebugEnabled() {
        if (debugEnabled == null) {
            return false;
        }
        return debugEnabled;
    }

    /**
     * 输出调试日志到屏幕
     */
    public static void logDebugLine(Object... values) {
        if (isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("[仅DEBUG展示]");
            for (Object obj : values) {
                sb.append(obj);
            }
            ToastUtils.showText(sb.toString());
        }
    }

    /**
     * 输出View可能导致过度绘制的信息
     */
    public static boolean checkOverDraw(View view, int level) {
        if (view == null) {
            return false;
        }
        boolean isOverDraw = false;
        boolean isVisiable = view.getVisibility() == View.VISIBLE;
        Drawable drawable = view.getBackground();
        Resources res = (view instanceof ImageView) ? ((ImageView) view).getResources() : null;
        CharSequence text = (view instanceof TextView) ? ((TextView) view).getText() : null;

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        StringBuilder sb = new StringBuilder();
        // Treated as not shown when both horizontal or both vertical edges of the visible
        // rectangle are 0, for example a rectangle still at its initial zeros.
        boolean isNotShow = (rect.left == 0 && rect.right == 0) || (rect.top == 0 && rect.bottom == 0);
        if (level > 0) {
            // Four spaces per level, so level 2 indents the line by 8 spaces.
            for (int i = 0; i < level; i++) {
                sb.append("    ");
            }
        }
        // A view counts as a possible overdraw source when it has a background, is an ImageView
        // with resources, or is a TextView with text.
        isOverDraw = (drawable != null || res != null || text != null);

        logAll("checkOverDraw",
                sb, rect, " --> canCauseOver:", isOverDraw, " ", " isVisible:", isVisiable, " isNotShow:", isNotShow, " ", view.getId(), "-->", view,
                " --> ", drawable == null ? "" : "backgourd:" + drawable,
                res == null ? "" : ", resources:" + res,
                text == null ? "" : ", text:" + text
        );
        // Returns true for every non-null view, whatever it finds.
        return true;
    } //checkOverDraw
}
