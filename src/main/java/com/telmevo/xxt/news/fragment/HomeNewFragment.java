/*
 * Builds a home screen whose content depends on the stored user type read from SystemParamShared.
 * Type -1 shows login and register buttons, 0 gets coach tools and car-status polling, and any
 * other type gets the student tools, some of them gated behind login or verification. initView
 * finds the views, wires clicks, fills the exam, quick-service and news grids, and starts the
 * banner, news and hot-topic requests. Replies either refill lists that the inner adapters read
 * and then call notifyDataSetChanged, or post a Message to a Handler that does so. Pull-to-refresh
 * repeats the requests, and onResume/onPause start and stop the hot-topic auto-scroll and the
 * coach timer.
 */
package com.telmevo.xxt.news.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solnelor.xxt.news.entity.CarStataEntity;
import com.solnelor.xxt.news.entity.HotInforEvtity;
import com.solnelor.xxt.news.entity.IconInfoEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.JKCenterDetail;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.MyTop;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.activity.SelectLaw;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.EvMainActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardWebviewActivity;
import com.telmevo.xxt.coachcard.activity.NameCardWebviewActivity;
import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.dto.ImageDto;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.guanggao.page.AdGalleryHelper;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.ClassAccountActivity;
import com.telmevo.xxt.news.activitys.InformationActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.activitys.MoreLifeActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.activitys.MyClassInfoActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.SelecteSubActivity;
import com.telmevo.xxt.news.activitys.TeacherOrderCarManager;
import com.telmevo.xxt.news.activitys.ThecherStudentClassActivity;
import com.telmevo.xxt.util.NetUtils;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.FangGridView;
import com.telmevo.xxt.view.RefreshLayout;
import com.xxt.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The fragment is its own OnClickListener, so setClick can register this for most fixed buttons,
 * and onClick dispatches on the view id.
 */
