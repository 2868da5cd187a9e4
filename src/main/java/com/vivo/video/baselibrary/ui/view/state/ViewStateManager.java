package com.vivo.video.baselibrary.ui.view.state;

/**
 * Process-wide flags for a view state that a page requests and the next resumed page applies.
 */
public class ViewStateManager {
    private static final ViewStateManager INSTANCE = new ViewStateManager();
    /**
     * Both flags start false and last for the whole process, not for one page.
     */
    private boolean requested;
    private boolean applied;

    public static ViewStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isRequested() {
        return requested;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
