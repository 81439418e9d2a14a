/*
 * Shows a two-page finder inside a ViewPager, one page listing schools and one listing coaches,
 * with two radio buttons kept in step with the current page. Search boxes, a text watcher and
 * filter popups write the shared query fields and then call requestSchool or requestCoach. Those
 * methods send the fields to the data API and refill SchoolData or coachData, which SchoolAdapter
 * and CoachAdapter draw. The initial school load is issued from the handler in setAd once the
 * advertising data arrives, and that handler also puts the ad gallery in as the school list's
 * header. The coach list is paged through index: a new search or filter resets it to 1 and
 * replaces the rows, while load-more raises it and appends.
 */
package com.telmevo.xxt.news.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CoachItemEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.HWXCFragmentActivity;
import com.telmevo.xxt.activity.MapActivity;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.dto.OrderingDto;
import com.telmevo.xxt.guanggao.page.AdGalleryHelper;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.CoachdetailActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.ClearAboutEditText;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.PopViewList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The anonymous Handler subclasses below hold an implicit reference to this fragment; the
 * annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class HHXCNewFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tab buttons for page 0 (schools) and page 1 (coaches); onClick and onPageSelected keep them
	 * matched to the pager.
	 */
	private RadioButton radio1;
	private RadioButton radio2;
	private ViewPager viewPage;
	/**
	 * Page views in pager order: index 0 is the school page and index 1 the coach page.
	 * MyPageAdapters serves this list, and the radio handling relies on that order.
	 */
	private ArrayList<View> views;
	private TextView nearSC;
	/**
	 * Root view kept across onCreateView calls, so the pages, adapters and loaded rows survive the
	 * fragment's view being recreated; it is inflated and wired only once.
	 */
	private View view;
	private ClearAboutEditText schoolEdit;
	private TextView schoolSearch;
	private LinearLayout schoolAreaLL;
	private LinearLayout schoolPriceLL;
	private LinearLayout schoolCountLL;
	private TextView schoolAreaText;
	private TextView schoolPriceText;
	private TextView schoolCountText;
	private CustomListView schoolList;
	private SchoolAdapter schoolAdapter;
	/**
	 * Recreated on every onCreateView; each request reads this field at the moment it starts.
	 */
	private AsyncHttpClient httpClient;
	private int width;
	/**
	 * School name sent as schoolname, where empty means no name filter. Every school filter resets
	 * SchoolSearch, SchoolArea, order and isDesc together, so at most one of name, area, price or
	 * popularity is active at a time.
	 */
	private String SchoolSearch = "";
	private String SchoolArea = "";
	private String isDesc = "";
	/**
	 * Rows behind SchoolAdapter. Each successful school response clears and refills this list in
	 * place and never reassigns it, so the adapter keeps the same list object.
	 */
	private List<OrderingDto> SchoolData = new ArrayList<OrderingDto>();
	/**
	 * Mode sent as order: "1" after an area pick, "2" after a price pick, "3" after a popularity
	 * pick, and empty otherwise.
	 */
	private String order = "";
	/**
	 * Thumbnail size for school rows, derived from the screen width: width*2/5 by
	 * (int)(width*2/7.5). For a 1080-pixel-wide screen that is 432 by 288.
	 */
	private int imgWidth;
	private int imgHieght;
	/**
	 * Current coach page, starting at 1. requestCoach also uses it as the token that its responses
	 * are checked against.
	 */
	private int index = 1;
	/**
	 * Rows requested per coach page.
	 */
	private int PageSize = 10;
	private ClearAboutEditText coachEdit;
	private TextView coachSearch;
	private LinearLayout coachDistanceLL;
	private TextView coachDistanceText;
	private LinearLayout coachEvaluateLL;
	private TextView coachEvaluateText;
	private CustomListView coachList;
	private CoachAdapter coachAdapter;
	/**
	 * Coach query fields. Unlike the school fields, area and star survive each other's popups, so
	 * they combine; a name search keeps both.
	 */
	private String coachName = "";
	private String coachStar = "";
	private String coachAddr = "";
	/**
	 * Accumulated coach rows across pages: page 1 replaces them and later pages append.
	 */
	private List<CoachItemEntity.Table.CoachItem> coachData = new ArrayList<CoachItemEntity.Table.CoachItem>();
	private AdGalleryHelper mGalleryHelper;
	/**
	 * Loading overlays; requestCoach shows its overlay only for page 1.
	 */
	private View schoolUiDialog;
	private View coachUiDialog;
	/**
	 * Placeholders shown when the corresponding list ends up empty after a successful response.
	 */
	private View schoolNothing;
	private View coachNothing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		width = ScreenUtils.getScreenWidth(getActivity());
		// Integer arithmetic for the width, while the height divides by the double 7.5 before
		// truncating.
		imgWidth = width * 2 / 5;
		imgHieght = (int) (width * 2 / 7.5);
		httpClient = new AsyncHttpClient();
		LayoutInflater inflate = LayoutInflater.from(getActivity());
		// Only the first call inflates and wires the layout. Later calls reuse the same view and
		// detach it from its old parent, since a view that already has a parent cannot be added to
		// another container.
		if (view == null) {
			view = inflate.inflate(R.layout.hhxc_new_fragment, null);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView() {
		this.radio1 = ((RadioButton) view.findViewById(R.id.hhxc_new_rb1));
		this.radio2 = ((RadioButton) view.findViewById(R.id.hhxc_new_rb2));
		this.viewPage = ((ViewPager) view.findViewById(R.id.hhxc_new_view_page));
		this.nearSC = ((TextView) view.findViewById(R.id.hhxc_new_near));
		this.radio1.setOnClickListener(this);
		this.radio2.setOnClickListener(this);
		this.nearSC.setOnClickListener(this);
		initViewPage();
	}

	/**
	 * Inflates both pages and binds their widgets and listeners. It then sets up the ad request,
	 * pager and adapters, and issues the first coach request.
	 */
	private void initViewPage() {
		views = new ArrayList<View>();
		View findScholl = LayoutInflater.from(getActivity()).inflate(
				R.layout.hhxc_page_find_school, null);
		View findCoach = LayoutInflater.from(getActivity()).inflate(
				R.layout.hhxc_page_find_coach, null);
		views.add(findScholl);
		views.add(findCoach);
		schoolEdit = (ClearAboutEditText) findScholl
				.findViewById(R.id.hhxc_page_search);
		schoolSearch = (TextView) findScholl.findViewById(R.id.hhxc_page_seach);
		schoolAreaLL = (LinearLayout) findScholl.findViewById(R.id.hhxc_page_area);
		schoolPriceLL = (LinearLayout) findScholl
				.findViewById(R.id.hhxc_page_price);
		schoolCountLL = (LinearLayout) findScholl
				.findViewById(R.id.hhxc_page_juli);
		schoolAreaText = (TextView) findScholl
				.findViewById(R.id.hhxc_page_area_tv);
		schoolPriceText = (TextView) findScholl
				.findViewById(R.id.hhxc_page_price_tv);
		schoolCountText = (TextView) findScholl
				.findViewById(R.id.hhxc_page_juli_tv);
		schoolList = (CustomListView) findScholl.findViewById(R.id.hhxc_page_list);
		schoolUiDialog = findScholl.findViewById(R.id.school_dialog_ui);
		schoolNothing = findScholl.findViewById(R.id.school_nothing);
		schoolAreaLL.setOnClickListener(this);
		schoolPriceLL.setOnClickListener(this);
		schoolCountLL.setOnClickListener(this);
		schoolSearch.setOnClickListener(this);
		coachEdit = (ClearAboutEditText) findCoach
				.findViewById(R.id.hhxc_page_coach_search_text);
		coachSearch = (TextView) findCoach
				.findViewById(R.id.hhxc_page_coach_seach);
		coachDistanceLL = (LinearLayout) findCoach
				.findViewById(R.id.hhxc_page_coach_distance);
		coachDistanceText = (TextView) findCoach
				.findViewById(R.id.hhxc_page_distance_coach_tv);
		coachEvaluateLL = (LinearLayout) findCoach
				.findViewById(R.id.hhxc_page_coach_pingjia);
		coachEvaluateText = (TextView) findCoach
				.findViewById(R.id.hhxc_page_coach_pingjia_tv);
		coachList = (CustomListView) findCoach
				.findViewById(R.id.hhxc_page_coach_list);
		coachUiDialog = findCoach.findViewById(R.id.coach_dialog_ui);
		coachNothing = findCoach.findViewById(R.id.coach_nothing);
		coachDistanceLL.setOnClickListener(this);
		coachEvaluateLL.setOnClickListener(this);
		coachSearch.setOnClickListener(this);
		// The handler created in setAd adds the gallery header to schoolList and issues the first
		// school request when the advertising data arrives.
		setAd();
		setPage();
		schoolAdapter = new SchoolAdapter();
		schoolList.setAdapter(schoolAdapter);
		coachAdapter = new CoachAdapter();
		coachList.setAdapter(coachAdapter);
		// Load-more raises index before requesting, so the response appends the next page. A
		// failure rolls index back in requestCoach.
		coachList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				index += 1;
				requestCoach();
			}
		});
		// First coach load: index is 1 and every coach filter is empty, so the unfiltered first
		// page is fetched.
		requestCoach();
		schoolEdit.addTextChangedListener(new TextWatcher() {
			// Text captured in beforeTextChanged, so onTextChanged can tell whether the box just
			// went from filled to empty.
			private String befor;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a change from non-empty to empty text, such as clearing the box, resets
				// every school filter and reloads the unfiltered list. Typing itself never sends a
				// request.
				if (!TextUtils.isEmpty(befor) && TextUtils.isEmpty(s)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText("地区");
					SchoolSearch = "";
					SchoolArea = "";
					isDesc = "";
					order = "";
					requestSchool();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				befor = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count the ad header, so the header count is subtracted to index
				// the adapter. With one header, position 1 is SchoolData item 0.
				OrderingDto item = (OrderingDto) schoolAdapter
						.getItem(position - schoolList.getHeaderViewsCount());
				String url = item.getUrl();
				Bundle bundle = new Bundle();
				// The next screen receives the id, URL and name as one string joined with &.
				bundle.putString("schoolID", item.getSchoolId() + "&" + url
						+ "&" + item.getSchoolName());
				jumpToNewPage(getActivity(), HWXCFragmentActivity.class, bundle);
			}
		});
		coachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CoachItemEntity.Table.CoachItem item = (CoachItemEntity.Table.CoachItem) coachAdapter
						.getItem(position - coachList.getHeaderViewsCount());
				Bundle bundle = new Bundle();
				// The whole coach row is handed over as a Serializable under the key item.
				bundle.putSerializable("item", item);
				jumpToNewPage(getActivity(), CoachdetailActivity.class, bundle);
			}
		});
	}

	/**
	 * Starts on the school page with its radio checked; the page listener then keeps the radios in
	 * step when the user swipes.
	 */
	private void setPage() {
		MyPageAdapters pageAdapters = new MyPageAdapters();
		viewPage.setAdapter(pageAdapters);
		viewPage.setCurrentItem(0, false);
		radio1.setChecked(true);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radio1.setChecked(true);
					break;
				case 1:
					radio2.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hhxc_new_near:
			jumpToNewPage(getActivity(), MapActivity.class, null);
			break;
		case R.id.hhxc_new_rb1:
			viewPage.setCurrentItem(0);
			break;
		case R.id.hhxc_new_rb2:
			viewPage.setCurrentItem(1);
			break;
		case R.id.hhxc_page_coach_seach:
			// Empty text only shows a toast. A name search restarts paging at 1 but keeps the area
			// and star filters, so they narrow the name search.
			String tempName = coachEdit.getText().toString();
			if (!TextUtils.isEmpty(tempName)) {
				index = 1;
				coachName = tempName;
				requestCoach();
			} else {
				Toast.makeText(getActivity(), "请输入你要搜索的教练姓名", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.hhxc_page_coach_distance:
			DoPopCoachAddr();
			break;
		case R.id.hhxc_page_coach_pingjia:
			DoPopCoachEv();
			break;
		case R.id.hhxc_page_seach:
			// A school name search clears the area, price and popularity filters and resets their
			// labels, so the name is the only criterion sent.
			String name = schoolEdit.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				SchoolSearch = name;
				SchoolArea = "";
				isDesc = "";
				order = "";
				schoolCountText.setText("人气");
				schoolPriceText.setText("价格");
				schoolAreaText.setText("地区");
				requestSchool();
			} else {
				Toast.makeText(getActivity(), "请输入你要搜索的驾校名", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.hhxc_page_area:
			DoPopSchoolAddr();
			break;
		case R.id.hhxc_page_price:
			DoPopSchoolPrice();
			break;
		case R.id.hhxc_page_juli:
			DoPopSchoolCount();
			break;
		}
	}

	/**
	 * Lists the hwxcea entries under the area bar. The Handler reads the picked entry as a String
	 * from msg.obj and then always reloads the school list.
	 */
	public void DoPopSchoolAddr() {
		List<String> data = new ArrayList<String>();
		String[] Array = getResources().getStringArray(R.array.hwxcea);
		for (int i = 0; i < Array.length; i++) {
			data.add(Array[i]);
		}
		Handler mhand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				// The all entry clears every school filter. Any other area becomes the area filter
				// with order 1, and the price and popularity labels return to their defaults.
				if ("全部".equals(info)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText("地区");
					SchoolSearch = "";
					SchoolArea = "";
					isDesc = "";
					order = "";
				} else {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText(info);
					SchoolSearch = "";
					SchoolArea = info;
					isDesc = "";
					order = "1";
				}
				requestSchool();
			};
		};

		PopViewList pop = new PopViewList(data, getActivity(), mhand, 3, 0);
		pop.showAsDropDown(schoolAreaLL);
	}

	public void DoPopSchoolPrice() {
		List<String> priceData = new ArrayList<String>();
		String[] priceArr = getResources().getStringArray(R.array.hwxcprice);
		for (int i = 0; i < priceArr.length; i++) {
			priceData.add(priceArr[i]);
		}
		Handler pricehand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				if ("全部".equals(info)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText("地区");
					SchoolSearch = "";
					SchoolArea = "";
					isDesc = "";
					order = "";
				} else {
					schoolCountText.setText("人气");
					schoolAreaText.setText("地区");
					schoolPriceText.setText(info);
					SchoolSearch = "";
					SchoolArea = "";
					order = "2";
					// isDesc stays empty only when the first entry of hwxcprice is picked; any
					// other entry sends isDesc 1 together with order 2.
					if (getResources().getStringArray(R.array.hwxcprice)[0]
							.equals(info)) {
						isDesc = "";
					} else {
						isDesc = "1";
					}
				}
				requestSchool();
			};
		};
		PopViewList pricePop = new PopViewList(priceData, getActivity(),
				pricehand, 3, 0);
		pricePop.showAsDropDown(schoolPriceLL);
	}

	public void DoPopSchoolCount() {
		List<String> dianjiData = new ArrayList<String>();
		// The popularity popup reuses the hwxcprice array, so its entries and first-entry rule
		// match the price popup; only order 3 differs.
		String[] dianjiArr = getResources().getStringArray(R.array.hwxcprice);
		for (int i = 0; i < dianjiArr.length; i++) {
			dianjiData.add(dianjiArr[i]);
		}
		Handler dianjihand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				if ("全部".equals(info)) {
					schoolCountText.setText("人气");
					schoolPriceText.setText("价格");
					schoolAreaText.setText("地区");
					SchoolSearch = "";
					SchoolArea = "";
					isDesc = "";
					order = "";
				} else {
					schoolPriceText.setText("价格");
					schoolAreaText.setText("地区");
					schoolCountText.setText(info);
					SchoolSearch = "";
					SchoolArea = "";
					order = "3";
					if (getResources().getStringArray(R.array.hwxcprice)[0]
							.equals(info)) {
						isDesc = "";
					} else {
						isDesc = "1";
					}
				}
				requestSchool();
			}
		};
		PopViewList dianjiPop = new PopViewList(dianjiData, getActivity(),
				dianjihand, 3, 0);
		dianjiPop.showAsDropDown(schoolCountLL);
	}

	public void DoPopCoachAddr() {
		List<String> data = new ArrayList<String>();
		String[] Array = getResources().getStringArray(R.array.hwxcea);
		for (int i = 0; i < Array.length; i++) {
			data.add(Array[i]);
		}
		Handler mhand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				// Either branch restarts paging at 1 and clears the name, but leaves any star
				// filter in place.
				if ("全部".equals(info)) {
					coachDistanceText.setText("地区");
					index = 1;
					coachName = "";
					coachAddr = "";
				} else {
					coachDistanceText.setText(info);
					index = 1;
					coachName = "";
					coachAddr = info;
				}
				requestCoach();
			};
		};
		PopViewList pop = new PopViewList(data, getActivity(), mhand, 2, 0);
		pop.showAsDropDown(coachDistanceLL);
	}

	public void DoPopCoachEv() {
		List<String> data = new ArrayList<String>();
		String[] Array = getResources().getStringArray(R.array.hwxstar);
		for (int i = 0; i < Array.length; i++) {
			data.add(Array[i]);
		}
		Handler mhand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				if ("全部".equals(info)) {
					coachEvaluateText.setText("评价");
					index = 1;
					coachName = "";
					coachStar = "";
				} else {
					coachEvaluateText.setText(info);
					// Star labels map to the digits 1 through 5 sent as AppraiseId. Any other
					// label sends no star filter, while the area filter is kept.
					if (info.equals("一星")) {
						coachStar = "1";
					} else if (info.equals("二星")) {
						coachStar = "2";
					} else if (info.equals("三星")) {
						coachStar = "3";
					} else if (info.equals("四星")) {
						coachStar = "4";
					} else if (info.equals("五星")) {
						coachStar = "5";
					} else {
						coachStar = "";
					}
					index = 1;
					coachName = "";
				}
				requestCoach();
			};
		};
		PopViewList pop = new PopViewList(data, getActivity(), mhand, 2, 0);
		pop.showAsDropDown(coachEvaluateLL);
	}

	/**
	 * Sends only the non-empty school fields as POST parameters, so an all-empty state asks for
	 * the unfiltered list. There is no paging here: each success replaces SchoolData whole.
	 */
	private void requestSchool() {
		schoolUiDialog.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(SchoolSearch)) {
			params.put("schoolname", SchoolSearch);
		}
		if (!TextUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!TextUtils.isEmpty(SchoolArea)) {
			params.put("area", SchoolArea);
		}
		if (!TextUtils.isEmpty(isDesc)) {
			params.put("isDesc", isDesc);
		}
		httpClient.post("http://api.portal.example:8082/DataApi.ashx"
				+ "?FunName=Haohuixueche.GetSchoolList", params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						schoolUiDialog.setVisibility(View.GONE);
						List<OrderingDto> temp = JsonHelper
								.getHWXCSchoolList(content);
						// A null parse result is treated as an empty list, which clears the rows
						// and shows the empty placeholder.
						SchoolData.clear();
						if (temp != null) {
							for (int i = 0; i < temp.size(); i++) {
								SchoolData.add(temp.get(i));
							}
						}
						if (SchoolData.size() == 0) {
							schoolNothing.setVisibility(View.VISIBLE);
						} else {
							schoolNothing.setVisibility(View.GONE);
						}
						schoolAdapter.notifyDataSetChanged();
						super.onSuccess(content);
					};

					@Override
					public void onFailure(Throwable error, String content) {
						// On failure the overlay is hidden and the previous rows stay on screen.
						schoolUiDialog.setVisibility(View.GONE);
						super.onFailure(error, content);
					}
				});
	}

	private void requestCoach() {
		// The full overlay covers only page 1. Later pages rely on the list's load-more footer,
		// which every response path for a page above 1 closes with onLoadMoreComplete.
		if (index == 1) {
			coachUiDialog.setVisibility(View.VISIBLE);
		}else{
			coachUiDialog.setVisibility(View.GONE);
		}
		// The query string is built by hand and appended to the URL. Name and area pass through
		// Uri.encode because they can hold spaces or non-ASCII text, while the star is already
		// digits. With index 2, no name or area, and star 4, the string is
		// &PageIndex=2&PageSize=10&AppraiseId=4.
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(index);
		params.append("&PageSize=");
		params.append(PageSize);
		if (!TextUtils.isEmpty(coachName)) {
			params.append("&sqlName=");
			params.append(Uri.encode(coachName));
		}
		if (!TextUtils.isEmpty(coachAddr)) {
			params.append("&DeAddress=");
			params.append(Uri.encode(coachAddr));
		}
		if (!TextUtils.isEmpty(coachStar)) {
			params.append("&AppraiseId=");
			params.append(coachStar);
		}
		// Freezes the index this request was sent for. The callbacks compare it with the current
		// index to drop answers that a newer search, filter or page has overtaken.
		final int page = index;
		httpClient.get("http://api.portal.example:8082/DataApi.ashx"
				+ "?FunName=GetCoachInformation.Get"
				+ params.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// For example, page 3 is requested and then a new filter sets index to 1. When the
				// page-3 answer arrives, 3 differs from 1, so only the footer is closed and the
				// rows stay untouched.
				if (page != index) {
					if (page != 1) {
						coachList.onLoadMoreComplete(false);
					}
					return;
				}
				Gson gson = new Gson();
				CoachItemEntity coachItemEntity = gson.fromJson(content,
						CoachItemEntity.class);
				List<CoachItemEntity.Table.CoachItem> allitem = coachItemEntity
						.getBody().getTable();
				coachUiDialog.setVisibility(View.GONE);
				// Page 1 replaces the list and later pages append. Responses for a page that is no
				// longer current are dropped above.
				if (page == 1) {
					coachData.clear();
				}else{
					coachList.onLoadMoreComplete(false);
				}
				if (allitem != null) {
					for (int i = 0; i < allitem.size(); i++) {
						coachData.add(allitem.get(i));
					}
				}
				// The placeholder looks at the whole accumulated list, so an empty later page does
				// not show it while earlier rows exist.
				if (coachData.size() == 0) {
					coachNothing.setVisibility(View.VISIBLE);
				} else {
					coachNothing.setVisibility(View.GONE);
				}
				coachAdapter.notifyDataSetChanged();
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed current page above 1 rolls index back, so the next load-more asks for
				// the same page again. If page 2 fails, index returns to 1 and the next scroll
				// raises it to 2. Failures of stale requests leave index alone.
				if (page != 1) {
					coachList.onLoadMoreComplete(false);
				}
				if (page == index) {
					coachUiDialog.setVisibility(View.GONE);
					if (page != 1) {
						index -= 1;
					}
				}
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Each page's own view is its key object, so isViewFromObject compares identity. destroyItem
	 * only detaches the view, and the views list keeps it for when the pager adds it back.
	 */
	class MyPageAdapters extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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
	 * Binds SchoolData into find_school_item rows, reusing inflated rows through a ViewHolder
	 * stored in the view's tag.
	 */
	class SchoolAdapter extends BaseAdapter {
		private XUtilsImageLoader loader = new XUtilsImageLoader(getActivity());

		@Override
		public int getCount() {
			return SchoolData.size();
		}

		@Override
		public Object getItem(int position) {
			return SchoolData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.find_school_item, null);
				holder.address = (TextView) v
						.findViewById(R.id.find_school_item_add);
				holder.apply = (TextView) v
						.findViewById(R.id.find_school_item_baoming);
				holder.image = (ImageView) v
						.findViewById(R.id.find_school_item_img);
				holder.money = (TextView) v
						.findViewById(R.id.find_school_item_price);
				holder.ratingbar = (RatingBar) v
						.findViewById(R.id.find_school_item_star);
				holder.schoolInfo = (TextView) v
						.findViewById(R.id.find_school_item_info);
				holder.schoolname = (TextView) v
						.findViewById(R.id.find_school_item_name);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			OrderingDto dto = SchoolData.get(position);
			holder.schoolname.setText(dto.getSchoolName());
			android.view.ViewGroup.LayoutParams params = holder.image
					.getLayoutParams();
			// Every bound row gets the thumbnail size computed in onCreateView, whatever the
			// layout declared.
			params.width = imgWidth;
			params.height = imgHieght;
			if (!dto.getPicsrc().equals("")) {
				loader.display(holder.image, dto.getPicsrc());
			}
			if (!TextUtils.isEmpty(dto.getLevels())) {
				// levels is parsed as a whole number for the rating; an empty value shows five
				// stars.
				holder.ratingbar.setRating(Integer.parseInt(dto.getLevels()));
			} else {
				holder.ratingbar.setRating(5);
			}
			// A minimum price of 120 is shown as ￥120元.
			holder.money.setText("￥" + dto.getMinPrice() + "元");
			// The summary is rendered as HTML, so markup in it becomes styled text.
			holder.schoolInfo.setText(Html.fromHtml(dto.getSummary()));
			// An empty address is set to empty text explicitly, so a recycled row does not keep
			// the previous school's address.
			if (!TextUtils.isEmpty(dto.getAddress())) {
				holder.address.setText(dto.getAddress());
			} else {
				holder.address.setText("");
			}
			return v;
		}

		class ViewHolder {
			TextView schoolname;
			ImageView image;
			RatingBar ratingbar;
			TextView money;
			TextView schoolInfo;
			TextView address;
			TextView apply;
		}

	}

	/**
	 * Binds coachData into find_coach_item rows; one BitmapUtils instance loads every head image.
	 */
	class CoachAdapter extends BaseAdapter {
		private BitmapUtils bitmapUtils;

		public CoachAdapter() {
			bitmapUtils = new BitmapUtils(getActivity());
			// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving the
			// memory of decoded head images.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}

		@Override
		public int getCount() {
			return coachData.size();
		}

		@Override
		public Object getItem(int position) {
			return coachData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.find_coach_item, null);
				holder.countYueChe = (TextView) v
						.findViewById(R.id.find_coach_yueche_count);
				holder.evCount = (TextView) v
						.findViewById(R.id.find_coach_ev_count);
				holder.imagehead = (CircularImage) v
						.findViewById(R.id.find_coach_head_img);
				holder.name = (TextView) v.findViewById(R.id.find_coach_name);
				holder.schoolname = (TextView) v
						.findViewById(R.id.find_coach_schoolname);
				holder.sex = (ImageView) v.findViewById(R.id.find_coach_sex);
				holder.ratingBar = (RatingBar) v
						.findViewById(R.id.find_coach_star);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			CoachItemEntity.Table.CoachItem teacherDto = coachData
					.get(position);
			holder.name.setText(teacherDto.getCoachName());
			// The shared BitmapUtils has its default loading and failure images changed just
			// before each display call, so the placeholder follows this row's sex. A value of 1
			// gives the coach_head_man drawables, and any other value gives the coach_head_wuman
			// ones.
			if (teacherDto.getSex() == 1) {
				holder.sex.setImageResource(R.drawable.sex_man);
				bitmapUtils.configDefaultLoadingImage(R.drawable.coach_head_man);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.coach_head_man);
			} else {
				holder.sex.setImageResource(R.drawable.sex_wuman);
				bitmapUtils
						.configDefaultLoadingImage(R.drawable.coach_head_wuman);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.coach_head_wuman);
			}
			holder.evCount
					.setText(teacherDto.getAppraiseNum() + "条评论");

			holder.ratingBar.setRating(teacherDto.getAppraiseStart());
			holder.schoolname.setText(teacherDto.getDeName());
			holder.countYueChe.setText("已约车" + teacherDto.getStu_AppointmentNum()
					+ "次");
			// userimg is a path appended to the site host to form the image URL.
			bitmapUtils.display(holder.imagehead, "http://www.portal.example"
					+ teacherDto.getUserimg());
			return v;
		}

		class ViewHolder {
			CircularImage imagehead;
			TextView name;
			ImageView sex;
			TextView evCount;
			RatingBar ratingBar;
			TextView schoolname;
			TextView countYueChe;
		}

	}

	/**
	 * Handles the advertising reply on a Handler bound to the thread that creates it. A JSON reply
	 * with code 10001 holds body.Table, and each entry's name, LinkUrl and ImgPath fill one
	 * AdvertisingDto.
	 */
	private void setAd() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info = (String) msg.obj;
				System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa" + info);
				// On any parse failure or exception no header is added, but the school request is
				// still issued.
				try {
					JSONObject object = new JSONObject(info);
					if (object.optInt("code") == 10001) {
						JSONArray arr = object.getJSONObject("body")
								.getJSONArray("Table");
						// The array is sized from the Table length, so every slot is filled by the
						// loop below.
						AdvertisingDto[] ads = new AdvertisingDto[arr.length()];
						System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa"
								+ arr.length());
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item = arr.getJSONObject(i);
							AdvertisingDto advertisingDto = new AdvertisingDto();
							advertisingDto.setAdverName(item
									.optString("name"));
							advertisingDto.setAdverJumpUrl(item
									.optString("LinkUrl"));
							advertisingDto.setAdverImageUrl(item
									.optString("ImgPath"));
							ads[i] = advertisingDto;
						}
						System.out.println("aaaaaaaaaaaaaaaaaaaaaaaab"
								+ arr.length());
						// The gallery is built from the ads with 3000 as passed here and added as
						// the school list's header. That header is why the item click subtracts
						// getHeaderViewsCount.
						mGalleryHelper = new AdGalleryHelper(getActivity(),
								ads, 3000);
						System.out.println("aaaaaaaaaaaaaaaaaaaaaaaav"
								+ arr.length());
						schoolList.addHeaderView(mGalleryHelper.getLayout());
						// Switching starts only after the header is attached, and the school
						// request follows so its rows appear under the gallery.
						mGalleryHelper.startAutoSwitch();
						requestSchool();
						return;
					}
				} catch (Exception e) {
					requestSchool();
				}
			}
		};
		String guangGaoImg = "http://api.portal.example:8082/DataApi.ashx"
				+ "?FunName=TeJiaChe.haohuiadFlash";
		// Hands the ad request address and this handler to ScreenUtils.GetGuangGaoData, whose
		// reply arrives as the String in msg.obj.
		ScreenUtils.GetGuangGaoData(handler, guangGaoImg);
	}
}