@SuppressLint("HandlerLeak")
public class HomeNewFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout notLogin, isLogin, evTopLL, evButtomLL;
	private Button loginButton, rgsButton;
	private AsyncHttpClient httpClient;
	private RefreshLayout swipeLayout;
	private TextView name, nameBack;
	/**
	 * The branches below treat -1 as not logged in, 0 as coach, 1 as a registered but unverified
	 * user and 2 as student. The value is re-read on every onCreateView, and the listeners read
	 * the field when they fire.
	 */
	private Integer type;
	private RadioGroup rg;
	private StuAdapter adapter;
	private ViewPager viewPage;
	private RelativeLayout advertRl, examTopRl, examBtRl;
	private FangGridView convenientGrid, lifeGrid;
	private View view, examView;
	private GridView examGrid;
	private TextView specialCar, maiDan, information, lifeMore, hotMore;
	private CoachConvenAdapter convenAdapter;
	private LifeAdapter lifeAdapter;
	private ImageView scan, message, evImgTop, evImgbuttom;
	/**
	 * Created by DoResult. It receives what 1 with the news list and what 10 posted from the coach
	 * timer, so it must exist before request() replies or the timer fires.
	 */
	private Handler handler;
	/**
	 * Stays null until requesttop gets a reply with code 10001. addHot and the refresh listener
	 * test it for null or empty.
	 */
	private List<HotInforEvtity.HotItem> hotItem;
	/**
	 * The same list instance is handed to LifeAdapter. It is refilled in place so the adapter sees
	 * the new rows.
	 */
	private List<NewsInfoDto> infoDtos = new ArrayList<NewsInfoDto>();
	private LayoutInflater inflate;
	private Timer timer;
	/**
	 * Delay in milliseconds before the first carousel step and between later steps.
	 */
	private long TIME = 3000;
	/**
	 * Backs StuAdapter. While it is empty the adapter shows its four built-in entries.
	 */
	private List<ImageDto> imageLists = new ArrayList<ImageDto>();
	/**
	 * Backs CoachConvenAdapter. While it is empty the adapter shows its five built-in entries.
	 */
	private List<IconInfoEntity.ImagItem> listImag = new ArrayList<IconInfoEntity.ImagItem>();
	private XUtilsImageLoader loader;
	/**
	 * Shared by both exam-center banners, since only one of them is visible for a given type.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), EvMainActivity.class));
		}
	};

	/**
	 * Screen width in pixels, set by AddLiLunStudyUi and used by all three grid adapters to size
	 * their images. initView calls AddLiLunStudyUi before SetConvenient, so the width is set
	 * before those grids draw.
	 */
	private int width;
	/**
	 * Supplied by the host through SetHand and null until then. The hot-topic "more" click sends
	 * what 101 to it.
	 */
	private Handler mainHander;

	/**
	 * Set to true when the last car-status reply was abnormal and to false when it was normal.
	 */
	private boolean isLookYC = false;

	private AdGalleryHelper mGalleryHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new client and image loader are made on every view creation, while initView runs only
		// for the first inflated view.
		httpClient = new AsyncHttpClient();
		type = SystemParamShared.getInt("Type");
		loader = new XUtilsImageLoader(getActivity());
		inflate = LayoutInflater.from(getActivity());
		// 避免多次从xml中加载布局文件
		if (view == null) {
			view = inflate.inflate(R.layout.home_new_fragment, null);
			initView();
		} else {
			// A cached view may still be attached to the previous container. A View can have only
			// one parent, so the new container's addView would throw unless the view is detached
			// here first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Pages are the prebuilt views list. Each page is returned as its own key, so isViewFromObject
	 * compares identity. destroyItem only detaches the page, and the same view is added back
	 * later.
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

	/**
	 * Order matters here. AddLiLunStudyUi sets width before SetConvenient creates the adapters,
	 * and DoResult creates handler and SetConvenient creates lifeAdapter before request() can
	 * reply into them.
	 */
	private void initView() {
		swipeLayout = (RefreshLayout) view.findViewById(R.id.refreshlayout);
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		notLogin = (LinearLayout) view.findViewById(R.id.home_new_not_login);
		isLogin = (LinearLayout) view.findViewById(R.id.home_new_is_login);
		advertRl = (RelativeLayout) view.findViewById(R.id.home_gallery);
		loginButton = (Button) view.findViewById(R.id.home_new_login);
		rgsButton = (Button) view.findViewById(R.id.home_new_regit);
		name = (TextView) view.findViewById(R.id.home_new_name);
		nameBack = (TextView) view.findViewById(R.id.home_new_name_info);
		examTopRl = (RelativeLayout) view.findViewById(R.id.home_new_exam_top);
		examBtRl = (RelativeLayout) view
				.findViewById(R.id.home_new_exam_buttom);
		convenientGrid = (FangGridView) view
				.findViewById(R.id.home_new_bianjie_grid);
		lifeGrid = (FangGridView) view.findViewById(R.id.home_new_shenghuo_grid);
		lifeMore = (TextView) view.findViewById(R.id.home_new_jiaotong_more);
		hotMore = (TextView) view.findViewById(R.id.home_new_more_hot);
		examView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_new_item_exam, null);
		examGrid = (GridView) examView.findViewById(R.id.home_new_exam_grid);

		viewPage = (ViewPager) view.findViewById(R.id.home_new_view_page);
		rg = (RadioGroup) view.findViewById(R.id.home_new_rg);

		specialCar = (TextView) view.findViewById(R.id.home_new_text_car);
		maiDan = (TextView) view.findViewById(R.id.home_new_text_mai_dan);
		information = (TextView) view
				.findViewById(R.id.home_new_text_information);
		scan = (ImageView) view.findViewById(R.id.home_new_scan);
		message = (ImageView) view.findViewById(R.id.home_new_message);
		evTopLL = (LinearLayout) view.findViewById(R.id.home_new_ev_top);
		evButtomLL = (LinearLayout) view.findViewById(R.id.home_new_ev_buttom);

		evImgTop = (ImageView) view.findViewById(R.id.home_new_ev_img_top);
		evImgbuttom = (ImageView) view.findViewById(R.id.home_new_ev_img_buttom);

		setevShow();
		setClick();
		ShowUserInfo();
		AddLiLunStudyUi();
		DoResult();
		SetConvenient();
		setAd();
		request();
		requesttop();
	}

	// 登陆之后显示用户信息
	public void ShowUserInfo() {

		// Not logged in: only the login/register panel shows, and the name labels are left as they
		// are.
		if (type == -1) {
			notLogin.setVisibility(View.VISIBLE);
			isLogin.setVisibility(View.GONE);
		} else {
			notLogin.setVisibility(View.GONE);
			isLogin.setVisibility(View.VISIBLE);
			// 学员
			if (type == 2) {
				try {
					// Takes the first stored student row. Any database exception is swallowed, so
					// the labels keep their layout text.
					List<StudentInfoDto> student = dbUtils
							.findAll(StudentInfoDto.class);
					if (!ObjectTools.isEmpty(student)) {
						name.setText(student.get(0).getStudentName());
						nameBack.setText("开始做题或预约练车吧");
					}
				} catch (Exception e) {
				}

			} else {
				// 教练
				if (type == 0) {
					try {
						List<MasterInfoDto> infoDto = dbUtils
								.findAll(MasterInfoDto.class);
						if (!ObjectTools.isEmpty(infoDto)) {
							// For a coach only the name is set. nameBack is filled later by the
							// car-status reply.
							name.setText(infoDto.get(0).getName());
						}
					} catch (Exception e) {
					}
				} else {
					// Types other than -1, 0 and 2 take the display name saved in shared
					// preferences.
					String username = SystemParamShared.getString("name");
					name.setText(username);
					nameBack.setText("欢迎使用易驾报名学车");
				}
			}
		}
	}

	// 设置做题中心的广告显示
	private void setevShow() {
		// A coach sees the bottom banner and other users the top one, matching where
		// AddLiLunStudyUi places the exam grid.
		if (type == 0) {
			evButtomLL.setVisibility(View.VISIBLE);
			evTopLL.setVisibility(View.GONE);
			RequestMyUtil.setAd(evImgbuttom, getActivity());
		} else {
			evButtomLL.setVisibility(View.GONE);
			evTopLL.setVisibility(View.VISIBLE);
			RequestMyUtil.setAd(evImgTop, getActivity());
		}
	}

	// 初始化控件的业务逻辑
	// 点击事件，和上下拉刷新
	private void setClick() {
		loginButton.setOnClickListener(this);
		rgsButton.setOnClickListener(this);
		specialCar.setOnClickListener(this);
		maiDan.setOnClickListener(this);
		information.setOnClickListener(this);
		lifeMore.setOnClickListener(this);
		hotMore.setOnClickListener(this);
		scan.setOnClickListener(this);
		message.setOnClickListener(this);
		isLogin.setOnClickListener(this);
		// 海报的点击事件
		evTopLL.setOnClickListener(clickListener);
		evButtomLL.setOnClickListener(clickListener);
		// 上下拉刷新
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Every refresh re-requests the banner and the news. Hot topics are fetched again
				// only if none loaded before, and the menu request matches the type. Only the news
				// request clears the refreshing spinner.
				setAd();
				request();
				// 如果之前就没有申请成功
				if (hotItem == null || hotItem.size() == 0) {
					requesttop();
				}
				if (type == 0) {
					GetImgData();
				} else {
					GetNewImgData();
				}
			}
		});

	}

	/**
	 * Builds a looping carousel of n topics from n+2 pages. Page 0 is a copy of the last topic and
	 * page n+1 a copy of the first, so swiping past either end lands on a copy first.
	 */
	private void addHot() {

		if (hotItem != null && hotItem.size() != 0) {
			// 往viewpage中循环添加view
			views = new ArrayList<View>();
			rds = new ArrayList<RadioButton>();
			// With n=3: page 0 shows topic 2, pages 1–3 show topics 0–2, and page 4 shows topic 0.
			// position records which topic each page shows.
			for (int i = 0; i < hotItem.size() + 2; i++) {
				View pageview = inflate.inflate(R.layout.page_item, null);

				CircularImage pageHead = (CircularImage) pageview
						.findViewById(R.id.home_page_head);
				TextView shareText = (TextView) pageview
						.findViewById(R.id.home_page_share_text);
				TextView count = (TextView) pageview
						.findViewById(R.id.home_page_count);

				int position;
				if (i == 0) {
					loader.display(
							pageHead,
							"http://www.drive-service.example"
									+ hotItem.get(hotItem.size()-1).getHeadImg());
					shareText.setText((hotItem.get(hotItem.size()-1)).getContent());
					count.setText("已有"
							+ (hotItem.get(hotItem.size()-1)).getCommentCount()
							+ "人参加讨论");
					position = hotItem.size()-1;
				} else if (i == hotItem.size() + 1) {
					loader.display(pageHead,
							"http://www.drive-service.example"
									+ hotItem.get(0).getHeadImg());
					shareText.setText((hotItem.get(0)).getContent());
					count.setText("已有" + (hotItem.get(0)).getCommentCount()
							+ "人参加讨论");
					position = 0;
				} else {
					loader.display(pageHead,
							"http://www.drive-service.example"
									+ hotItem.get(i - 1).getHeadImg());
					shareText.setText((hotItem.get(i - 1)).getContent());
					count.setText("已有" + (hotItem.get(i - 1)).getCommentCount()
							+ "人参加讨论");
					position = i-1;
				}
				// The id is taken from the mapped topic, so tapping an edge copy opens the same
				// detail as the real page.
				final int id = hotItem.get(position).getID();
				pageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("key", id + "");
						jumpToNewPage(getActivity(), JKCenterDetail.class,
								bundle);
					}
				});

				views.add(pageview);
			}

			// One indicator dot per real topic. Dot i matches page i+1.
			for (int i = 0; i < hotItem.size(); i++) {
				RadioButton button = new RadioButton(getActivity());
				button.setButtonDrawable(R.drawable.selector_radio_point);
				button.setPadding(3, 3, 3, 3);
				rg.addView(button);
				rds.add(button);
			}
			pageAdapters = new MyPageAdapters();
			viewPage.setAdapter(pageAdapters);
			// Starts on page 1, the first real topic, without animation, and checks its dot.
			viewPage.setCurrentItem(1, false);
			rds.get(0).setChecked(true);
			pageHand.postDelayed(runnable, TIME);
			viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// With n=3, landing on page 0 jumps to page 3, and landing on page 4 jumps to
					// page 1. No dot changes on those copy pages, because the jump selects a real
					// page that checks its own dot.
					if (arg0 == 0) {
						viewPage.setCurrentItem(hotItem.size(), false);
						// 滑到最前面的占位页时无缝跳转到最后一页
					} else if (arg0 == hotItem.size() + 1) {
						viewPage.setCurrentItem(1, false);
						// 滑到最后的占位页时无缝跳转到第一页
					} else {
						rds.get(arg0 - 1).setChecked(true);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		} else {
			// With no topics the whole hot-topic section is hidden.
			view.findViewById(R.id.home_new_hot_ll).setVisibility(View.GONE);
		}
	}

	// 处理异步请求返回的数据
	private void DoResult() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// The rows are copied into the shared list rather than reassigned, so
					// LifeAdapter keeps a valid reference.
					List<NewsInfoDto> tempInfo = (List<NewsInfoDto>) msg.obj;
					infoDtos.clear();
					for (int i = 0; i < tempInfo.size(); i++) {
						infoDtos.add(tempInfo.get(i));
					}
					lifeAdapter.notifyDataSetChanged();
					break;

				// Posted from the coach Timer thread. It starts the car-status request from this
				// handler instead.
				case 210:
					requset();
					break;
				}
			}

		};
	}

	// 设置便捷办理的布局
	// 并根据用户的登陆状态设置固定数据和网络数据
	private void SetConvenient() {
		// The coach grid has five columns and hides the student header. Its menu comes from
		// GetImgData.
		if (type == 0) {
			convenAdapter = new CoachConvenAdapter();
			convenientGrid.setNumColumns(5);
			convenientGrid.setAdapter(convenAdapter);
			view.findViewById(R.id.home_new_bianjie_ll).setVisibility(View.GONE);
			GetImgData();

		} else {
			// All other types, including not logged in, get the four-column student grid fed by
			// GetNewImgData.
			adapter = new StuAdapter();
			convenientGrid.setNumColumns(4);
			convenientGrid.setAdapter(adapter);
			view.findViewById(R.id.home_new_bianjie_ll).setVisibility(
					View.VISIBLE);
			GetNewImgData();
		}

		// 便捷服务中gridView子项的点击事件
		convenientGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 教练
				if (type == 0) {
					// Positions map to fixed destinations in the built-in order, whatever entries
					// the server list shows.
					switch (position) {
					case 0:
						jumpToNewPage(getActivity(),
								TeacherOrderCarManager.class, null);
						break;
					case 1:
						clicNameCard();
						break;
					case 2:
						jumpToNewPage(getActivity(), SelectLaw.class, null);
						break;
					case 3:
						jumpToNewPage(getActivity(),
								ThecherStudentClassActivity.class, null);
						break;
					case 4:
						jumpToNewPage(getActivity(), ClassAccountActivity.class,
								null);
						break;
					}
					// 学生和未登陆的处理事件
				} else {
					switch (position) {
					case 0:
						// 没登陆
						if (type == -1) {
							// action 1 sends the user to login after the dialog. Other values send
							// them to registration.
							Renzheng("你未登录,请先登录!", 1);
						} else {
							// 注册用户
							if (type == 1) {
								Renzheng("您是注册用户，只有认证才能约车！", 0);
							} else {
								// Only verified users reach here, type 2 or any other value that
								// is not -1 or 1.
								Bundle buns = new Bundle();
								buns.putString("order", "o");
								jumpToNewPage(getActivity(),
										OrderCarActivity.class, buns);
							}
						}
						break;
					case 1:
						// 没登陆
						if (type == -1) {
							Renzheng("你未登录,请先登录!", 1);
						} else {
							// 注册用户
							if (type == 1) {
								Renzheng("您是注册用户，只有认证才能查询课时！", 0);
							} else {
								jumpToNewPage(getActivity(),
										MyClassInfoActivity.class, null);
							}
						}
						break;

					case 2:
						Intent intent = new Intent(getActivity(),
								PublicWebViewActivity.class);
						intent.putExtra("title", "自主约考");
						intent.putExtra("url",
								"https://hn.122.gov.cn/m/login");
						startActivity(intent);
						break;

					case 3:
						String url = "http://www.loan-partner.example/front/bidAction/loanQuick?code=52";

						// The uid is reported only when one is stored. The page opens either way.
						if (!TextUtils
								.isEmpty(SystemParamShared.getString("uid"))) {
							RequestMyUtil.requestJiurong(
									SystemParamShared.getString("uid"), "1",
									url);
						}

						Intent intent2 = new Intent(getActivity(),
								PublicWebViewActivity.class);
						intent2.putExtra("title", "久融金融");
						intent2.putExtra("url", url);
						startActivity(intent2);
						break;
					}

				}
			}
		});

		// 生活GridView的处理
		lifeGrid.setNumColumns(3);
		lifeAdapter = new LifeAdapter(infoDtos);
		lifeGrid.setAdapter(lifeAdapter);
		lifeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				// Reads the shared list at tap time, so a tap always uses the rows currently
				// shown.
				bundle.putString("TitleID", infoDtos.get(position).getNewsID());
				bundle.putString("detail", infoDtos.get(position)
						.getNewsContent());
				bundle.putString("Image", infoDtos.get(position)
						.getNewsImageUrl());
				bundle.putString("Title", infoDtos.get(position).getNewsTitle());
				bundle.putString("title",
						getActivity().getString(R.string.news_detail_text));
				jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
			}
		});
	}

	// 设置广告的滚动
	private void setAd() {

		// 广告数据返回后显示广告
		final Handler handler = new Handler() {
			// Parses the banner JSON into a list, copies it into an array for AdGalleryHelper and
			// starts the gallery with a 3000 ms switch interval.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				// 获得广告的数量
				List<AdvertisingDto> bargaincarAdverList = JsonHelper
						.getAdvertisingInfo(info);
				int adCount = bargaincarAdverList.size();
				// 准备广告数据
				AdvertisingDto[] ads = new AdvertisingDto[adCount];
				for (int i = 0; i < ads.length; i++)
					ads[i] = bargaincarAdverList.get(i);
				// getActivity() is null if the fragment was detached before the reply arrived. The
				// gallery is skipped then.
				if (getActivity() != null) {

					// 创建广告辅助类
					mGalleryHelper = new AdGalleryHelper(getActivity(), ads,
							3000);
					// 获得广告显示区域
					advertRl.addView(mGalleryHelper.getLayout());
					// 开始自动切换
					mGalleryHelper.startAutoSwitch();
				}
			}
		};

		String guangGaoImg = "http://api.drive-service.example:8082/DataApi.ashx?FunName="
				+ "GetCoachInformation.GetBannerToType&IsFreeJson=t&bannerType=2";

		ScreenUtils.GetGuangGaoData(handler, guangGaoImg);

	}

	// 添加理论学习
	private void AddLiLunStudyUi() {
		// Also fills width for the grid adapters.
		width = ScreenUtils.getScreenWidth(getActivity());
		ViewGroup.LayoutParams param = examGrid.getLayoutParams();
		param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		examGrid.setLayoutParams(param);
		int pad = ScreenUtils.dip2px(getActivity(), 10);
		examGrid.setPadding(pad, 0, pad, 0);
		List<Map<String, Object>> examData = new ArrayList<Map<String, Object>>();
		int[] img = { R.drawable.exam1, R.drawable.exam2, R.drawable.exam3,
				R.drawable.exam4, R.drawable.exam5, R.drawable.exam6 };
		String[] infoTitle = { "随机练习", "章节练习", "模拟考试", "成绩排行", "我的错题", "考前预测" };
		// img and infoTitle are paired by index, and the click switch relies on this order, so the
		// two arrays must keep the same length and sequence.
		for (int i = 0; i < infoTitle.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", img[i]);
			map.put("info", infoTitle[i]);
			examData.add(map);
		}
		ExamAdapter examAdapter = new ExamAdapter(examData);
		examGrid.setAdapter(examAdapter);

		// 教练的做题中心放在底部，其他用户放在顶部
		if (type == 0) {
			examBtRl.addView(examView);
		} else {
			examTopRl.addView(examView);
		}

		examGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 请求理论接口
				RequestMyUtil.requestliLun();
				switch (position) {
				// 随机
				case 0:
					Intent studintent = new Intent(getActivity(),
							SelecteSubActivity.class);
					studintent.putExtra("type", "Study");

					startActivity(studintent);
					break;
				// 章节
				case 1:
					Intent zjintent = new Intent(getActivity(),
							SelecteSubActivity.class);
					zjintent.putExtra("type", "chapter");

					startActivity(zjintent);
					break;
				// 模拟
				case 2:
					// 没登陆
					if (type == -1) {
						Toast.makeText(getActivity(), "登陆后才能考试", Toast.LENGTH_SHORT).show();
					} else {
						Intent examintent = new Intent(getActivity(),
								SelecteSubActivity.class);
						examintent.putExtra("type", "Exam");

						startActivity(examintent);
					}
					break;

				// 成绩排行
				case 3:
					jumpToNewPage(getActivity(), MyTop.class, null);
					break;

				// 错题
				case 4:
					// 没登陆
					if (type == -1) {
						Toast.makeText(getActivity(), "登陆后才能查看错题", Toast.LENGTH_SHORT).show();
					} else {
						// WHO_EXAM 0 opens the local wrong-answer list. Any other value opens a
						// web page keyed by the stored uid.
						if (SystemParamShared.getInt("WHO_EXAM") == 0) {
							Intent wrongintent = new Intent(getActivity(),
									SelecteSubActivity.class);
							wrongintent.putExtra("type", "Wrong");
							startActivity(wrongintent);
						} else {
							String uid = SystemParamShared.getString("uid");
							Intent intent = new Intent(getActivity(),
									PublicWebViewActivity.class);
							intent.putExtra(
									"url",
									"http://www.anjia365.com/jpv2/html5/testPaperCommon!errorPractice.do?data={userId:'"
											+ uid + "'}");
							intent.putExtra("title", "错题练习");
							startActivity(intent);
						}
					}
					break;

				// 预测
				case 5:
					// 没登陆
					if (type == -1) {
						Toast.makeText(getActivity(), "登陆后才能预测", Toast.LENGTH_SHORT).show();
					} else {
						Intent forecast = new Intent(getActivity(),
								SelecteSubActivity.class);
						forecast.putExtra("type", "Befor");
						startActivity(forecast);
					}
					break;
				}
			}
		});
	}

	// 请求交通生活资讯
	private void request() {

		// Asks for page 1 with 3 items of news type 38, which fills the three-column life grid
		// with one row.
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(1);
		params.append("&PageSize=");
		params.append(3);
		params.append("&AssName=");
		params.append("TK");
		params.append("&TypeId=");
		params.append(38);

		String newsUrl = "http://api.drive-service.example:8082/DataApi.ashx?FunName="
				+ "GetNews.getNewList" + params.toString();
		System.out.println("dddddddddddddddddddddddddd" + newsUrl);
		httpClient.get(newsUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// Stops the spinner before parsing, so a parse error cannot leave it spinning.
					swipeLayout.setRefreshing(false);
					final int NEWTYPE = 38;

					// This local list shadows the field. The handler later copies it into the
					// field.
					final List<NewsInfoDto> infoDtos = JsonHelper.getNewsList(
							response, 0, NEWTYPE);
					try {

						// Deleting the type-38 rows before saving replaces the cached copy instead
						// of piling up duplicates. A database failure only shows a toast, and the
						// list is still shown.
						dbUtils.delete(NewsInfoDto.class, WhereBuilder.b(
								"newType", "=", NEWTYPE));
						dbUtils.saveBindingIdAll(infoDtos);
					} catch (DbException e) {

						Toast.makeText(getActivity(), "交通生活信息没有保存成功", Toast.LENGTH_LONG)
								.show();

					}
					// Passes the list to handler with what 1, which updates the grid.
					Message msg = new Message();
					msg.obj = infoDtos;
					msg.what = 1;
					handler.sendMessage(msg);

				} catch (Exception e) {
				}
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				swipeLayout.setRefreshing(false);
				super.onFailure(error, content);
			}

		});
	}

	// 请求便捷服务的网络数据
	private void GetImgData() {
		String imgurl = "http://api.drive-service.example:8082/DataApi.ashx?FunName="
				+ "TeJiaChe.GetNewCoachAppMenuInfo";
		httpClient.get(imgurl, new JsonHttpResponseHandler() {

			public void onSuccess(final JSONObject response) {
				// Only code 10001 replaces the menu. Otherwise listImag keeps its old or empty
				// contents, and notify still redraws the grid.
				if (response.optInt("code") == 10001) {
					Gson gson = new Gson();
					IconInfoEntity coachIcon = gson.fromJson(
							response.toString(), IconInfoEntity.class);
					List<IconInfoEntity.ImagItem> temp = coachIcon.getBody();
					if (temp != null) {
						listImag.clear();
						for (int i = 0; i < temp.size(); i++) {
							listImag.add(temp.get(i));
						}
					}
				}
				convenAdapter.notifyDataSetChanged();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
			}

		});
	}

	private void GetNewImgData() {
		String imgurl = "http://api.drive-service.example:8082/DataApi.ashx?FunName="
				+ "TeJiaChe.GetNewAppMenuInfo";
		httpClient.get(imgurl, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				// Replaces the student menu entries in place, then redraws the grid.
				List<ImageDto> mimageLists = JsonHelper.getImage(response);
				imageLists.clear();
				for (int i = 0; i < mimageLists.size(); i++) {
					imageLists.add(mimageLists.get(i));
				}
				adapter.notifyDataSetChanged();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
			}
		});
	}

	// 请求热点话题
	private void requesttop() {

		String topPro = "http://api.drive-service.example:8082/DataApi.ashx?FunName="
				+ "Circle.GetTopTitleList";
		httpClient.get(topPro, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					// Only code 10001 is accepted. Any parse failure is swallowed, and the section
					// is left unchanged.
					if ((new JSONObject(response)).optInt("code") == 10001) {
						Gson g = new Gson();
						HotInforEvtity info = g.fromJson(response,
								HotInforEvtity.class);
						System.out.println("qqqqqqqqqqqqqqqqqqqqq"
								+ info.getBody().size());
						// addHot rebuilds the pages and the adapter from this list.
						hotItem = info.getBody();
						addHot();
					}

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

	// 设置首页的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 扫一扫
		case R.id.home_new_scan:
			Intent intent = new Intent();
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);

			break;
		// 消息
		case R.id.home_new_message:
			jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
			break;
		// 登陆
		case R.id.home_new_login:
			jumpToNewPage(getActivity(), LoginActivity.class, null);
			break;
		// 注册
		case R.id.home_new_regit:
			Bundle b = new Bundle();
			b.putString("bind", "1");
			jumpToNewPage(getActivity(), RegisterActivity.class, b);
			break;
		// 进入个人中心
		case R.id.home_new_is_login:
			// For a coach, IntervalSeconds 0 means the car page is not open yet. Taps by other
			// types do nothing.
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
		// 交通生活更多
		case R.id.home_new_jiaotong_more:
			startActivity(new Intent(getActivity(), MoreLifeActivity.class));
			break;
		// 热点话题资讯更多
		case R.id.home_new_more_hot:
			// The host decides what to show. SetHand must have been called before this tap.
			Message message = new Message();
			message.what = 101;
			mainHander.sendMessage(message);
			break;

		// 特价车
		case R.id.home_new_text_car:
			// The special-car page opens only when a network connection is reported.
			boolean connected = NetUtils.isConnected(getActivity());
			if (connected) {
				Intent coachintent = new Intent(getActivity(),
						PublicWebViewActivity.class);
				coachintent.putExtra("title", "特价车");
				coachintent
						.putExtra("url",
								"http://www.drive-service.example/SpecialCar/wap/special_list.aspx");
				startActivity(coachintent);
			} else {
				Toast.makeText(getActivity(), "请检查你的网络！", Toast.LENGTH_LONG)
						.show();

			}
			break;
		// 买单
		case R.id.home_new_text_mai_dan:
			Bundle bun = new Bundle();
			// An empty TitleID is passed, and detail carries the page address for
			// NewsDetailActivity.
			bun.putString("TitleID", "");
			bun.putString("detail",
					"http://www.drive-service.example/form/wapsqmdr.html");
			bun.putString("title", "申请买单人");
			jumpToNewPage(getActivity(), NewsDetailActivity.class, bun);
			break;
		// 资讯
		case R.id.home_new_text_information:
			Intent zxintent = new Intent();
			zxintent.setClass(getActivity(), InformationActivity.class);
			startActivity(zxintent);
			break;
		}
	}

	/**
	 * Called by the host to receive the what 101 message from the hot-topic "more" link.
	 */
	public void SetHand(Handler handler) {
		mainHander = handler;
	}

	// 提交需要认证的
	public void Renzheng(String msg, final int action) {
		// One-button dialog whose width is two thirds of the screen, for example 720 px on a 1080
		// px screen.
		final Dialog ycdilog = ScreenUtils.OneDialog(getActivity(), msg);
		Button bt = (Button) ycdilog.findViewById(R.id.one_dialog_button);
		LinearLayout layout = (LinearLayout) ycdilog.findViewById(R.id.dialog);
		ViewGroup.LayoutParams param = layout.getLayoutParams();
		param.width = ScreenUtils.getScreenWidth(getActivity()) * 2 / 3;
		layout.setLayoutParams(param);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ycdilog.dismiss();
				if (action == 1) {
					jumpToNewPage(getActivity(), LoginActivity.class, null);
				} else {
					Bundle b = new Bundle();
					b.putString("bind", "0");
					jumpToNewPage(getActivity(), RegisterActivity.class, b);

				}

			}
		});
		ycdilog.show();
	}

	/**
	 * Indicator dots, one per real topic. Index i belongs to carousel page i+1.
	 */
	private ArrayList<RadioButton> rds;

	/**
	 * The n+2 carousel pages built by addHot, with copies at both ends.
	 */
	private ArrayList<View> views;

	private MyPageAdapters pageAdapters;

	/**
	 * Posts the auto-scroll runnable. onResume and onPause add and remove it.
	 */
	Handler pageHand = new Handler();

	// 循环播放热点话题
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			try {
				// The runnable reschedules itself first, so the chain continues even if the step
				// below throws.
				pageHand.postDelayed(this, TIME);
				int count = pageAdapters.getCount();
				if (count > 2) {
					int item = viewPage.getCurrentItem();
					// With 3 topics, count is 5. Current page 1 moves to 2, page 2 to 3, and page
					// 3 gives 3%3+1 = 1, wrapping back to the first real page.
					item = item % (count - 2) + 1;
					viewPage.setCurrentItem(item, true);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Restarts only once the carousel exists. Removing first leaves exactly one pending
		// runnable.
		if (pageAdapters != null) {
			pageHand.removeCallbacks(runnable);
			pageHand.postDelayed(runnable, TIME);
		}
		String carNo = SystemParamShared.getString("CarNo");
		// Polling runs only for a coach with a stored car number that is neither empty nor the
		// text "null".
		if (type == 0 && !TextUtils.isEmpty(carNo) && !"null".equals(carNo)) {
			timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 210;
					handler.sendMessage(message);
				}
			};
			Integer mtime = SystemParamShared.getInt("IntervalSeconds");
			// Timer.schedule needs a period above zero, so polling runs only when IntervalSeconds
			// is positive. 30 gives a check every 30000 ms, the first at once.
			if (mtime > 0) {
				timer.schedule(task, 0, mtime * 1000);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel, and the coach's polling timer if one was created.
		pageHand.removeCallbacks(runnable);
		if (type == 0 && timer != null) {
			timer.cancel();
		}
	}

	// 教练登陆后查看状态
	private void requset() {
		// 更新数据
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				CarStataEntity carStata = (CarStataEntity) msg.obj;
				if (carStata != null) {
					String carsStata = carStata.getCarsState();
					String PowerStata = carStata.getPowerState();
					String gpsStata = carStata.getGpsState();
					// Any one of these makes the status abnormal: the car is offline, the power is
					// not normal, or the GPS is not normal. The labels turn red then.
					if (carsStata.equals("离线") || !PowerStata.equals("电源正常")
							|| !gpsStata.equals("GPS正常")) {
						name.setTextColor(getResources().getColor(
								R.color.red_color));
						nameBack.setTextColor(getResources().getColor(
								R.color.red_color));
						nameBack.setText("车辆状态：异常     查看>>");
						isLookYC = true;

					} else {
						name.setTextColor(getResources().getColor(
								R.color.text_home_name));
						nameBack.setTextColor(getResources().getColor(
								R.color.text_home_name));
						nameBack.setText("车辆状态：正常     查看>>");
						isLookYC = false;

					}
				}

			}
		};

		RequestMyUtil.requestCarStata(handler);

	}

	// 点击名片列表
	public void clicNameCard() {
		// The decision uses the name-card state saved in shared preferences by an earlier status
		// query.
		String CoachState = SystemParamShared.getString("CoachState");
		String IsState = SystemParamShared.getString("IsState");

		System.out.println("tttttttttttttttttttttt" + CoachState);
		// 已经进行过状态的查询
		if (!"100".equals(CoachState)) {

			// Checked in this order: CoachState "3" opens the card, "1" means disabled, then
			// IsState "-2" opens registration, and anything else opens the setup steps.
			if ("3".equals(CoachState)) {
				startActivity(new Intent(getActivity(),
						NameCardWebviewActivity.class));

			} else if ("1".equals(CoachState)) {
				Toast.makeText(getActivity(), "您的名片已禁用", Toast.LENGTH_SHORT)
						.show();
				// 教练卡没注册
			} else if ("-2".equals(IsState)) {

				startActivity(new Intent(getActivity(),
						CoachCardWebviewActivity.class));

			} else {

				startActivity(new Intent(getActivity(),
						CoachCardStepActivity.class));

			}
			// 进行状态的请求

		} else {
			Toast.makeText(getActivity(), "网络超时，获取名片状态失败", Toast.LENGTH_LONG)
					.show();
			// Stores the fresh states for the next tap. A failure, what 2, stores "100" again so
			// the next tap retries.
			Handler mhandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) msg.obj;
						String IsState = map.get("IsState");
						String CoachState = map.get("CoachState");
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

	/*
	 * 便捷办理的数据源 适配器
	 */
	class CoachConvenAdapter extends BaseAdapter {
		/**
		 * Fallback icons and titles paired by index, used while listImag is empty. Their order
		 * matches the coach click switch.
		 */
		private int[] img = { R.drawable.home_item_practice_driving_icon,
				R.drawable.home_item_card_icon,
				R.drawable.home_item_driving_training_icon,
				R.drawable.home_item_period_icon, R.drawable.ksdzd };
		private String[] titleInfo = { "约车管理", "教练名片", "自主约考", "学员课时", "课时账单" };

		public CoachConvenAdapter() {

		}

		@Override
		public int getCount() {
			// Five built-in entries until the server menu arrives, then one per server item.
			return listImag.size() == 0 ? 5 : listImag.size();
		}

		@Override
		public Object getItem(int position) {
			return listImag.size() == 0 ? null : listImag.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.convenient_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.conven_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.conven_item_text);

			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Icons are a ninth of the screen width, for example 120 px on a 1080 px screen.
			params.width = width / 9;
			params.height = width / 9;
			imageView.setLayoutParams(params);

			if (listImag.size() == 0) {
				imageView.setImageResource(img[position]);
				textView.setText(titleInfo[position]);

			} else {
				loader.display(imageView, listImag.get(position).getImgPath());
				textView.setText(listImag.get(position).getName());
			}
			return convertView;
		}
	}

	/*
	 * 学员便捷办理的数据源 适配器
	 */
	class StuAdapter extends BaseAdapter {
		/**
		 * Fallback titles shown with a placeholder image while imageLists is empty.
		 */
		private String[] title = { "预约练车", "查询课时", "自主约考", "久融金融" };

		public StuAdapter() {

		}

		@Override
		public int getCount() {
			return imageLists.size() == 0 ? 4 : imageLists.size();
		}

		@Override
		public Object getItem(int position) {
			return imageLists.size() == 0 ? null : imageLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.convenient_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.conven_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.conven_item_text);

			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Icons are a seventh of the screen width, for example 154 px on a 1080 px screen.
			params.width = width / 7;
			params.height = width / 7;
			imageView.setLayoutParams(params);

			if (imageLists.size() == 0) {
				textView.setText(title[position]);
				imageView.setImageResource(R.drawable.logo_fail);

			} else {
				// A server entry with this name is shown with a fixed local label and icon instead
				// of its own.
				if ("找服务".equals(imageLists.get(position).getName())) {
					textView.setText("久融金融");
					imageView.setImageResource(R.drawable.jiurong_ic);
				} else {
					textView.setText(imageLists.get(position).getName());
					loader.display(imageView, imageLists.get(position)
							.getImageUrl());
				}
			}
			return convertView;
		}

	}

	// 理论学习的适配器
	class ExamAdapter extends BaseAdapter {
		/**
		 * Each row maps "img" to a drawable id and "info" to a title, as built in AddLiLunStudyUi.
		 */
		List<Map<String, Object>> examData;

		public ExamAdapter(List<Map<String, Object>> examData) {
			this.examData = examData;
		}

		@Override
		public int getCount() {

			return examData.size();
		}

		@Override
		public Object getItem(int position) {
			return examData.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.exam_new_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.exam_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.exam_item_text);

			imageView.setImageResource((Integer) examData.get(position).get(
					"img"));

			textView.setText((examData.get(position).get("info")) + "");
			return convertView;
		}

	}

	// 交通生活
	class LifeAdapter extends BaseAdapter {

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
			// Returns no item. The click handler reads the shared infoDtos list directly.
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

			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// On a 1080 px screen the image is 308 × 203 px, after the casts truncate 1080/3.5 and
			// 1080/5.3.
			params.width = (int) (width / 3.5);
			params.height = (int) (width / 5.3);
			imageView.setLayoutParams(params);
			textView.setText(infoDtos.get(position).getNewsTitle());
			loader.display(imageView, infoDtos.get(position).getNewsImageUrl());
			return convertView;
		}

	}

}
