package com.vivo.playengine.engine.listener;

/**
 * 清晰度切换完成监听器
 * <p><p>
 *
 */
public interface OnDefinitionChangeCompleteListener {

    /**
     * 当切换完成后进行回调
     */
    boolean onChangeCompleted();
}
