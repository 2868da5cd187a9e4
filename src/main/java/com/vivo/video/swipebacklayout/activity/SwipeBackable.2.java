package com.vivo.video.swipebacklayout.activity;

/**
 * Implemented by pages whose swipe-back can be switched on and off at runtime.
 */
public interface SwipeBackable {

	/**
	 * 设置SwipeBackLayout是否可以滑动
	 *
	 * @param isEnabled 是否启用滑动
	 */
	void setSwipeBackEnabled(boolean isEnabled);

	/**
	 * SwipeBackLayout 是否可以滑动
	 *
	 * @return 是否启用滑动
	 */
	boolean isSwipeBackEnabled();

}
