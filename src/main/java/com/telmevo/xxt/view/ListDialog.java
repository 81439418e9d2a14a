/*
 * A single-choice list dialog built in onCreate, where the first item starts out selected. Tapping
 * a row moves the checkmark to it. Confirm sends the Handler a Message whose obj is a HashMap with
 * "name" for the chosen text and "int" for its index, then closes. Only the five-argument
 * constructor supplies the title and the Handler.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListDialog extends Dialog {
	
	/**
	 * Index of the selected row; it starts at 0 to match the row that is checked first.
	 */
	private int posiont=0;// 选中的标签
	private List<String> list;
	private String info;// 选中的 内容
	/**
	 * Row index to 1 when checked and 0 otherwise, with one entry per list item and exactly one 1
	 * while the list is non-empty.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	private String title;
	private Activity context;
	private Handler handler;
	private TextView name;
	private ListView listview;
	private Button button;
	private DialogAdapter adapter;
		
	
	public ListDialog(Activity context) {
		super(context);
		this.context = context;
		this.list = new ArrayList<String>();
	}

	public ListDialog(Activity context, List<String> list, int theme,String type,Handler handler) {
		super(context, theme);
		this.context=context;
		this.title = type;
		this.list = list;
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog);
		//初始化控件
		name = (TextView) findViewById(R.id.list_dialog_title);
		listview = (ListView) findViewById(R.id.list_dialog_list);
		button = (Button) findViewById(R.id.list_dialog_sure);
		// Fills the map before the adapter reads it, since getView unboxes map.get(position) for
		// every row.
		for (int i = 0; i < list.size(); i++) {
			if(i==0){
				map.put(i, 1);
			}else {
				map.put(i, 0);	
			}
		}
		// With an empty list, info stays null and confirm sends a null name with index 0.
		if (list.size()!=0) {
			info=list.get(0);
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Limits the list to the screen height divided by 2.3: a height of 1920 gives 834 pixels,
		// truncated from 834.78.
		params.height = (int) (ScreenUtils.getScreenHeight(context)/2.3);
		listview.setLayoutParams(params);
		name.setText(title);
		adapter = new DialogAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				info = list.get(position);
				posiont = position;
				// Rewrites every entry so only the tapped row keeps 1, then redraws the
				// checkboxes.
				for (int i = 0; i < list.size(); i++) {
					if(i==position){
						map.put(i, 1);
					}else {
						map.put(i, 0);	
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Message msg = new Message();
				// This local map hides the selection-map field; the Message keeps its default what
				// of 0.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", info);
				map.put("int", posiont);
				msg.obj=map;
				 handler.sendMessage(msg);
				 dismiss();
			}
		});
	}

	class DialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.list_dialog_item_text);
				holder.box = (CheckBox) convertView.findViewById(R.id.list_dialog_item_box);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(list.get(position));
			// The checkbox state comes only from the map, so recycled rows never keep a stale
			// check.
			if (map.get(position) == 1) {
				holder.box.setChecked(true);
			} else {
				holder.box.setChecked(false);
			}
			
			return convertView;
		}

		class ViewHolder {
			CheckBox box;
			TextView text;
		}
		
	}
}
