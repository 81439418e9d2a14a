/*
 * Shows one driving school's detail page in a WebView, with a paged list of user comments and a
 * box for posting a new one under it. onCreate splits the "schoolID" extra into the school id, the
 * page URL and the school name, then initView loads the page and requests the first page of
 * comments. Both HTTP callbacks only store their parsed result in a field and post a Message;
 * handler then refreshes the list (what 2) or finishes a post and reloads the comments (what 1).
 * The shared index field decides whether an arriving page replaces the list or is appended to it,
 * and the scroll listener raises it to fetch the next page.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.ApplyContentDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.FangListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校详情及评论
 */
public class HWXCFragmentActivity extends BaseActivity1 implements View.OnClickListener, HttpResponseCallBack {
    private EditText edit;
    private TextView submit, bt, more;
    private String applyPro;
    private String applyContentPro = "";
    private String mes = "";
    /**
     * Total comment count, read from the shared "count" parameter each time a page arrives;
     * onScroll compares it with the row count to drop the footer.
     */
    private int MaxDateNum;

    /**
     * Every comment loaded so far: on page 1 it is replaced by the fetched list, and on later
     * pages that page is appended to it.
     */
    private List<ApplyContentDto> list = new ArrayList<ApplyContentDto>();
    /**
     * The page parsed most recently; myAdapter counts and renders this list rather than list.
     */
    private List<ApplyContentDto> applyContentList = new ArrayList<ApplyContentDto>();
    private myAdapter adapter;
    /**
     * One-based page number sent as pageindex; 1 means a fresh load, and larger values take the
     * append branch in handler.
     */
    private int index = 1;
    private int pagesize = 20;
    private String schoolID;
    private String urll;
    private String shoolname;
    private WebView webView;
    private Dialog progressdialog;

    /**
     * Position of the last visible row, footer included, set in onScroll; when it equals the
     * adapter count the footer is on screen.
     */
    private int lastVisibleIndex;
    private int visibleItemCount;

