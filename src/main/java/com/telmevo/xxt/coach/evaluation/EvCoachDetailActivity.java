/*
 * Shows one coach's profile, teaching statistics, feature tags and a paged list of received votes,
 * and lets the user vote or share links. The coach comes from the "entity" intent extra or, if
 * absent, from a handler fed by RequestMyUtil.requestData, and only then does initView build the
 * header, the vote dialog and both adapters. initView then fires three encrypted POST requests,
 * plus a share-points request. Each of the three reports every response to UIdialogIsShow, which
 * hides the loading overlay after three. Voting goes from the header button to the bottom dialog,
 * where subCount is adjusted, then to requestVote, whose success updates local points and quota
 * and reloads page one.
 */
package com.telmevo.xxt.coach.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CoachRankEntity;
import com.solnelor.xxt.news.entity.CoachVoteEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.UMshare;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.CustomShareBoard;
import com.telmevo.xxt.view.NoScrollGridView;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's refresh and load-more listener and as the click listener for both the
 * header buttons and the vote dialog's controls, so onClick dispatches on view id across both
 * layouts.
 */
public class EvCoachDetailActivity extends BaseActivity1 implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener , View.OnClickListener{

	private TextView featrueTV;
	private NoScrollGridView grid;
	private GridAdapter gridAdapter;
	// head
	private ImageView headImg;
	private TextView NO;
	private TextView name;
	private TextView number;
	private TextView scName;
	private TextView count;
	private TextView lookCard;
	private LinearLayout stuLL;
	private TextView share;
	private RelativeLayout shareLL;
	private TextView vote;
	private TextView gainIntegral;
	private LinearLayout coachStatall;
	private TextView teachAge;
	private TextView classTimes;
	private TextView stuNum;
	private TextView yueCheTimes;
	private TextView intro;
	private TextView xuanYan;
	private TextView chareCan;

	private Dialog dialog;
	private View ui_dialog;

	private View headView;

	private BitmapUtils imgUtils;

	private CoachRankEntity rankEntity;
	private CustomListView listView;

	private Dialog seletorDialog;
	private TextView dIntegral;
	private ImageView dreduce;
	private EditText dcount;
	private ImageView dplus;
	private EditText dcontent;
	private TextView dallIntegral;
	private TextView dsubmit;

	private LSAdapter lsadapter;

	private int width;

	/**
	 * Number of votes chosen in the dialog. The minus button never takes it below 1. The plus
	 * button and typed values are capped at canVoteCount.
	 */
	private int subCount = 1;
	private AsyncHttpClient httpClient;
	private String coachId;

	private List<String> feature = new ArrayList<String>();

	private List<CoachVoteEntity> voteEntities = new ArrayList<CoachVoteEntity>();
	/**
	 * One-based page of the vote list. Refresh resets it to 1 and load-more increments it. A
	 * failed or unparsable later page decrements it again, so the next load-more asks for the same
	 * page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private TextView dcanvote;
	/**
	 * Counts finished responses from the three initial requests. The overlay is hidden only when
	 * it equals exactly three, so further list reloads push it past three without effect.
	 */
	private int netSize = 0;

	private String VoteRemark;

	private ImageView ggimg;

	/**
	 * Read from preferences key "Type". -1 is treated as not logged in by onClick and
	 * requestCoachDetail. 0 selects the share layout in CanVote and skips the share-points
	 * request.
	 */
	private Integer loginType;

	/**
	 * The user's points, taken from Table3 of the coach-detail response. Each vote costs 10, and
	 * the value is lowered locally after a successful vote.
	 */
	private int Integral = 0;

	/**
	 * Stays -1 until the teaching-info response arrives. The vote button refuses to open the
	 * dialog while it is -1.
	 */
	private int ActivityStatus = -1;

