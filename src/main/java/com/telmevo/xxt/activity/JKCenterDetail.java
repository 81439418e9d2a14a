/*
 * Shows one discussion topic with its comments and nested replies, and lets the user post comments
 * and replies. onCreate fetches the topic (requestTitle) and the first comment page
 * (requestPinglun). Each HTTP success stores its parsed data in a field and posts a numbered
 * Message to handler, which updates the views. The arrival of the comments (3) triggers the
 * nested-reply fetch (request), and its arrival (4) creates myCommentAdapter, so the adapter
 * exists only once CommentList and jkcenterFloor are both set. After a post, one more item is
 * fetched and appended (6, 9). onSuccess(String,String) is a second entry point that matches the
 * URL against the stored request URLs and posts the same messages.
 */
package com.telmevo.xxt.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.telmevo.xxt.dto.JKCFragmentOneDto;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.dto.JkcenterFloorDto;
import com.telmevo.xxt.dto.JkcentercommentDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.KeyBoardUtils;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.CustomComplay;
import com.telmevo.xxt.view.NoScrollGridView;
import com.telmevo.xxt.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpResponseCallBack so results can also arrive through onSuccess(String,String), in
 * addition to the loopj handlers that post to the same handler.
 */
public class JKCenterDetail extends BaseActivity1 implements
		HttpResponseCallBack {

	/**
	 * Loading indicator made visible in initView and hidden by handler once times reaches 2.
	 */
	private LinearLayout progress;
	private RefreshLayout swipeLayout;
	private ListView listview;

	/**
	 * Inflated from the same layout as the comment rows and added as the ListView header; its
	 * views show the topic itself.
	 */
	private View header;
	private CircularImage avator;
	private TextView name;
	private TextView type;
	private LinearLayout contentimage;
	private NoScrollGridView content_gridview;
	private TextView time;
	private TextView complaytv;
	private LinearLayout dianzan;
	private LinearLayout complay;

	private LinearLayout layout01;
	private LinearLayout layoutParise;
	private LinearLayout layout;
	private LinearLayout publishLL; // 发布跟帖
	private TextView publish; // 发布跟帖按钮

	private LinearLayout input; // 发布评论输入
	private EditText inputText;
	private TextView inputSend;

	/**
	 * Popup created on each comment or reply tap and given handler, so it can post messages such
	 * as 8 back here; cases 5 and 7 dismiss it.
	 */
	private CustomComplay custom;

	/**
	 * Id of the comment whose reply button was tapped last; passed to CustomComplay as a string.
	 */
	private int commentid;

	/**
	 * Topic id read from the launching Intent extra "key"; sent as TitleID in every request.
	 */
	private String key;

	/**
	 * Parsed topic; null makes case 1 show a toast saying the topic was deleted instead of filling
	 * the header.
	 */
	private JKCFragmentOneDto jkcFragmentObject;

	private List<JkcentercommentDto> CommentList; // 其他评论
	private List<JKCenterMyMessageDto> jkcMyMessageList;
	/**
	 * All nested replies of the topic in one list; each comment row filters it by HigherCommentID.
	 */
	private List<JkcenterFloorDto> jkcenterFloor;

	private List<JKCFragmentOneDto> list = new ArrayList<JKCFragmentOneDto>();

	private myCommentAdapter conmentadapter = null;

	/**
	 * Each URL field keeps the last URL built by its request method so that
	 * onSuccess(String,String) can tell responses apart by string equality.
	 */
	private String paramsPro; // 获取主题信息
	private String pinglun; // 其他跟帖信息
	private String louzhonglou; // 楼中楼
	private String addpinglun; // 添加其他跟帖信息；

	private String addlouzhonglou; // 添加楼中楼信息
	private AsyncHttpClient httpClient;
	/**
	 * Nothing here changes it, so every list request asks for page 1.
	 */
	private int PageIndex = 1; // 默认从第一页开始
	private int PageSize = 20; // 每页显示的条数

	/**
	 * 0 marks a top-level comment and 1 a reply to a comment; passed to CustomComplay as a string.
	 */
	private int indexsend = -1;

	/**
	 * Passed to CustomComplay with replies; no code in this class assigns it after 0.
	 */
	private int answerid = 0;

	/**
	 * Result of requestOneLouzhonglou; case 9 appends it to jkcenterFloor.
	 */
	private List<JkcenterFloorDto> jkcenterFloorOne = new ArrayList<JkcenterFloorDto>();

	private int index = 1;
	/**
	 * Counts the two initial loads, the topic and the first comment page; only their loopj
	 * handlers increment it.
	 */
	private int times = 0;
	/**
	 * Created during activity construction, so it runs on the main thread. msg.what picks the
	 * step: 1 topic loaded, 2 like result, 3 comments loaded, 4 replies loaded, 5 comment posted,
	 * 6 new comment fetched, 7 reply posted, 8 profile missing, 9 new reply fetched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checked on every message, so the bar disappears at the first message handled after
			// both initial loads are done. For example, if the topic arrives first (times 1, no
			// hide), the comment response makes times 2 and its message 3 hides the bar.
			if (times == 2) {
				progress.setVisibility(View.GONE);
			}
			// arg1 is read as a success flag by cases 5 and 7.
			int m = msg.arg1;
			switch (msg.what) {
			case 1:
				if (jkcFragmentObject == null) {
					Toast.makeText(JKCenterDetail.this, "此主题已删除", Toast.LENGTH_LONG).show();
				} else {
					publishLL.setVisibility(View.VISIBLE);
					final JKCFragmentOneDto Dto = jkcFragmentObject;
					// Falls back to a placeholder nickname when none is set.
					if (Dto.getNickName() != null
							&& !Dto.getNickName().equals("")) {
						name.setText(Dto.getNickName());
					} else {
						name.setText("昵称");
					}
					type.setText(Dto.getTypeName());
					XUtilsImageLoader loader = new XUtilsImageLoader(
							JKCenterDetail.this);
					// A null or empty HeadImg shows the default drawable; otherwise the relative
					// path is appended to the site host.
					if (Dto.getHeadImg() == null || Dto.getHeadImg().equals("")) {
						avator.setImageResource(R.drawable.boy);
					} else {
						loader.display(avator, "http://www.app.example"
								+ Dto.getHeadImg());
					}
					// The like button is hidden and the counter cleared on the topic header.
					dianzan.setVisibility(View.GONE);
					complaytv.setText("");
					content1.setText("");
					// Shows the relative time from ExpressionUtil.getTimes, given the current time
					// formatted as yyyy-MM-dd HH:mm and the stored add time, followed by the area;
					// an empty time leaves the text unchanged.
					String strTime = Dto.getAddTime().trim();
					if (!"".equals(strTime)) {
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						String date = sDateFormat.format(new java.util.Date());
						String t = ExpressionUtil.getTimes(date, strTime);
						time.setText(t + " " + Dto.getArea());
					}
					String content = Dto.getContent();
					content1.setText("");
					// The pattern matches tokens f000 to f099 and f100 to f107, which
					// ExpressionUtil turns into spans; if that throws, the content text stays
					// empty.
					String zhengze = "f0[0-9]{2}|f10[0-7]"; // 正则表达
					try {
						SpannableString spannableString = ExpressionUtil
								.getExpressionString(JKCenterDetail.this,
										content, zhengze);
						content1.setText(spannableString);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Tapping a grid cell opens ExpressionUtil.imageBrower at that cell position
					// with the image URLs split on commas.
					content_gridview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									String contentImg = Dto.getContentImg();

									if (!contentImg.equals("")
											|| contentImg != null) {
										String[] split = null;
										if (contentImg.contains(",")) {
											split = contentImg.split(",");
										} else {
											split = new String[] { contentImg };
										}
										ExpressionUtil.imageBrower(
												JKCenterDetail.this, position,
												split);
									}
								}
							});

					// Padded copy of the URLs, filled only for 2 or 4 images.
					String[] sp = null;
					String contentImg = Dto.getContentImg();
					// ContentImg is a comma-separated URL list; the grid is shown only when it is
					// non-empty.
					if (!contentImg.equals("")
							&& contentImg != null) {
						String[] split = contentImg.split(","); // 把strUrl字符串按逗号分割开叫

						contentimage.setVisibility(View.VISIBLE);
						// Every handled count uses three columns. 2 and 4 images are padded with
						// empty cells so they sit two per row, e.g. a,b,c,d becomes a,b,"",c,d,"".
						// Counts above 9 leave the grid's columns as they were and keep the
						// unpadded list.
						if (split.length == 1 || split.length == 3
								|| split.length == 5 || split.length == 6
								|| split.length == 9) {
							content_gridview.setNumColumns(3);
						} else if (split.length == 8 || split.length == 7) {
							content_gridview.setNumColumns(3);
						} else if (split.length == 4 || split.length == 2) {
							content_gridview.setNumColumns(3);
							// 2 张和 4 张图时每行第三格留空
							if (split.length == 2) {
								sp = new String[split.length + 1];
								sp[0] = split[0];
								sp[1] = split[1];
								sp[2] = "";
							} else if (split.length == 4) {
								sp = new String[split.length + 2];
								sp[0] = split[0];
								sp[1] = split[1];
								sp[2] = "";
								sp[3] = split[2];
								sp[4] = split[3];
								sp[5] = "";
							}

							// Only reached for 2 or 4 images, where sp was filled.
							split = sp;

						}

						// The adapter gets the screen width measured in onCreate, so onCreate must
						// set it before this message runs.
						JkcenteritemimageAdapter adp = new JkcenteritemimageAdapter(
								JKCenterDetail.this, split, screen_width);

						content_gridview.setAdapter(adp);
					} else {
						contentimage.setVisibility(View.GONE);
					}

				}

				break;
			case 2:
				// Shows the like toast only when CodeMsg is 1.
				if (CodeMsg == 1) {
					Toast.makeText(JKCenterDetail.this, "点赞成功", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:

				// Comments are in, so fetch the nested replies with the same page size; case 4
				// then builds the adapter with both lists.
				request(key, PageSize + "");
				break;

			case 4:
				listview.setVisibility(View.VISIBLE);

				// The adapter is created only now because getView reads both CommentList and
				// jkcenterFloor; it replaces the null adapter set in initView.
				conmentadapter = new myCommentAdapter(2);
				listview.setAdapter(conmentadapter);
				break;
			case 5: // 评论返回
				// On success, closes the popup and fetches a single-item first page to append in
				// case 6, then clears and hides the input and closes the keyboard.
				if (m == 1) {
					custom.dismiss();
					requestPinglunONe(key, 1);
					Toast.makeText(JKCenterDetail.this, "评论成功", Toast.LENGTH_LONG).show();
					inputText.setText("");
					input.setVisibility(View.GONE);
					KeyBoardUtils.closeKeybord(inputText, JKCenterDetail.this);
				}

				break;
			case 6:
				// Appends the fetched comment to CommentList and redraws, without reloading the
				// whole list.
				for (int i = 0; i < CommentListOne.size(); i++) {
					CommentList.add(CommentListOne.get(i));
				}
				conmentadapter.notifyDataSetChanged();
				break;
			case 7:
				if (m == 1) {
					custom.dismiss();
					// After a reply, refetches the reply list with page size 1 for case 9 to
					// append.
					requestOneLouzhonglou(key, "1");

					Toast.makeText(JKCenterDetail.this, "回复成功", Toast.LENGTH_LONG).show();
					inputText.setText("");
					input.setVisibility(View.GONE);
					KeyBoardUtils.closeKeybord(inputText, JKCenterDetail.this);
				}

				break;
			case 8: // CustomComplay: no avatar or nickname
				askForProfile();
				break;
			case 9:
				// Appended replies appear under their matching comments when the rows redraw.
				for (int i = 0; i < jkcenterFloorOne.size(); i++) {
					jkcenterFloor.add(jkcenterFloorOne.get(i));
				}
				conmentadapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	};
	private String onelouzhonglou;
	private TextView content1;

	/**
	 * Order matters: initView needs listview already found, and screen_width must be set before
	 * case 1 uses it. The two requests run at the same time, and the handler copes with either
	 * finishing first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcfragment);
		key = getIntent().getStringExtra("key");
		XXTApplication.addActivity(this);

		setTitle("话题详情");
		goBack(this);
		httpClient = new AsyncHttpClient();
		swipeLayout = (RefreshLayout) findViewById(R.id.jkcfragment_list_swipe);
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		listview = (ListView) findViewById(R.id.jkcfragment_list);
		listview.setVisibility(View.GONE);

		// Width in pixels, later passed to JkcenteritemimageAdapter.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		initView();
		requestTitle(key);
		requestPinglun(key, PageSize);
		// Pull to refresh only stops the spinner; no data is reloaded.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeLayout.setRefreshing(false);
			}
		});
	}

	// 评论
	private void requestPinglun(String titleId, int pageSize) {
		// On the first call this builds &PageIndex=1&PageSize=20&TitleID=<key>; the full URL is
		// kept in pinglun for onSuccess matching.
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(pageSize);
		params.append("&TitleID=");
		params.append(titleId);
		// Circle.GetCommentList
		pinglun = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.GetCommentList"
				+ params.toString();
		// On success this counts toward times, replaces CommentList and posts 3, which starts the
		// reply fetch.
		httpClient.get(pinglun, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jKCenterMyFragment) {
				times += 1;
				CommentList = JsonHelper
						.getJKCFragmentComment(jKCenterMyFragment);
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);

				super.onSuccess(jKCenterMyFragment);
			}
		});
	}

	/**
	 * Same query as requestPinglun, but the result goes to CommentListOne and message 6 appends it
	 * instead of replacing the list; times is not touched.
	 */
	private void requestPinglunONe(String titleId, int pageSize) {
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(pageSize);
		params.append("&TitleID=");
		params.append(titleId);
		// Circle.GetCommentList
		pinglunone = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.GetCommentList"
				+ params.toString();

		httpClient.get(pinglunone, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jKCenterMyFragment) {
				CommentListOne = JsonHelper
						.getJKCFragmentComment(jKCenterMyFragment);
				Message msg = Message.obtain();
				msg.what = 6;
				handler.sendMessage(msg);

				super.onSuccess(jKCenterMyFragment);
			}
		});
	}

	// 添加一级评论的
	private void requestAddPinglun(String content, String titleid,
			String floor) {
		// Content is Uri-encoded so spaces, ampersands and non-ASCII text stay inside one query
		// value; Floor comes from the caller, "4" from the send button.
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&CommentContent=");
		params.append(Uri.encode(content));
		params.append("&TitleID=");
		params.append(titleid);
		params.append("&Floor=");
		params.append(floor);
		addpinglun = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.AddComment"
				+ params.toString();
		// The response is parsed by getBindingCodeMsg into code, then message 5 is posted.
		httpClient.get(addpinglun, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				code = JsonHelper.getBindingCodeMsg(arg1);
				Message msg = Message.obtain();
				msg.what = 5;
				handler.sendMessage(msg);

				super.onSuccess(arg0, arg1);
			}
		});
	}

	// 二级评论的
	private void requestAddLouzhongLou(String content, String titleid,
			String higherCommentID, String answerid) {
		// Posts a reply under HigherCommentID for this topic; the parsed result goes to addcode
		// and message 7 is posted.
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&CommentContent=");
		params.append(Uri.encode(content));
		params.append("&TitleID=");
		params.append(titleid);
		params.append("&HigherCommentID=");
		params.append(higherCommentID);
		params.append("&AnswerID=");
		params.append(answerid);
		addlouzhonglou = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.AddCommentFloor"
				+ params.toString();
		httpClient.get(addlouzhonglou, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg1) {
				addcode = JsonHelper.getBindingCodeMsg(arg1);
				Message msg = Message.obtain();
				msg.what = 7;
				handler.sendMessage(msg);

				super.onSuccess(arg1);
			}
		});
	}

	// 获取主题
	private void requestTitle(String titleId) {
		// Only the topic id is sent; success counts toward times, replaces jkcFragmentObject and
		// posts 1.
		StringBuffer params = new StringBuffer();
		params.append("&TitleID=");
		params.append(titleId);
		paramsPro = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.GetTitleModel"
				+ params.toString();
		httpClient.get(paramsPro, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String jKCenterMyFragmentOne) {
				times += 1;
				jkcFragmentObject = JsonHelper
						.getJKCFragmentObject(jKCenterMyFragmentOne);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);

				super.onSuccess(jKCenterMyFragmentOne);
			}
		});
	}

	/**
	 * Fetches the topic's nested replies for page 1; the result replaces jkcenterFloor and posts
	 * 4, which builds the adapter. pageSize arrives as a string, e.g. "20".
	 */
	private void request(String titleid, String pageSize) {
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(pageSize);
		params.append("&TitleID=");
		params.append(titleid);

		louzhonglou = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.GetFloorList"
				+ params.toString();
		httpClient.get(louzhonglou, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String jkcenterMicroFragmentFLoor) {
				jkcenterFloor = JsonHelper
						.getJkcenterFloor(jkcenterMicroFragmentFLoor);
				Message msg = Message.obtain();
				msg.what = 4;
				handler.sendMessage(msg);

				super.onSuccess(jkcenterMicroFragmentFLoor);
			}
		});
	}

	/**
	 * Same endpoint as request, but the result goes to jkcenterFloorOne and message 9 appends it.
	 */
	private void requestOneLouzhonglou(String titleid, String pageSize) {
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(pageSize);
		params.append("&TitleID=");
		params.append(titleid);
		onelouzhonglou = "http://api.app.example:8082/DataApi.ashx?FunName=Circle.GetFloorList"
				+ params.toString();
		httpClient.get(onelouzhonglou, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String jkcenterMicroFragmentFLoor) {
				jkcenterFloorOne = JsonHelper
						.getJkcenterFloor(jkcenterMicroFragmentFLoor);
				Message msg = Message.obtain();
				msg.what = 9;
				handler.sendMessage(msg);

				super.onSuccess(jkcenterMicroFragmentFLoor);
			}
		});
	}

	/**
	 * Binds the activity views and the header, which reuses the row layout; it adds the header to
	 * listview, so listview must be found first.
	 */
	private void initView() {
		progress = (LinearLayout) findViewById(R.id.jkcenter_progress);
		progress.setVisibility(View.VISIBLE);
		header = LayoutInflater.from(this).inflate(R.layout.micro_list_item,
				null);
		avator = (CircularImage) header.findViewById(R.id.avator);
		name = (TextView) header.findViewById(R.id.name);
		type = (TextView) header.findViewById(R.id.type);
		content1 = (TextView) header.findViewById(R.id.content);

		contentimage = (LinearLayout) header.findViewById(R.id.contentimage);

		content_gridview = (NoScrollGridView) header
				.findViewById(R.id.content_gridview);

		time = (TextView) header.findViewById(R.id.time);
		complaytv = (TextView) header
				.findViewById(R.id.jkcenter_item_complay_tv);
		dianzan = (LinearLayout) header.findViewById(R.id.jkcenter_item_dianzan);
		complay = (LinearLayout) header.findViewById(R.id.jkcenter_item_complay);
		layout01 = (LinearLayout) header.findViewById(R.id.layout01);
		layoutParise = (LinearLayout) header.findViewById(R.id.layoutParise);
		layout = (LinearLayout) header.findViewById(R.id.layout);
		publishLL = (LinearLayout) findViewById(R.id.jkcenter_publish_ll);
		publish = (TextView) findViewById(R.id.jkcenter_publish);

		// The header is attached while the adapter is still null; case 4 sets the real adapter
		// later.
		listview.addHeaderView(header);
		listview.setAdapter(conmentadapter);
		input = (LinearLayout) findViewById(R.id.jkcenter_input);
		input.setVisibility(View.GONE);
		inputText = (EditText) findViewById(R.id.jkcenter_inputText);
		inputSend = (TextView) findViewById(R.id.jkcenter_inputSend);
		// The header reply button and the bottom publish button both open CustomComplay for a
		// top-level comment when Type is not -1, and otherwise show a login toast.
		complay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				indexsend = 0;
				
				// Type -1 is treated as logged out throughout this class.
				if(SystemParamShared.getInt("Type")!=-1){
				custom = new CustomComplay(JKCenterDetail.this, handler, 2,
						key, indexsend + "", "", "");
				custom.showAtLocation(getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
				}else{
					Toast.makeText(JKCenterDetail.this, "你未登录,请先登录！", Toast.LENGTH_LONG).show();
				}

			}
		});
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				indexsend = 0;
				
				if(SystemParamShared.getInt("Type")!=-1){
				custom = new CustomComplay(JKCenterDetail.this, handler, 2,
						key, indexsend + "", "", "");
				custom.showAtLocation(getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
				}else{
					Toast.makeText(JKCenterDetail.this, "你未登录,请先登录！", Toast.LENGTH_LONG).show();
				}
			}
		});
		inputText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				// The send button turns green once non-blank text is typed.
				if (s.toString().trim().length() > 0) {
					inputSend.setBackgroundResource(R.drawable.btn_green);
				}

			}
		});

		// Sending requires login, then a stored avatar and nickname, then non-blank text; each
		// failed check stops with a toast or the profile dialog.
		inputSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SystemParamShared.getInt("Type") == -1) {
					Toast.makeText(JKCenterDetail.this, "请先登录！", Toast.LENGTH_LONG).show();
				} else {
					String imag = SystemParamShared.getString("userimg");
					String nickName = SystemParamShared.getString("nickName");
					// An empty avatar or nickname opens the profile prompt instead of sending.
					if (imag.equals("") || nickName.equals("") || imag.equals(null) || nickName.equals(null)) {
						askForProfile();
					} else {
						String trim = inputText.getText().toString().trim();
						if (trim != null && !trim.equals("")) {
							indexsend = 0;
							if (indexsend == 0) {
								// 看哪个位置按的 按的0就是评论，按其他则是回复
								requestAddPinglun(inputText.getText()
										.toString(), key, "4");

							}
						} else {
							Toast.makeText(JKCenterDetail.this, "内容不能为空", Toast.LENGTH_LONG)
									.show();
						}
					}
				}

			}
		});

	}

	/** No avatar or nickname yet: asks for them and opens MySelfMessage. */
	private void askForProfile() {
		// Sets the message and both button actions after showTwoBtnDialog: cancel only dismisses,
		// and confirm dismisses and opens MySelfMessage.
		showTwoBtnDialog(JKCenterDetail.this);
		warnMsg.setText("你未设置头像及昵称，请先设置！");
		cancelBtn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});
		confirmBtn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
						jumpToNewPage(
								JKCenterDetail.this,
								MySelfMessage.class, null);
					}
				});
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(String mInfo, String apiUrl) {
		// Matches apiUrl against the stored URL fields in this order and parses each response as
		// the inline handlers do, but never increments times.
		if (apiUrl.equals(paramsPro)) {
			jkcFragmentObject = JsonHelper.getJKCFragmentObject(mInfo);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		} else if (apiUrl.equals(pinglun)) {
			CommentList = JsonHelper.getJKCFragmentComment(mInfo);

			Message msg = Message.obtain();
			msg.what = 3;
			handler.sendMessage(msg);
		} else if (apiUrl.equals(louzhonglou)) {
			jkcenterFloor = JsonHelper.getJkcenterFloor(mInfo);
			Message msg = Message.obtain();
			msg.what = 4;
			handler.sendMessage(msg);

		} else if (apiUrl.equals(addpinglun)) {
			code = JsonHelper.getBindingCodeMsg(mInfo);
			Message msg = Message.obtain();
			msg.what = 5;
			handler.sendMessage(msg);

		} else if (apiUrl.equals(pinglunone)) {
			CommentListOne = JsonHelper.getJKCFragmentComment(mInfo);
			Message msg = Message.obtain();
			msg.what = 6;
			handler.sendMessage(msg);

		} else if (apiUrl.equals(addlouzhonglou)) {
			addcode = JsonHelper.getBindingCodeMsg(mInfo);
			Message msg = Message.obtain();
			msg.what = 7;
			handler.sendMessage(msg);

		} else if (apiUrl.equals(onelouzhonglou)) {
			jkcenterFloorOne = JsonHelper.getJkcenterFloor(mInfo);

			Message msg = Message.obtain();
			msg.what = 9;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Failures are not handled here.
	 */
	@Override
	public void onFail(int status, String message, String apiUrl) {

	}

	/**
	 * URL of the last requestPinglunONe call, matched in onSuccess.
	 */
	private String pinglunone;
	private int CodeMsg;
	/**
	 * Parsed results of the comment and reply posts.
	 */
	private int code;
	private int addcode;
	private List<JkcentercommentDto> CommentListOne;
	/**
	 * Set in onCreate from the display metrics and used by the image adapters.
	 */
	private int screen_width = 0;

	// 评论列表适配器
	class myCommentAdapter extends BaseAdapter {

		private XUtilsImageLoader loader;
		private int index;

		public myCommentAdapter(int type) {
			index = type;
			loader = new XUtilsImageLoader(JKCenterDetail.this);
		}

		@Override
		public int getCount() {
			// Reads CommentList directly, so items appended in case 6 show after
			// notifyDataSetChanged.
			return CommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return CommentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the row views in the row's tag so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public CircularImage avator;
			public TextView name;
			public TextView type;
			public TextView content;
			LinearLayout dianzan;
			LinearLayout complay;
			public TextView dianzantv;
			public TextView complaytv;
			public LinearLayout layout;
			public LinearLayout layoutParise;
			public LinearLayout layout01;
			public LinearLayout liearLayoutIgnore;
			public RelativeLayout rl111111;
			public TextView text;
			public TextView time;
			public TextView floor;
			public Button btnComment;
			public Button btnIgnore;
			public Button btnPraise;
			public TextView view;
			public LinearLayout contentimage;
			public NoScrollGridView content_gridview;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the same layout as the header; recycled rows reuse their holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(JKCenterDetail.this).inflate(
						R.layout.micro_list_item, null);
				holder.content_gridview = (NoScrollGridView) convertView
						.findViewById(R.id.content_gridview);

				holder.contentimage = (LinearLayout) convertView
						.findViewById(R.id.contentimage);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.layoutParise = (LinearLayout) convertView
						.findViewById(R.id.layoutParise);
				holder.layout01 = (LinearLayout) convertView
						.findViewById(R.id.layout01);
				holder.liearLayoutIgnore = (LinearLayout) convertView
						.findViewById(R.id.liearLayoutIgnore);
				holder.rl111111 = (RelativeLayout) convertView
						.findViewById(R.id.rl111111);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.view = (TextView) convertView.findViewById(R.id.view);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.avator = (CircularImage) convertView
						.findViewById(R.id.avator);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.floor = (TextView) convertView.findViewById(R.id.floor);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.dianzan = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_dianzan);
				holder.complay = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_complay);
				holder.dianzantv = (TextView) convertView
						.findViewById(R.id.jkcenter_item_complay_tv);
				holder.complaytv = (TextView) convertView
						.findViewById(R.id.jkcenter_item_complay_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			final JkcentercommentDto Dto = CommentList.get(position);

			holder.name.setText(Dto.getNickName());
			holder.type.setText("");

			holder.dianzan.setVisibility(View.GONE);
			holder.complaytv.setText("");
			holder.floor.setVisibility(View.VISIBLE);
			// The floor label counts from 1 by adapter position, e.g. position 0 shows 1楼; the
			// header is not counted.
			holder.floor.setText((position + 1) + "楼");
			XUtilsImageLoader loader = new XUtilsImageLoader(JKCenterDetail.this);

			// Same avatar rule as the header: null or empty shows the default drawable.
			if (Dto.getHeadImg() == null
					|| Dto.getHeadImg().equals("")) {
				holder.avator.setImageResource(R.drawable.boy);
			} else {
				loader.display(holder.avator, "http://www.app.example"+Dto.getHeadImg());
			}

			// 取出评论时间
			String strTime = Dto.getCommentTime().trim();
			if (!"".equals(strTime)) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String date = sDateFormat.format(new java.util.Date());
				String t = ExpressionUtil.getTimes(date, strTime);
				holder.time.setText(t + " " + Dto.getArea());
			}

			// The like view is hidden above; its click only prompts a logged-out user to log in.
			holder.dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SystemParamShared.getInt("Type") == -1) {
						showTwoBtnDialog(JKCenterDetail.this);
						warnMsg.setText("你尚未登录，请先登录？");
						confirmBtn
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										jumpToNewPage(JKCenterDetail.this,
												LoginActivity.class, null);
										warnDialog.dismiss();
									}
								});
						cancelBtn
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										warnDialog.dismiss();
									}
								});
					}
				}
			});
			String content = Dto.getCommentContent();
			System.out.println("wwwwwwwwwwwwwwwwwwwwwwwa" + content);
			// Placeholder text that the span replaces; if building the span throws, the raw
			// content is shown instead.
			holder.content.setText("content");
			String zhengze = "f0[0-9]{2}|f10[0-7]"; // 正则表达
			try {
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(JKCenterDetail.this, content,
								zhengze);
				holder.content.setText(spannableString);
			} catch (Exception e) {
				System.out.println("wwwwwwwwwwwwwwwwwwwwwwwadd");
				e.printStackTrace();
				holder.content.setText(content);
			}
			// 评论
			holder.complay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					indexsend = 1;
					commentid = Dto.getId();
					
					if(SystemParamShared.getInt("Type")!=-1){
					custom = new CustomComplay(JKCenterDetail.this, handler, 2,
							key, indexsend + "", commentid + "", answerid + "");
					custom.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
					
					}else{
						Toast.makeText(JKCenterDetail.this, "你未登录,请先登录！", Toast.LENGTH_LONG).show();
					}
				}
			});

			holder.content_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String contentImg = Dto.getContentImg();

							if (!contentImg.equals("")
									|| contentImg != null) {
								String[] split = null;
								if (contentImg.contains(",")) {
									split = contentImg.split(",");
								} else {
									split = new String[] { contentImg };
								}
								ExpressionUtil.imageBrower(JKCenterDetail.this, position, split);
							}
						}
					});
			// The grid width is a fraction of the screen: two columns take 2/5, three columns 3/5
			// and one image 1/5, plus a small dip margin. On a 1080 px screen, 2 or 4 images give
			// 1080/5*2 = 432 px plus 2 dp. Comma lists whose count falls outside 2 to 9 keep the
			// recycled grid's previous columns and width.
			String contentImg = Dto.getContentImg();
			if (!contentImg.equals("")
					&& contentImg != null) {
				holder.contentimage.setVisibility(View.VISIBLE);
				int width = ScreenUtils
						.getScreenWidth(getApplicationContext());
				String[] data = null;
				if (contentImg.contains(",")) {
					String[] arr = contentImg.split(",");
					int size = arr.length;
					if (size == 2 || size == 4 ) {

						holder.content_gridview.setNumColumns(2);
						ViewGroup.LayoutParams params = holder.content_gridview
								.getLayoutParams();
						params.width = width / 5 * 2
								+ ScreenUtils.dip2px(
										JKCenterDetail.this
												.getApplicationContext(), 2);
						holder.content_gridview.setLayoutParams(params);
					} else if (size == 3 || size == 5 || size == 6 || size == 7
							|| size == 8 || size == 9) {
						holder.content_gridview.setNumColumns(3);
						ViewGroup.LayoutParams params = holder.content_gridview
								.getLayoutParams();
						params.width = width / 5 * 3
								+ ScreenUtils.dip2px(
										JKCenterDetail.this
												.getApplicationContext(), 6);
						holder.content_gridview.setLayoutParams(params);
					}
					data = arr;
				} else {
					holder.content_gridview.setNumColumns(1);
					data = new String[] { contentImg };
					ViewGroup.LayoutParams params = holder.content_gridview
							.getLayoutParams();
					params.width = width / 5
							+ ScreenUtils.dip2px(
									JKCenterDetail.this
											.getApplicationContext(), 2);
					holder.content_gridview.setLayoutParams(params);

				}
				JkcenteritemimageAdapter adp = new JkcenteritemimageAdapter(
						JKCenterDetail.this, data, screen_width);
				holder.content_gridview.setAdapter(adp);
			} else {
				holder.contentimage.setVisibility(View.GONE);
			}

			// Nested replies are rebuilt on every bind because the row may be recycled from
			// another comment.
			holder.layout.removeAllViews();
			System.out.println(jkcenterFloor.size() + "===jkcenterFloor");

			holder.layout01.setVisibility(View.GONE);

			// Scans every reply for each row and keeps those with non-empty content whose
			// HigherCommentID equals this comment's id as a string; layout01 becomes visible only
			// if at least one matches.
			if (jkcenterFloor != null) {
				for (JkcenterFloorDto f : jkcenterFloor) {
					System.out.println(f.getFloorContent()
							+ "==f.getFloorContent()");
					if (!(f.getFloorContent().equals(""))
							&& !(f.getFloorContent().equals(null))) {

						if (f.getHigherCommentID().equals(Dto.getId() + "")) {
							holder.layout01.setVisibility(View.VISIBLE);
							holder.layout.setVisibility(View.VISIBLE);
							// 实例化前，昵称的textview
							LinearLayout ll = new LinearLayout(
									JKCenterDetail.this);
							ll.setOrientation(LinearLayout.HORIZONTAL);
							TextView t1 = new TextView(JKCenterDetail.this);
							TextView t2 = new TextView(JKCenterDetail.this);
							t1.setText(" " + f.getNickName() + "：");
							t1.setTextColor(0xFF2C78B8);
							t1.setTextSize(13);
							t2.setTextSize(13);
							t2.setTextColor(getResources().getColor(
									R.color.black_color));
							ll.addView(t1);
							ll.addView(t2);
							String mcontent = f.getFloorContent();
							t2.setText("");
							String mzhengze = "f0[0-9]{2}|f10[0-7]"; // 正则表达
							try {
								SpannableString spannableString = ExpressionUtil
										.getExpressionString(
												JKCenterDetail.this, mcontent,
												mzhengze);
								t2.setText(spannableString);
							} catch (Exception e) {

								e.printStackTrace();
							}

							holder.layout.addView(ll);

						}
					}
				}
			}
			return convertView;
		}
	}
}