    private FangListView listView;
    private View loadMoreView;// 加在list列表
    private ProgressBar pg;
    private AsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.hwxc_schooldetail);
        String id = getIntent().getStringExtra("schoolID");
        // The extra must hold at least three &-separated parts, id&url&name, or indexing sp throws
        // ArrayIndexOutOfBoundsException, and a missing extra throws NullPointerException. Because
        // of this split, the URL part cannot itself contain &.
        String[] sp = id.split("&");
        schoolID = sp[0];
        urll = sp[1];
        shoolname = sp[2];
        progressdialog = ScreenUtils.showProgressDialog(HWXCFragmentActivity.this, "努力加载中···");
        XXTApplication.addActivity(HWXCFragmentActivity.this);
        XXTApplication.addPayActivity(HWXCFragmentActivity.this);
        httpClient = new AsyncHttpClient();

        setTitle("驾校详情");
        goBack(this);
        Log.e("TAG", "AAAAA" + urll);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.hwxc_schooldetail_wv);
        listView = (FangListView) findViewById(R.id.hwxc_shooldetail_listview);
        more = (TextView) findViewById(R.id.hwxc_schooldetail_more);
        edit = (EditText) findViewById(R.id.hwxc_schooldetail_edit);
        submit = (TextView) findViewById(R.id.hwxc_schooldetail_submit);

        submit.setOnClickListener(HWXCFragmentActivity.this);
        more.setOnClickListener(HWXCFragmentActivity.this);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(urll);
        // The dialog stays up until webViewClient reports the page finished or failed;
        // requestAppliy reuses the same dialog while a comment is posted.
        progressdialog.show();
        webView.setWebViewClient(new webViewClient());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only once scrolling stops with the footer in view: with 20
                // rows the footer sits at position 20, so lastVisibleIndex 20 equals getCount()
                // 20. The spinner replaces the load button, and index advances before the request
                // is built.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && adapter != null
                        && lastVisibleIndex == adapter.getCount()) {
                    pg.setVisibility(View.VISIBLE);
                    bt.setVisibility(View.GONE);
                    index = index + 1;
                    requestAppliyContent(schoolID);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                HWXCFragmentActivity.this.visibleItemCount = visibleItemCount;
                // firstVisibleItem 12 with 9 rows visible gives 12 + 9 - 1 = 20.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                // totalItemCount includes the footer, so with MaxDateNum 30 the footer is removed
                // once 31 rows exist.
                if (totalItemCount == MaxDateNum + 1) {
                    listView.removeFooterView(loadMoreView);
                    more.setText("没有更多数据");
                }
            }
        });
        // bt and pg live in this footer row; the scroll listener and the paging branch of handler
        // switch between them.
        loadMoreView = getLayoutInflater()
                .inflate(R.layout.moredata, null);
        bt = (TextView) loadMoreView.findViewById(R.id.bt_load);
        pg = (ProgressBar) loadMoreView.findViewById(R.id.pg);
        listView.addFooterView(loadMoreView);

        requestAppliyContent(schoolID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Moves the WebView one page back in its history each time the activity pauses.
        webView.goBack();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hwxc_schooldetail_submit:
                // The input is trimmed, so text made only of spaces counts as empty; a stored
                // "Type" of -1 is treated as not logged in and blocks posting.
                String editd = edit.getText().toString().trim();
                int type = SystemParamShared.getInt("Type");
                if (editd.equals("")) {
                    Toast.makeText(HWXCFragmentActivity.this, "评论内容不能为空！", Toast.LENGTH_LONG).show();
                } else if (type == -1) {
                    Toast.makeText(HWXCFragmentActivity.this, "你还未登录，不能进行评论，谢谢配合！", Toast.LENGTH_LONG).show();
                } else {
                    requestAppliy(SystemParamShared.getString("uid"), editd, schoolID);
                }
                break;

            default:
                break;
        }
    }

    private void requestAppliyContent(String schoolid) {
        // The query sends the current index and a page size of 100; the same URL string is kept in
        // applyContentPro.
        StringBuffer params = new StringBuffer();
        params.append("&pageindex=" + index);
        params.append("&pagesize=" + 100);
        params.append("&SchoolId=" + schoolid);

        applyContentPro = "http://api.app.example:8082/DataApi.ashx?FunName=Group.GetSchoolCommentsList&AssName=TK"
                + params.toString();
        httpClient.get(applyContentPro, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Only parsing happens in the callback; message 2 hands the list to handler, which
                // changes the views.
                applyContentList = JsonHelper.getApplyContent(content);
                Message message = Message.obtain();
                message.what = 2;
                handler.sendMessage(message);
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

            }
        });

    }

    private void requestAppliy(String uid, String content, String schoolid) {
        progressdialog.show();
        StringBuffer params = new StringBuffer();
        params.append("&UID=" + uid);
        // Only the comment text goes through Uri.encode; uid and school id are appended as they
        // are.
        params.append("&contents=" + Uri.encode(content));
        params.append("&SchoolId=" + schoolid);

        applyPro = "http://api.app.example:8082/DataApi.ashx?FunName=Group.AddSchoolComments&AssName=TK"
                + params.toString();
        httpClient.get(applyPro, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // mes holds the server's reply; handler shows it and reloads the comments only
                // when it is non-empty.
                mes = JsonHelper.getHWXCApplyMsg(content);

                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The dialog is closed here on failure because handler never receives message 1 in
                // that case.
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                Toast.makeText(HWXCFragmentActivity.this, "评论提交失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFail(int failCode, String failCause, String mark) {

    }

    @Override
    public void onSuccess(String responseCause, String mark) {
        System.out.println(mark + "==mark==" + responseCause);
        if (mark.equals(applyPro)) {
        } else if (mark.equals(applyContentPro)) {

        }
    }

    /**
     * Created while the activity is built on the main thread, so the messages posted from the HTTP
     * callbacks are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    // The box is cleared whatever the reply; the reload keeps the current index,
                    // so after paging it goes through the append branch of case 2.
                    edit.setText("");
                    if (!mes.equals("")) {
                        requestAppliyContent(schoolID);
                        Toast.makeText(HWXCFragmentActivity.this, mes, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    // Integer.parseInt throws NumberFormatException if "count" is missing or not a
                    // number.
                    MaxDateNum = Integer.parseInt(SystemParamShared.getString("count"));
                    if (index == 1) {
                        list.clear();
                        // After the old list is cleared, list refers to the same object as
                        // applyContentList.
                        list = applyContentList;
                        if (applyContentList.size() == 0) {
                            // An empty first page ends paging: the footer goes, and an adapter
                            // that already exists is refreshed.
                            listView.removeFooterView(loadMoreView);
                            more.setText("没有更多数据");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A new adapter is built for each non-empty first page, and the footer
                            // is removed here as well.
                            adapter = new myAdapter();
                            listView.setAdapter(adapter);
                            listView.removeFooterView(loadMoreView);
                            more.setText("没有更多数据");
                        }
                    } else {
                        // A later page with no rows ends paging by removing the footer.
                        if (applyContentList.size() == 0 || applyContentList.equals("[]")) {
                            listView.removeFooterView(loadMoreView);
                            more.setText("没有更多数据");
                        } else {
                            // The new page is appended to list, then the load button replaces the
                            // spinner again.
                            for (int i = 0; i < applyContentList.size(); i++) {
                                list.add(applyContentList.get(i));
                            }
                            bt.setVisibility(View.VISIBLE);
                            pg.setVisibility(View.GONE);

                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    class myTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }

    class webViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Finishing or failing to load both dismiss the dialog shown in initView.
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.i("onReceivedError...");
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println(url + "==================url====");
            // Only URLs starting with "testapp" are acted on: they open HWXCSchoolApply with "url"
            // set to url&name&id. Returning true for every URL keeps the WebView from following
            // any link itself.
            if (url.startsWith("testapp")) {
                Bundle bund = new Bundle();
                bund.putString("url", url + "&" + shoolname + "&" + schoolID);
                jumpToNewPage(HWXCFragmentActivity.this, HWXCSchoolApply.class, bund);
            }
            return true;
        }
    }

    /**
     * Rows come from applyContentList; the ViewHolder stored as the row's tag spares the
     * findViewById calls when a recycled row is reused.
     */
    class myAdapter extends BaseAdapter {
        private XUtilsImageLoader loader;

        public myAdapter() {
            loader = new XUtilsImageLoader(HWXCFragmentActivity.this);
        }

        @Override
        public int getCount() {
            return applyContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return applyContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(HWXCFragmentActivity.this).inflate(
                        R.layout.hwxc_school_appraise_item, null);
                viewHolder.Image = (CircularImage) convertView.findViewById(R.id.hwxc_school_image);
                viewHolder.Title = (TextView) convertView.findViewById(R.id.hwxc_school_title);
                viewHolder.content = (TextView) convertView.findViewById(R.id.hwxc_school_content);
                viewHolder.time = (TextView) convertView.findViewById(R.id.hwxc_school_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ApplyContentDto applyDto = applyContentList.get(position);
            // Every row shows the default head_icon avatar.
            viewHolder.Image.setImageResource(R.drawable.head_icon);
            // 18位的用户名显示为匿名
            if (applyDto.getUserName().toString().trim().length() == 18) {
                viewHolder.Title.setText("匿名");
            } else {
                viewHolder.Title.setText(applyDto.getUserName());
            }
            viewHolder.content.setText(applyDto.getCContent());
            viewHolder.time.setText(applyDto.getCDate());
            return convertView;
        }

        class ViewHolder {
            CircularImage Image;
            TextView Title, content, time;
        }

    }


}
