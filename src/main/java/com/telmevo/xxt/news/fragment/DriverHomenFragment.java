/*
 * Builds a home-screen fragment that fills a banner and several grids from HTTP requests, then
 * sends taps on them to other activities. onCreateView inflates the layout only once and keeps it.
 * init then finds the views, attaches adapters and listeners, and calls doRequest to start every
 * load; pull-to-refresh calls doRequest again. Each response callback clears a list owned by the
 * fragment, refills it and notifies the adapter that shows it, so the request methods and the
 * inner adapters share these lists. The stored integer Type chooses which service menu is loaded,
 * how taps on it are dispatched and whether the car status row shows; onResume reads Type again.
 */
package com.telmevo.xxt.news.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solnelor.xxt.news.entity.CarStataEntity;
import com.solnelor.xxt.news.entity.GongNengEntity;
import com.solnelor.xxt.news.entity.IconInfoEntity;
import com.solnelor.xxt.news.entity.SchoolDataEntity;
import com.solnelor.xxt.theory.OrderDayActivity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.activity.SelectLaw;
import com.telmevo.xxt.activity.adapter.GongNengAdapter;
import com.telmevo.xxt.activity.adapter.JKQimgAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.EvMainActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardWebviewActivity;
import com.telmevo.xxt.coachcard.activity.NameCardWebviewActivity;
import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.guanggao.page.AdGalleryHelper;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.ClassAccountActivity;
import com.telmevo.xxt.news.activitys.ExanQueryActivity;
import com.telmevo.xxt.news.activitys.InformationActivity;
import com.telmevo.xxt.news.activitys.InsureActivity;
import com.telmevo.xxt.news.activitys.MoreLifeActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.activitys.MyClassInfoActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.QueryTeacherInputActivity;
import com.telmevo.xxt.news.activitys.ShoolDetailActivity;
import com.telmevo.xxt.news.activitys.StudentRigistActivty;
import com.telmevo.xxt.news.activitys.TeacherOrderCarManager;
import com.telmevo.xxt.news.activitys.ThecherStudentClassActivity;
import com.telmevo.xxt.util.NetUtils;
import com.telmevo.xxt.util.PublicWayUtity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangGridView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DriverHomenFragment extends BaseFragment implements OnClickListener {

	/**
	 * Root view kept across onCreateView calls, so the layout is inflated and init runs only the
	 * first time.
	 */
	private View view;
	private AsyncHttpClient httpClient;
	private RelativeLayout ad_rl;
	private XUtilsImageLoader loader;
	private TextView jkq_all, life_more, coachName, carStatu, look;
	/**
	 * These two share images call PublicWayUtity.shareWay with mode 0 and mode 1 respectively.
	 */
	private ImageView shareOne, shareTwo;
	/**
	 * Items of the service menu grid, read directly by StuAdapter. GetImgData clears and refills
	 * this same list instead of replacing it, so the adapter keeps reading the current data.
	 */
	private List<IconInfoEntity.ImagItem> imageLists = new ArrayList<IconInfoEntity.ImagItem>();
	private List<GongNengEntity> gongNengEntities = new ArrayList<GongNengEntity>();
	/**
	 * News items for the life grid. LifeAdapter holds this same list object, so request() must
	 * refill it in place for the adapter to see the new items.
	 */
	private List<NewsInfoDto> infoDtos = new ArrayList<>();
	private List<SchoolDataEntity> schoolData = new ArrayList<SchoolDataEntity>();
	private LifeAdapter lifeAdapter;
	private StuAdapter stuAdapter;
	private SchoolAdapter schoolAdapter;
	private GongNengAdapter gongNengAdapter;
	private FangGridView table_grid, life_grid, school_grid, gn_grid, jkq_grid;
	private LinearLayout tjc_ll, xczx_ll, bmxc_ll, xclc_ll, xyrz_ll, bgbp_ll,
			carLL;
	private ImageView ad_img;
	/**
	 * One map per avatar, with the keys "id" and "img", filled by requestHeadImg for
	 * JKQimgAdapter.
	 */
	private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	private JKQimgAdapter jkQimgAdapter;
	private TextView school_all;
	/**
	 * Cached copy of the stored Type. It is read when the view is first built and updated in
	 * onResume. It decides which menu URL GetImgData uses and which branch the menu and go_look
	 * taps take.
	 */
	private Integer type;
	private PtrClassicFrameLayout ptrFresh;
	/**
	 * Screen width in pixels, read on every onCreateView. It sizes the banner and the item images
	 * in StuAdapter and LifeAdapter.
	 */
	private int width;
	/**
	 * Gallery view currently inside ad_rl. It is kept so setAd can remove the old one before
	 * adding a new one.
	 */
	private View adGalleryLayout;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The HTTP client and image loader are created again on every onCreateView, even when the
		// cached view is reused. The adapters use these fields, so later loads use the new
		// instances.
		httpClient = new AsyncHttpClient();
		loader = new XUtilsImageLoader(getActivity());
		width=ScreenUtils.getScreenWidth(getActivity());
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_driver_home, null);
			type = SystemParamShared.getInt("Type");
			init();
		} else {
			// A reused view may still be attached to the container of an earlier creation. It is
			// removed first, because a view with a parent cannot be added to a new container.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	private void init() {
		ad_rl = (RelativeLayout) view.findViewById(R.id.ad_rl);
		school_all = (TextView) view.findViewById(R.id.school_all);
		ad_img = (ImageView) view.findViewById(R.id.ad_img);
		school_grid = (FangGridView) view.findViewById(R.id.school_grid);
		jkq_grid = (FangGridView) view.findViewById(R.id.jkq_grid);
		table_grid = (FangGridView) view.findViewById(R.id.table_grid);
		tjc_ll = (LinearLayout) view.findViewById(R.id.tjc_ll);
		xczx_ll = (LinearLayout) view.findViewById(R.id.xczx_ll);
		jkq_all = (TextView) view.findViewById(R.id.jkq_all);
		life_more = (TextView) view.findViewById(R.id.life_more);
		life_grid = (FangGridView) view.findViewById(R.id.life_grid);
		gn_grid = (FangGridView) view.findViewById(R.id.gn_grid);
		carLL = (LinearLayout) view.findViewById(R.id.car_statu_ll);
		coachName = (TextView) view.findViewById(R.id.coach_name);
		carStatu = (TextView) view.findViewById(R.id.car_statu);
		look = (TextView) view.findViewById(R.id.go_look);
		shareOne = (ImageView) view.findViewById(R.id.share_weixin);
		shareTwo=(ImageView) view.findViewById(R.id.share_weixin_centor);
		// Gives the banner a 720:200 ratio to the screen width. For example, a width of 1080 gives
		// a height of 1080*200/720 = 300.
		ViewGroup.LayoutParams params=ad_rl.getLayoutParams();
		params.width=width;
		params.height=width*200/720;
		ad_rl.setLayoutParams(params);
		schoolAdapter = new SchoolAdapter();
		school_grid.setAdapter(schoolAdapter);
		stuAdapter = new StuAdapter();
		table_grid.setAdapter(stuAdapter);
		gongNengAdapter = new GongNengAdapter(gongNengEntities, getActivity());
		gn_grid.setAdapter(gongNengAdapter);
		jkQimgAdapter = new JKQimgAdapter(maps, getActivity());
		jkq_grid.setAdapter(jkQimgAdapter);
		life_more.setOnClickListener(this);
		tjc_ll.setOnClickListener(this);
		xczx_ll.setOnClickListener(this);
		jkq_all.setOnClickListener(this);
		school_all.setOnClickListener(this);
		look.setOnClickListener(this);
		shareOne.setOnClickListener(this);
		shareTwo.setOnClickListener(this);
		// Listeners and adapters are in place before doRequest, so results that arrive can be
		// shown and tapped at once.
		setClick();
		doRequest();
		// Loads a single banner image into ad_img through RequestMyUtil.
		RequestMyUtil.AdImageShow(
				ad_img,
				"http://api.drive-host.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=185",
				loader, getActivity());
		ptrFresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_fresh);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(
				getActivity());
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
		ptrFresh.setHeaderView(header);
		ptrFresh.addPtrUIHandler(header);
		// Pulling down reruns every request. Only requestSchool calls refreshComplete, so the
		// header closes when the school list answers, whatever the other requests are doing.
		ptrFresh.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				DriverHomenFragment.this.doRequest();
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void doRequest() {
		setAd();
		SetConvenient();
		requestSchool();
		request();
		GetNewImgData();
		requestHeadImg();
	}

	@Override
	public void onResume() {
		super.onResume();
		Integer typeNow = SystemParamShared.getInt("Type");
		if (typeNow != type) {
			type = typeNow;
			Log.e("TAG", "AAAAAAAAAAAAAAAAAAAA");
			GetImgData();
		}
		if (typeNow == 0) {
			requsetCar();
			carLL.setVisibility(View.VISIBLE);
			coachName.setText(ScreenUtils.GetUserName(1));
		} else {
			carLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tjc_ll:// 特价车
			// Opens the special car page in the web view only when NetUtils reports a connection;
			// otherwise it shows a long toast asking the user to check the network.
			boolean isRidus = NetUtils.isConnected(getActivity());
			if (isRidus) {
				Intent intent = new Intent(getActivity(),
						PublicWebViewActivity.class);
				intent.putExtra("title", "特价车");
				intent.putExtra("url",
						"http://www.drive-host.example/SpecialCar/wap/special_list.aspx");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请检查你的网络！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.xczx_ll:
			Intent zxintent = new Intent();
			zxintent.setClass(getActivity(), InformationActivity.class);
			startActivity(zxintent);
			break;

		case R.id.jkq_all:
			// Sends the "main.broadcast.action" broadcast with extra type 3, and leaves the
			// receiver to act on it. school_all sends the same action with type 2.
			Intent intent = new Intent("main.broadcast.action");
			intent.putExtra("type", 3);
			getActivity().sendBroadcast(intent);
			break;

		case R.id.go_look:
			// The car info page opens only when Type is 0 and the stored IntervalSeconds is not 0.
			// With 0 it shows a "not yet open" toast. Any other Type does nothing.
			int retime = SystemParamShared.getInt("IntervalSeconds");
			if (type == 0) {
				if (retime != 0) {
					Intent mintent = new Intent(getActivity(),
							MyCarInfoActivity.class);
					startActivity(mintent);
				} else {
					Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;

		case R.id.life_more:
			startActivity(new Intent(getActivity(), MoreLifeActivity.class));
			break;

		case R.id.school_all:
			Intent scintent = new Intent("main.broadcast.action");
			scintent.putExtra("type", 2);
			getActivity().sendBroadcast(scintent);
			break;
		case R.id.ad_img:
			startActivity(new Intent(getActivity(), EvMainActivity.class));
			break;
		case R.id.share_weixin:
			PublicWayUtity.shareWay(getActivity(), 0);
			break;
		case R.id.share_weixin_centor:
			PublicWayUtity.shareWay(getActivity(), 1);
			break;
		default:
			break;
		}
	}

	private void setClick() {
		// The function grid is dispatched by position, not by item content, so the server order
		// from GetNewImgData decides which page each cell opens. Cells 0 and 1 open the web view
		// with the item's own URL; positions beyond 3 do nothing.
		gn_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				GongNengEntity item=(GongNengEntity) gongNengAdapter.getItem(arg2);
				switch (arg2) {
				case 0:
					startActivity(new Intent(getActivity(),PublicWebViewActivity.class).putExtra("title", "报名须知").putExtra("url",item.getUrlAddress()));
					break;
				case 1:
					startActivity(new Intent(getActivity(),PublicWebViewActivity.class).putExtra("title", "学车流程").putExtra("url", item.getUrlAddress()));
					break;
				case 2:
					startActivity(new Intent(getActivity(),StudentRigistActivty.class));
					break;

				case 3:
					DriverHomenFragment.this.jumpToNewPage(getActivity(),
							InsureActivity.class, null);
					break;
				default:
					break;
				}
			}
		});
		school_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The school id is sent as a String, built by appending "" to getSchoolId().
				SchoolDataEntity item=(SchoolDataEntity) schoolAdapter.getItem(arg2);
				Intent intent=new Intent(getActivity(),ShoolDetailActivity.class);
				intent.putExtra("id", item.getSchoolId()+"");
				startActivity(intent);
			}
		});
	}

	/**
	 * 便民查询
	 */
	private void SetConvenient() {
		// Loads the menu items and sets its tap handling. The handler reads the type field at tap
		// time, so a Type change seen in onResume changes the dispatch without setting the
		// listener again.
		GetImgData();
		table_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With Type 0 the five positions open fixed pages. Position 1 goes through
				// clicNameCard, which checks the stored card state first. The menu contents come
				// from the server, so its order must match this mapping.
				if (type == 0) {
					switch (position) {
					case 0:
						DriverHomenFragment.this
								.jumpToNewPage(getActivity(),
										TeacherOrderCarManager.class, null);
						break;
					case 1:
						DriverHomenFragment.this.clicNameCard();
						break;

					case 2:
						DriverHomenFragment.this.jumpToNewPage(getActivity(),
								SelectLaw.class, null);
						break;
					case 3:
						DriverHomenFragment.this.jumpToNewPage(getActivity(),
								ThecherStudentClassActivity.class, null);
						break;
					case 4:
						DriverHomenFragment.this.jumpToNewPage(getActivity(),
								ClassAccountActivity.class, null);

						break;
					default:
						break;
					}
				} else {
					// For other Type values, -1 shows the "not logged in" dialog leading to login,
					// and 1 shows the "registered user must be certified" dialog leading to
					// registration. Position 3 opens the exam booking page in the web view without
					// checking Type.
					switch (position) {
					case 0:
						if (type == -1) {
							Renzheng("你未登录,请先登录!", 1);
						} else if (type == 2) {
							DriverHomenFragment.this.jumpToNewPage(
									getActivity(), OrderDayActivity.class, null);
						} else if (type == 0) {
							DriverHomenFragment.this.jumpToNewPage(getActivity(), QueryTeacherInputActivity.class, null);
						} else {
							Renzheng("您是注册用户，只有认证才能预约！", 0);
						}
						break;

					case 1:// 约车
						if (type == -1) {
							Renzheng("你未登录,请先登录!", 1);
						} else if (type == 1) {
							Renzheng("您是注册用户，只有认证才能约车！", 0);
						} else {
							// Any Type other than -1 and 1 reaches here. It passes the extra
							// "order" = "o" to OrderCarActivity.
							Bundle buns = new Bundle();
							buns.putString("order", "o");
							DriverHomenFragment.this.jumpToNewPage(getActivity(),
									OrderCarActivity.class, buns);
						}
						break;
					case 2:
						if (type == -1) {
							Renzheng("你未登录,请先登录!", 1);
						} else if (type == 1) {
							Renzheng("您是注册用户，只有认证才能查询课时！", 0);
						} else {
							DriverHomenFragment.this.jumpToNewPage(getActivity(),
									MyClassInfoActivity.class, null);
						}
						break;
					case 3:
						Intent intent = new Intent(getActivity(),
								PublicWebViewActivity.class);
						intent.putExtra("title", "自主约考");
						intent.putExtra("url", "https://hn.122.gov.cn/m/login");
						startActivity(intent);
						break;
					case 4:
						if (type == -1) {
							Renzheng("你未登录,请先登录!", 1);
						} else if (type==2) {
							Intent seracjintent = new Intent(getActivity(),
									ExanQueryActivity.class);
							seracjintent.putExtra("type", "2");
							startActivity(seracjintent);
						}else if(type == 0){
							DriverHomenFragment.this.jumpToNewPage(getActivity(), QueryTeacherInputActivity.class, null);
						} else {
							Renzheng("您是注册用户，只有认证才能查询成绩！", 0);
						}
						break;
					default:
						break;
					}
				}

			}
		});

		// Three columns match PageSize 3 in request(), so one page of news fills a single row.
		life_grid.setNumColumns(3);
		lifeAdapter = new LifeAdapter(infoDtos);
		life_grid.setAdapter(lifeAdapter);
		life_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads infoDtos directly instead of through the adapter, because
				// LifeAdapter.getItem returns null.
				Bundle bundle = new Bundle();
				bundle.putString("TitleID", infoDtos.get(arg2).getNewsID());
				bundle.putString("detail", infoDtos.get(arg2).getNewsContent());
				bundle.putString("Image", infoDtos.get(arg2).getNewsImageUrl());
				bundle.putString("Title", infoDtos.get(arg2).getNewsTitle());
				bundle.putString("title", getActivity().getString(R.string.news_detail_text));
				DriverHomenFragment.this.jumpToNewPage(getActivity(),NewsDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * 资讯列表
	 */
	private void request() {
		// Asks for page 1 with 3 items, AssName TK and TypeId 38. The same 38 is passed to
		// JsonHelper.getNewsList when parsing.
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(1);
		params.append("&PageSize=");
		params.append(3);
		params.append("&AssName=TK");
		params.append("&TypeId=");
		params.append(38);
		String newsUrl = "http://api.drive-host.example:8082/DataApi.ashx?FunName=GetNews.getNewList"
				+ params.toString();
		Log.e("TAG", "dddddddddddddddddddddddddd" + newsUrl);
		httpClient.get(newsUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					List<NewsInfoDto> minfoDtos = JsonHelper.getNewsList(
							response, 0, 38);
					// Clears and refills the shared list rather than assigning a new one, so
					// LifeAdapter still sees it. Any exception while parsing is ignored, which
					// leaves the old items on screen.
					infoDtos.clear();
					for (int i = 0; i < minfoDtos.size(); i++) {
						infoDtos.add(minfoDtos.get(i));
					}
					lifeAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 服务入口
	 * 
	 * 
	 */
	private void GetImgData() {
		Log.e("TAG", "AAAAAAAAAAAAAAAAAAAAA1" + type);
		String imgurl = "";
		// Type 0 selects the coach menu service. Every other value, -1 included, selects the
		// general menu service.
		if (type == 0) {
			Log.e("TAG", "AAAAAAAAAAAAAAAAAAAAA2");
			imgurl = "http://api.drive-host.example:8082/DataApi.ashx?FunName=TeJiaChe.GetNewCoachAppMenuInfo&isNew=1";
		} else {
			Log.e("TAG",
					"AAAAAAAAAAAAAAAAAAAAA3http://api.drive-host.example:8082/DataApi.ashx?FunName=TeJiaChe.GetNewAppMenuInfo&isNew=1");
			imgurl = "http://api.drive-host.example:8082/DataApi.ashx?FunName=TeJiaChe.GetNewAppMenuInfo&isNew=1";
		}
		httpClient.get(imgurl, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// Only code 10001 replaces the items, and a null body just empties the list.
				// notifyDataSetChanged still runs for any other code, leaving the old items as
				// they were.
				if (response.optInt("code") == 10001) {
					Gson gson = new Gson();
					IconInfoEntity coachIcon = gson.fromJson(
							response.toString(), IconInfoEntity.class);
					List<IconInfoEntity.ImagItem> temp = coachIcon.getBody();
					imageLists.clear();
					if (temp != null) {
						for (int i = 0; i < temp.size(); i++) {
							imageLists.add(temp.get(i));
						}
					}
				}
				stuAdapter.notifyDataSetChanged();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 报名功能
	 */
	private void GetNewImgData() {

		String imgurl = "http://api.drive-host.example:8082/DataApi.ashx?FunName=Theory_New.GetTheoryNewList&AssName=TK&Type=1";
		httpClient.get(imgurl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.optInt("code") == 10001) {
						// body.Table is read as a string holding a JSON array, then parsed by Gson
						// into GongNengEntity objects. The list is cleared before parsing, so if
						// parsing fails the grid is left empty.
						String arrStr = jsonObject.optJSONObject("body")
								.optString("Table");
						Gson gson = new Gson();
						// This local Type is the reflection type for Gson. It hides the fragment's
						// type field only inside this callback.
						Type type = new TypeToken<List<GongNengEntity>>() {
						}.getType();
						gongNengEntities.clear();
						List<GongNengEntity> temp = gson.fromJson(arrStr, type);
						for (int i = 0; i < temp.size(); i++) {
							gongNengEntities.add(temp.get(i));
						}
						gongNengAdapter.updata(gongNengEntities);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * JKQ 头像
	 */
	public void requestHeadImg() {
		String imgurl = "http://api.drive-host.example:8082/DataApi.ashx?FunName=Circle.GetCircleIndex";
		httpClient.get(imgurl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Each element of body becomes one map, with UserID stored under "id" and
					// headImg under "img". This is the shape JKQimgAdapter reads from maps.
					if (jsonObject.optInt("code") == 10001) {
						maps.clear();
						JSONArray arr = jsonObject.optJSONArray("body");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item = arr.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", item.optString("UserID"));
							map.put("img", item.optString("headImg"));
							maps.add(map);
						}
						jkQimgAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 获取驾校数据
	 */
	public void requestSchool() {
		String imgurl = "http://api.drive-host.example:8082/DataApi.ashx?FunName=Haohuixueche.GetSchoolListIndex";
		httpClient.get(imgurl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject jsonObject;
				try {
					// The pull-to-refresh header is released when the school list responds,
					// before its code is checked.
					ptrFresh.refreshComplete();
					jsonObject = new JSONObject(response);
					// Only code 10001 replaces the school list. The Table string is parsed the
					// same way as in GetNewImgData.
					if (jsonObject.optInt("code") == 10001) {
						schoolData.clear();
						String arrStr = jsonObject.optJSONObject("body")
								.optString("Table");
						Gson gson = new Gson();
						Type type = new TypeToken<List<SchoolDataEntity>>() {
						}.getType();
						List<SchoolDataEntity> temp = gson
								.fromJson(arrStr, type);
						for (int i = 0; i < temp.size(); i++) {
							schoolData.add(temp.get(i));
						}
						schoolAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

				// The failure path also closes the refresh header, so a failed school request
				// cannot leave it spinning.
				ptrFresh.refreshComplete();
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 广告
	 */
	private void setAd() {
		// ScreenUtils.GetGuangGaoData delivers the response text as msg.obj. The handler turns it
		// into an AdvertisingDto array for AdGalleryHelper, which switches slides every 3000 ms.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				List<AdvertisingDto> bargaincarAdverList = new ArrayList<AdvertisingDto>();
				String info = (String) msg.obj;
				bargaincarAdverList = JsonHelper.getAdvertisingInfo(info);
				int adCount = bargaincarAdverList.size();
				AdvertisingDto[] ads = new AdvertisingDto[adCount];
				for (int i = 0; i < ads.length; i++) {
					ads[i] = bargaincarAdverList.get(i);
				}
				// The reply can arrive after the fragment has left its activity. Building the
				// gallery then would have no Context, so it returns first.
				if (getActivity() == null) {
					return;
				}
				AdGalleryHelper mGalleryHelper = new AdGalleryHelper(getActivity(),
						ads, 3000);
				// Each call replaces the previous gallery layout in ad_rl, and pull-to-refresh
				// calls setAd again.
				if (adGalleryLayout != null) {
					ad_rl.removeView(adGalleryLayout);
				}
				adGalleryLayout = mGalleryHelper.getLayout();
				ad_rl.addView(adGalleryLayout);
				mGalleryHelper.startAutoSwitch();
			}
		};
		String guangGaoImg = "http://api.drive-host.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetBannerToType&IsFreeJson=t&bannerType=2";
		ScreenUtils.GetGuangGaoData(handler, guangGaoImg);
	}

	/**
	 * 驾校数据
	 * 
	 */
	class SchoolAdapter extends BaseAdapter {
		/**
		 * Holds the item's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView title, address;
			TextView price;
			RatingBar ratingBar;
			ImageView imageView;
		}

		@Override
		public int getCount() {
			return schoolData.size();
		}

		@Override
		public Object getItem(int position) {
			return schoolData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_school, null);
				holder.address = (TextView) convertView
						.findViewById(R.id.item_address);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.tr_item_image);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.item_ratingbar);
				holder.price = (TextView) convertView
						.findViewById(R.id.item_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SchoolDataEntity item = schoolData.get(position);
			holder.title.setText(item.getSchoolName());
			holder.address.setText(item.getAddress());
			// The price is shown as "¥" followed by getMinPrice(), and the rating comes from
			// getLevels().
			holder.price.setText("¥" + item.getMinPrice());

			holder.ratingBar.setRating(item.getLevels());
			loader.display(holder.imageView, item.getPicsrc());

			return convertView;
		}

	}

	/**
	 * 图标导航
	 * 
	 * 
	 */
	class StuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageLists.size();
		}

		@Override
		public Object getItem(int position) {
			return imageLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled, but the child views are looked up again on every call because no
			// holder is kept.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.convenient_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.conven_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.conven_item_text);
			ViewGroup.LayoutParams params=imageView.getLayoutParams();
			// Icons are one ninth of the screen width, for example 120 px on a 1080 px screen.
			params.width=width/9;
			params.height=width/9;
			imageView.setLayoutParams(params);
			textView.setText(imageLists.get(position).getName());
			loader.display(imageView, imageLists.get(position).getImgPath());
			return convertView;
		}

	}

	/**
	 * 资讯列表适配器
	 * 
	 * 
	 */
	class LifeAdapter extends BaseAdapter {
		/**
		 * The same list object as the fragment's infoDtos, passed in by SetConvenient.
		 */
		List<NewsInfoDto> infoDtos;

		public LifeAdapter(List<NewsInfoDto> infoDtos) {
			this.infoDtos = infoDtos;
		}

		@Override
		public int getCount() {
			return infoDtos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.life_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.conven_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.conven_item_text);
			ViewGroup.LayoutParams params=imageView.getLayoutParams();
			// Takes 40dp of side space off the screen width, then sizes the image at a third of
			// that width and a fifth of it high. For example, if width is 1080 and 40dp is 120 px,
			// the image is 960/3 = 320 by 960/5 = 192.
			int imgwidth=width-ScreenUtils.dip2px(getActivity(), 40);
			params.width=imgwidth/3;
			params.height=imgwidth/5;
			imageView.setLayoutParams(params);
			textView.setText(infoDtos.get(position).getNewsTitle());
			loader.display(imageView, infoDtos.get(position).getNewsImageUrl());
			return convertView;
		}
	}

	/**
	 * Shows a one-button dialog two thirds of the screen wide. Target 1 opens login after
	 * dismissal, and any other value opens the student registration page.
	 */
	public void Renzheng(String msg, int target) {
		final Dialog ycdilog = ScreenUtils.OneDialog(getActivity(), msg);
		Button bt = (Button) ycdilog.findViewById(R.id.one_dialog_button);
		LinearLayout layout = (LinearLayout) ycdilog.findViewById(R.id.dialog);
		ViewGroup.LayoutParams param = layout.getLayoutParams();
		param.width = ScreenUtils.getScreenWidth(getActivity()) * 2 / 3;
		layout.setLayoutParams(param);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ycdilog.dismiss();
				if (target == 1) {
					DriverHomenFragment.this.jumpToNewPage(getActivity(),
							LoginActivity.class, null);
				} else {
					DriverHomenFragment.this.jumpToNewPage(getActivity(),
                            StudentRigistActivty.class, null);
				}
			}
		});
		ycdilog.show();
	}

	/**
	 * 按名片审核状态跳转
	 */
	public void clicNameCard() {

		// A CoachState of "100" marks the card state as unknown. The failure branch of the handler
		// below writes "100" too. Otherwise, 3 opens the card page, 1 reports the card as
		// disabled, and then an IsState of -2 opens the card web view; any other state opens the
		// step-by-step card setup.
		String CoachState = SystemParamShared.getString("CoachState");
		String isStata = SystemParamShared.getString("IsState");
		System.out.println("tttttttttttttttttttttt"+CoachState);
		if(!"100".equals(CoachState)){
			if("3".equals(CoachState)){
				startActivity(new Intent(getActivity(), NameCardWebviewActivity.class));
			} else if("1".equals(CoachState)){
				Toast.makeText(getActivity(), "您的名片已禁用", Toast.LENGTH_SHORT).show();
			} else if("-2".equals(isStata)){
				startActivity(new Intent(getActivity(), CoachCardWebviewActivity.class));
			} else{
				startActivity(new Intent(getActivity(), CoachCardStepActivity.class));
			}
		}else{
			// Nothing opens on this tap. The handler only saves the fetched states, or "100" again
			// on message 2, so the user has to tap again to go on.
			Toast.makeText(getActivity(), "网络超时，获取名片状态失败", Toast.LENGTH_LONG).show();

			Handler mhandler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) msg.obj;
						String IsState = (String) map.get("IsState");
						String CoachState = (String) map.get("CoachState");
						SystemParamShared.setString("IsState", IsState);
						SystemParamShared.setString("CoachState", CoachState);
						break;
					case 2:
						SystemParamShared.setString("IsState", "100");
						SystemParamShared.setString("CoachState", "100");
						break;
					default:
						break;
					}
				};
			};
			RequestMyUtil.requsetStata(mhandler);
		}
		
	}
	/**
	 * 车辆状态
	 * 
	 *
	 */
	private void requsetCar(){
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CarStataEntity carStata=(CarStataEntity) msg.obj;
				
				// A null entity means no car is bound. Offline status marks the car abnormal and
				// returns at once. Otherwise power and GPS must both report normal for the name
				// and status text to use the normal color; either one failing shows the abnormal
				// state in red.
				if (carStata!=null) {
					String carsStata=carStata.getCarsState();//车辆状态
					String PowerStata=carStata.getPowerState();//电源状态
					String gpsStata=carStata.getGpsState();//GPS状态
					if (carsStata.equals("离线")) {
						coachName.setTextColor(getResources().getColor(R.color.red_color));
						carStatu.setTextColor(getResources().getColor(R.color.red_color));
						carStatu.setText("车辆状态：异常");
						return;
					}
					if (!PowerStata.equals("电源正常")||!gpsStata.equals("GPS正常")) {
						coachName.setTextColor(getResources().getColor(R.color.red_color));
						carStatu.setTextColor(getResources().getColor(R.color.red_color));
						carStatu.setText("车辆状态：异常");
					}else{
						coachName.setTextColor(getResources().getColor(R.color.text_home_name));
						carStatu.setTextColor(getResources().getColor(R.color.text_home_name));
						carStatu.setText("车辆状态：正常");
					}
				}else{
					carStatu.setText("您还未绑定车辆");
				}
				
			}
		};
		RequestMyUtil.requestCarStata(handler);
		
	}

}
