/*
 * Callbacks that ComponentDelegate uses to ask its host which layouts to inflate, and to run the
 * host's view setup steps in order while the view is created.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

public interface FragmentDelegate {
    int getLoadingLayoutId();
    boolean isCustomLayout();
    boolean useBaseLayout();
    View getPreviewView();
    void onParseArguments();
    void onInflateContainer();
    void onInitContentView();
    void onDataInit();
    void onRestoreState(Bundle savedInstanceState);
    int getContentLayoutId();
    int getRefreshLayoutId();
    boolean shouldAttachToRoot();
    void onPostCreateView();
}
