/*
 * Shows a paged list of driver-training notices fetched over HTTP, with an advertising banner
 * above it, and opens a detail screen when an item or the banner is tapped. onCreate requests page
 * one and wires the views. Each HTTP reply is parsed into a field and posted to the handler as a
 * message code: 1 for a notice page, 2 for a failure, 3 for the banner. The handler then updates
 * the list or the banner on its looper's thread. Scrolling the footer into view while idle raises
 * pageindex and requests the next page, whose items are appended to the shared list the adapter
 * reads.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.dto.QuestionInfoDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾培>>驾培公告
 */
public class SelectLaw extends BaseActivity1 implements HttpResponseCallBack {

    private ListView listView;
    private ImageView carlaw_image, carlaw_exit;
    private String jpcUrl, lawback, url;
    /**
     * pageindex is the 1-based page last requested; it is raised before a load-more request and
     * lowered again if that request fails. pagesize is sent as the page length. MaxDateNum is read
     * from the shared setting "pagecount" on each page reply and compared with the list's row
     * count to detect the end.
     */
    private int pageindex = 1, pagesize = 15, MaxDateNum;
    private AsyncHttpClient httpClient;
    /**
     * infoDtos holds the page parsed from the most recent reply; list is the whole list the
     * adapter renders, replaced by page one and appended to for later pages.
     */
    private List<QuestionInfoDto> infoDtos, list = new ArrayList<QuestionInfoDto>();
    private FrameLayout backLayout;
    private List<LoginBackDto> loginBacklist;
    private String reason;
    private View loadMoreView;// 加载视图
    private TextView loadMoreText;// 加载更多
    private ProgressBar loadMoreProgress;// 加载进度条
    /**
     * Set in onScroll to the adapter position of the last visible row, footer included, so it
     * equals the item count when the footer is on screen.
     */
    private int lastVisibleIndex;// 最后的可视项索引
    private QuestionsAdapter newsAdapter;// 内容适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.carlaw);
        XXTApplication.addActivity(this);
        goBack(this);
        setTitle("驾培公告");
        httpClient = new AsyncHttpClient();
        // The notice request goes out before initView runs, but handling its reply uses listView
        // and the footer views that initView assigns, so this relies on the reply being handled
        // after onCreate returns.
        request(pageindex);
        initView();
    }

    /**
     * Builds the paged notice URL, shows the progress dialog and issues a GET. The parameter
     * shadows the field, so callers pass the page they have just stored. The URL is kept in
     * jpcUrl, which onSuccess(String, String) compares against to route replies.
     */
    private void request(int pageindex) {
        showProgressDialog();
        progressText.setText("正在获取驾培公告信息，请稍后...");
        StringBuffer sb = new StringBuffer();
        sb.append("&pageindex=");
        sb.append(pageindex);
        sb.append("&pagesize=");
        sb.append(pagesize);
        jpcUrl = "http://api.service.example:8082/DataApi.ashx?FunName=GetNews.Get&AssName=TK&typeID=29"
                + sb.toString();
        httpClient.get(jpcUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The parsed page is stored in a field and applied by the handler under message
                // code 1 rather than here.
                infoDtos = JsonHelper.getJpc(arg0);
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
                super.onSuccess(arg0);
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed load-more rolls pageindex back, so the next idle scroll to the footer
                // retries the same page, and it restores the footer's text in place of its
                // spinner; a failed first page leaves pageindex at 1.
                if (SelectLaw.this.pageindex > 1) {
                    SelectLaw.this.pageindex--;
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
                super.onFailure(arg0, arg1);
            }
        });
    }

    /**
     * Fetches the banner entries; success posts code 3 and failure hides the banner frame.
     */
    private void requestRegMain() {
        lawback = "http://api.service.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=94";
        httpClient.get(lawback, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                loginBacklist = JsonHelper.getLoginBack(arg0);
                Message msg = Message.obtain();
                msg.what = 3;
                handler.sendMessage(msg);
                super.onSuccess(arg0);
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                backLayout.setVisibility(View.GONE);
                super.onFailure(arg0, arg1);
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.jpc);
        carlaw_image = (ImageView) findViewById(R.id.carlaw_image);
        carlaw_exit = (ImageView) findViewById(R.id.carlaw_exit);
        // The close button starts hidden; its listener below hides the banner frame if the button
        // is shown and tapped.
        carlaw_exit.setVisibility(View.GONE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        backLayout = (FrameLayout) findViewById(R.id.carlaw_back);
        // 按 720x125 的比例计算广告图高度
        int screen_height = (int) (screen_width / 720.0 * 125.0);

        // The banner frame spans the parent width with the height derived above, e.g. a
        // 1080-pixel-wide screen gives 1080 / 720 * 125 = 187.5, cast down to 187.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, screen_height);
        backLayout.setLayoutParams(linearParams);

        requestRegMain();
        carlaw_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backLayout.setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the shared list by position; the detail screen receives the item's
                // URL under "detail" with an empty "TitleID".
                QuestionInfoDto sc = (QuestionInfoDto) newsAdapter.getItem(position);
                Bundle b = new Bundle();
                b.putString("TitleID", "");
                b.putString("detail", sc.getUrl());
                b.putString("title", "详情");
                jumpToNewPage(SelectLaw.this, NewsDetailActivity.class, b);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Positions count the footer, so with 15 items the footer sits at position 15 and
                // lastVisibleIndex equals getCount() exactly when the footer is visible; only
                // then, and only once scrolling stops, is the next page requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == newsAdapter.getCount()) {
                    // 将加载视图显示出来
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    loadMoreText.setVisibility(View.GONE);
                    // 下一页
                    pageindex++;
                    // 请求下一页数据
                    request(pageindex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                // totalItemCount includes the footer, so when the list holds MaxDateNum items the
                // total is MaxDateNum + 1; the footer is then removed so no further page can be
                // triggered, and a toast reports the end.
                if (totalItemCount == MaxDateNum + 1) {
                    // 移除加载视图
                    listView.removeFooterView(loadMoreView);
                    Toast.makeText(SelectLaw.this, "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The footer is attached here, before the handler calls setAdapter, which older platform
        // versions require for footer views.
        loadMoreView = getLayoutInflater().inflate(R.layout.moredata, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.bt_load);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.pg);
        listView.addFooterView(loadMoreView);
    }

    /**
     * Sums the measured height of every row the adapter builds plus one divider between each pair,
     * then fixes the ListView's height to that total, e.g. three 100-pixel rows with 2-pixel
     * dividers give 300 + 2 * 2 = 304. It does nothing when no adapter is set.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;

            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Each banner entry's image is displayed into the same ImageView and url is overwritten on
     * each pass, so the last entry's link is the one kept; an empty list leaves url unchanged.
     * Tapping the image opens the link only when it is non-empty and not "0".
     */
    public void setBack() {
        XUtilsImageLoader loader = new XUtilsImageLoader(this);
        for (int i = 0; i < loginBacklist.size(); i++) {
            loader.display(carlaw_image, loginBacklist.get(i).getLoginimage());
            url = loginBacklist.get(i).getLoginurl();
        }
        carlaw_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ObjectTools.isEmpty(url) && !"0".equals(url)) {
                    Bundle b = new Bundle();
                    b.putString("detail", url);
                    b.putString("title", "广告详情");
                    b.putString("TitleID", "");
                    jumpToNewPage(SelectLaw.this, NewsDetailActivity.class, b);
                }
            }
        });
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and every
     * HTTP result is applied to the views there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.i("msg what: " + msg.what);
            switch (msg.what) {
                case 1:
                    // The total item count is re-read from the shared settings on each page reply
                    // and used by onScroll to detect the end.
                    MaxDateNum = SystemParamShared.getInt("pagecount");
                    // 第一页数据
                    if (pageindex == 1) {
                        // For page one the list field is pointed at the new page; the adapter
                        // reads this field on every call, so it sees the replacement. The adapter
                        // is created only if the page has items.
                        list.clear();
                        list = infoDtos;
                        if (infoDtos.size() != 0) {
                            newsAdapter = new QuestionsAdapter(true);
                            // 将数据添加到视图上
                            listView.setAdapter(newsAdapter);
                        }
                    } else {
                        // 加载更多时追加数据
                        for (int i = 0; i < infoDtos.size(); i++) {
                            // Later pages are appended to the same list the adapter reads;
                            // notifyDataSetChanged then redraws it, and the footer shows its text
                            // again.
                            list.add(infoDtos.get(i));
                        }
                        // 显示加载更多
                        loadMoreText.setVisibility(View.VISIBLE);
                        // 隐藏加载条
                        loadMoreProgress.setVisibility(View.GONE);
                        // 通知改变数据
                        newsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Code 2 comes only from onFail; it closes the progress dialog and shows a
                    // network error.
                    progressDialog.dismiss();

                    Toast.makeText(SelectLaw.this, "连接网络失败,请稍后连接！", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // The banner is shown, then hidden again if parsing produced no list.
                    backLayout.setVisibility(View.VISIBLE);
                    if (loginBacklist != null) {
                        setBack();
                    } else {
                        backLayout.setVisibility(View.GONE);
                    }
                    break;
                default:

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Caches a row's child views so recycled rows skip findViewById; newsReadNum is looked up only
     * for the home layout and newsSourceAddress only for the other.
     */
    class ViewHolder {

        ImageView newsImage;
        TextView newsTitle;
        TextView newsTime;
        TextView newsReadNum;
        TextView newsIsSpread;
        TextView newsSourceAddress;

    }

    /**
     * 内容适配器
     */
    public class QuestionsAdapter extends BaseAdapter {

        /**
         * Chooses the row layout; the only construction in this class passes true.
         */
        private boolean isHome;
        private XUtilsImageLoader loader;

        /**
         * 构造方法
         *
         * @param isHome 是否使用首页样式的列表项
         */
        public QuestionsAdapter(boolean isHome) {
            this.isHome = isHome;
            loader = new XUtilsImageLoader(SelectLaw.this);
        }

        @Override
        public int getCount() {

            // Counts the activity's list field rather than a copy, so reassigning or appending to
            // it changes what the adapter reports.
            return list.size();

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder stored as the tag; otherwise the tag's holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectLaw.this).inflate(
                        isHome ? R.layout.news_item_home : R.layout.news_item_news, null);
                holder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);
                holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
                holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
                holder.newsIsSpread = (TextView) convertView.findViewById(R.id.news_is_spread);

                if (isHome) {
                    holder.newsReadNum = (TextView) convertView.findViewById(R.id.news_read_num);
                } else {
                    holder.newsSourceAddress = (TextView) convertView
                            .findViewById(R.id.news_address);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The visible fields are rebound on each call because recycled rows still carry an
            // earlier item's values.
            holder.newsTitle.setText(list.get(position).getQuestionTitle());
            holder.newsTime.setText(getShortTime(list.get(position).getQuestionTime()));

            loader.display(holder.newsImage, list.get(position).getPopImage());

            // Rows of non-spread items hide the marker explicitly so a recycled row does not keep
            // it.
            holder.newsIsSpread.setVisibility(list.get(position).isSpread() ? View.VISIBLE
                    : View.GONE);
            return convertView;
        }

        @SuppressLint("SimpleDateFormat")
        private String getShortTime(String strDate) {
            // Keeps the text before the first space, e.g. "A B" becomes "A"; a string without a
            // space is returned whole.
            String temp = strDate.split(" ")[0];
            return temp;
        }
    }

    @Override
    public void onSuccess(String responseCause, String mark) {
        System.out.println("responseCause: " + responseCause + " mark: " + mark);
        // Routes a reply by comparing its mark with the last URLs built in request and
        // requestRegMain, posting the same codes 1 and 3 as the inline handlers; a mark matching
        // neither is ignored.
        if (mark.equals(jpcUrl)) {
            infoDtos = JsonHelper.getJpc(responseCause);
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (mark.equals(lawback)) {
            loginBacklist = JsonHelper.getLoginBack(responseCause);
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(int failCode, String failCause, String mark) {
        // Stores the failure text and posts code 2, which dismisses the progress dialog and shows
        // a toast.
        reason = failCause;
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    protected void onPause() {
        // Each lifecycle change is forwarded to the push and analytics libraries after the
        // superclass handles it.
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
}
