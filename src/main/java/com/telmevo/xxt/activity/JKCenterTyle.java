/*
 * Shows a paged feed of posts for one topic type passed in the launching intent. A header holds
 * pinned posts and an auto-switching banner, and a logged-in user can like, unlike and comment on
 * posts. Each request runs on the shared AsyncHttpClient, parses its response in the callback into
 * a field, then posts a numbered message to `handler`, which updates the views on the main thread.
 * Message 1 merges a page into the adapter's list `List`, 2 finishes a like toggle, 4 finishes a
 * comment and 5 installs the pinned adapter. The fields PageIndex, zanBool, dianzanIndex and
 * commentid carry state from a click through its request to the message that completes it.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.adapter.JkcenteritemimageAdapter;
import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.dto.JKCFragmentOneDto;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.dto.jkcenterTitleTyleDto;
import com.telmevo.xxt.dto.jkcentertopDto;
import com.telmevo.xxt.guanggao.page.AdGalleryHelper;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.KeyBoardUtils;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.FangListView;
import com.telmevo.xxt.view.NoScrollGridView;
import com.telmevo.xxt.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JKCenterTyle extends BaseActivity1 {
	private View header;
	private AsyncHttpClient httpclient;
	/**
	 * URLs of the last request built for each call; paramsPro is shared by request and requestall,
	 * so it holds whichever of the two ran last.
	 */
	private String paramsPro, addpinglun, Canceldianzan, dianzan;
	private ListView listview;
	private RefreshLayout swipeLayout;
	private LinearLayout input, progress;
	private EditText inputText;
	private TextView inputSend;
	private FangListView fanglist;
	private TextView jkcenterfragment_all;
	private String commentid;
	/**
	 * PageIndex is the 1-based page last requested and decides in handler case 1 whether a
	 * response replaces or extends the list. code and CodeMsg hold the parsed result of the last
	 * comment and like/unlike call. dianzanIndex is the adapter position of the post whose like
	 * was last toggled.
	 */
	private int PageIndex = 1, PageSize = 20, code, CodeMsg, dianzanIndex;
	private myAdapter adapter;
	private mytopAdapter top;
	/**
	 * Parsed page from the last list callback, read once by handler case 1; jkcFragmentListNew is
	 * the same for requestNew and case 3.
	 */
	private List<JKCFragmentOneDto> jkcFragmentOnelist,jkcFragmentListNew;
	/**
	 * Backing list of myAdapter; case 1 clears it for page 1 and appends later pages, and case 3
	 * replaces the object outright.
	 */
	private List<JKCFragmentOneDto> List = new ArrayList<JKCFragmentOneDto>();
	private List<JKCenterMyMessageDto> jkcMyMessageList;
	private List<jkcentertopDto> jkcFragmentTop;
	private String topPro;
	private RelativeLayout galleryContainer;
	private Handler GGHander;
	/**
	 * Filled by createGridView with drawable ids and their field names, indexed by expression
	 * number.
	 */
	private int[] expressionAllImgs = new int[107];
	private String[] expressionAllImgNames = new String[107];
	/**
	 * Type id taken from the launching intent and sent as TypeID by request.
	 */
	String key;
	private String paramsProNew;
	/**
	 * Set on every like click to whether the post was already liked before the click; true means
	 * the click unlikes, so updateItem subtracts one and case 2 reports cancellation.
	 */
	private Boolean zanBool = true;
	/**
	 * Title ids liked from this activity; it picks the like icon in getView and whether the next
	 * click likes or unlikes, and starts empty on each creation.
	 */
	private List<String> zanid = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcfragment);
		// The intent must carry a jkcenterTitleTyleDto under "obj"; its id selects the feed and
		// its name becomes the title.
		jkcenterTitleTyleDto dto = (jkcenterTitleTyleDto) getIntent().getSerializableExtra("obj");
		// Created before initView because initView starts the first requests and the banner
		// request.
		httpclient = new AsyncHttpClient();
		key = dto.getTitleid();

		XXTApplication.addActivity(this);
		setTitle(dto.getTitlename());
		goBack(this);
		initView();//界面控件初始化
		createGridView();
		//获得屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// screen_width is handed to each image grid adapter built in getView.
		screen_width = dm.widthPixels;
	}

	/**
	 * 请求置顶消息
	 */
	private void requesttop() {

		topPro = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.GetTopTitleList";
		// The parsed pinned list goes into jkcFragmentTop before message 5 is sent, so case 5 sees
		// it; a failure posts nothing and leaves the header list as it was.
		httpclient.get(topPro, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				jkcFragmentTop = JsonHelper.getJKCFragmentTop(arg0);
				Message message = Message.obtain();
				message.what = 5;
				handler.sendMessage(message);
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}

	/**
	 * 点赞
	 */
	private void requestPraise(final String str) {
		// Query parameters are appended raw to the URL; UserID comes from shared preferences.
		StringBuffer param = new StringBuffer();
		param.append("&UserID=");
		param.append(SystemParamShared.getString("uid"));
		param.append("&TitleID=");
		param.append(str);

		dianzan = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.AddPraise"
				+ param.toString();
		httpclient.get(dianzan, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String res) {
				// Code 1 is treated as success by handler case 2, which then adjusts the row for
				// dianzanIndex.
				CodeMsg = JsonHelper.getBindingCodeMsg(res);
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(res);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}
	/**
	 * 请求全部数据接口
	 */
	private void requestall(final int index) {
		// Same paging as request but without TypeID, listing every type; the header's "all" tap
		// sets PageIndex to 1 first, so case 1 replaces the list. Its failure callback does not
		// reset the refresh or load indicators.
		StringBuffer param = new StringBuffer();
		param.append("&PageIndex=");
		param.append(index);
		param.append("&PageSize=");
		param.append(PageSize);
		paramsPro = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.GetTitleList"
				+ param.toString();

		httpclient.get(paramsPro, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				jkcFragmentOnelist = JsonHelper.getJKCFragmentOne(arg0);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
				super.onSuccess(arg0);
			}
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}
	/**
	 * @param index 页码
	 * 请求接口
	 */
	private void request(final int index) {

		// Example: key "7", index 2 and PageSize 20 give
		// "...GetTitleListForTypeID&TypeID=7&PageIndex=2&PageSize=20".
		StringBuffer param = new StringBuffer();
		param.append("&TypeID=");
		param.append(key);
		param.append("&PageIndex=");
		param.append(index);
		param.append("&PageSize=");
		param.append(PageSize);
		paramsPro = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.GetTitleListForTypeID"
				+ param.toString();

		httpclient.get(paramsPro, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				jkcFragmentOnelist = JsonHelper.getJKCFragmentOne(arg0);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
				super.onSuccess(arg0);
			}
			@Override
			public void onFailure(Throwable arg0) {
				// A failed load-more steps PageIndex back one, so the next pull-up asks for the
				// same page again; getData had raised it, say from 2 to 3, and this restores 2.
				progress.setVisibility(View.GONE);
				if (index == 1) {
					swipeLayout.setRefreshing(false);
				} else {
					swipeLayout.setLoading(false);
					PageIndex = index - 1;
				}
				super.onFailure(arg0);
			}

		});

	}

	/**
	 *
	 * 评论请求
	 */
	private void requestAddPinglun(String str1, String str2, String str3) {
		// Only the comment text goes through Uri.encode, since it may hold spaces or Chinese; the
		// ids are appended raw. The sole caller passes "4" as Floor.
		StringBuffer param = new StringBuffer();
		param.append("&UserID=");
		param.append(SystemParamShared.getString("uid"));
		param.append("&CommentContent=");
		param.append(Uri.encode(str1));
		param.append("&TitleID=");
		param.append(str2);
		param.append("&Floor=");
		param.append(str3);

		addpinglun = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.AddComment"
				+ param.toString();
		httpclient.get(addpinglun, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String res) {
				// Read by handler case 4; only code 1 clears and hides the input bar.
				code = JsonHelper.getBindingCodeMsg(res);
				Message msg = Message.obtain();
				msg.what = 4;
				handler.sendMessage(msg);
				super.onSuccess(res);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}

	/**
	 * Runs on the main thread; each case reads the fields the matching callback wrote just before
	 * sending the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				progress.setVisibility(View.GONE);
				// Page 1, from first load, refresh or the "all" tap, stops the refresh spinner and
				// rebuilds the list from this response, notifying even when it is empty.
				if (PageIndex == 1) {
					swipeLayout.setRefreshing(false);
					List.clear();
					if (jkcFragmentOnelist.size() != 0 && jkcFragmentOnelist != null) {
						for (int i = 0; i < jkcFragmentOnelist.size(); i++) {
							List.add(jkcFragmentOnelist.get(i));
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					// Later pages stop the load indicator and append; an empty page changes
					// neither the list nor PageIndex.
					swipeLayout.setLoading(false);

					if (jkcFragmentOnelist != null && jkcFragmentOnelist.size() != 0) {
						for (int i = 0; i < jkcFragmentOnelist.size(); i++) {
							List.add(jkcFragmentOnelist.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// zanBool picks the toast: true means the post was liked before the click, so this
				// response ends an unlike.
				if (CodeMsg == 1) {
					if(zanBool){
						Toast.makeText(JKCenterTyle.this, "点赞取消", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(JKCenterTyle.this, "点赞成功", Toast.LENGTH_LONG).show();
					}

					// Goes through the adapter's own handler, so the row update runs in a later
					// message.
					adapter.updateItemData(dianzanIndex);
				}
				break;
			case 3:
			    // Replaces the adapter's list with the page from requestNew; List now refers to
			    // that object, so later appends go into it.
			    System.out.println(jkcFragmentListNew.size()+"444444444444444-"+jkcFragmentListNew);
				if (!jkcFragmentListNew.equals("[]")&& jkcFragmentListNew.size()!=0) {
					
					List.clear();
					List=jkcFragmentListNew;
					adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				// On success the typed text is cleared, the bar hidden and the keyboard closed;
				// other codes leave everything in place.
				if (code == 1) {
					Toast.makeText(JKCenterTyle.this, "评论成功", Toast.LENGTH_LONG).show();
					inputText.setText("");
					input.setVisibility(View.GONE);
					KeyBoardUtils
							.closeKeybord(inputText, JKCenterTyle.this);
				}
				break;
			case 5:
				// A new pinned adapter is built on every message 5; a null parse result leaves any
				// previous adapter in place.
				if (jkcFragmentTop != null) {
					top = new mytopAdapter();
					fanglist.setAdapter(top);
				}
				break;
			// Same prompt as the send button's when avatar or nickname is empty; confirming opens
			// MySelfMessage.
			case 8:
				showTwoBtnDialog(JKCenterTyle.this);
				warnMsg.setText("你未设置头像及昵称，请先设置！");
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
						jumpToNewPage(JKCenterTyle.this, MySelfMessage.class, null);
					}
				});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the header, wires every listener, then starts the first list, pinned and banner
	 * requests once the views they touch exist.
	 */
	private void initView() {
		progress = (LinearLayout) findViewById(R.id.jkcenter_progress);
		progress.setVisibility(View.GONE);
//      请求头和置顶
		header = LayoutInflater.from(this).inflate(R.layout.jkcenter_head,
				null);
		LinearLayout layout = (LinearLayout) header
				.findViewById(R.id.jkcenter_ll);

		header.findViewById(R.id.jkcenter_line);

		View lin =  header.findViewById(R.id.jkcenter_v);

		TextView title = (TextView) header
				.findViewById(R.id.jkcfragment_sendtype);

		RelativeLayout ff = (RelativeLayout) header
				.findViewById(R.id.jkcenterfragment_myView);

		fanglist = (FangListView) header.findViewById(R.id.jkcenter_list);
		jkcenterfragment_all = (TextView) header.findViewById(R.id.jkcenterfragment_all);
		jkcenterfragment_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PageIndex = 1;
				requestall(PageIndex);
			}
		});
		// These header parts are hidden on this screen.
		ff.setVisibility(View.GONE);
		lin.setVisibility(View.GONE);

		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToNewPage(JKCenterTyle.this, JKCenterSend.class, null);
			}
		});
		swipeLayout = (RefreshLayout) findViewById(R.id.jkcfragment_list_swipe);
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		listview = (ListView) findViewById(R.id.jkcfragment_list);
		input = (LinearLayout) findViewById(R.id.jkcenter_input);
		inputText = (EditText) findViewById(R.id.jkcenter_inputText);
		inputSend = (TextView) findViewById(R.id.jkcenter_inputSend);
		// The header is added before setAdapter, which older ListView versions require; from here
		// every list position is offset by the header count.
		listview.addHeaderView(header);
		adapter = new myAdapter();
		listview.setAdapter(adapter);
		// Positions here index the pinned list directly, since FangListView has no header.
		fanglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				jkcentertopDto item = (jkcentertopDto) top.getItem(arg2);
				Bundle bundle = new Bundle();
				bundle.putString("key", item.getTitleID());
				jumpToNewPage(JKCenterTyle.this, JKCenterDetail.class, bundle);
			}
		});
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Turns the send button green once any non-blank text is typed; nothing here
				// restores it when the text is cleared.
				if (s.toString().trim().length() > 0) {
					inputSend.setBackgroundResource(R.drawable.greenkjcshape);
				}
			}
		});

		inputSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type -1 means not logged in; after that, an empty avatar or nickname shows the
				// profile prompt, then blank text is rejected.
				if (SystemParamShared.getInt("Type") == -1) {
					Toast.makeText(JKCenterTyle.this, "请先登录！", Toast.LENGTH_LONG)
							.show();
				} else {
					String imag = SystemParamShared.getString("userimg");
					String nickName = SystemParamShared.getString("nickName");
					if (imag.equals("") || nickName.equals("") || imag.equals(null) || nickName.equals(null)) {
						showTwoBtnDialog(JKCenterTyle.this);
						warnMsg.setText("你未设置头像及昵称，请先设置！");
						cancelBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
						confirmBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
								jumpToNewPage(JKCenterTyle.this, MySelfMessage.class,
										null);
							}
						});

					} else {
						String str = inputText.getText().toString().trim();
						if (str == null || str.equals("")) {
							Toast.makeText(JKCenterTyle.this, "内容不能为空",
									Toast.LENGTH_LONG).show();
						} else {
							// Sends the untrimmed text to the post whose comment button was tapped
							// last, held in commentid.
							requestAddPinglun(inputText.getText()
									.toString(), commentid, "4");
						}

					}
				}
			}
		});

		// First page of this type plus the pinned posts; both callbacks touch views and the
		// adapter created above.
		PageIndex = 1;
		request(PageIndex);
		requesttop();
		/**
		 * 下拉刷新
		 */
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				String s = "下拉刷新";
				getData(s);
			}
		});
		/**
		 * 上拉加载
		 */
		swipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				String s = "上拉加载更多";
				getData(s);
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Converts a ListView position into a List index; with one header, position 3 maps
				// to index 2.
				int index = arg2 - listview.getHeaderViewsCount();
				// 点击头部或列表外的条目时不跳转
				if (index < 0 || index >= List.size()) {
					return;
				}
				JKCFragmentOneDto position = List.get(index);
				Bundle bundle = new Bundle();
				bundle.putString("key", position.getTitleID());
				jumpToNewPage(JKCenterTyle.this, JKCenterDetail.class, bundle);
			}
		});
		
		// Its success callback runs later, after initView has returned and assigned GGHander
		// below.
		GetGuangGaoData();

		galleryContainer = (RelativeLayout) header.findViewById(R.id.home_gallery);
		// Parses the banner JSON into an array, builds an AdGalleryHelper switching every 3000 ms,
		// and adds its view to the header container; each response adds another gallery view.
		GGHander = new Handler() {
			private AdGalleryHelper mGalleryHelper;
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				String info = (String) msg.obj;
				List<AdvertisingDto> bargaincarAdverList = JsonHelper
						.getAdvertisingInfo(info);
				int adCount = bargaincarAdverList.size();
				AdvertisingDto[] ads = new AdvertisingDto[adCount];
				for (int i = 0; i < ads.length; i++) {
					ads[i] = bargaincarAdverList.get(i);
				}
				final Context mContext = JKCenterTyle.this;
				if (mContext != null) {// 广告Gallery
					mGalleryHelper = new AdGalleryHelper(mContext, ads, 3000);
					View adView = mGalleryHelper.getLayout();
					galleryContainer.addView(adView);
					mGalleryHelper.startAutoSwitch();
				}
			}
		};

	}
	/**
	 * 下拉刷新 上拉加载更多
	 * @param s
	 */
	private void getData(String s) {
		// The refresh label resets to page 1; any other label advances one page. PageIndex is set
		// before the request so case 1 reads the new value.
		if ("下拉刷新".equals(s)) {
			PageIndex = 1;
			request(PageIndex);
		} else {
			PageIndex++;
			request(PageIndex);
		}
		
	}
	
	/**
	 * 取消点赞
	 */
	private void requestCanCalPraise(final String str) {
		StringBuffer param = new StringBuffer();
		param.append("&UserID=");
		param.append(SystemParamShared.getString("uid"));
		param.append("&TitleID=");
		param.append(str);

		Canceldianzan = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.DelPraise"
				+ param.toString();
		httpclient.get(Canceldianzan, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String res) {
				// Parsed with getsubmitScore, unlike AddPraise, but it feeds the same CodeMsg and
				// case 2 path.
				CodeMsg= JsonHelper.getsubmitScore(res);
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(res);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}
	/**
	 * 请求最新数据接口
	 */
	private void requestNew(final int index) {
		// Same URL as requestall, but the result is stored separately and message 3 replaces the
		// whole list.
		StringBuffer param = new StringBuffer();
		param.append("&PageIndex=");
		param.append(index);
		param.append("&PageSize=");
		param.append(PageSize);
		paramsProNew = "http://api.server.example:8082/DataApi.ashx?FunName=Circle.GetTitleList"
				+ param.toString();

		httpclient.get(paramsProNew, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				jkcFragmentListNew = JsonHelper.getJKCFragmentOne(arg0);
				Message message = Message.obtain();
				message.what = 3;
				handler.sendMessage(message);
				super.onSuccess(arg0);
			}
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}
	
	/**
	 * Renders List rows and patches a single row's like count and icon in place after a like
	 * toggle.
	 */
	class myAdapter extends BaseAdapter {

		@SuppressLint("HandlerLeak")
		private Handler han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				updateItem(msg.arg1);
			}
		};

		public void updateItemData(int index) {
			Message msg = Message.obtain();
			msg.arg1 = index;
			han.sendMessage(msg);
		}

		/**
		 * Child index is position minus first visible plus header count; first visible 1, one
		 * header, index 3 gives child 3.
		 */
		private void updateItem(int index) {
			if (listview != null) {
				int visible = listview.getFirstVisiblePosition();
				View view = listview.getChildAt(index - visible+ listview.getHeaderViewsCount());//设置listview  position
				// Off-screen row: only the stored count changes, by -1 for an unlike or +1 for a
				// like, and getView shows it later. PraiseCount must be an integer string or
				// parseInt throws.
				if (view == null) {
					int d = zanBool ? -1 : 1;
					List.get(index).setPraiseCount(String.valueOf(Integer.parseInt(List.get(index).getPraiseCount()) + d));
					return;
				}
				// Visible row: flips the icon and writes the new count to both the item and its
				// TextView.
				TextView tv = (TextView) view.findViewById(R.id.jkcenter_item_dianzan_tv);
				ImageView iv = (ImageView) view.findViewById(R.id.jkcenter_item_dianzan_iv);
				JKCFragmentOneDto item = List.get(index);
				int z;
				if(zanBool){
					z = Integer.parseInt(item.getPraiseCount())-1;
					iv.setImageResource(R.drawable.zannormal);
				}else{
					z = Integer.parseInt(item.getPraiseCount())+1;
					iv.setImageResource(R.drawable.zanpress);
				}
				List.get(index).setPraiseCount(String.valueOf(z));
				tv.setText(String.valueOf(z));
			}
		}
		/**
		 * One loader per adapter, shared by every row for avatars.
		 */
		private XUtilsImageLoader loader=new XUtilsImageLoader(JKCenterTyle.this);
		public myAdapter() {
		}

		@Override
		public int getCount() {
			return List.size();
		}

		@Override
		public Object getItem(int position) {
			return List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(JKCenterTyle.this).inflate(R.layout.micro_list_item, null);
				holder.content_gridview = (NoScrollGridView) convertView.findViewById(R.id.content_gridview);
				holder.contentimage = (LinearLayout) convertView.findViewById(R.id.contentimage);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.layoutParise= (LinearLayout) convertView.findViewById(R.id.layoutParise);
				holder.layout01 = (LinearLayout) convertView.findViewById(R.id.layout01);
				holder.liearLayoutIgnore = (LinearLayout) convertView.findViewById(R.id.liearLayoutIgnore);
				holder.rl111111 = (RelativeLayout) convertView.findViewById(R.id.rl111111);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.view = (TextView) convertView.findViewById(R.id.view);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.avator = (CircularImage) convertView.findViewById(R.id.avator);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.dianzan = (LinearLayout) convertView.findViewById(R.id.jkcenter_item_dianzan);
				holder.complay = (LinearLayout) convertView.findViewById(R.id.jkcenter_item_complay);
				holder.dianzantv = (TextView) convertView.findViewById(R.id.jkcenter_item_dianzan_tv);
				holder.dianzaniv = (ImageView) convertView.findViewById(R.id.jkcenter_item_dianzan_iv);
				holder.complaytv = (TextView) convertView.findViewById(R.id.jkcenter_item_complay_tv);
				holder.content.setMaxLines(3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final JKCFragmentOneDto Dto = List.get(position);
			holder.name.setText(Dto.getNickName());
			holder.type.setText(Dto.getTypeName());
			holder.dianzantv.setText(Dto.getPraiseCount());
			holder.complaytv.setText(Dto.getCommentCount());
			// The time text is set only for a non-empty AddTime.
			String strTime = Dto.getAddTime().trim();
			if (!"".equals(strTime)) {
				// Now, as "yyyy-MM-dd HH:mm", goes with the post time to ExpressionUtil.getTimes,
				// and the area is appended.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String date = sDateFormat.format(new Date());
				String t = ExpressionUtil.getTimes(date, strTime);
				holder.time.setText(t + " " + Dto.getArea());
			}
			// Shows the input bar and records which post the next send comments on.
			holder.complay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					input.setVisibility(View.VISIBLE);
					commentid = Dto.getTitleID();

				}
			});
			// HeadImg is a path appended to a fixed host; null or empty shows the default avatar.
			if(Dto.getHeadImg() != null && !Dto.getHeadImg().equals("")){
				loader.display(holder.avator,"http://www.server.example"+Dto.getHeadImg());
			}else{
				holder.avator.setImageResource(R.drawable.boy);
			}
			holder.avator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("key", Dto.getUserID());
					jumpToNewPage(JKCenterTyle.this, JKCenterMyMessageActivity.class, bundle);
				}
			});

			// The icon follows zanid, so it reflects likes made in this activity.
			if(zanid.contains(Dto.getTitleID())){
				holder.dianzaniv.setImageResource(R.drawable.zanpress);
			}else{
				holder.dianzaniv.setImageResource(R.drawable.zannormal);
			}
			holder.dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (SystemParamShared.getInt("Type") == -1) {
						showTwoBtnDialog(JKCenterTyle.this);
						warnMsg.setText("你尚未登录，请先登录？");
						confirmBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jumpToNewPage(JKCenterTyle.this, LoginActivity.class,
										null);
								warnDialog.dismiss();
							}
						});
						cancelBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else {
						// b is the liked state before the click. zanid changes right after the
						// request is sent, before its response, and zanBool = b is read later by
						// case 2 and updateItem.
						boolean b=zanid.contains(Dto.getTitleID());
						if(b){
							dianzanIndex = position;
							requestCanCalPraise(Dto.getTitleID());
							zanid.remove(Dto.getTitleID());
						}else{
							dianzanIndex = position;
							requestPraise(Dto.getTitleID());
							zanid.add(Dto.getTitleID());
						}
						zanBool = b;
					}
				}
			});

			// Text is cleared, then set to a span in which tokens matching the pattern, f000 to
			// f099 or f100 to f107, are replaced by ExpressionUtil; on the caught exceptions it
			// stays empty.
			String content = Dto.getContent();
			holder.content.setText("");
			SpannableString spannableString;
			String zhengze = "f0[0-9]{2}|f10[0-7]";
			try {
				spannableString = ExpressionUtil.getExpressionString(JKCenterTyle.this, content, zhengze);
				holder.content.setText(spannableString);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}


			// Opens the image browser at the tapped cell with all comma-separated URLs of this
			// post.
			holder.content_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//图片放大
					String imageUrl = Dto.getContentImg();
					if (imageUrl.equals("") || imageUrl != null) {
						String[] ImgArray;
						if (imageUrl.contains(",")) {
							ImgArray = imageUrl.split(",");
						} else {
							ImgArray = new String[]{imageUrl};
						}
						ExpressionUtil.imageBrower(JKCenterTyle.this, position, ImgArray);
					}
				}
			});

			String contenimage = Dto.getContentImg();
			String[] data = null;

			// Grid width is whole fifths of screen width plus a dp gap. Example at 1080 px: 4
			// images give 2 columns, 1080/5*2 = 432 plus 2 dp; 3 or 5 to 9 give 3 columns, 648
			// plus 6 dp; a single URL gives 1 column, 216 plus 2 dp.
			if (!contenimage.equals("") && contenimage != null) {
				holder.contentimage.setVisibility(View.VISIBLE);
				int img = ScreenUtils.getScreenWidth(getApplicationContext());
				if (contenimage.contains(",")) {
					String a[] = contenimage.split(",");

					int len = a.length;
					data = a;
					// Comma lists of other lengths, such as 10, keep whatever columns and width
					// the recycled grid last had.
					if (len == 2 || len == 4) {
						holder.content_gridview.setNumColumns(2);
						ViewGroup.LayoutParams lp = holder.content_gridview.getLayoutParams();
						lp.width = img / 5 * 2 + ScreenUtils.dip2px(getApplicationContext(), 2f);
						holder.content_gridview.setLayoutParams(lp);
					} else if (len == 3 || len == 5 || len == 6 || len == 7 || len == 8 || len == 9) {
						holder.content_gridview.setNumColumns(3);
						ViewGroup.LayoutParams lp = holder.content_gridview.getLayoutParams();
						lp.width = img / 5 * 3 + ScreenUtils.dip2px(getApplicationContext(), 6f);
						holder.content_gridview.setLayoutParams(lp);
					}
				} else {
					holder.content_gridview.setNumColumns(1);
					data = new String[]{contenimage};
					ViewGroup.LayoutParams lp = holder.content_gridview.getLayoutParams();
					lp.width = img / 5 + ScreenUtils.dip2px(getApplicationContext(), 2f);
					holder.content_gridview.setLayoutParams(lp);
				}


				// A fresh image adapter on every bind, sized from the screen width found in
				// onCreate.
				JkcenteritemimageAdapter adp = new JkcenteritemimageAdapter(JKCenterTyle.this, data, screen_width);
				holder.content_gridview.setAdapter(adp);

			} else {
				holder.contentimage.setVisibility(View.GONE);

			}

			return convertView;
		}

		/**
		 * Row views looked up once and kept as the row's tag.
		 */
		class ViewHolder {
			public LinearLayout complay,dianzan,layout,layout01,contentimage,layoutParise
			,liearLayoutIgnore;
			public TextView complaytv;
			public ImageView dianzaniv;
			public Button btnComment, btnPraise, btnIgnore;public TextView text,type,view,time;
			public TextView name;
			public CircularImage avator;
			public TextView content,dianzantv;
			public NoScrollGridView content_gridview;
			public RelativeLayout rl111111;
		}


	}

	/**
	 * 置顶
	 */
	class mytopAdapter extends BaseAdapter {

		public mytopAdapter() {
		}

		@Override
		public int getCount() {
			// Reads jkcFragmentTop directly; the adapter is only created after case 5 found it
			// non-null.
			return jkcFragmentTop.size();
		}

		@Override
		public Object getItem(int arg0) {
			return jkcFragmentTop.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			ViewHolder holder;
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(JKCenterTyle.this).inflate(
						R.layout.jkcentertop_item, null);

				holder.tv = (TextView) contentView
						.findViewById(R.id.jkcentertop_tv);
				holder.iv = (ImageView) contentView
						.findViewById(R.id.jkcentertop_iv);
				holder.tv.setSingleLine();
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			jkcentertopDto Dto = jkcFragmentTop.get(position);
			holder.iv.setImageResource(R.drawable.jinghua);
			holder.tv.setTextSize(12);
			String content = Dto.getContent();
			holder.tv.setText("");
			SpannableString spannableString;
			String zhengze = "f0[0-9]{2}|f10[0-7]";
			try {

				// Content over 20 characters is cut to 20 plus "..." before expressions are
				// replaced; any exception leaves the text empty.
				if (content.length() > 20) {
					content = content.substring(0, 20) + "...";
				}
				spannableString = ExpressionUtil.getExpressionString(
						JKCenterTyle.this, content, zhengze);
				holder.tv.setText(spannableString);
			} catch (Exception e) {

			}

			return contentView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv;
			ImageView right;
		}

	}

	/**
	 * Looks up R.drawable fields by name through reflection, f000 to f009 for 0 to 9 and f010 to
	 * f099 for 10 to 99, storing id and name at that index. Neither branch covers indices 100 to
	 * 106, and a missing field only prints its stack trace, leaving that slot at 0.
	 */
	private void createGridView() {
		for (int i = 0; i < expressionAllImgs.length; i++) {
			try {
				if (i < 10) {
					int imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f00" + i).get(null).toString());
					expressionAllImgs[i] = imageId;
					expressionAllImgNames[i] = "f00" + i;
				} else if (i < 100) {
					int imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f0" + i).get(null).toString());
					expressionAllImgs[i] = imageId;
					expressionAllImgNames[i] = "f0" + i;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 请求广告位数据-广告
	 */
	private void GetGuangGaoData() {
		// The raw response string goes to GGHander, which parses it on the main thread; a failure
		// adds no banner.
		String authUrl = "http://api.server.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetBannerToType&IsFreeJson=t&bannerType=2";
		httpclient.get(authUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				Message msg = new Message();
				msg.obj = arg0;
				GGHander.sendMessage(msg);
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}
}
