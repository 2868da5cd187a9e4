package com.vivo.video.swipebacklayout.activity.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;

public class SwipeBackCompat {

	/**
	 * Computed once at class load; on LOLLIPOP and later the options variant is used.
	 */
	private static boolean translucentSupported = Build.VERSION.SDK_INT >=
			Build.VERSION_CODES.LOLLIPOP;

	public static boolean isTranslucentSupported() {
		return translucentSupported;
	}

	/**
	 * 检查给定坐标处的视图能否沿该方向滚动。
	 * <p/>
	 * 视图为空或坐标不在视图可见区域内时返回 defaultValue。
	 *
	 * @param v The view to check
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param defaultValue Result when the view is null or the point is outside it
	 *
	 * @return true if the view can be scrolled in this direction
	 */
	public static boolean canScrollDownAt(@Nullable View v, float x, float y, boolean defaultValue) {
		if (v != null && isPointInView(v, x, y)) {
			// Direction 1 checks the positive direction, -1 the negative; down/up are vertical,
			// left/right horizontal.
			return v.canScrollVertically(1);
		}
		return defaultValue;
	}

	public static boolean canScrollLeftAt(@Nullable View v, float x, float y, boolean defaultValue) {
		if (v != null && isPointInView(v, x, y)) {
			return v.canScrollHorizontally(-1);
		}
		return defaultValue;
	}

	public static boolean canScrollUpAt(@Nullable View v, float x, float y, boolean defaultValue) {
		if (v != null && isPointInView(v, x, y)) {
			return v.canScrollVertically(-1);
		}
		return defaultValue;
	}

	public static boolean canScrollRightAt(@Nullable View v, float x, float y, boolean defaultValue) {
		if (v != null && isPointInView(v, x, y)) {
			return v.canScrollHorizontally(1);
		}
		return defaultValue;
	}

	/**
	 * Makes the activity translucent through hidden Activity methods; any reflection failure is
	 * swallowed and the window stays as it was.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void convertTranslucentWithOptions(final Activity activity) {
		try {
			Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
			getActivityOptions.setAccessible(true);
			Object activityOptions = getActivityOptions.invoke(activity);

			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class clazz : classes) {
				// Matched by partial simple name; the last matching nested class wins.
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}

			Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz, ActivityOptions.class);
			convertToTranslucent.setAccessible(true);
			// Null listener plus the activity's own options as the second argument.
			convertToTranslucent.invoke(activity, null, activityOptions);
		} catch (Throwable t) {
		}
	}

	private static void convertTranslucentLegacy(final Activity activity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}

			Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
			convertToTranslucent.setAccessible(true);
			// Wrapped in an Object array so the null is passed as the single argument, not as a
			// null varargs array.
			convertToTranslucent.invoke(activity, new Object[] { null });
		} catch (Throwable t) {
		}
	}

	/**
	 * 查找第一个可见的可滚动子视图。
	 *
	 * @param v A view group to search
	 *
	 * @return The first visible scrollable descendant; null if there is none.
	 */
	@Nullable
	public static View findScrollableChild(@NonNull ViewGroup v) {
		View child;
		// Depth-first in child order; invisible children and their subtrees are skipped, and the
		// first hit is returned.
		for (int i = 0; i < v.getChildCount(); i++) {
			child = v.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}

			if (isScrollableView(child)) {
				return child;
			}

			if (child instanceof ViewGroup && (child = findScrollableChild((ViewGroup) child)) != null) {
				return child;
			}
		}

		return null;
	}

	/**
	 * Check whether the given view can be scrolled.
	 *
	 * @param v A view
	 *
	 * @return true if the given view can be scrolled, false otherwise.
	 */
	public static boolean isScrollableView(@NonNull View v) {
		// @formatter:off
		return v instanceof ScrollView
				|| v instanceof HorizontalScrollView
				|| v instanceof NestedScrollView
				|| v instanceof AbsListView
				|| v instanceof RecyclerView
				|| v instanceof ViewPager;
		// @formatter:on
	}

	/**
	 * Uses window-relative visible bounds, so x and y must be in the same space; floats are
	 * truncated toward zero, e.g. 10.9 to 10.
	 */
	public static boolean isPointInView(View v, float x, float y) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect.contains((int)x, (int)y);
	}

	/**
	 * Picks the reflection path by SDK level, the same cut-off as translucentSupported.
	 */
	public static void convertToTranslucent(@NonNull Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			convertTranslucentWithOptions(activity);
		} else {
			convertTranslucentLegacy(activity);
		}
	}
}
