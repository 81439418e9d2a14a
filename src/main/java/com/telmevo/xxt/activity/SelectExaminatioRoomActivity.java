/*
 * Shows an exam-room or hospital web page in a WebView, picked with two radio buttons that set the
 * title and load the matching URL, while a progress dialog stays up until a page finishes or
 * fails. initView wires an area selector, a search box and a clear button to onClick; tapping the
 * area flips its arrow and opens a drop-down list built from the exemroomarea string array.
 * Choosing an entry copies it into the area label and closes the popup, whose dismiss listener
 * resets the arrow and flag. Both adapters read the shared Array field, which OpenPopMenu fills
 * before attaching myPopAdapter.
 */
package com.telmevo.xxt.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class SelectExaminatioRoomActivity extends BaseActivity1 implements View.OnClickListener{

	private WebView webView;
	private RadioGroup radioGroup;
	private RadioButton examAdd,hospotal;
	
	/**
	 * Area names loaded from resources in OpenPopMenu; null until the popup first opens, and both
	 * adapters index into it.
	 */
	private String[] Array = null;
	private LinearLayout area;
	private TextView area_tv;
	private ImageView area_iv;
	private PopupWindow window;
	private EditText search;
	private ImageView delete;
	private ListView listView;
	/**
	 * True while the area popup is closed and the arrow points down; onClick and the dismiss
	 * listener keep it in step.
	 */
	private boolean flag=true;
	/**
	 * Flipped by each area item click to pick the arrow image set just before the popup is
	 * dismissed.
	 */
	private boolean inflag=true;
	private String hosiptal="http://www.driving-school.example/phone/find_a_hospital.html";
	private String exam="http://www.driving-school.example/phone/examination.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_news_detail);
		XXTApplication.addActivity(this);
		goBack(this);

		getIntent().getStringExtra("exemroom");
		
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		radioGroup=(RadioGroup) findViewById(R.id.webview_radiogroup);
		radioGroup.setVisibility(View.VISIBLE);
		examAdd=(RadioButton) findViewById(R.id.query_select_add);
		hospotal=(RadioButton) findViewById(R.id.query_select_hospital);
		
		// Only the button being checked loads its page (the other one is unchecked at the same time).
		examAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setTitle("查考场");
					webView.loadUrl(exam);
				}
			}
		});
		
		hospotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setTitle("查医院");
					webView.loadUrl(hosiptal);
				}
			}
		});
		
		// Must come after both listeners are set: checking examAdd fires its listener, which sets
		// the exam title and loads the exam page first.
		examAdd.setChecked(true);
		
		// Dismissed by onPageFinished or onReceivedError in the client set below.
		showProgressDialog();
		progressText.setText(getString(R.string.news_progress_text));
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.i("onPageFinished...");
				progressDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Logger.i("onReceivedError...");
				progressDialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i("shouldOverrideUrlLoading...");
				// The base client returns false, so links keep loading inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
	}
	
	private void initView(){
		area=(LinearLayout) findViewById(R.id.exemroom_area);
		area_tv=(TextView) findViewById(R.id.exemroom_area_tv);
		area_iv=(ImageView) findViewById(R.id.exemroom_area_iv);
		search=(EditText) findViewById(R.id.exemroom_search);
		delete=(ImageView) findViewById(R.id.exemroom_delete);
		listView=(ListView) findViewById(R.id.leftListView);
		area.setOnClickListener(this);
		search.setOnClickListener(this);
		delete.setOnClickListener(this);
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// equals(null) is false for every string, so each change, even one that empties
				// the field, shows the delete button.
				if(!s.toString().equals(null))
				{
					delete.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Clicks on the search field match no case and do nothing here.
		switch(v.getId())
		{
		case R.id.exemroom_area://区域弹出框
			// Each click alternates the arrow: with flag true it points up as the popup opens, and
			// the dismiss listener later points it down and sets flag back to true.
			if(flag)
			{
				area_iv.setBackgroundResource(R.drawable.icon_black_upward);
				flag=false;
			}
			else {
				area_iv.setBackgroundResource(R.drawable.icon_black_down);
				flag=true;
			}
			OpenPopMenu();
			break;
		case R.id.exemroom_delete:
			// Clearing the text also runs afterTextChanged.
			search.setText("");
			break;
		}
	}
	
	public void OpenPopMenu() {
		View popView = LayoutInflater.from(this).inflate(R.layout.listview, null);
		ListView listview = (ListView) popView.findViewById(R.id.leftListView);
		// The array is reloaded on each open, so the adapter and the item click index the same
		// list.
		Array=this.getResources().getStringArray(R.array.exemroomarea);
		myPopAdapter adapter=new myPopAdapter();
		listview.setAdapter(adapter);
		WindowManager manager=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display=manager.getDefaultDisplay();
		int width=display.getWidth();
		// The popup takes a third of the screen width, e.g. 1080 / 3 = 360 pixels on a 1080-pixel
		// display.
		int wid=width/3;
		// The area view given here as content is replaced by popView on the next line; area
		// remains the anchor for showAsDropDown.
		window = new PopupWindow(area,wid, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(popView);
		// A background drawable together with outside touch and focus lets a tap outside or the
		// back key close the popup, which runs the dismiss listener.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				area_iv.setBackgroundResource(R.drawable.icon_black_down);
				flag=true;
			}
		});
		window.showAsDropDown(area);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The arrow is reset by the dismiss listener once the popup closes below.
				if(inflag)
				{
					area_iv.setBackgroundResource(R.drawable.icon_black_down);
					inflag=false;
				}
				else {
					area_iv.setBackgroundResource(R.drawable.icon_black_upward);
					inflag=true;
				}
				// position indexes Array directly because myPopAdapter returns one row per entry
				// in the same order.
				area_tv.setText(Array[position]);
				window.dismiss();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Builds one text row per area name, reusing recycled rows through the holder stored in the
	 * view tag.
	 */
	class myPopAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return Array.length;
		}

		@Override
		public Object getItem(int position) {
			return Array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=LayoutInflater.from(SelectExaminatioRoomActivity.this).inflate(R.layout.text, null);
				holder.tv=(TextView) convertView.findViewById(R.id.pop_item);
				holder.tv.setGravity(Gravity.LEFT);
				holder.tv.setLeft(15);
				convertView.setTag(holder);
			}
			else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv.setText(""+Array[position]);
			return convertView;
		}
		
		class ViewHolder
		{
			TextView tv;
		}
		
	}

	
	/**
	 * Row adapter over Array using the selectexemroomitem layout; the holder caches its name,
	 * address and detail text views so recycled rows skip the lookups.
	 */
	class myAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return Array.length;
		}

		@Override
		public Object getItem(int position) {
			return Array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=LayoutInflater.from(SelectExaminatioRoomActivity.this).inflate(R.layout.selectexemroomitem, null);
				holder.name=(TextView) convertView.findViewById(R.id.exemroomitem_name);
				holder.address=(TextView) convertView.findViewById(R.id.exemroomitem_address);
				holder.addressdetail=(TextView) convertView.findViewById(R.id.exemroomitem_addressdetail);
				convertView.setTag(holder);
			}
			else {
				holder=(ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		
		class ViewHolder
		{
			TextView name;
			TextView address;
			TextView addressdetail;
		}
		
	}
}
