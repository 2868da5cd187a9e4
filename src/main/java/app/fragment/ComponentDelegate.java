/*
 * Builds a host's view hierarchy during onCreateView. It chooses between an inner layout, the base
 * layout with a nested content container and loading stub, a preview view, or the plain content
 * layout. It then calls the host hooks in a fixed order: onParseArguments, onInitContentView,
 * onDataInit, onRestoreState, onPostCreateView. The lifecycle methods are empty hooks for
 * subclasses.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.IdRes;
import app.core.LayoutRes;
import e.b.c.a.log.Logger;

public class ComponentDelegate {

    public FrameLayout nestedContent;
    public View rootView = null;
    public ViewStub loadingStub;
    private long createTime = 0L;
    public FragmentDelegate host;

    public ComponentDelegate(FragmentDelegate host) {
        this.host = host;
    }

    private Context getHostContext() {
        // A View host uses its own context. A Fragment host uses its activity, or its context if
        // detached from an activity. Any other host gets null.
        if (host instanceof View) {
            return ((View) host).getContext();
        } else if (host instanceof Fragment) {
            try {
                Fragment fragment = ((Fragment) host);
                FragmentActivity activity = fragment.getActivity();
                return activity == null ? fragment.getContext() : activity;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }


    public void onCreate(Bundle savedInstanceState) {
        Logger.noop(this + " ,onCreate  begin");

    }


    protected boolean isInnerLayoutEnabled() {
        return host.isCustomLayout();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.noop(this + " ,onCreateView  begin");
        createTime = System.currentTimeMillis();
        Logger.debugLog("BaseComponentDelegate", "init onCreateView");

        host.onParseArguments();
        // With an inner layout only the root is inflated, and the method returns before any init
        // hooks or swipe-back wrapping.
        if (isInnerLayoutEnabled()) {
            if (host.useBaseLayout()) {
                rootView = inflater.inflate(LayoutRes.lib_fragment_base, container, false);
            } else {
                rootView = inflater.inflate(LayoutRes.lib_fragment_base_simple, container, false);
            }
            return rootView;
        }

        if (host.useBaseLayout()) {
            rootView = inflater.inflate(LayoutRes.lib_fragment_base, container, false);
        } else {
            // Without the base layout, the host's preview view becomes the root; if there is none,
            // the content layout is inflated directly.
            rootView = host.getPreviewView();
            if (rootView == null) {
                Logger.logInfo("BaseComponentDelegate", "onCreateView use PreView faild. " + host);
                rootView = inflater.inflate(host.getContentLayoutId(), container, false);
            }
        }
        // In BaseFragment this call leads to setupNestedContent, which needs rootView already set
        // above.
        host.onInitContentView();
        host.onDataInit();
        host.onRestoreState(savedInstanceState);

        Logger.debugLogFormat("BaseComponentDelegate", "onCreateView end.all_cost : %sms -> %s", System.currentTimeMillis() - createTime, ComponentDelegate.class.getSimpleName());
        // For a BaseFragment the returned view is the root wrapped for swipe-back; other hosts get
        // the root itself.
        View userVisibleView = host instanceof BaseFragment ? ((BaseFragment) host).getContentView() : rootView;
        host.onPostCreateView();

        return userVisibleView;
    }


    protected void setupNestedContent() {
        host.onInflateContainer();
        // Outside the base layout, content is nested only with an inner layout; otherwise
        // nestedContent stays null.
        if (!host.useBaseLayout()) {
            if (isInnerLayoutEnabled()) {
                View view = LayoutInflater.from(getHostContext()).inflate(host.getContentLayoutId(), (ViewGroup) rootView, host.shouldAttachToRoot());
                nestedContent = findView(IdRes.lib_nested_content);
                if (!host.shouldAttachToRoot()) {
                    ((ViewGroup) rootView).addView(view);
                }
            }
            return;
        }

        // The base layout must contain lib_nested_content and the refresh stub id, or the calls
        // below fail with NullPointerException.
        nestedContent = findView(IdRes.lib_nested_content);
        View contentView = host.getPreviewView();
        if(contentView == null) {
            contentView = LayoutInflater.from(getHostContext()).inflate(host.getContentLayoutId(), nestedContent, host.shouldAttachToRoot());
        } else {
            // 预览视图时容器铺满父布局
            ViewGroup.LayoutParams p = nestedContent.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            nestedContent.setLayoutParams(p);
            // The content is added exactly once in every case. A preview view is added here or
            // below, depending on shouldAttachToRoot. Inflation with attach true has already
            // attached it. Inflation with attach false is added below.
            if (host.shouldAttachToRoot()) {
                nestedContent.addView(contentView);
            }
        }

        if(!host.shouldAttachToRoot()) {
            nestedContent.addView(contentView);
        }
        loadingStub = findView(host.getRefreshLayoutId());
        // Only the stub's layout is set here; nothing inflates it in this method.
        loadingStub.setLayoutResource(host.getLoadingLayoutId());

    }




    protected <T extends View> T findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    public void onClick() {

    }


    public void onDestroy() {

    }

    public void onStackAdd() {

    }

    public void onStackRemove() {

    }

    public void onPause() {

    }

    public void onResume() {

    }


    public void onStart() {

    }

    public void onStop() {

    }

}
