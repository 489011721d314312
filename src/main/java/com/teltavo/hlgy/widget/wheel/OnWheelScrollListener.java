package com.teltavo.hlgy.widget.wheel;

/**
 * 滚轮拖动开始与结束的监听
 */
public interface OnWheelScrollListener {

	/**
	 * 手指开始拖动滚轮
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 手指离开，滚轮停在当前项
	 */
	void onScrollingFinished(WheelView wheel);
}
