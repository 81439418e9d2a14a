/*
 * Query screen with a search field and a location picker. Each tap on the location text builds a
 * new popup through GetPop(), whose list is filled by PopaDapter from the fixed address array.
 * Choosing a row copies that name into the location text and closes the popup.
 */
package com.telmevo.xxt.news.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.BaseActivity;
import com.telmevo.xxt.view.ClearAboutEditText;

public class QueryInfoActivity extends BaseActivity{

	private RadioButton radioHospital;
	private RadioButton radioAdd;
	private ClearAboutEditText queryEdit;
	private TextView queryAdd;
	private ListView queryList;
	/**
	 * Fixed place names. The adapter's row count and the click handler both index into this array,
	 * so a list position maps directly to the name at that index.
	 */
	private String[]address={"芙蓉区","天心区","岳麓区","开福区","雨花区","长沙县","望城县","宁乡县","浏阳市",
			"新沙镇","高塘岭镇","玉潭镇"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_query_info);
		XXTApplication.addActivity(this);
		setTitle("");
		goBack(this);
		initView();
	}

	private void initView() {
		queryList = (ListView) findViewById(R.id.query_list);
		queryEdit = (ClearAboutEditText) findViewById(R.id.query_edit);
		queryAdd = (TextView) findViewById(R.id.query_select);
		radioAdd = (RadioButton) findViewById(R.id.query_select_add);
		radioHospital = (RadioButton) findViewById(R.id.query_select_add);
		
		queryAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new popup and adapter are built on every tap rather than kept in a field.
				PopupWindow popwind=GetPop();
				popwind.showAsDropDown(queryAdd);
			}
		});
		
	}

	/**
	 * Inflates the popup layout and sizes the popup to the current width of the location text, so
	 * the dropdown appears exactly as wide as the view it is anchored to.
	 */
	private PopupWindow GetPop() {
		
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_address, null);
		System.out.println("wwwwwwwwwwwwwwwwwwwww"+queryAdd.getWidth());
		int width =queryAdd.getWidth();
		final PopupWindow pop=	new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		
		pop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		// A transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it, and focusable lets the list inside receive touches.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		ListView addlist = (ListView) contentView.findViewById(R.id.popwindow_add_list);
		PopaDapter dapter=new PopaDapter();
		addlist.setAdapter(dapter);
		addlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the position of the clicked row; for example, row 2 sets the text to
				// 岳麓区.
				queryAdd.setText(address[arg2]);
				pop.dismiss();
			}
		});
		
		
		return pop;
	}
	
	
	/**
	 * Adapter over the address array. getView inflates a row only when no recycled view is passed
	 * in, and otherwise rewrites only that row's text.
	 */
	class PopaDapter extends BaseAdapter{
		@Override
		public int getCount() {
			return address.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			
			if(v==null){
				v=LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_address_item, null);
			}
			TextView addr =(TextView) v.findViewById(R.id.pop_item_text);
			addr.setText(address[arg0]);
			
			return v;
		}
		
	}
	
	
	
	
	
	
	
}