	/**
	 * Votes the user may still cast today. It keeps this default of 50 unless the share-points
	 * handler replaces it; a failure there sets it to 0, which blocks voting.
	 */
	private int canVoteCount = 50 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.ev_coach_detail_activity);
		setTitle("教练详情");
		goBack(this);
		httpClient = new AsyncHttpClient();
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		loginType = SystemParamShared.getInt("Type");
		// With an entity extra the view is built immediately; otherwise it waits for the
		// asynchronous lookup below.
		rankEntity = (CoachRankEntity) getIntent().getSerializableExtra("entity");
		imgUtils = ScreenUtils.getBitmapUtil(this, 0);
		if (rankEntity != null) {
			coachId = rankEntity.getLoginInfoID() ;
			initView();
		} else {
			// what 1 carries the coach entity and triggers the normal build. what 2 closes the
			// screen with a failure toast, so initView never runs on that path.
			Handler mhand = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						rankEntity = (CoachRankEntity) msg.obj;
						coachId = rankEntity.getLoginInfoID();
						initView() ;
						break;
					case 2:
						finish();
						ScreenUtils.ShowToast(EvCoachDetailActivity.this,
								"获取数据失败");
						break;

					default:
						break;
					}

				}
			};
			RequestMyUtil.requestData(SystemParamShared.getString("uid"),mhand);
		}

	}

	/**
	 * Fetches share-related numbers: SHARECAN is shown in the share hint text, and CANVOTE becomes
	 * the daily vote quota checked by the vote dialog.
	 */
	private void getIntegare() {

		// 获取积分（分享的积分）
		Handler hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					Map<String, Integer> map = (Map<String, Integer>) msg.obj;
					int jf = map.get("SHARECAN");
					canVoteCount = map.get("CANVOTE") ;
					chareCan.setText("分享获积分："+"点击分享出去的链接，成功加油一次可增加"
							+ jf + "积分。");
					break;
				case 2:
					canVoteCount = 0 ;

					break;

				default:
					break;
				}
			}
		};

		// Users with login type 0 never make this request, so their quota keeps its default.
		if(loginType != 0){
			RequestMyUtil.requestIntegrate(hand);
		}
	}

	private void initView() {
		// Must run before the requests below, because the coach-detail response writes into
		// dallIntegral, which lives in this dialog.
		initDialog();
		dialog = ScreenUtils.showProgressDialog(this,"正在为您投票···");
		ui_dialog = findViewById(R.id.ui_dialog);
		headView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.ev_coach_head_view, null);
		featrueTV = (TextView) headView
				.findViewById(R.id.ev_coach_feature_text);
		grid = (NoScrollGridView) headView.findViewById(R.id.ev_coach_detail_grid);
		
		NO = (TextView) headView.findViewById(R.id.ev_coach_detail_no);
		headImg = (ImageView) headView
				.findViewById(R.id.ev_coach_detail_head_img);
		name = (TextView) headView.findViewById(R.id.ev_coach_detail_name);
		number = (TextView) headView.findViewById(R.id.ev_coach_detail_number);
		scName = (TextView) headView
				.findViewById(R.id.ev_coach_detail_school_name);
		count = (TextView) headView
				.findViewById(R.id.ev_coach_detail_count);
	
		stuLL = (LinearLayout) headView
				.findViewById(R.id.ev_coach_detail_coachll);
		vote = (TextView) headView.findViewById(R.id.ev_coach_detail_vote);//投票
		gainIntegral = (TextView) headView
				.findViewById(R.id.ev_coach_detail_get_integral);//获得积分
		shareLL = (RelativeLayout) headView
				.findViewById(R.id.ev_coach_detail_stu_rr);
		share = (TextView) headView.findViewById(R.id.ev_coach_detail_lapiao);//拉票
		
		coachStatall = (LinearLayout) headView
				.findViewById(R.id.ev_coach_detail_statistics_ll);
		xuanYan = (TextView) headView
				.findViewById(R.id.ev_coach_detail_xuanyan);
		teachAge = (TextView) headView.findViewById(R.id.ev_coach_detail_age);
		classTimes = (TextView) headView
				.findViewById(R.id.ev_coach_detail_class_time);
		stuNum = (TextView) headView
				.findViewById(R.id.ev_coach_detail_stu_num);
		yueCheTimes = (TextView) headView
				.findViewById(R.id.ev_coach_detail_yueche_times);
		lookCard = (TextView) headView.findViewById(R.id.ev_coach_detail_look_card);//查看名片
		intro = (TextView) headView.findViewById(R.id.ev_coach_detail_reduce);
		
		chareCan = (TextView) headView.findViewById(R.id.ev_coach_detail_share_can);

		listView = (CustomListView) findViewById(R.id.ev_coach_detail_list);
		ggimg = (ImageView) headView.findViewById(R.id.ev_coach_detail_img_ad);
		RequestMyUtil.setAd(ggimg, this, 184);

		// Both calls depend on the header views found above and on rankEntity being set.
		setHeadView();
		CanVote();

		vote.setOnClickListener(this);
		gainIntegral.setOnClickListener(this);
		share.setOnClickListener(this);
		lookCard.setOnClickListener(this);
		
		// The header is attached before any adapter is set on the list.
		listView.addHeaderView(headView);

		gridAdapter = new GridAdapter() ;
		grid.setAdapter(gridAdapter);
		lsadapter = new LSAdapter();
		listView.setAdapter(lsadapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// Each of these three calls reports to UIdialogIsShow on success and on failure.
		// getIntegare does not, so it is not counted toward the overlay's three.
		requestCoachDetail();
		requestCoachTheach();
		requestVoteList();
		getIntegare();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds the share text and coach share link from rankEntity and opens the share board at
		// the bottom of the window.
		case R.id.ev_coach_detail_lapiao:
			// 分享拉票链接
			String shareStr = "示例品牌为教练点赞！邀你为"+rankEntity.getNumber()+"号"+rankEntity.getCoachName()+"教练投票……";
			String curl = "http://www.drivingcoach.example/phone/Coach/CoachShare.aspx?id="+rankEntity.getLoginInfoID() ;
			UMImage cimage = new UMImage(this,R.drawable.share_logo);
			UMshare.SetShareTo(EvCoachDetailActivity.this,cimage,shareStr,shareStr,curl);
			
			CustomShareBoard cshareBoard = new CustomShareBoard(EvCoachDetailActivity.this) ;
			cshareBoard.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0) ;
			break;
		// Checks run in order: logged in, then activity started, then remaining quota. Each
		// opening resets the count to 1. Writing "1" into dcount fires the text watcher, which
		// shows a cost of 10.
		case R.id.ev_coach_detail_vote:
			if (loginType != -1) {
				if(ActivityStatus != -1){
					if(canVoteCount >  0 ){
						dcanvote.setText("您今天还能投" + canVoteCount + "票");
						subCount = 1 ;
						dcount.setText(subCount+"");
						seletorDialog.show();
					}else{
						ScreenUtils.ShowToast(this, "您当天剩余投票数已用完");
					}
				}else{
					ScreenUtils.ShowToast(this, "活动还未开始，暂不能投票！");
				}
			}else{
				ScreenUtils.ShowToast(this, "您未登录，请先登录");
			}
			break;
		// Shares a link carrying both the user id and the coach id; logged-out users only get a
		// toast.
		case R.id.ev_coach_detail_get_integral:
			if (loginType != -1) {
				String stuurl = "http://www.drivingcoach.example/phone/Coach/StudentShare.aspx?Userid="
						+ SystemParamShared.getString("uid")
						+ "&Coachid="
						+ rankEntity.getLoginInfoID() + "&mainType=0";
			
				UMImage image = new UMImage(this,R.drawable.share_logo);
				String stuStr = "示例品牌邀请你为我支持的"+rankEntity.getNumber()+"号"+rankEntity.getCoachName()+"教练加油!";
				UMshare.SetShareTo(EvCoachDetailActivity.this,image,stuStr,stuStr,stuurl);
				CustomShareBoard shareBoard = new CustomShareBoard(EvCoachDetailActivity.this) ;
				shareBoard.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0) ;
			} else {
				ScreenUtils.ShowToast(this, "您未登录，请先登录");
			}
			break;
		// Opens the coach's card page in the in-app web view, titled with the coach name.
		case R.id.ev_coach_detail_look_card:
			String url = "http://www.drivingcoach.example/phone/card/jlxq.aspx?id="+rankEntity.getLoginInfoID() ;
			Intent intent = new Intent(getApplicationContext(),PublicWebViewActivity.class);
			intent.putExtra("title",rankEntity.getCoachName());
			intent.putExtra("url",url);
			startActivity(intent);
			break;
		case R.id.vote_reduce_img:
			// Lower bound of 1. The cost label is recomputed at 10 points per vote, e.g. 2 votes
			// show 20.
			if (subCount > 1) {
				subCount--;
			}
			dcount.setText(subCount + "");
			dIntegral.setText(subCount*10 + "");
			break;
		case R.id.vote_plus_img:
			subCount++;
			// Example: with a quota of 3, pressing plus at 3 gives 4, which is clamped back to 3
			// with a toast.
			if(subCount >canVoteCount){
				 subCount = canVoteCount  ;
				ScreenUtils.ShowToast(this, "您今天最多只能投" +canVoteCount + "票了");
			}
			dcount.setText(subCount + "");
			dIntegral.setText(subCount*10 + "");
			break;
		case R.id.vote_submit:
			VoteRemark = dcontent.getText().toString();
			if(!TextUtils.isEmpty(dcount.getText().toString())){
				// Example: 3 votes cost 30. With Integral 25 the vote is refused; with Integral 30
				// it is sent.
				if(subCount *10 <= Integral){
					dialog.show();
					requestVote();
					seletorDialog.dismiss();
				}else{
					ScreenUtils.ShowToast(this, "对不起，您的积分不够，可以通过分享获取积分");
				}
			}else{
				ScreenUtils.ShowToast(this, "投票数量不能为空");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header from the entity passed in or fetched, showing its rank, avatar, name,
	 * number, school and vote total.
	 */
	public void setHeadView() {
		NO.setText("TOP"+rankEntity.getFid());
		imgUtils.display(headImg, rankEntity.getHeadPortrait());
		name.setText(rankEntity.getCoachName());
		number.setText(rankEntity.getNumber());
		scName.setText(rankEntity.getShortName());
		count.setText(rankEntity.getScount()+"票");
	}

	@Override
	public void onLoadMore() {
		// requestVoteList appends the next page, because only page 1 clears the list.
		pageIndex++;
		requestVoteList();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		requestVoteList();
	}

	/**
	 * Builds the bottom-anchored, full-width vote dialog once and wires its minus, plus and submit
	 * controls to onClick.
	 */
	private void initDialog() {
		seletorDialog = new Dialog(this, R.style.pay_dialog);
		seletorDialog.setCancelable(false);
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.vote_view);
		seletorDialog.setCanceledOnTouchOutside(true);
		Window window = seletorDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(getApplicationContext());
		lp.width = width;
		window.setAttributes(lp);
		dIntegral = (TextView) seletorDialog
				.findViewById(R.id.vote_item_integral);
		dreduce = (ImageView) seletorDialog.findViewById(R.id.vote_reduce_img);
		dcount = (EditText) seletorDialog.findViewById(R.id.vote_count);
		dplus = (ImageView) seletorDialog.findViewById(R.id.vote_plus_img);
		dcontent = (EditText) seletorDialog.findViewById(R.id.vote_content);
		dallIntegral = (TextView) seletorDialog
				.findViewById(R.id.vote_all_integral);
		dsubmit = (TextView) seletorDialog.findViewById(R.id.vote_submit);
		dcanvote = (TextView) seletorDialog.findViewById(R.id.vote_can_vote);

		dreduce.setOnClickListener(this);
		dplus.setOnClickListener(this);
		dsubmit.setOnClickListener(this);

		dcount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text shows a cost of 0 but leaves subCount unchanged. Otherwise subCount
				// takes the typed number, capped at the quota. Example: quota 5, typing 12 sets 5.
				// The setText call re-enters this watcher once with "5", which is within the cap,
				// so it stops there.
				if (!TextUtils.isEmpty(s)) {
					int mcount = Integer.parseInt(s.toString());
					subCount = mcount;
					if(subCount > canVoteCount){
						subCount = canVoteCount ;
						dcount.setText(subCount + "");
					}
					
					dIntegral.setText((subCount * 10) + "");
				}else{
					dIntegral.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 获取教练的教学信息
	 */
	public void requestCoachTheach() {
		// Posts the encoded coach id to the teaching-info endpoint. The response body is decrypted
		// before it is parsed as JSON.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("LoginInfoID", Secret.encode(rankEntity.getLoginInfoID()));
		Log.i("TAG", "rankEntity.getLoginInfoID()"+rankEntity.getLoginInfoID());
		httpClient.post("http://api.drivingcoach.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachSclInfo", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						UIdialogIsShow();
						super.onSuccess(statusCode, content);
						String result = Secret.decrypt(content);
						try {
							JSONObject object = new JSONObject(result);
							// code 10001 marks success, and the statistics are read from the first
							// row of body.Table.
							if (object.optInt("code") == 10001) {
								JSONObject temp = object.optJSONObject("body")
										.optJSONArray("Table").getJSONObject(0);
								teachAge.setText(temp.optString("Schoolage"));
								classTimes.setText(temp.optString("LTime"));
								stuNum.setText(temp.optString("StuCount"));
								yueCheTimes
										.setText(temp.optString("SumCount"));
								// optInt yields 0 when the field is absent, so any successful
								// response replaces the -1 that blocks voting.
								ActivityStatus = temp.optInt("ActivityStatus") ;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						UIdialogIsShow();
						// On network failure every statistic shows "--" and ActivityStatus stays
						// -1.
						teachAge.setText("--");
						classTimes.setText("--");
						stuNum.setText("--");
						yueCheTimes.setText("--");
					}
				});
	}

	/**
	 * 获取教练的详细信息
	 */
	public void requestCoachDetail() {
		// Loads the coach's feature tags, slogan, introduction and, for a logged-in user, that
		// user's points.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("CoachUserID", Secret.encode(coachId));
		Log.i("TAG", "coachId"+coachId);
		Log.i("TAG", "UID"+SystemParamShared.getString("uid"));
		// UserID is only sent for logged-in users. Table3 is read for points below either way.
		if(loginType != -1){
			Log.i("TAG", "WWWWWWWWWWWWWWWWWWWWWWWWWW");
			params.put("UserID",
					Secret.encode(SystemParamShared.getString("uid")));
		}
		httpClient.post("http://api.drivingcoach.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachItemInfo", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						UIdialogIsShow();
						String result = Secret.decrypt(content);
						Log.i("TAG", "AA"+result);
						try {
							JSONObject object = new JSONObject(result);
							if (object.optInt("code") == 10001) {
								JSONObject body = object.optJSONObject("body");
								JSONArray teSeList = body
										.optJSONArray("Table1");
								// Each Table1 row adds one ServiceName to the list behind the grid
								// adapter.
								for (int i = 0; i < teSeList.length(); i++) {
									feature.add(teSeList.getJSONObject(i)
											.optString("ServiceName"));
								}
								
								if(feature.size() == 0){
									featrueTV.setVisibility(View.VISIBLE);
									featrueTV.setText("没有留下任何信息！");
								}else{
									featrueTV.setVisibility(View.GONE);
								}

								// Slogan comes from the first row of Table, introduction from the
								// first row of Table2. A missing table throws inside the try,
								// which shows the failure toast.
								String xystr = body.optJSONArray("Table")
										.optJSONObject(0)
										.optString("CoachRemark");
								String Introduce = body
										.optJSONArray("Table2")
										.optJSONObject(0).optString("Introduce");
								
								JSONArray arr = body.optJSONArray("Table3") ;
								Log.i("TAG", "AA"+arr.toString());
								// When Table3 is empty, Integral keeps its previous value, which
								// is 0 on first load.
								if(arr.length() !=0){
									Integral = arr.optJSONObject(0).optInt("Integral") ;
									dallIntegral.setText(Integral + "");
								}else{
									dallIntegral.setText(Integral + "");
								}

								if (!TextUtils.isEmpty(Introduce)) {
									intro.setText(Introduce);
								} else {
									intro.setText("没有留下任何信息！");
								}
								if (!TextUtils.isEmpty(xystr)) {
									xuanYan.setText(xystr);
								} else {
									xuanYan.setText("没有留下任何信息！");
								}
							}else{
								intro.setText("没有留下任何信息！");
								xuanYan.setText("没有留下任何信息！");
								featrueTV.setVisibility(View.VISIBLE);
								featrueTV.setText("没有留下任何信息！");
							}
							// Refreshes the grid on both success and failure paths, so any tags
							// added before an exception still appear.
							gridAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							gridAdapter.notifyDataSetChanged();
							ScreenUtils.ShowToast(EvCoachDetailActivity.this,
									"获取数据失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						UIdialogIsShow();
					}
				});
	}

	/**
	 * 获取投票列表
	 */
	public void requestVoteList() {
		// Page index and page size are sent encoded, like the coach id.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("LoginInfoID", Secret.encode(coachId));
		params.put("PageIndex", Secret.encode(pageIndex + ""));
		params.put("PageSize", Secret.encode(pageSize + ""));
		httpClient
				.post("http://api.drivingcoach.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachVoteTake", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								UIdialogIsShow();
								String result = Secret.decrypt(content);
								// The refresh indicator is always ended. Page 1 clears the list
								// first, so a refresh replaces rather than appends, while later
								// pages end the load-more indicator.
								listView.onRefreshComplete();
								if (pageIndex == 1) {
									voteEntities.clear();
								} else {
									listView.onLoadMoreComplete(false);
								}
								try {
									JSONObject object = new JSONObject(result);
									if (object.optInt("code") == 10001) {
										String arrayStr = object
												.optString("body");
										Type type = new TypeToken<List<CoachVoteEntity>>() {
										}.getType();
										Gson gson = new Gson();
										List<CoachVoteEntity> templist = gson
												.fromJson(arrayStr, type);
										for (int i = 0; i < templist.size(); i++) {
											voteEntities.add(templist.get(i));
										}

										// A short page means no more data. Example: 7 items with
										// pageSize 10 turns load-more off, and exactly 10 keeps it
										// on.
										if (templist.size() < pageSize) {
											listView.setCanLoadMore(false);
										} else {
											listView.setCanLoadMore(true);
										}
										lsadapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Rolls back a failed later page so the next load-more retries
									// it. Page 1 is never lowered.
									if (pageIndex != 1) {
										pageIndex--;
									}
									lsadapter.notifyDataSetChanged();
									ScreenUtils.ShowToast(EvCoachDetailActivity.this,
											"获取数据失败");
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								UIdialogIsShow();
								listView.onRefreshComplete();
								if (pageIndex != 1) {
									listView.onLoadMoreComplete(false);
									pageIndex--;
								}
							}
						});
	}

	/**
	 * Called from every response of the three initial requests. The equality test makes the
	 * overlay hide only at the third.
	 */
	public void UIdialogIsShow() {
		netSize++;
		if (netSize == 3) {
			ui_dialog.setVisibility(View.GONE);
		}
	}

	/**
	 * 发起投票
	 */
	public void requestVote() {
		// Sends coach id, user id and vote count, all encoded. The remark is added only when the
		// user typed one.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("CoachID", Secret.encode(coachId));
		params.put("StudentID",
				Secret.encode(SystemParamShared.getString("uid")));
		params.put("VoteSum", Secret.encode( subCount+""));
		if (!TextUtils.isEmpty(VoteRemark)) {
			params.put("VoteRemark", Secret.encode(VoteRemark));
		}
		httpClient.post("http://api.drivingcoach.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.CoachVote", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						String result = Secret.decrypt(content);
						Log.e("TAG", result);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(result);
							if (object.optInt("code") == 10001) {
								JSONObject item = object.optJSONObject("body");
								// The outer code 10001 is transport success, and the inner
								// body.code of 1 is vote success. Any other inner code shows the
								// server's msg.
								if (item.optInt("code") == 1) {
									setResult(102);
									// Example: Integral 50 and 3 votes leave 20 points, and a
									// quota of 50 drops to 47. The quota never goes below 0.
									Integral = Integral - subCount *10 ; 
									canVoteCount = canVoteCount - subCount ;
									if(canVoteCount < 0){
										canVoteCount = 0 ;
									}
									ScreenUtils.TwoDialog(
											EvCoachDetailActivity.this, "投票成功").show();
									// Updates the header total locally instead of refetching the
									// coach.
									rankEntity.setScount(rankEntity.getScount()+subCount);
									count.setText(rankEntity.getScount()+"票");
									dallIntegral.setText(Integral + "");
									// Forces page 1 so the response clears the list and shows the
									// new vote at once.
									listView.setRefreshing();
									pageIndex = 1;
									requestVoteList();
								} else {
									ScreenUtils.ShowToast(
											EvCoachDetailActivity.this,
											item.optString("msg"));
								}
							} else {
								ScreenUtils.ShowToast(
										EvCoachDetailActivity.this, "投票失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ScreenUtils.ShowToast(
									EvCoachDetailActivity.this, "投票失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ScreenUtils.ShowToast(EvCoachDetailActivity.this,
								"投票失败");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Backed by the feature list that requestCoachDetail fills. Each cell shows one service name.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return feature.size() ;
		}

		@Override
		public Object getItem(int position) {
			return feature.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and only their text is replaced.
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.grid_text, null) ;
			}
			TextView textView = (TextView) convertView.findViewById(R.id.grid_text);
			textView.setText(feature.get(position));
			return convertView;
		}

	}

	/**
	 * Backed by voteEntities. Each row shows voter name, vote count, time and remark.
	 */
	class LSAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return voteEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return voteEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and cached in the tag, and recycled rows
			// reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.ev_detail_item, null);
				holder.headImg = (ImageView) convertView
						.findViewById(R.id.ev_detail_item_head);
				holder.name = (TextView) convertView
						.findViewById(R.id.ev_detail_item_name);
				holder.time = (TextView) convertView
						.findViewById(R.id.ev_detail_item_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.ev_detail_item_content);
				holder.voteTimes = (TextView) convertView
						.findViewById(R.id.ev_detail_item_vote_times);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name
					.setText(voteEntities.get(position).getUserName());
			holder.voteTimes.setText("给TA投了"
					+ voteEntities.get(position).getVoteCount() + "票");
			holder.time
					.setText(voteEntities.get(position).getVoteTime());
			holder.content
					.setText(voteEntities.get(position).getRemark());
			return convertView;
		}

		class ViewHolder {
			ImageView headImg;
			TextView name;
			TextView time;
			TextView content;
			TextView voteTimes;
		}
	}

	/**
	 * 根据登录类型显示对应的界面
	 */
	public void CanVote() {
		// Type 0 shows the share section and hides the vote and statistics sections. Every other
		// value, including -1, shows the vote and statistics sections and hides the share one.
		if (loginType == 0) {
			shareLL.setVisibility(View.VISIBLE);
			stuLL.setVisibility(View.GONE);
			coachStatall.setVisibility(View.GONE);
		} else if(loginType == -1) {
			shareLL.setVisibility(View.GONE);
			stuLL.setVisibility(View.VISIBLE);
			coachStatall.setVisibility(View.VISIBLE);
		}else{
			shareLL.setVisibility(View.GONE);
			stuLL.setVisibility(View.VISIBLE);
			coachStatall.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Adds no teardown beyond the base class.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
