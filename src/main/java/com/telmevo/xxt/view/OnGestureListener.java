package com.telmevo.xxt.view;

/**
 * 手势回调：{@link GestureDetector} 识别出拖动、惯性滑动和缩放时通知它。
 */
public interface OnGestureListener {

	/** 拖动了 dx、dy 像素。 */
	public void onDrag(float dx, float dy);

	/** 从 (startX, startY) 以 velocityX、velocityY 的速度甩出。 */
	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	/** 以 (focusX, focusY) 为中心按 scaleFactor 缩放。 */
	public void onScale(float scaleFactor, float focusX, float focusY);

}
