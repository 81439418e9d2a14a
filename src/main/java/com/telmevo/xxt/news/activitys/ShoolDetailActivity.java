/*
 * Shows a school's detail screen. onCreate fetches the school record for the id passed in the
 * intent. Only a response with code 10001 stores it in shoolInfo and then runs initView and
 * eventView, so every view binding waits on that record. Comments come in pages: requestPinjia
 * appends each page to evData, EvAdapter renders it, and a footer view asks for the next page.
 * Radio buttons switch between the comment list and two WebViews. The apply button opens a bottom
 * popup of classes whose entries launch HWXCSchoolApply, and posting a comment reloads page one.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.SchoolInfo;
import com.solnelor.xxt.news.entity.SchoolInfo.SchoolItemInfo;
import com.solnelor.xxt.news.entity.SchoolInfo.SchoolItemInfo.ClassInfo;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.HWXCSchoolApply;
import com.telmevo.xxt.dto.ApplyContentDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShoolDetailActivity extends BaseActivity1 implements
		OnClickListener {
	private ImageView call;
	private Button apply, pinlun;
	private RadioGroup rg;
	private RadioButton rbPinJia, rbClass, rbSchool;
	private Dialog dialog;
	private PopupWindow popupWindow;
	private FangListView pjList, fangListView;
	private ArrayList<View> views = new ArrayList<View>();
	private WebView webView, webtwo;
	/**
	 * pageindex is 1-based. The footer raises it before a request, a failed request lowers it
	 * again, and a posted comment resets it to 1.
	 */
	private int pageindex = 1, pagesize = 10;
	private AsyncHttpClient httpClient;
	/**
	 * Holds every comment loaded so far, across pages. A page-1 response clears it first.
	 */
	private List<ApplyContentDto> evData = new ArrayList<ApplyContentDto>();
	/**
	 * This stays null until getSchoolInfo succeeds. The click listeners that read it are attached
	 * in initView, which runs only after it is set.
	 */
	private SchoolInfo.SchoolItemInfo shoolInfo;
	private String schoolId;
	private View footer;
	private TextView more;
	private EvAdapter evadapter;
	private RatingBar ratingBar;
	private TextView address, name;
	private ImageView img;
	/**
	 * imgWidth is a fifth of the screen width, and imgHieght keeps a 95:70 ratio. On a 1080-pixel
	 * screen that gives 216 and 216*70/95 = 159 after integer division.
	 */
	private int imgWidth, imgHieght, width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.school_detail_activity);
		goBack(this);
		setTitle("驾校详情");
		schoolId = getIntent().getStringExtra("id");
		httpClient = new AsyncHttpClient();
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		imgWidth = width * 1 / 5;
		imgHieght = imgWidth * 70 / 95;
		// View lookup and binding are deferred to the response handler, so nothing is bound until
		// the school record arrives.
		getSchoolInfo();
	}

	private void initView() {
		call = (ImageView) findViewById(R.id.school_call);
		apply = (Button) findViewById(R.id.school_apply);
		pinlun = (Button) findViewById(R.id.school_pingjia);
		address = (TextView) findViewById(R.id.tr_item_address);
		fangListView = (FangListView) findViewById(R.id.tr_item_list);
		img = (ImageView) findViewById(R.id.tr_item_image);
		name = (TextView) findViewById(R.id.tr_item_name);
		ratingBar = (RatingBar) findViewById(R.id.tr_item_ratingbar);
		rg = (RadioGroup) findViewById(R.id.school_rg);
		rbPinJia = (RadioButton) findViewById(R.id.school_rb_one);
		rbClass = (RadioButton) findViewById(R.id.school_rb_two);
		rbSchool = (RadioButton) findViewById(R.id.school_rb_three);
		pjList = (FangListView) findViewById(R.id.page_one_list);
		webView = (WebView) findViewById(R.id.page_one_web);
		webtwo = (WebView) findViewById(R.id.page_two_web);

		call.setOnClickListener(this);
		apply.setOnClickListener(this);
		pinlun.setOnClickListener(this);

		// JavaScript is enabled on both WebViews, and both share the client below that intercepts
		// tel: and sms: links.
		setVebView(webView);
		webView.setWebViewClient(webViewClient);
		setVebView(webtwo);
		webtwo.setWebViewClient(webViewClient);
		rg.setOnCheckedChangeListener(changeListener);

		// The footer is inflated once and kept in a field so requestPinjia can remove it and add
		// it back by reference.
		footer = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pinjia_footer, null);
		more = (TextView) footer.findViewById(R.id.more);
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is advanced before the request. If the request fails, onFailure
				// restores the old value so the next tap retries the same page.
				pageindex++;
				requestPinjia();
			}
		});
		// The footer is attached here, before eventView sets the list adapter.
		pjList.addFooterView(footer);

		// Applies the size computed in onCreate so the picture keeps its ratio whatever the screen
		// width.
		LayoutParams paramst = img.getLayoutParams();
		paramst.width = imgWidth;
		paramst.height = imgHieght;
		img.setLayoutParams(paramst);

	}

	private void eventView() {
		// The popup is built here rather than in initView because its list needs shoolInfo's class
		// table.
		GetPopwindow();
		// One host prefix in the picture URL is swapped for another before the image is loaded.
		new XUtilsImageLoader(ShoolDetailActivity.this).display(img, shoolInfo
				.getPicsrc()
				.replace("http://192.168.0.100:801/",
						"http://www.drivingschool.example/"));
		address.setText(shoolInfo.getAddress());
		name.setText(shoolInfo.getSchoolName());
		// parseFloat throws on a missing or non-numeric level. Because eventView runs inside
		// getSchoolInfo's try block, that ends in the load-failure toast and the rest of the
		// binding is skipped.
		ratingBar.setRating(Float.parseFloat(shoolInfo.getLevels()));
		// Type 0 hides the per-class apply buttons in this inline list. The popup list uses type 1
		// to show them.
		ItemAdapter adapter = new ItemAdapter(shoolInfo.getClassTable(), 0);
		fangListView.setAdapter(adapter);
		evadapter = new EvAdapter();
		pjList.setAdapter(evadapter);
		requestPinjia();
	}

	public void setVebView(WebView web) {
		web.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Fetches one page of comments for the current school using pageindex and pagesize. It merges
	 * the page into evData and decides whether the "more" footer stays.
	 */
	public void requestPinjia() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("pageindex", pageindex + "");
		params.put("pagesize", pagesize + "");
		params.put("SchoolId", shoolInfo.getSchoolId() + "");
		httpClient.get("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Group.GetSchoolCommentsList", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// A page-1 response replaces the list rather than appending, so a refresh
						// after posting does not duplicate entries.
						if (pageindex == 1)
							evData.clear();

						List<ApplyContentDto> messageInfos = JsonHelper
								.getApplyContent(content);
						for (int i = 0; i < messageInfos.size(); i++) {
							evData.add(messageInfos.get(i));
						}
						evadapter.notifyDataSetChanged();
						// A short page means there is nothing more to load. With pagesize 10, a
						// reply of 7 items removes the footer.
						if (messageInfos.size() < pagesize)
							pjList.removeFooterView(footer);
						if (pageindex == 1 && messageInfos.size() >= pagesize) {
							// 第一页评论已满一页且没有footerView时重新加上
							if (pjList.getFooterViewsCount() == 0)
								pjList.addFooterView(footer);
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						// Page 1 is never decremented, so pageindex stays at least 1.
						if (pageindex > 1)
							pageindex--;
					}

				});
	}

	/**
	 * Builds the class-selection popup once per loaded record. It is full width, sized to its
	 * content, focusable and animated from the bottom.
	 */
	public void GetPopwindow() {
		popupWindow = new PopupWindow(this);
		final View mMenuView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.apply_pop, null);
		popupWindow.setContentView(mMenuView);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.black_touming));
		popupWindow.setBackgroundDrawable(dw);
		// Touches above the top of pop_layout, in the dimmed area, dismiss the popup on finger-up.
		// Every touch is consumed. For example, with pop_layout's top at 600 px, a tap at y=300
		// closes it and a tap at y=700 does not.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		ListView mlistView = (ListView) mMenuView
				.findViewById(R.id.apply_pop_list);
		// Type 1 shows the apply button on each row, which opens the application page for that
		// class.
		ItemAdapter itemAdapter = new ItemAdapter(shoolInfo.getClassTable(), 1);
		mlistView.setAdapter(itemAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_call:
			ScreenUtils.Call(ShoolDetailActivity.this,
					shoolInfo.getSeekTel());
			break;
		case R.id.school_pingjia:
			pinlun();
			break;
		case R.id.school_apply:
			// An empty class table gives a toast instead of opening the popup.
			if (shoolInfo.getClassTable().size() > 0) {
				View viewitem = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.school_detail_activity, null);
				popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Toast.makeText(getApplicationContext(), "没有班级", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Opens a dialog with a text field. Publishing posts the text as a comment by the stored user
	 * id.
	 */
	public void pinlun() {
		final Dialog dialog = new Dialog(ShoolDetailActivity.this,
				R.style.MyDialog);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.chang_name_dialog, null);
		dialog.setContentView(view);
		final EditText edit = (EditText) view.findViewById(R.id.change_edit);
		TextView title = (TextView) view.findViewById(R.id.change_title);
		title.setWidth(ScreenUtils.getScreenWidth(getApplicationContext()) * 6 / 7);
		title.setText("评    论");
		edit.setHint("请输入评论内容");
		Button diss = (Button) view.findViewById(R.id.change_diss);
		Button sure = (Button) view.findViewById(R.id.change_sure);
		sure.setText("发 布");
		diss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the text is checked. Empty input closes it with a
				// toast, and the user must open it again.
				dialog.dismiss();
				String namestr = edit.getText().toString();
				if (!TextUtils.isEmpty(namestr)) {
					requestAppliy(SystemParamShared.getString("uid"), namestr,
							shoolInfo.getSchoolId());
				} else {
					Toast.makeText(getApplicationContext(), "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Builds the query string by hand. Only the comment text is URI-encoded; uid and schoolid are
	 * appended as given.
	 */
	private void requestAppliy(String uid, String content, String schoolid) {
		// This assigns the activity's dialog field, which is separate from the local dialog in
		// pinlun.
		dialog = ScreenUtils
				.showProgressDialog(ShoolDetailActivity.this, "正在评论");
		dialog.show();
		StringBuffer params = new StringBuffer();
		params.append("&UID=");
		params.append(uid);
		params.append("&contents=");
		params.append(Uri.encode(content));
		params.append("&SchoolId=");
		params.append(schoolid);
		String applyPro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Group.AddSchoolComments&AssName=TK"
				+ params.toString();
		httpClient.get(applyPro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				dialog.dismiss();
				String mes = JsonHelper.getHWXCApplyMsg(arg0);
				Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT)
						.show();
				// Any non-empty message from the response counts as success. It resets paging and
				// reloads page one so the new comment appears.
				if (!TextUtils.isEmpty(mes)) {
					pageindex = 1;
					requestPinjia();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				// On failure the progress dialog is closed and nothing else is shown.
				dialog.dismiss();
			}
		});
	}

	public void getSchoolInfo() {
		Log.e("TAG", "================aaa"
				+ "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetSchoolDetail&AssName=TK&SchoolId="
				+ schoolId);
		String url = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetSchoolDetail&AssName=TK&SchoolId="
				+ schoolId;
		httpClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("TAG", "================aaa" + content);
				try {
					JSONObject object = new JSONObject(content);
					int code = object.optInt("code");
					// Only code 10001 is handled. Any other code does nothing and shows no
					// message.
					if (code == 10001) {
						String str = object.optString("body");

						Gson gson = new Gson();

						SchoolInfo schoolInfo = gson.fromJson(str,
								SchoolInfo.class);
						List<SchoolItemInfo> temp = schoolInfo.getTable();
						// Only the first table entry is used. An empty table throws, and the catch
						// below shows the load-failure toast.
						shoolInfo = temp.get(0);
						initView();
						eventView();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "加载失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	/**
	 * Pages come straight from the views list. isViewFromObject compares identity because
	 * instantiateItem returns the page view itself as its key.
	 */
	class MyPageAdapters extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each case shows exactly one of the three panes (comment list, class page or school
			// page) and hides the other two.
			switch (checkedId) {
			case R.id.school_rb_one:
				pjList.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				webtwo.setVisibility(View.GONE);
				break;
			case R.id.school_rb_two:
				pjList.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webtwo.setVisibility(View.GONE);
				// The URL is reloaded every time this tab is selected. A missing URL table or
				// entry is caught and ignored, leaving the WebView as it was.
				try {
					webView.loadUrl(shoolInfo.getUrlTable().get(0)
							.getClassInfoUrl());
				} catch (Exception e) {
				}
				break;
			case R.id.school_rb_three:
				pjList.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				webtwo.setVisibility(View.VISIBLE);
				try {
					webtwo.loadUrl(shoolInfo.getUrlTable().get(0)
							.getSchoolInfoUrl());
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	/**
	 * tel: and sms: links go to ScreenUtils helpers; every other URL loads in the same WebView.
	 * Returning true for all of them means the WebView never handles a link on its own.
	 */
	WebViewClient webViewClient = new WebViewClient() {
		// 覆写shouldOverrideUrlLoading实现内部显示网页
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("tel:")) {
				// Strips the scheme prefix, so "tel:12345" passes "12345" to the call helper.
				ScreenUtils.Call(ShoolDetailActivity.this,url.substring("tel:".length(), url.length()));
			} else if (url.startsWith("sms:")) {
				ScreenUtils.send1(ShoolDetailActivity.this, url.substring("sms:".length(), url.length()), "");
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	};

	/**
	 * Renders evData rows from the comment item layout. Row views are recycled through a
	 * ViewHolder kept in the view tag.
	 */
	class EvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return evData.size();
		}

		@Override
		public Object getItem(int position) {
			return evData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row inflates the layout and caches its child views. A recycled row reuses the
			// cached holder, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(ShoolDetailActivity.this.getApplicationContext())
						.inflate(R.layout.coach_detail_ev_item, null);
				holder.head = (ImageView) convertView
						.findViewById(R.id.ev_item_head_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.ev_item_name);
				holder.time = (TextView) convertView
						.findViewById(R.id.ev_item_time);
				holder.type = (TextView) convertView
						.findViewById(R.id.ev_item_ev_type);
				holder.info = (TextView) convertView
						.findViewById(R.id.ev_item_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ApplyContentDto item = evData.get(position);
			String mname = item.getUserName();
			// 长度为18的用户名按匿名显示
			if (mname.length() == 18) {
				holder.name.setText("匿名");
			} else {
				holder.name.setText(mname);
			}
			holder.time.setText(item.getCDate());
			// The type label is hidden on every comment row.
			holder.type.setVisibility(View.GONE);
			holder.info.setText(item.getCContent());
			return convertView;
		}

		class ViewHolder {
			ImageView head;
			TextView name, time, type, info;
		}
	}

	/**
	 * Lists a school's classes with name, student type and price. The type flag chooses between
	 * the inline list (0, no apply button) and the popup list (1, with apply button).
	 */
	class ItemAdapter extends BaseAdapter {
		List<SchoolItemInfo.ClassInfo> classData = new ArrayList<SchoolInfo.SchoolItemInfo.ClassInfo>();
		private int type;

		public ItemAdapter(List<SchoolItemInfo.ClassInfo> classData, int type) {
			// The field initializer's list is replaced by the caller's list. The adapter reads the
			// school's class table directly.
			this.classData = classData;
			this.type = type;
		}

		@Override
		public int getCount() {
			return classData.size();
		}

		@Override
		public Object getItem(int position) {
			return classData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater
						.from(ShoolDetailActivity.this.getApplicationContext())
						.inflate(R.layout.item_item_class, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.class_item_name);
				holder.type = (TextView) convertView
						.findViewById(R.id.class_item_type);
				holder.price = (TextView) convertView
						.findViewById(R.id.class_item_price);
				holder.apply = (TextView) convertView
						.findViewById(R.id.class_item_apply);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			final ClassInfo item = classData.get(position);

			holder.name.setText(item.getPriceName());
			holder.type.setText(item.getStuType());
			holder.price.setText("¥" + item.getSale());
			if (type == 0)
				holder.apply.setVisibility(View.GONE);
			else
				holder.apply.setVisibility(View.VISIBLE);
			// The listener is set again on every getView so a recycled row acts on its current
			// item, not the one it first showed.
			holder.apply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bund = new Bundle();
					// The url extra takes the form "url&" followed by school name, "&" and school
					// id. The chosen class goes along as a serializable extra.
					bund.putString("url",
							"url&" + shoolInfo.getSchoolName() + "&"
									+ shoolInfo.getSchoolId());
					bund.putSerializable("data", item);
					jumpToNewPage(ShoolDetailActivity.this,
							HWXCSchoolApply.class, bund);
					// Closes the popup after launching the application page, so returning to this
					// screen shows the detail view.
					popupWindow.dismiss();
				}
			});

			return convertView;
		}

		class ViewHolder2 {
			TextView name, type, price, apply;
		}
	}

}
