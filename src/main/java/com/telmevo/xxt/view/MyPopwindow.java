/*
 * Bottom sheet popup with up to two action buttons and a cancel button over a full-screen dim
 * background. The caller's listener receives clicks on the action buttons. Cancel, or a tap above
 * the button panel, dismisses the popup.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.telmevo.xxt.R;

/**
 * 底部弹出的两个按钮加“取消”：第一个按钮 id 为 save_to_phone，第二个为 sao_erweima（文字为空时隐藏），
 * 两个按钮的点击交给调用方的 OnClickListener。
 */
public class MyPopwindow extends PopupWindow {

	/**
	 * Root of the inflated layout; the touch listener measures the button panel's top within it.
	 */
	private final View mMenuView;

	/**
	 * @param labels labels[0] 为第一个按钮的文字，labels[1] 为第二个按钮的文字（"" 则不显示第二个按钮）
	 */
	public MyPopwindow(Activity context, View.OnClickListener itemsOnClick, String[] labels) {
		// labels must hold at least two entries, since labels[1] is read.
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
		Button first = (Button) mMenuView.findViewById(R.id.save_to_phone);
		Button second = (Button) mMenuView.findViewById(R.id.sao_erweima);
		Button cancel = (Button) mMenuView.findViewById(R.id.my_pop_cancel);
		first.setText(labels[0]);
		first.setOnClickListener(itemsOnClick);
		// An empty or null second label hides the button, so the listener is never attached to it.
		if (TextUtils.isEmpty(labels[1])) {
			second.setVisibility(View.GONE);
		} else {
			second.setText(labels[1]);
			second.setOnClickListener(itemsOnClick);
		}
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		// Full-screen height lets the dim background cover the whole screen above the panel.
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// 半透明遮罩
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点按钮区域上方的遮罩关闭弹窗
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read on each touch, so it reflects the current layout.
				// Returning true consumes every touch on the dim area.
				int top = mMenuView.findViewById(R.id.my_pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}

}
