/*
 * Shows a paged list of help questions fetched from the server, with a call button and a feedback
 * link that needs a login. requestQuestion builds the query from the page index indext and sends
 * it asynchronously. Each successful page is appended to infoDtos, which both the adapter and the
 * item click read. Results reach the UI through handler, which hides the loading view and then
 * either refreshes the list or shows an error toast. Load-more raises indext before it requests,
 * and a failed load-more lowers it again.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.ContactUsDetail;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.QuestionActivityDetail;
import com.telmevo.xxt.dto.QuestionInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends BaseActivity1 implements View.OnClickListener {

	private CustomListView qusetionList;
	private myAdapter adapter;
	private ImageView headImage, callImage;
	private TextView fankui;
	private View dialog;
	private AsyncHttpClient httpClient;
	private static final int QUESTION_NUM = 10;
	private String questionUrl = "";
	private static final int REFRESH_QUESTION_LIST = 100;
	private static final int QUESTION_FAIL = 99;
	/**
	 * Shared store of every loaded question. Each successful page is appended and nothing clears
	 * it, so pages build up in arrival order.
	 */
	private List<QuestionInfoDto> infoDtos = new ArrayList<QuestionInfoDto>();
	/**
	 * Page index sent as pageindex. It starts at 1, grows by one per load-more and steps back when
	 * that load-more fails.
	 */
	private int indext = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_helps_center);
		XXTApplication.addActivity(this);
		setTitle("帮助中心");
		goBack(this);
		httpClient = new AsyncHttpClient();
		// The request is asynchronous, so its callbacks run after onCreate returns, by which time
		// initView has set up the list and adapter they use.
		requestQuestion();
		initView();
	}

	private void initView() {
		headImage = (ImageView) findViewById(R.id.help_head);
		callImage = (ImageView) findViewById(R.id.help_call);
		qusetionList = (CustomListView) findViewById(R.id.help_center_list);
		fankui = (TextView) findViewById(R.id.help_text_fankui);
		dialog = findViewById(R.id.dialog_ui);
		callImage.setOnClickListener(this);
		adapter = new myAdapter();
		qusetionList.setAdapter(adapter);
		qusetionList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The index is raised before the request reads it, and onFailure undoes this if
				// the page does not load.
				indext++;
				requestQuestion();
			}
		});
		qusetionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The list counts header views as positions, so they are subtracted; with one
				// header, a tap at position 3 reads infoDtos index 2.
				QuestionInfoDto questionInfoDto = infoDtos.get(arg2
						- qusetionList.getHeaderViewsCount());
				Bundle bundle = new Bundle();
				bundle.putSerializable("questiondetail", questionInfoDto);
				jumpToNewPage(HelpCenterActivity.this,
						QuestionActivityDetail.class, bundle);
			}
		});
		fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A stored Type of -1 leads to a login prompt, and any other value opens the
				// feedback page directly.
				if (SystemParamShared.getInt("Type") == -1) {
					showTwoBtnDialog(HelpCenterActivity.this);
					warnMsg.setText("意见反馈需要登录,是否登录？");
					// The dialog's buttons get fresh listeners on every tap, so confirming closes
					// the dialog and opens the login screen.
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							warnDialog.dismiss();
							jumpToNewPage(HelpCenterActivity.this,
									LoginActivity.class, null);
						}
					});
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							warnDialog.dismiss();
						}
					});
				} else {
					jumpToNewPage(HelpCenterActivity.this,
							ContactUsDetail.class, null);
				}
			}
		});
	}

	private void requestQuestion() {
		// For page 2 the query tail becomes "&pageindex=2&pagesize=10&typeID=50".
		StringBuffer buffer = new StringBuffer();
		buffer.append("&pageindex=");
		buffer.append(indext);
		buffer.append("&pagesize=");
		buffer.append(QUESTION_NUM);
		buffer.append("&typeID=50");
		questionUrl = "http://api.example:8082/" + "DataApi.ashx?FunName=GetNews.Get"
				+ "&AssName=" + "TK" + buffer.toString();
		httpClient.get(questionUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				List<QuestionInfoDto> item = JsonHelper
						.getQuestionTitle(arg0);
				// The new page is appended after the earlier ones rather than replacing them.
				for (int i = 0; i < item.size(); i++) {
					infoDtos.add(item.get(i));
				}
				// Only load-more requests (index above 1) have an open load-more footer to close;
				// the first load from onCreate does not.
				if (indext != 1) {
					qusetionList.onLoadMoreComplete(false);
				}
				// The list refresh goes through handler, so the loading view is hidden and the
				// adapter notified in one place.
				handler.sendEmptyMessage(REFRESH_QUESTION_LIST);
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				// A failed load-more steps the index back, so the next scroll asks for the same
				// page again, while a failed first page keeps 1.
				if (indext != 1) {
					qusetionList.onLoadMoreComplete(false);
					indext--;
				}
				handler.sendEmptyMessage(QUESTION_FAIL);
				super.onFailure(arg0);
			}
		});
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// The loading view is hidden whatever the outcome, before the message type is checked.
			dialog.setVisibility(View.GONE);
			switch (msg.what) {
			case REFRESH_QUESTION_LIST:
				showUi();
				break;
			case QUESTION_FAIL:
				Toast.makeText(HelpCenterActivity.this,
						getString(R.string.study_get_fail_error_text),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};

	};

	public void showUi() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_call:
			// Dials the fixed number through ScreenUtils.Call.
			ScreenUtils.Call(HelpCenterActivity.this, "4000000000");
			break;
		default:
			break;
		}

	}

	/**
	 * Reads infoDtos directly and uses the position as the item id.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infoDtos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return infoDtos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convert, ViewGroup arg2) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view, and reused rows get their
			// holder back from the tag.
			if (convert == null) {
				holder = new ViewHolder();
				convert = LayoutInflater.from(HelpCenterActivity.this).inflate(
						R.layout.left_listview_item, null);
				holder.tv = (TextView) convert
						.findViewById(R.id.leftListView_tv);
				holder.time = (TextView) convert.findViewById(R.id.help_time);
				holder.line = convert.findViewById(R.id.xu_line);
				convert.setTag(holder);
			} else
				holder = (ViewHolder) convert.getTag();
			QuestionInfoDto question = infoDtos.get(arg0);
			holder.tv.setText(question.getQuestionTitle());
			// Shows only characters 0 to 9 of the time text, so that text must be at least ten
			// characters long or substring throws.
			holder.time.setText(question.getQuestionTime().substring(0, 10));
			return convert;

		}

		class ViewHolder {
			TextView tv, time;
			View line;
		}
	}
}
