/*
 * Runs the forum tab as one list: a header holds the post button, category grid, ad gallery and
 * pinned posts, and paged posts follow. On first view creation four requests start together:
 * categories, pinned posts, ads and page 1 of posts. Each network callback stores data or packs it
 * into a Message, and the handler applies it to the views by code: 1 posts page, 2 like result, 5
 * pinned, 6 categories, 7 ads. Refresh, load-more and the handler share PageIndex, and the handler
 * uses it to drop stale page replies. zanid lets the same like button toggle between liking and
 * unliking.
 */
package com.telmevo.xxt.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.JKCenterDetail;
import com.telmevo.xxt.activity.JKCenterMyMessageActivity;
import com.telmevo.xxt.activity.JKCenterSend;
import com.telmevo.xxt.activity.JKCenterTyle;
import com.telmevo.xxt.activity.adapter.ImageAdapter;
import com.telmevo.xxt.activity.adapter.JkcenteritemimageAdapter;
import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.dto.JKCFragmentOneDto;
import com.telmevo.xxt.dto.jkcenterTitleTyleDto;
import com.telmevo.xxt.dto.jkcentertopDto;
import com.telmevo.xxt.guanggao.page.AdGalleryHelper;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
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

/**
 * 驾考圈: the forum tab of MainActivity. The header shows the post button (JKCenterSend), the
 * categories (each opens JKCenterTyle with extra "obj"), the ads and the pinned posts; below come
 * all posts, page by page. Rows are the ones of JKCenterTyle (micro_list_item).
 */
public class JKCenterFragment extends BaseFragment {

