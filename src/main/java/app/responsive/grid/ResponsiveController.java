/*
 * Tracks the responsive state of one callback's Activity across configuration changes and reports
 * it. attach stores the callback, builds the first state and reports it through
 * onScreenInfoChanged. Each onConfigurationChanged copies the current state into previousState,
 * rebuilds the current one and passes it on with a flag telling whether the two match. attach must
 * run first, because the Activity comes from the callback.
 */
package app.responsive.grid;

import android.app.Activity;
import android.content.res.Configuration;

public class ResponsiveController {
    protected final ResponsiveState previousState = new ResponsiveState();
    protected ResponsiveState currentState;
    private ResponsiveCallback callback;

    /**
     * 注册回调并初始化状态。
     *
     * @param newCallback 回调接口
     */
    public void attach(ResponsiveCallback newCallback) {
        callback = newCallback;
        // With no callback, or one that returns no Activity, the state is null.
        currentState = ResponsiveCalculator.getActivityScreenInfo(getActivity());
        previousState.copyFrom(currentState);

        if (callback != null) {
            callback.onScreenInfoChanged(currentState);
        }
    }

    /**
     * 重新计算并上报状态。
     *
     * @param newConfig 最新配置
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Copying before rebuilding lets isSameState compare the old and new states; swapping
        // these two lines would compare the new state with itself.
        previousState.copyFrom(currentState);
        currentState = ResponsiveCalculator.getActivityScreenInfo(getActivity());
        applyConfiguration(newConfig, currentState);
    }

    public Activity getActivity() {
        if (callback != null) {
            return callback.getActivity();
        }
        return null;
    }

    /**
     * 将最新状态回调给调用方。
     *
     * @param newConfig     新配置
     * @param screenInfo    当前状态
     */
    public void applyConfiguration(Configuration newConfig, ResponsiveState screenInfo) {
        if (callback != null) {
            // True means window, device, rom, category and model all match.
            boolean sameState = isSameState(currentState, previousState);
            callback.onResponsiveStateChanged(newConfig, screenInfo, sameState);
        }
    }

    /**
     * 比较两个状态的各项属性。
     *
     * @param curState  当前状态
     * @param preState  之前状态
     * @return True，各项属性一致；否则False
     */
    protected boolean isSameState(ResponsiveState curState, ResponsiveState preState) {
        // A null state on either side, as when no Activity was available, is always reported as a
        // change.
        if (curState == null || preState == null) {
            return false;
        }
        return curState.getWindow() == preState.getWindow()
                && curState.getDevice() == preState.getDevice()
                && curState.getRom() == preState.getRom()
                && curState.getCategory() == preState.getCategory()
                && curState.getModel() == preState.getModel();
    }
}
