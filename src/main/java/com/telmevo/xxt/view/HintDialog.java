/*
 * A dialog with a title, message text and two buttons. setStrInfo fills the texts and
 * setClickLesenter supplies the BtDialogClic callbacks. Both constructors run init, so the views
 * exist right after construction. Each button closes the dialog and then calls its matching
 * callback, so a listener must be set before either button is tapped.
 */
package com.telmevo.xxt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;

public class HintDialog extends Dialog {

	private TextView bt1, bt2;
	private int width;
	private TextView title, content;
	private BtDialogClic btDialogClic;

	public HintDialog(Context context) {
		super(context);
		init();
	}

	public HintDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		width = ScreenUtils.getScreenWidth(getContext());
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_hint, null);
		setContentView(view);
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		bt1 = (TextView) view.findViewById(R.id.dialog_bt1);
		bt2 = (TextView) view.findViewById(R.id.dialog_bt2);

		// Five-sevenths of the screen width in integer math: 1080 gives 5400/7 = 771 pixels.
		title.setWidth(width * 5 / 7);

		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, so a callback that opens another dialog does not stack it over
				// this one.
				dismiss();
				btDialogClic.bt1Click();
			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				btDialogClic.bt2Click();
			}
		});

	}

	public void setStrInfo(String titleStr, String contentstr, String bt1Str,
			String bt2Str) {
		title.setText(titleStr);
		content.setText(contentstr);
		bt1.setText(bt1Str);
		bt2.setText(bt2Str);
	}

	public void setClickLesenter(BtDialogClic btDialogClic) {
		this.btDialogClic = btDialogClic;
	}

	public interface BtDialogClic {
		public void bt1Click();

		public void bt2Click();
	}
	

}