	/**
	 * Host activity saved in onAttach; it serves as the Context for inflating, image loading and
	 * starting pages.
	 */
	private Activity mActivity;
	private View view;
	private ListView listview;
	private RefreshLayout swipeLayout;
	private LinearLayout progress;
	private FangListView topList;
	private NoScrollGridView typeGrid;
	private RelativeLayout galleryContainer;
	private AsyncHttpClient httpClient;
	private XUtilsImageLoader loader;
	private myAdapter adapter;
	/**
	 * PageIndex is the 1-based page last asked for, and PageSize is fixed at 20. CodeMsg holds the
	 * latest like reply code, and screen_width is in pixels and sizes the post image grids.
	 */
	private int PageIndex = 1, PageSize = 20, CodeMsg, screen_width;
	/**
	 * Rows the list shows; a page-1 reply replaces them, and later pages are appended.
	 */
	private List<JKCFragmentOneDto> dataList = new ArrayList<JKCFragmentOneDto>();
	/**
	 * Page of posts from the latest handled reply; it is null after a failed request.
	 */
	private List<JKCFragmentOneDto> jkcFragmentOnelist;
	private List<jkcentertopDto> jkcFragmentTop;
	private List<jkcenterTitleTyleDto> jkcFragmentTilteTyle;
	/**
	 * Raw ad response text, parsed in the handler for message 7.
	 */
	private String adInfo;
	/** Ids of the posts liked in this session; a second tap on one of them takes the like back. */
	private List<String> zanid = new ArrayList<String>();
	private boolean zanBool;

	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// MainActivity keeps this instance and replaces it in and out of the tab, so the view and
		// its data are built once and handed back afterwards.
		if (view == null) {
			view = inflater.inflate(R.layout.jkcfragment, container, false);
			httpClient = new AsyncHttpClient();
			loader = new XUtilsImageLoader(mActivity);
			screen_width = ScreenUtils.getScreenWidth(mActivity);
			initView();
			requestType();
			requesttop();
			requestAd();
			requestall(PageIndex);
		} else {
			// A view can have only one parent, so the cached view is detached from the container
			// it was last added to before being returned.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView() {
		progress = (LinearLayout) view.findViewById(R.id.jkcenter_progress);
		// The header is inflated without a parent and added with addHeaderView, so it scrolls with
		// the posts.
		View header = LayoutInflater.from(mActivity).inflate(R.layout.jkcenter_head, null);
		TextView send = (TextView) header.findViewById(R.id.jkcfragment_sendtype);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToNewPage(mActivity, JKCenterSend.class, null);
			}
		});
		TextView all = (TextView) header.findViewById(R.id.jkcenterfragment_all);
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The all button reloads from page 1, and the rows are replaced when the reply
				// comes.
				PageIndex = 1;
				requestall(PageIndex);
			}
		});
		RelativeLayout typeView = (RelativeLayout) header.findViewById(R.id.jkcenterfragment_myView);
		// The category grid is inflated into the header's placeholder layout; its adapter is set
		// once categories arrive with message 6.
		typeGrid = (NoScrollGridView) LayoutInflater.from(mActivity).inflate(
				R.layout.jkcenter_type_grid, typeView, false);
		typeView.addView(typeGrid);
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(mActivity, JKCenterTyle.class);
				// The tapped category object is passed whole as the "obj" extra; position indexes
				// jkcFragmentTilteTyle directly because the grid shows that list.
				intent.putExtra("obj", jkcFragmentTilteTyle.get(position));
				startActivity(intent);
			}
		});
		topList = (FangListView) header.findViewById(R.id.jkcenter_list);
		topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				// Pinned rows open the post page with their TitleID under "key", the same way list
				// rows do in openPost.
				bundle.putString("key", jkcFragmentTop.get(position).getTitleID());
				jumpToNewPage(mActivity, JKCenterDetail.class, bundle);
			}
		});
		galleryContainer = (RelativeLayout) header.findViewById(R.id.home_gallery);

		swipeLayout = (RefreshLayout) view.findViewById(R.id.jkcfragment_list_swipe);
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		listview = (ListView) view.findViewById(R.id.jkcfragment_list);
		// The header is added before setAdapter, and its positions are subtracted in the item
		// click below.
		listview.addHeaderView(header);
		adapter = new myAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int index = position - listview.getHeaderViewsCount();
				// 点击头部或列表外的条目时不跳转
				if (index < 0 || index >= dataList.size()) {
					return;
				}
				openPost(dataList.get(index));
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1; the handler then ignores any later-page
				// reply still in flight.
				PageIndex = 1;
				requestall(PageIndex);
			}
		});
		swipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more advances the page first; the handler steps it back if that page comes
				// back empty.
				PageIndex++;
				requestall(PageIndex);
			}
		});
	}

	/**
	 * Shows a first page of posts in place of the current rows (also used for the first page
	 * loaded here).
	 */
	public void getJKcenterAdapter(List<JKCFragmentOneDto> list) {
		// Clearing happens before adding, so a null list leaves the list empty.
		dataList.clear();
		if (list != null) {
			dataList.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	private void openPost(JKCFragmentOneDto dto) {
		Bundle bundle = new Bundle();
		// Post pages take the post's TitleID under the "key" extra.
		bundle.putString("key", dto.getTitleID());
		jumpToNewPage(mActivity, JKCenterDetail.class, bundle);
	}

	/**
	 * 请求全部帖子
	 */
	private void requestall(final int index) {
		// Appends, for example, &PageIndex=2&PageSize=20 to the GetTitleList address.
		StringBuffer param = new StringBuffer();
		param.append("&PageIndex=");
		param.append(index);
		param.append("&PageSize=");
		param.append(PageSize);
		String paramsPro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetTitleList"
				+ param.toString();
		httpClient.get(paramsPro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				Message message = Message.obtain();
				message.what = 1;
				// arg1 carries the requested page so the handler can tell stale replies apart.
				message.arg1 = index;
				message.obj = JsonHelper.getJKCFragmentOne(arg0);
				handler.sendMessage(message);
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				// On failure no list is attached, so the handler reads a null obj and treats it as
				// an empty reply.
				jkcFragmentOnelist = null;
				Message message = Message.obtain();
				message.what = 1;
				message.arg1 = index;
				handler.sendMessage(message);
				super.onFailure(arg0);
			}
		});
	}

	/**
	 * 请求帖子分类
	 */
	private void requestType() {
		String url = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetCircleType";
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The list is parsed here and stored in the field; the message carries no data,
				// only the signal.
				jkcFragmentTilteTyle = JsonHelper.getJKCFragmentTilteTyle(content);
				Message msg = Message.obtain();
				msg.what = 6;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}
		});
	}

	/**
	 * 请求置顶消息
	 */
	private void requesttop() {
		String topPro = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetTopTitleList";
		httpClient.get(topPro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				jkcFragmentTop = JsonHelper.getJKCFragmentTop(arg0);
				Message message = Message.obtain();
				message.what = 5;
				handler.sendMessage(message);
				super.onSuccess(arg0);
			}
		});
	}

	/**
	 * 请求广告位数据
	 */
	private void requestAd() {
		String authUrl = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetBannerToType&IsFreeJson=t&bannerType=2";
		httpClient.get(authUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				// Ads are kept as raw text and parsed only in the handler.
				adInfo = arg0;
				Message msg = Message.obtain();
				msg.what = 7;
				handler.sendMessage(msg);
				super.onSuccess(arg0);
			}
		});
	}

	/**
	 * 点赞 (Circle.AddPraise) or, for a post already liked here, 取消点赞 (Circle.DelPraise)
	 */
	private void requestPraise(final String titleID, final boolean cancel) {
		StringBuffer param = new StringBuffer();
		param.append("&UserID=");
		// The request identifies the user by the stored uid.
		param.append(SystemParamShared.getString("uid"));
		param.append("&TitleID=");
		param.append(titleID);
		String dianzan = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle."
				+ (cancel ? "DelPraise" : "AddPraise") + param.toString();
		httpClient.get(dianzan, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String res) {
				// The two endpoints' replies are read with different JsonHelper parsers; in both
				// cases only a result of 1 later counts as success.
				CodeMsg = cancel ? JsonHelper.getsubmitScore(res) : JsonHelper.getBindingCodeMsg(res);
				Message msg = Message.obtain();
				msg.what = 2;
				// arg1 marks an unlike (1) or a like (0), arg2 carries the result code and obj the
				// post id.
				msg.arg1 = cancel ? 1 : 0;
				msg.arg2 = CodeMsg;
				// Sending the id rather than a position lets the result find its post even after
				// the rows have changed.
				msg.obj = titleID;
				handler.sendMessage(msg);
				super.onSuccess(res);
			}
		});
	}

	/**
	 * Linear search of the shown rows; it returns the first match, or null for a null id or a post
	 * no longer listed, for example after a refresh replaced the rows.
	 */
	private JKCFragmentOneDto findPost(String titleID) {
		for (JKCFragmentOneDto dto : dataList) {
			if (titleID != null && titleID.equals(dto.getTitleID())) {
				return dto;
			}
		}
		return null;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				// Example: page 3 is requested, then a pull sets PageIndex to 1; the page-3 reply
				// has arg1 = 3, so it is dropped and only the load-more indicator is stopped.
				if (msg.arg1 != PageIndex) {
					// reply for a page that is no longer the one asked for
					if (msg.arg1 > 1) {
						swipeLayout.setLoading(false);
					}
					break;
				}
				jkcFragmentOnelist = (List<JKCFragmentOneDto>) msg.obj;
				// Page 1 replaces all rows; a failed page 1 keeps the old rows and only stops the
				// refresh spinner.
				if (PageIndex == 1) {
					swipeLayout.setRefreshing(false);
					if (jkcFragmentOnelist != null) {
						getJKcenterAdapter(jkcFragmentOnelist);
					}
				} else {
					swipeLayout.setLoading(false);
					if (jkcFragmentOnelist != null && jkcFragmentOnelist.size() != 0) {
						dataList.addAll(jkcFragmentOnelist);
						adapter.notifyDataSetChanged();
					} else {
						// nothing came back for this page, so the next pull asks for it again
						PageIndex--;
					}
				}
				break;
			case 2:
				// Nothing changes unless the reply code is 1 and the post is still in the list;
				// other codes show no message.
				JKCFragmentOneDto item = msg.arg2 == 1 ? findPost((String) msg.obj) : null;
				if (item != null) {
					// The praise count is stored as a string, so it is parsed, adjusted by one and
					// written back; for example "12" becomes "11" on unlike.
					int z = Integer.parseInt(item.getPraiseCount());
					if (msg.arg1 == 1) {
						Toast.makeText(mActivity, "点赞取消", Toast.LENGTH_LONG).show();
						item.setPraiseCount(String.valueOf(z - 1));
						// zanid follows the server result, so the next tap on this post sends the
						// opposite request.
						zanid.remove(item.getTitleID());
					} else {
						Toast.makeText(mActivity, "点赞成功", Toast.LENGTH_LONG).show();
						item.setPraiseCount(String.valueOf(z + 1));
						zanid.add(item.getTitleID());
					}
					// The redraw picks up both the new count and the pressed or normal like icon.
					adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				if (jkcFragmentTop != null) {
					// A new adapter is set each time the pinned list arrives; nothing is shown if
					// the parsed list is null.
					topList.setAdapter(new mytopAdapter());
				}
				break;
			case 6:
				if (jkcFragmentTilteTyle != null) {
					typeGrid.setAdapter(new ImageAdapter(mActivity, jkcFragmentTilteTyle, 0));
				}
				break;
			case 7:
				List<AdvertisingDto> adList = JsonHelper.getAdvertisingInfo(adInfo);
				// A null or empty ad list adds no gallery and leaves the header container empty.
				if (adList != null && adList.size() != 0) {
					AdGalleryHelper galleryHelper = new AdGalleryHelper(mActivity,
							adList.toArray(new AdvertisingDto[adList.size()]), 3000);
					// The gallery layout goes into the header's container and starts switching at
					// once.
					galleryContainer.addView(galleryHelper.getLayout());
					galleryHelper.startAutoSwitch();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 帖子列表
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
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
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.micro_list_item, null);
				holder.content_gridview = (NoScrollGridView) convertView.findViewById(R.id.content_gridview);
				holder.contentimage = (LinearLayout) convertView.findViewById(R.id.contentimage);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.avator = (CircularImage) convertView.findViewById(R.id.avator);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.dianzan = (LinearLayout) convertView.findViewById(R.id.jkcenter_item_dianzan);
				holder.complay = (LinearLayout) convertView.findViewById(R.id.jkcenter_item_complay);
				holder.dianzantv = (TextView) convertView.findViewById(R.id.jkcenter_item_dianzan_tv);
				holder.dianzaniv = (ImageView) convertView.findViewById(R.id.jkcenter_item_dianzan_iv);
				holder.complaytv = (TextView) convertView.findViewById(R.id.jkcenter_item_complay_tv);
				// Post text is capped at three lines here.
				holder.content.setMaxLines(3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final JKCFragmentOneDto Dto = dataList.get(position);
			holder.name.setText(Dto.getNickName());
			holder.type.setText(Dto.getTypeName());
			// Counts come from the server as strings and are set as they are.
			holder.dianzantv.setText(Dto.getPraiseCount());
			holder.complaytv.setText(Dto.getCommentCount());
			String strTime = Dto.getAddTime().trim();
			if (!"".equals(strTime)) {
				// The current time is formatted as yyyy-MM-dd HH:mm and passed with the post's
				// time to ExpressionUtil.getTimes; the area follows after a space.
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				holder.time.setText(ExpressionUtil.getTimes(date, strTime) + " " + Dto.getArea());
			}
			if (!"".equals(Dto.getHeadImg())) {
				// HeadImg is a path on the site and is prefixed with the host; an empty value
				// shows the default drawable.
				loader.display(holder.avator, "http://www.drivingschool.example" + Dto.getHeadImg());
			} else {
				holder.avator.setImageResource(R.drawable.boy);
			}
			holder.avator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("key", Dto.getUserID());
					jumpToNewPage(mActivity, JKCenterMyMessageActivity.class, bundle);
				}
			});
			// 评论在帖子详情里进行
			holder.complay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPost(Dto);
				}
			});
			// The like icon is chosen from zanid on every bind, so recycled rows show the right
			// state.
			holder.dianzaniv.setImageResource(zanid.contains(Dto.getTitleID())
					? R.drawable.zanpress : R.drawable.zannormal);
			holder.dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A Type of -1 in saved settings stops the like and asks the user to log in.
					if (SystemParamShared.getInt("Type") == -1) {
						Toast.makeText(mActivity, "请先登录！", Toast.LENGTH_LONG).show();
					} else {
						// If the post was already liked here, this tap unlikes it.
						zanBool = zanid.contains(Dto.getTitleID());
						requestPraise(Dto.getTitleID(), zanBool);
					}
				}
			});

			try {
				// Tokens matching the pattern, f000 to f107, are handled by
				// ExpressionUtil.getExpressionString; if it throws, the plain text is shown.
				SpannableString spannableString = ExpressionUtil.getExpressionString(
						mActivity, Dto.getContent(), "f0[0-9]{2}|f10[0-7]");
				holder.content.setText(spannableString);
			} catch (Exception e) {
				holder.content.setText(Dto.getContent());
			}

			String contenimage = Dto.getContentImg();
			if (!"".equals(contenimage)) {
				holder.contentimage.setVisibility(View.VISIBLE);
				// ContentImg is a comma-separated list of images.
				final String[] data = contenimage.split(",");
				int len = data.length;
				// Column count: 1 image gives 1 column, 2 or 4 give 2, and anything else gives 3,
				// so four images form a 2 × 2 block.
				int columns = len == 1 ? 1 : (len == 2 || len == 4 ? 2 : 3);
				holder.content_gridview.setNumColumns(columns);
				ViewGroup.LayoutParams lp = holder.content_gridview.getLayoutParams();
				// Each column is a fifth of the screen plus 2 dp; for example, 1080 px wide with 3
				// columns gives 216 × 3 = 648 px plus 6 dp.
				lp.width = screen_width / 5 * columns + ScreenUtils.dip2px(mActivity, 2f * columns);
				holder.content_gridview.setLayoutParams(lp);
				holder.content_gridview.setAdapter(new JkcenteritemimageAdapter(mActivity, data, screen_width));
				holder.content_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {//图片放大
						// The viewer gets every image of the post and the tapped index.
						ExpressionUtil.imageBrower(mActivity, index, data);
					}
				});
			} else {
				// Rows without images hide the whole image area, which also clears recycled rows
				// that showed images.
				holder.contentimage.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout complay, dianzan, contentimage;
			TextView name, type, time, content, dianzantv, complaytv;
			ImageView dianzaniv;
			CircularImage avator;
			NoScrollGridView content_gridview;
		}
	}

	/**
	 * 置顶
	 */
	class mytopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jkcFragmentTop.size();
		}

		@Override
		public Object getItem(int position) {
			return jkcFragmentTop.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			if (contentView == null) {
				holder = new ViewHolder();
				// Pinned rows use their own single-line layout with a fixed icon.
				contentView = LayoutInflater.from(mActivity).inflate(R.layout.jkcentertop_item, null);
				holder.tv = (TextView) contentView.findViewById(R.id.jkcentertop_tv);
				holder.iv = (ImageView) contentView.findViewById(R.id.jkcentertop_iv);
				holder.tv.setSingleLine();
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			holder.iv.setImageResource(R.drawable.jinghua);
			String content = jkcFragmentTop.get(position).getContent();
			// Longer text is cut to its first 20 characters plus "...", so 25 characters become
			// 23.
			if (content.length() > 20) {
				content = content.substring(0, 20) + "...";
			}
			try {
				// Uses the same expression pattern as the post rows, with plain text on failure.
				holder.tv.setText(ExpressionUtil.getExpressionString(mActivity, content,
						"f0[0-9]{2}|f10[0-7]"));
			} catch (Exception e) {
				holder.tv.setText(content);
			}
			return contentView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv;
		}
	}
}
