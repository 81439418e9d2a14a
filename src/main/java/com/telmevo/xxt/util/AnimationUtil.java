/*
 * Makes a half-second animation that slides a view down by exactly its own height, to hide it.
 */
package com.telmevo.xxt.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	private static final long DURATION = 500;

	/**
	 * 从当前位置向下移出自身高度
	 */
	public static Animation moveToViewBottom() {
		// X stays fixed while Y goes from 0 to 1.0 of the view's own height. fillAfter is not set,
		// so the view returns to its place when the animation ends unless the caller hides it.
		TranslateAnimation hiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		hiddenAction.setDuration(DURATION);
		return hiddenAction;
	}
}
