/*
 * Drop-down list popup of strings. A tap on an item sends that item's text to the caller's Handler
 * as msg.obj and closes the popup. type picks the text alignment and default width; width
 * overrides the default.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmevo.xxt.R;

import java.util.List;

/**
 * 下拉选择列表：在某个控件下方弹出文字列表，点中一项后把该项文字作为 msg.obj 发给 handler，并关闭。
 */
public class PopViewList extends PopupWindow {

	/**
	 * @param data    列表文字
	 * @param handler 接收选中项（msg.obj 为 String）
	 * @param type    样式：2、3 为筛选栏下的整行列表（文字靠左，默认与屏幕同宽）；其余为跟随控件的窄列表（文字居中）
	 * @param width   弹窗宽度（像素），0 表示按 type 的默认宽度
	 */
	public PopViewList(final List<String> data, Context context, final Handler handler, int type,
			int width) {
		super(context);
		// Types 2 and 3 share the filter style; any other value gets the narrow, centered style.
		final boolean filterStyle = type == 2 || type == 3;
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_view_list, null);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_view_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.pop_view_list_item,
				R.id.pop_view_list_text, data) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Gravity is set on every call because recycled rows may come back from either
				// path.
				View view = super.getView(position, convertView, parent);
				TextView text = (TextView) view.findViewById(R.id.pop_view_list_text);
				text.setGravity(filterStyle ? Gravity.LEFT | Gravity.CENTER_VERTICAL
						: Gravity.CENTER);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The message is sent to the caller's Handler rather than run here. It carries the
				// tapped string, taken from the same list the adapter shows.
				Message msg = handler.obtainMessage();
				msg.obj = data.get(position);
				handler.sendMessage(msg);
				dismiss();
			}
		});

		setContentView(contentView);
		// A positive width wins; 0 or a negative value falls back to the type's default.
		if (width > 0) {
			setWidth(width);
		} else {
			setWidth(filterStyle ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
		}
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set, which older Android versions need before an outside touch
		// or the back key can dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

}
