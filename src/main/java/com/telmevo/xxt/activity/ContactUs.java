/*
 * Customer-contact screen. It sizes a header area from the screen width, offers a phone call and a
 * feedback entry, and lists the user's earlier feedback with any replies. Each onResume requests
 * the first page of feedback. onSuccess then parses the response into adviceDto and posts message
 * 89 to the handler, which attaches a new adapter to the list. The feedback entry checks the
 * stored Type, and when it is -1 the user is asked to log in first.
 */
package com.telmevo.xxt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.AdviceDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ContactUs extends BaseActivity1 implements HttpResponseCallBack {

	private List<AdviceDto> adviceDto;
	private ListView listview;
	/**
	 * Shadows the base class field of the same name and is filled directly in onCreate from the
	 * display metrics.
	 */
	private int screen_width;

	private String advicee;

	/**
	 * This handler is created on the main thread while the activity is constructed, so its
	 * messages run there and the adapter is always set on the UI thread, whatever thread delivers
	 * the HTTP callback.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Feedback list loaded
			case 89:
				listview.setAdapter(new myAdapter());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_contactus);
		XXTApplication.addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		LinearLayout ll = (LinearLayout) findViewById(R.id.contactUs_data_ll);
		// Keeps a 350:720 height-to-width ratio, so a 1080-pixel-wide screen gives 1080 / 720.0 *
		// 350 = 525 pixels.
		int height = (int) (screen_width / 720.0 * 350);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				height);
		ll.setLayoutParams(params);
		setTitle("联系客服");
		goBack(this);
		TextView detail = (TextView) findViewById(R.id.contactUs_advice);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored Type of -1 is treated as not logged in: confirm opens LoginActivity,
				// and cancel only closes the dialog.
				if (SystemParamShared.getInt("Type") == -1) {
					showTwoBtnDialog(ContactUs.this);
					warnMsg.setText("意见反馈需要登录,是否登录？");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							warnDialog.dismiss();
							jumpToNewPage(ContactUs.this, LoginActivity.class,
									null);
						}
					});
					cancelBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							warnDialog.dismiss();
						}
					});
				} else {
					jumpToNewPage(ContactUs.this, ContactUsDetail.class, null);
				}
			}
		});

		listview = (ListView) findViewById(R.id.leftListView);
	}

	protected void request1() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		String funName = "Feedback.GetFeedback";
		StringBuffer params = new StringBuffer();
		// The userid pair carries its own leading ampersand because it is appended after the fixed
		// parameters.
		params.append("&" + "userid=");
		params.append(SystemParamShared.getString("uid"));

		// Always asks for page 1 with a page size of 20; no other page is requested anywhere in
		// this class.
		advicee = "http://api.school-app.example:8082/DataApi.ashx?" + "FunName=" + funName + "&AssName=TK"
				+ "&pageindex=" + 1 + "&pagesize=20" + params.toString();
		requestClient.request2Apache(advicee, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		request1();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * It is public with a single View parameter, the form an android:onClick attribute in a layout
	 * requires. ACTION_DIAL only opens the dialer with the number filled in and does not place the
	 * call.
	 */
	public void pressTel(View v) {
		showTwoBtnDialog(ContactUs.this);
		warnMsg.setText(getString(R.string.personal_call_phone));
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"
						+ "4000000000"));
				startActivity(intent);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				warnDialog.dismiss();
			}
		});
	}

	/**
	 * Reads adviceDto on every call, so it depends on the handler creating it only after onSuccess
	 * has assigned the list.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return adviceDto.size();
		}

		@Override
		public Object getItem(int position) {
			return adviceDto.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated only when none is offered, and its two text
			// views are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ContactUs.this).inflate(
						R.layout.replyadvice, null);
				holder.tv = (TextView) convertView.findViewById(R.id.advicemy);
				holder.iv = (TextView) convertView
						.findViewById(R.id.advicereply);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AdviceDto question = adviceDto.get(position);

			holder.tv.setText("我的意见：" + question.getUsercontent());
			System.out.println(question.getReplycontent() + "----------");
			// Compares against the four-letter text null, not a null reference. Because rows are
			// recycled, visibility has to be set in both branches.
			if (question.getReplycontent().equals("null")) {
				holder.iv.setVisibility(View.GONE);
				System.out.println("11111111111111111");
			} else {
				System.out.println("22222222222222");
				holder.iv.setVisibility(View.VISIBLE);
				// Joining the Spanned from Html.fromHtml to a String keeps only its plain text, so
				// the tags are removed and any styling is lost.
				holder.iv.setText("潇湘通回复："
						+ Html.fromHtml(question.getReplycontent()));
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv, iv;

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(responseCause + "==responseCause==" + mark);
		// The list is replaced before message 89 is sent, so the adapter the handler creates sees
		// the fresh data.
		adviceDto = JsonHelper.getAdviceDto(responseCause);
		handler.sendEmptyMessage(89);

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Failures are only printed, and the list keeps whatever adapter it already had.
		System.out.println(failCode + "==failCode==" + mark + "==" + failCause);
	}
}
