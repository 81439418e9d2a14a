/*
 * Fetches one page of comments from a remote data API, parses it into a list of DTOs and signals
 * the main thread through a Handler, which then builds a list adapter over that list. onCreate
 * shows a progress dialog and creates the HTTP client before calling request(), because request()
 * uses the client and its finish callback dismisses the dialog. The response callbacks write the
 * shared comment list, and the adapter reads that same list. The url field is also shared:
 * request() sets it, and the HttpResponseCallBack success method compares incoming responses
 * against it.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.JkcerteritemDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.List;

public class JKCenterItem extends BaseActivity1 implements HttpResponseCallBack {
	private String url;
	private Dialog progressdialog;
	private AsyncHttpClient httpClient;
	private List<JkcerteritemDto> jkcenteritemList;
	/**
	 * Both values are sent as query parameters, so with these defaults the query ends in
	 * "&PageIndex=1&PageSize=10".
	 */
	private int PageIndex = 1, PageSize = 10;
	// Message 1 signals that the comment list has been loaded
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler, so the adapter is built only after a
		// callback has assigned the list.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				new myAdapter();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcenter_item);
		setTitle("驾考详情");

		XXTApplication.addActivity(this);
		goBack(JKCenterItem.this);
		progressdialog = ScreenUtils.showProgressDialog(JKCenterItem.this,
				"努力加载中···");
		httpClient = new AsyncHttpClient();
		request();
	}

	/**
	 * The built address is kept in the url field so that onSuccess(String, String) can tell its
	 * own response apart from others.
	 */
	private void request() {
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);
		url = "http://api.driving-school.example:8082/DataApi.ashx"
				+ "?FunName=Circle.GetCommentList" + params.toString();
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				jkcenteritemList = JsonHelper.getJkcenteritem(content);
				// Parsing happens in the callback, and the result is handed on as message 1 rather
				// than being used for views here.
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFinish() {
				// onFinish runs after success or failure alike, so the dialog closes either way.
				progressdialog.dismiss();
				super.onFinish();
			}
		});
	}

	@Override
	public void onSuccess(String responseCause, String type) {
		// Only a response whose type equals the last address built by request() is handled; any
		// other type is ignored.
		if (type.equals(url)) {
			jkcenteritemList = JsonHelper.getJkcenteritem(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onFail(int failCause, String desString, String type) {

	}

	/**
	 * Reads jkcenteritemList directly without copying it, so the list must already be assigned
	 * when getCount is first called.
	 */
	class myAdapter extends BaseAdapter {
		private XUtilsImageLoader loader;

		public myAdapter() {
			this.loader = new XUtilsImageLoader(JKCenterItem.this);
		}

		@Override
		public int getCount() {
			return jkcenteritemList.size();
		}

		@Override
		public Object getItem(int position) {
			return jkcenteritemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View contentView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row gets its child views looked up once and stored as its tag, and a recycled
			// row reuses them from the tag.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(JKCenterItem.this).inflate(
						R.layout.jkcenter_item, null);
				holder.iv = (ImageView) contentView.findViewById(R.id.jkcenter_item_iv);
				holder.nc = (TextView) contentView.findViewById(R.id.jkcenter_item_nc);
				holder.type = (TextView) contentView.findViewById(R.id.jkcenter_item_type);
				holder.content = (TextView) contentView.findViewById(R.id.jkcenter_item_content);
				holder.time = (TextView) contentView.findViewById(R.id.jkcenter_item_time);
				holder.complay = (TextView) contentView.findViewById(R.id.jkcenter_item_complay);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			JkcerteritemDto dto = jkcenteritemList.get(index);
			// An empty image address clears the drawable, so a recycled row does not keep the
			// previous row's picture.
			if(!dto.getHeadImg().equals(""))
			{
				loader.display(holder.iv, dto.getHeadImg());
			}
			else
			{
				holder.iv.setImageDrawable(null);
			}
			holder.nc.setText(dto.getNickName());
			holder.content.setText(dto.getCommentContent());
			// Comment time and area share one text view, joined by a single space.
			holder.time.setText(dto.getCommentTime() + " " + dto.getArea());
			return contentView;
		}

		class ViewHolder {
			ImageView iv;
			TextView nc;
			TextView type;
			TextView content;
			TextView time;
			TextView complay;

		}
	}

}
