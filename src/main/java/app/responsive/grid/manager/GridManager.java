/*
 * Keeps a process-wide registry that ties views to their grid rules and GridDelegate objects, and
 * drops them when the hosting activity is destroyed. loadAttributes turns a view's XML grid
 * attributes into a GridRule and hands it to bindView, which creates the delegate, records the
 * view in gridConfigs and viewDelegates, and adds it to a per-activity WeakLifecycleCallbacks.
 * refreshView later pushes the current Configuration to a bound view's delegate. When an activity
 * is destroyed, its listener unbinds every tracked view, and once no view delegates remain the
 * manager resets so that getInstance builds a new one.
 */
package app.responsive.grid.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.d_2;
import com.torviria.core.utils.l;

import app.responsive.grid.ConfigurationObserver;
import app.responsive.grid.GridDelegate;
import app.responsive.grid.GridLayoutAttrs;
import grid.model.ViewBreakPointChangeListener;
import grid.rule.GridRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class GridManager<T extends View> implements ConfigurationObserver
{
    /**
     * Every delegate created by bindView, in bind order; unbindView removes a view's delegate, and
     * reset clears the list.
     */
    private final ArrayList<GridDelegate> delegates = new ArrayList<>();

    /**
     * Replaced on each bindView call and set to null only by reset.
     */
    private GridDelegate currentDelegate;

    /**
     * One listener per activity, keyed by System.identityHashCode of the Activity rather than by
     * equals, so each activity instance gets its own entry.
     */
    private final Map<Integer, WeakLifecycleCallbacks> lifecycleCallbacks = new ConcurrentHashMap<>();

    /**
     * Rule per bound view. ConcurrentHashMap rejects null keys and values, so bindView stores an
     * entry only when both view and rule are non-null.
     */
    private final Map<T, GridRule> gridConfigs = new ConcurrentHashMap<>();

    /**
     * Delegate per bound view, read by refreshView and unbindView; when it is empty after an
     * activity is destroyed, the manager resets.
     */
    private final Map<T, GridDelegate> viewDelegates = new ConcurrentHashMap<>();

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * manager to another thread.
     */
    private static volatile GridManager instance = null;

    private GridManager()
    {}
    
    /**
     * The unlocked null check avoids taking the class lock on every call, and the second check
     * inside the lock stops two threads that both saw null from creating two managers.
     */
    public static GridManager getInstance() {
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Empties the maps and the delegate list, clears and forgets every listener's tracked views,
     * then drops the singleton. The next getInstance returns a fresh manager, while references
     * already held keep pointing at this emptied one.
     */
    public void reset() {
        synchronized (gridConfigs) {
            gridConfigs.clear();
        }
        synchronized (viewDelegates) {
            viewDelegates.clear();
        }
        synchronized (delegates) {
            delegates.clear();
        }
        clearCallbacks();
        currentDelegate = null;
        instance = null;
    }
    
    /**
     * Creates a new GridDelegate for the view, applies the rule to it, records both in the maps
     * and adds the view to its activity's listener, so it is unbound when that activity is
     * destroyed. With canBreak, a ViewBreakPointChangeListener for the view is added to the rule
     * before setLayoutConfig runs. Binding the same view twice keeps both delegates in delegates,
     * while viewDelegates holds only the newer one.
     */
    public void bindView(T view, GridRule rule, boolean canBreak)
    {
        this.currentDelegate = new GridDelegate(view);

        if (canBreak) {
            rule.addBreakPointListener(new ViewBreakPointChangeListener(view));
        }

        this.currentDelegate.setLayoutConfig(rule);

        this.delegates.add(this.currentDelegate);

        if (view != null)
        {
            this.viewDelegates.put(view, this.currentDelegate);
        }

        if (view != null && rule != null)
        {
            gridConfigs.put(view, rule);
        }

        // The lookup also registers a listener for the activity on first use. It is null when no
        // Activity is reachable from the view's context or the SDK is below Q; in that case the
        // view is not tracked.
        WeakLifecycleCallbacks lifecycleCallbacks = getLifecycleCallbacks(view.getContext());
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.track(view);
        }

        d_2.a(view, false, "GridView");
        d_2.a(view, true, "GridView");
    }
    
    /**
     * Removes the view from both maps, the delegate list and its activity's listener. A null view
     * does nothing, and a view that was never bound changes no map.
     */
    public void unbindView(T view)
    {
        if (view != null)
        {
            gridConfigs.remove(view);
            // The delegate is fetched from viewDelegates before the view's entry is removed below;
            // reversing the two steps would leave the delegate in the list.
            delegates.remove(viewDelegates.get(view));
            viewDelegates.remove(view);
            WeakLifecycleCallbacks lifecycleCallbacks = getLifecycleCallbacks(view.getContext());
            if (lifecycleCallbacks != null) {
                lifecycleCallbacks.untrack(view);
            }
        }
    }
    
    /**
     * Reads the GridLayout styleable for the view, builds a GridRule from whichever grid
     * attributes are present and binds the view with breakpoint listening on. A null view returns
     * at once. A view with none of the grid attributes is never bound, because the builder is
     * created only when the first such attribute is found.
     */
    public void loadAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        if (null == view)
        {
            return;
        }

        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, GridLayoutAttrs.GridLayout,
                defStyleAttr, defStyleRes);

        GridRule.Builder configBuilder = null;

        if (a.hasValue(GridLayoutAttrs.GridLayout_vGridAdapter)) {
            if (null == configBuilder) {
                configBuilder = new GridRule.Builder();
            }
            int id = a.getInt(GridLayoutAttrs.GridLayout_vGridAdapter, 0);
            // Adapter enum: 1 selects permut, 2 selects indent, and any other value, including the
            // default 0, selects spring.
            switch (id) {
                case 1: {
                    configBuilder.setAdapterAll("permut");
                    break;
                }
                case 2: {
                    configBuilder.setAdapterAll("indent");
                    break;
                }
                default: {
                    configBuilder.setAdapterAll("spring");
                    break;
                }
            }
        }

        if (a.hasValue(GridLayoutAttrs.GridLayout_vGridReference)) {
            if (null == configBuilder) {
                configBuilder = new GridRule.Builder();
            }
            int id = a.getInt(GridLayoutAttrs.GridLayout_vGridReference, 0);
            // Reference enum: 1 selects component; every other value, including the default 0,
            // selects window.
            switch (id) {
                case 1: {
                    configBuilder.setReferenceAll("component");
                    break;
                }
                default: {
                    configBuilder.setReferenceAll("window");
                    break;
                }
            }
        }

        if (a.hasValue(GridLayoutAttrs.GridLayout_vMinOp))
        {
            if (null == configBuilder)
            {
                configBuilder = new GridRule.Builder();
            }
            // Each size-class op names an integer array resource; a missing reference gives 0 and
            // skips the block. The array length picks the setter (1, 2 or 3 values), and any other
            // length sets nothing.
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vMinOp, 0);
            if (resId != 0) {
                // resolveDimensionOffset scans the same array for dimension entries; a non-zero
                // pixel offset from one is passed in place of ints[1]. E.g. {4, 16} with no
                // dimension entry calls setLevel2SpanOffset(4, 16). A dimension that resolves to 0
                // px cannot be told apart from no dimension and falls back to ints[1].
                int dimension = resolveDimensionOffset(context, resId);
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 1:
                        configBuilder.setLevel1Span(ints[0]);
                        break;
                    case 2:
                        if (dimension != 0) {
                            configBuilder.setLevel2SpanOffset(ints[0], dimension);
                        } else {
                            configBuilder.setLevel2SpanOffset(ints[0], ints[1]);
                        }
                        break;
                    case 3:
                        if (dimension != 0) {
                            configBuilder.setLevel4SpanOrder(ints[0], dimension, ints[2]);
                        } else {
                            configBuilder.setLevel4SpanOrder(ints[0], ints[1], ints[2]);
                        }
                        break;
                }
            }
        }

        // Same parsing and dimension substitution as the vMinOp block; only the builder setters
        // differ.
        if (a.hasValue(GridLayoutAttrs.GridLayout_vSmallOp))
        {
            if (null == configBuilder)
            {
                configBuilder = new GridRule.Builder();
            }
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vSmallOp, 0);
            if (resId != 0) {
                int dimension = resolveDimensionOffset(context, resId);
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 1:
                        configBuilder.setLevel2Span(ints[0]);
                        break;
                    case 2:
                        if (dimension != 0) {
                            configBuilder.setLevel2Span(ints[0], dimension);
                        } else {
                            configBuilder.setLevel2Span(ints[0], ints[1]);
                        }
                        break;
                    case 3:
                        if (dimension != 0) {
                            configBuilder.setLevel2Layout2(ints[0], dimension, ints[2]);
                        } else {
                            configBuilder.setLevel2Layout2(ints[0], ints[1], ints[2]);
                        }
                        break;
                }

            }
        }

        // Same parsing again, feeding setLevel2Layout for one or two values and setLevel4Layout
        // for three.
        if (a.hasValue(GridLayoutAttrs.GridLayout_vMediumOp))
        {
            if (null == configBuilder)
            {
                configBuilder = new GridRule.Builder();
            }
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vMediumOp, 0);
            if (resId != 0) {
                int dimension = resolveDimensionOffset(context, resId);
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 1:
                        configBuilder.setLevel2Layout(ints[0]);
                        break;
                    case 2:
                        if (dimension != 0) {
                            configBuilder.setLevel2Layout(ints[0], dimension);
                        } else {
                            configBuilder.setLevel2Layout(ints[0], ints[1]);
                        }
                        break;
                    case 3:
                        if (dimension != 0) {
                            configBuilder.setLevel4Layout(ints[0], dimension, ints[2]);
                        } else {
                            configBuilder.setLevel4Layout(ints[0], ints[1], ints[2]);
                        }
                        break;
                }
            }
        }

        // Same parsing, feeding the level-8 setters.
        if (a.hasValue(GridLayoutAttrs.GridLayout_vLargeOp))
        {
            if (null == configBuilder)
            {
                configBuilder = new GridRule.Builder();
            }
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vLargeOp, 0);
            if (resId != 0) {
                int dimension = resolveDimensionOffset(context, resId);
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 1:
                        configBuilder.setLevel8Span(ints[0]);
                        break;
                    case 2:
                        if (dimension != 0) {
                            configBuilder.setLevel8SpanOrder(ints[0], dimension);
                        } else {
                            configBuilder.setLevel8SpanOrder(ints[0], ints[1]);
                        }
                        break;
                    case 3:
                        if (dimension != 0) {
                            configBuilder.setLevel8Layout(ints[0], dimension, ints[2]);
                        } else {
                            configBuilder.setLevel8Layout(ints[0], ints[1], ints[2]);
                        }
                        break;
                }
            }
        }

        if (a.hasValue(GridLayoutAttrs.GridLayout_vMaxOp))
        {
            if (null == configBuilder)
            {
                configBuilder = new GridRule.Builder();
            }
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vMaxOp, 0);
            if (resId != 0) {
                int dimension = resolveDimensionOffset(context, resId);
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 1:
                        configBuilder.setLevel16Span(ints[0]);
                        break;
                    case 2:
                        if (dimension != 0) {
                            configBuilder.setLevel16SpanOrder(ints[0], dimension);
                        } else {
                            configBuilder.setLevel16SpanOrder(ints[0], ints[1]);
                        }
                        break;
                    case 3:
                        if (dimension != 0) {
                            configBuilder.setLevel16SpanOrder(ints[0], dimension);
                        } else {
                            configBuilder.setLevel16SpanOrder(ints[0], ints[1]);
                        }
                        break;
                }
            }
        }
        if (a.hasValue(GridLayoutAttrs.GridLayout_vGridColumn)) {
            if (null == configBuilder) {
                configBuilder = new GridRule.Builder();
            }
            // Column values come as an integer array of exactly 3 or 5 entries; any other length
            // is ignored, and no dimension substitution is done here.
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vGridColumn, 0);
            if (resId != 0) {
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 3:
                        configBuilder.setLevel2To8Values(ints[0], ints[1], ints[2]);
                        break;
                    case 5:
                        configBuilder.setAllLevelValues(ints[0], ints[1], ints[2], ints[3], ints[4]);
                        break;
                }
            }
        }

        if (a.hasValue(GridLayoutAttrs.GridLayout_vGridGutter)) {
            if (null == configBuilder) {
                configBuilder = new GridRule.Builder();
            }
            // Gutter array, with the same 3-or-5 length rule as the column array, passed to the
            // Ends setters.
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vGridGutter, 0);
            if (resId != 0) {
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 3:
                        configBuilder.setLevel2To8Ends(ints[0], ints[1], ints[2]);
                        break;
                    case 5:
                        configBuilder.setAllLevelEnds(ints[0], ints[1], ints[2], ints[3], ints[4]);
                        break;
                }
            }
        }

        if (a.hasValue(GridLayoutAttrs.GridLayout_vGridMargin)) {
            if (null == configBuilder) {
                configBuilder = new GridRule.Builder();
            }
            // Margin array, with the same 3-or-5 length rule, passed to the Begins setters.
            int resId = a.getResourceId(GridLayoutAttrs.GridLayout_vGridMargin, 0);
            if (resId != 0) {
                int[] ints = context.getResources().getIntArray(resId);
                switch (ints.length) {
                    case 3:
                        configBuilder.setLevel2To8Begins(ints[0], ints[1], ints[2]);
                        break;
                    case 5:
                        configBuilder.setAllLevelBegins(ints[0], ints[1], ints[2], ints[3], ints[4]);
                        break;
                }
            }
        }

        // The TypedArray is recycled before binding; no attribute is read after this point.
        a.recycle();

        if (null != configBuilder)
        {
            // Unchecked cast: the caller's view must really be a T. XML-configured views are
            // always bound with breakpoint listening on.
            bindView((T) view, configBuilder.build(), true);
        }
    }
    
    public GridRule getConfig(T view)
    {
        // Returns the rule stored by bindView, or null for a view never bound or since unbound; a
        // null view throws NullPointerException, since ConcurrentHashMap rejects null keys.
        return gridConfigs.get(view);
    }
    
    /**
     * Synchronized on the manager, like registerLifecycle, so two threads cannot both create a
     * listener for the same activity.
     */
    private synchronized GridManager<T>.WeakLifecycleCallbacks getLifecycleCallbacks(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        registerLifecycle(activity);

        // Absent when registration was skipped below Q or threw.
        return lifecycleCallbacks.get(System.identityHashCode(activity));
    }

    private synchronized void registerLifecycle(Activity activity) {
        if (activity == null) {
            return;
        }
        // An activity that already has a listener returns early, so each activity gets at most
        // one.
        int activityId = System.identityHashCode(activity);

        if (lifecycleCallbacks.containsKey(activityId)) {
            return;
        }
        WeakLifecycleCallbacks listener = new WeakLifecycleCallbacks();
        if (activity != null) {
            try {
                // Activity.registerActivityLifecycleCallbacks exists from API 29 (Q) and delivers
                // callbacks for this activity only. The listener is stored only after registration
                // succeeds, so a failed attempt is retried on the next lookup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.registerActivityLifecycleCallbacks(listener);
                    lifecycleCallbacks.put(activityId, listener);
                }
            } catch (Exception e) {
                l.a("GridManager", "registerActivityLifecycleCallbacks error=", e);
            }
        }
    }

    /**
     * Walks the array resource as a TypedArray and returns the pixel offset of the last entry
     * whose type is TYPE_DIMENSION, or 0 when there is none or resId is 0. E.g. entries {2, 16dp}
     * on a device with density 3.0 yield 48.
     */
    private int resolveDimensionOffset(Context context, int resId) {
        if (resId != 0) {
            TypedArray typedArray = context.getResources().obtainTypedArray(resId);
            int dimension = 0;
            for (int i = 0; i < typedArray.length(); i++) {
                int type = typedArray.getType(i);
                if (type == TypedValue.TYPE_DIMENSION) {
                    dimension = typedArray.getDimensionPixelOffset(i, 0);
                }
            }
            typedArray.recycle();
            return dimension;
        } else {
            return 0;
        }
    }

    /**
     * Iterates a snapshot of the map, clearing each listener's tracked views before removing its
     * entry; the final clear also drops any entries added during the loop.
     */
    public void clearCallbacks() {
        ConcurrentHashMap<Integer, WeakLifecycleCallbacks> copy = new ConcurrentHashMap<>(lifecycleCallbacks);
        for (Map.Entry<Integer, WeakLifecycleCallbacks> entry : copy.entrySet()) {
            int key = entry.getKey();
            WeakLifecycleCallbacks weakLifecycleCallbacks = entry.getValue();
            if (null != weakLifecycleCallbacks) {
                weakLifecycleCallbacks.clearTracked();
            }
            lifecycleCallbacks.remove(key);
        }
        lifecycleCallbacks.clear();
    }

    /**
     * Unregisters, on API 29 and later, the listener stored for this activity, then removes its
     * entry, using the same identityHashCode key as registerLifecycle.
     */
    public void unbindActivity(Activity activity) {
        int activityId = System.identityHashCode(activity);
        l.a("GridManager", "unbindActivity activity="+activity+",activityId="+activityId);
        WeakLifecycleCallbacks callback = lifecycleCallbacks.get(activityId);
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.unregisterActivityLifecycleCallbacks(callback);
        }
        lifecycleCallbacks.remove(activityId);
    }

    /**
     * Per-activity listener holding the views bound under that activity. The set is backed by a
     * WeakHashMap, so a view no longer referenced elsewhere drops out without an untrack call.
     */
    public class WeakLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private final Set<View> trackedViews;
        private final Handler mainHandler;
        private final Runnable refreshTask;

        public WeakLifecycleCallbacks() {
            this.trackedViews = java.util.Collections.newSetFromMap(
                    new WeakHashMap<View, Boolean>()
            );
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.refreshTask = new Runnable() {
                @Override
                public void run() {
                    for (View tracked : trackedViews) {
                        if (tracked != null) {
                            getInstance().refreshView(tracked);
                        }
                    }
                }
            };
        }

        void untrack(View view) {
            this.trackedViews.remove(view);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            l.a("WeakActivityLifecycleCallbacks", "onActivityCreated activity="+activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            l.a("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity="+activity);
            GridManager.this.unbindActivity(activity);
            for (View view : trackedViews) {
                GridManager.this.unbindView((T) view);
            }
            if (GridManager.this.viewDelegates.isEmpty()) {
                GridManager.this.reset();
            }
        }


        /**
         * Adding an already-tracked view has no effect, since the backing map holds one key per
         * view.
         */
        void track(View rootView) {
            this.trackedViews.add(rootView);
        }

        void clearTracked() {
            this.trackedViews.clear();
        }
    }

    /**
     * Pushes the view's current resources Configuration to its delegate; a null view, or one
     * without a delegate, is ignored.
     */
    public void refreshView(View view) {
        if (null == view) return;
        GridDelegate gridDelegate = viewDelegates.get(view);
        if (null != gridDelegate) {
            gridDelegate.onConfigurationChanged(view.getContext().getResources().getConfiguration());
        }
    }

    /**
     * Returns the context itself when it is an Activity, otherwise unwraps ContextWrapper layers
     * until a base context is an Activity. Any other context, or null, gives null. The filter
     * accepts only Activity instances, so the cast receives an Activity or null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return (Activity) findActivityIn((ContextWrapper) context, new HashSet<String>(), new Filter<Context>() {
                @Override
                public boolean accept(Context context) {
                    return context instanceof Activity;
                }
            });
        }

        return null;
    }

    /**
     * Checks the wrapper's base context first, then recurses into it if it is itself a wrapper.
     * visitedContexts ends a chain that loops back on itself: a wrapper seen twice stops the walk
     * with null.
     */
    private static Context findActivityIn(ContextWrapper context,
                                          Set<String> visitedContexts,
                                          Filter<Context> filter) {
        Context baseContext = context.getBaseContext();

        if (filter.accept(baseContext)) {
            return baseContext;
        }

        String canonicalName = identityOf(context);
        if (visitedContexts.contains(canonicalName)) {
            return null;
        }

        visitedContexts.add(canonicalName);
        if (baseContext instanceof ContextWrapper) {
            return findActivityIn((ContextWrapper) baseContext, visitedContexts, filter);
        }

        return null;
    }

    private static String identityOf(Object object) {
        // Builds a key of the form ClassName@hex from the class name and hashCode; null gives an
        // empty string.
        return (object != null) ? object.getClass().getName() + "@" + Integer.toHexString(object.hashCode()) : "";
    }

    /**
     * Single-method predicate that findActivityIn uses to decide which base context ends the
     * search.
     */
    interface Filter<T> {

        boolean accept(T subject);

    }
}
