/*
 * Shows the signed-in user's own posts as a paged list under a profile header, and lets the user
 * praise or unpraise each post. Requests go out through HttpRequestClient with the full URL as the
 * mark. onSuccess matches the returned mark against the stored URLs (the list URL, or keys in
 * praiseIndex and cancelPraiseIndex), stores the parsed result in fields, and posts a message to
 * handler, which updates the adapter. PageIndex and loadingMore are shared by request, the
 * load-more listener and the handler, so a new page is fetched only after the previous one returns
 * or fails. initView looks up views through getView(), so it must run after onCreateView.
 */
package com.telmevo.xxt.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.JKCenterDetail;
import com.telmevo.xxt.activity.adapter.JkcenteritemimageAdapter;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.NoScrollGridView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JKCenterMyTieFragment extends BaseFragment {

	private Activity mActivity;// activity
	private View header;// header
	private TextView jkcentermymessage_fl_tv;
	private List<JKCenterMyMessageDto> jkcMyMessageList;// 数据源
	private  List<JKCenterMyMessageDto> MyMessageList;// 数据源
	private List<JKCenterMyMessageDto> titleList;// 数据源
	private TextView myname;
	LayoutInflater inflate;
	
	/**
	 * Rows shown by myAdapter; on the first page the field is pointed at the parsed list itself,
	 * and on later pages new rows are appended to it.
	 */
	private List<JKCenterMyMessageDto> List=new ArrayList<JKCenterMyMessageDto>();
	private myAdapter adapter;// adapter
	private CustomListView listview;// list
	private CircularImage myimage;
	/**
	 * Next page to request; starts at 1 and advances only after a non-empty page arrives, so an
	 * empty reply leaves it in place.
	 */
	private int PageIndex = 1;// 当前页码
	private int PageSize = 20;// 每页显示多少条数据
	private String paramsPro;
	private String Canceldianzan;
	/**
	 * Result code of the last praise or cancel reply, written in onSuccess and read by the
	 * handler; only a value of 1 updates the row.
	 */
	private int CodeMsg;
	private String dianzan;

	/**
	 * Filled by createGridView, where index i holds the drawable ID for the name f plus i padded
	 * to three digits.
	 */
	private int[] expressionAllImgs = new int[107];// 微表情表情图片
	private String[] expressionAllImgNames = new String[107];// 微表情表情图片名

	private int screen_width = 0;// 屏幕宽度
	/**
	 * True when the last handled praise reply was a cancel; updateItem reads it to decide whether
	 * to subtract or add one.
	 */
	private Boolean zanBool=true;//赞模块 区分赞和取消赞
	/**
	 * Title IDs praised during this fragment's lifetime; a click on a post whose ID is here sends
	 * a cancel instead of a praise. It starts empty, so praises made before are not known.
	 */
	private List<String> zanid=new ArrayList<>();//赞ID
	/**
	 * Maps request URL to list position so a reply can be routed back to its row; a repeat request
	 * for the same title builds the same URL and overwrites the position.
	 */
	private Map<String, Integer> praiseIndex = new ConcurrentHashMap<String, Integer>();//点赞请求对应索引
	private Map<String, Integer> cancelPraiseIndex = new ConcurrentHashMap<String, Integer>();//取消点赞请求对应索引
	/**
	 * Set before each list request and cleared on its reply or failure; getMicroList skips a new
	 * request while it is set.
	 */
	private boolean loadingMore = false;//是否正在请求列表
	LinearLayout progress;//读取数据

	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jkcfragmentmy, container, false);
		return view;
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list request goes out before the views are set up; its reply is applied through the
		// handler, which uses listview and progress set by initView.
		request();
		initView();
	}

	/**
	 * Builds the AddPraise URL from the stored uid and the title ID, records it in praiseIndex
	 * with the row position, then sends it; onSuccess finds the reply by this URL.
	 */
	private void requestPraise(String titleID, int position) {
		HttpRequestClient hr = new HttpRequestClient(this);
		StringBuffer bf = new StringBuffer();
		bf.append("&UserID=");
		bf.append(SystemParamShared.getString("uid"));
		bf.append("&TitleID=");
		bf.append(titleID);
		dianzan = "http://api.campus-app.example:8082/DataApi.ashx?FunName=Circle.AddPraise"
				+ bf.toString();
		praiseIndex.put(dianzan, position);
		hr.request2Apache(dianzan, false);

	}
	  /**
	   * Fetches page PageIndex of the user's posts with PageSize items. The URL is kept in
	   * paramsPro because onSuccess recognises the list reply by comparing the mark with it.
	   */
	  private void request(){
			HttpRequestClient hr=new HttpRequestClient(this);
			StringBuffer bf=new StringBuffer();
			bf.append("&UserID=");
			bf.append(SystemParamShared.getString("uid"));
			bf.append("&PageIndex=");
			bf.append(PageIndex);
			bf.append("&PageSize=");
			bf.append(PageSize);
			paramsPro="http://api.campus-app.example:8082/DataApi.ashx?FunName=Circle.GetTitleListForUserID"+bf.toString();
			loadingMore = true;
			hr.request2Apache(paramsPro, false);
			
		}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	
	private void initView() {
		
		System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwwwwwr"+SystemParamShared.getString("nickName"));
		progress = (LinearLayout) getView().findViewById(R.id.jkcentermy_progress);
		  progress.setVisibility(View.GONE);
		header = LayoutInflater.from(mActivity).inflate(
				R.layout.jkcentermymessage, null);
		ImageView iv = (ImageView) header.findViewById(R.id.jkcentermymessage_iv);
		myimage = (CircularImage) header.findViewById(R.id.jkcentermymessage_image);// 用户头像
		myname = (TextView) header.findViewById(R.id.jkcentermymessage_name);
		XUtilsImageLoader loader=new XUtilsImageLoader(mActivity);
		//头像
		loader.display(myimage, SystemParamShared.getString("userimg"));
		myname.setText(SystemParamShared.getString("nickName"));
		jkcentermymessage_fl_tv = (TextView) header.findViewById(R.id.jkcentermymessage_fl_tv);
		// 加载表情图片资源
		createGridView();
		// 实例化listview
		listview = (CustomListView) getView()
				.findViewById(R.id.jkcfragmentmy_list);// 列表视图
		// 以虚拟的方式来实现分割线
		listview.setDividerHeight(5);
		// 去掉滚动条
		listview.setVerticalScrollBarEnabled(false);
		// 增加头部
		listview.addHeaderView(header, null, false);

		listview.setAdapter(adapter);
		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;// 屏幕宽度
		// 最后设置广告宽度为屏幕的宽度，高度按比例进行缩放
		int height = (int) (screen_width / 720.0 * 350);
		// 设置图片宽高比例为2.06常量
		FrameLayout.LayoutParams layout_find = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, height);
		iv.setLayoutParams(layout_find);
		iv.setBackgroundResource(R.drawable.micro_header_bg);
	
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 处理头部情况
				System.out.println(arg2+"====position");
				// Item positions include the rows above the data, so two is subtracted to reach
				// the data index; updateItem adds the same offset of two back.
				final JKCenterMyMessageDto item = (JKCenterMyMessageDto) adapter
						.getItem(arg2 - 2);
				Bundle b = new Bundle();
				b.putString("key", item.getTitleid());
				jumpToNewPage(mActivity, JKCenterDetail.class, b);
			}
		});
		
		// 加载更多
				listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
					
					public void onLoadMore() {
						// Any string other than the pull-to-refresh label sends getData down the
						// load-more branch.
						String str = "上拉加载更多";
						getData(str);
					}
				});
		
		
		
	}
	// 加载跟新网络处理
	private void getData(String str ){
		// Pull-to-refresh only resets PageIndex through getMicroList; this branch sends no
		// request.
		if ("下拉刷新".equals(str)) {
			
			getMicroList(0, true);
			System.out.println("刷新=====111111");
			listview.onRefreshComplete();
			
		} else {
			getMicroList(1, true);
			// The load-more state is ended right after the call, before the reply arrives; an
			// empty later page ends it again with false in the handler.
			listview.onLoadMoreComplete();
		}
	}

	/**
	 * typeNum 0 resets the page to 1; any other value requests the next page unless a list request
	 * is still in flight.
	 */
	private void getMicroList(int typeNum, boolean hasReset) {
		if (typeNum == 0) {// 下拉刷新时重置页码
			PageIndex = 1;
			System.out.println("刷新=====");
		} else if (!loadingMore) {
			request();
		}
		
	}

	/**
	 * Looks up drawables named f000 to f106 by reflection, padding i to three digits: i=7 gives
	 * f007, i=42 gives f042, i=105 gives f105. A name that fails to resolve is logged, leaves its
	 * slot at 0 and null, and the loop continues.
	 */
	private void createGridView() {
		for (int i = 0; i < 107; i++) {
			try {
				if (i < 10) {
					Field field = R.drawable.class.getDeclaredField("f00" + i);
					int resourceId = Integer.parseInt(field.get(null).toString());
					expressionAllImgs[i] = resourceId;
					expressionAllImgNames[i] = "f00" + i;
				} else if (i < 100) {
					Field field = R.drawable.class.getDeclaredField("f0" + i);
					int resourceId = Integer.parseInt(field.get(null).toString());
					expressionAllImgs[i] = resourceId;
					expressionAllImgNames[i] = "f0" + i;
				} else {
					Field field = R.drawable.class.getDeclaredField("f" + i);
					int resourceId = Integer.parseInt(field.get(null).toString());
					expressionAllImgs[i] = resourceId;
					expressionAllImgNames[i] = "f" + i;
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
	
//处理请求返回数据
	public void onSuccess(String responseCause, String mark) {
		// Replies are told apart by their mark: the list URL first, then praise URLs, then cancel
		// URLs. Each branch parses here and hands the result to handler, which does the view work.
		System.out.println(mark+"==mark=="+responseCause);
		
		if (mark.equals(paramsPro)) {
			 jkcMyMessageList = JsonHelper.getJKCMyMessage(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
			
		}else if(praiseIndex.containsKey(mark)){//我的帖子点赞
        	CodeMsg = JsonHelper.getBindingCodeMsg(responseCause);
    		Message msg = Message.obtain();
			msg.what = 2;
			// arg1 carries the row position saved with the request; arg2 is 0 for a praise and 1
			// for a cancel.
			msg.arg1 = praiseIndex.get(mark);
			msg.arg2 = 0;
			handler.sendMessage(msg);
		}else if(cancelPraiseIndex.containsKey(mark)){//取消点赞
			CodeMsg = JsonHelper.getsubmitScore(responseCause);
    		Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = cancelPraiseIndex.get(mark);
			msg.arg2 = 1;
			handler.sendMessage(msg);
		}
		

	}
	/**
	 * Same steps as requestPraise but with DelPraise and cancelPraiseIndex, so its reply takes the
	 * cancel branch in onSuccess.
	 */
	private void requestCanCalPraise(String titleID, int position) {
		HttpRequestClient hr = new HttpRequestClient(this);
		StringBuffer bf = new StringBuffer();
		bf.append("&UserID=");
		bf.append(SystemParamShared.getString("uid"));
		bf.append("&TitleID=");
		bf.append(titleID);
		Canceldianzan = "http://api.campus-app.example:8082/DataApi.ashx?FunName=Circle.DelPraise"
				+ bf.toString();
		cancelPraiseIndex.put(Canceldianzan, position);
		hr.request2Apache(Canceldianzan, false);

	}
	/**
	 * Created with the fragment and runs its messages on that thread's looper; what 1 is a list
	 * page, what 2 a praise or cancel reply.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				loadingMore = false;
				progress.setVisibility(View.GONE);
				jkcentermymessage_fl_tv.setText("我的帖子("
						+ SystemParamShared.getString("Column1") + ")");
				// Page 1 replaces the rows and builds a fresh adapter, while later pages append
				// and refresh. PageIndex advances only when the page had rows.
				if (PageIndex == 1) {// 如果是第一页则表示初始化
				
					// clear empties the previous list object before the field is pointed at the
					// new one.
					List.clear();
					List=	jkcMyMessageList;//给数据赋值
					if (null != jkcMyMessageList && jkcMyMessageList.size() != 0) {
						adapter = new myAdapter();
						listview.setAdapter(adapter);
						PageIndex++;
					}
				} else {
					if (null != jkcMyMessageList && jkcMyMessageList.size() != 0) {
						for (int i = 0; i < jkcMyMessageList.size(); i++) {
							List.add(jkcMyMessageList.get(i));
						}
						adapter.notifyDataSetChanged();
						PageIndex++;
					} else {
						// An empty later page tells the list there is nothing more to load.
						listview.onLoadMoreComplete(false);
					}
				}
				
				break;
			case 2:
				// arg2 of 1 marks a cancel reply, so zanBool becomes true and updateItem subtracts
				// one.
				zanBool = msg.arg2 == 1;
				if (CodeMsg == 1) {
					if (zanBool){
						 Toast.makeText(getActivity(), "点赞取消", Toast.LENGTH_LONG).show(); 
					}else{
						Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG).show(); 
					}
					adapter.updateItem(msg.arg1);
				}
			}
		}

	};
	//获取我的帖子数据适配器
	class myAdapter extends BaseAdapter {
		private XUtilsImageLoader loader=new XUtilsImageLoader(mActivity);
		private void updateItem(int index) {
			if (listview != null) {
				// 获取第一个可见item位置
				int visiblePosition = listview.getFirstVisiblePosition();
				// Converts the data index to a child index among visible rows by adding the two
				// rows before the data; index 3 with first visible 4 gives child 1. An off-screen
				// row gives null, and only the stored count changes.
				int v = index - visiblePosition + 2;
				View child = listview.getChildAt(v);
				JKCenterMyMessageDto data = List.get(index);
				int praisenot=0;
				if(zanBool){
					// PraiseCount is held as a string and must parse as an integer; with a count
					// of 5, a cancel stores 4 and a praise stores 6.
					praisenot = Integer.parseInt(data.getPraiseCount())-1;
				}else{
					praisenot = Integer.parseInt(data.getPraiseCount())+1;
				}
				List.get(index).setPraiseCount(praisenot+"");
				if (child != null) {
					TextView txt = (TextView) child.findViewById(R.id.jkcenteritem_zan);
					txt.setText("赞(" + (praisenot) + ")");
				}
			}

		}
		@Override
		public int getCount() {
			return List.size();
		}

		@Override
		public Object getItem(int arg0) {
			return List.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			
			ViewHolder holder = null;
			// Views are looked up once per inflated row and kept in a ViewHolder tag, and recycled
			// rows reuse them.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.jkcentermymessageitem, null);
				
				holder.ll = (LinearLayout) convertView.findViewById(R.id.jkcenteritem_ll);
				// 用户头像
				holder.image = (CircularImage) convertView
						.findViewById(R.id.jkcenteritem_image);
				// 用户姓名
				holder.name = (TextView) convertView
						.findViewById(R.id.jkcenteritem_name);
				// 发评时间及时间来源
				holder.time = (TextView) convertView
						.findViewById(R.id.jkcenteritem_time);
				// 发评内容
				holder.content = (TextView) convertView
						.findViewById(R.id.jkcenteritem_content);
				// 发评图片
				holder.jkcenteritem_contentimage = (LinearLayout) convertView
						.findViewById(R.id.jkcenteritem_contentimage);
				// 发评图片list
				holder.content_gridview = (NoScrollGridView) convertView
						.findViewById(R.id.jkcenteritem_gridview);
				//点赞模块
				holder.dianzan = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_dianzan);
				//点赞
				holder.dianzantv = (TextView) convertView
						.findViewById(R.id.jkcenteritem_zan);
				holder.jkcenter_item_complay = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_complay);
				// 留言
				holder.liutv = (TextView) convertView
						.findViewById(R.id.jkcenteritem_liu);
				holder.content.setMaxLines(3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JKCenterMyMessageDto Dto = List.get(position);
			
			holder.name.setText(Dto.getNickName());
			holder.dianzantv.setText("赞(" + Dto.getPraiseCount() + ")");
			holder.liutv.setText(Dto.getCommentCount());
			
			// The age text comes from ExpressionUtil.getTimes on the current time formatted as
			// yyyy-MM-dd HH:mm and the post's time, with the area appended; a blank time clears
			// the field.
			String strTime = Dto.getAddTime().trim();
			if (!"".equals(strTime)) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String date = sDateFormat.format(new Date());
					String t =  ExpressionUtil.getTimes(date, strTime);
					holder.time.setText(t+" "+Dto.getArea());
			} else {
				holder.time.setText("");
			}
			if (Dto.getHeadImg()!=null&&!Dto.getHeadImg().equals("")) {
				
				// HeadImg is a path appended to the site host; an empty or null value falls back
				// to the default avatar.
				loader.display(holder.image, "http://www.campus-app.example"+Dto.getHeadImg());
			}else{
				holder.image.setImageResource(R.drawable.boy);
			}
			holder.dianzan.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The click toggles the ID in zanid at once, before the reply arrives, so the
					// next click on the same post sends the opposite request.
					boolean cotainId = zanid.contains(Dto.getTitleid());
					if(cotainId){
						requestCanCalPraise(Dto.getTitleid(), position);
						zanid.remove(Dto.getTitleid());
					}else{
						requestPraise(Dto.getTitleid(), position);
						zanid.add(Dto.getTitleid());
					}
					}
			});
			String content = Dto.getContent();
			holder.content.setText("");
			// Matches f000 to f099 and f100 to f107, the same three-digit form as the names built
			// in createGridView.
			String zhengze = "f0[0-9]{2}|f10[0-7]";
			SpannableString spannableString;
			try {
				spannableString = ExpressionUtil.getExpressionString(
						mActivity, content, zhengze);
				holder.content.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			

			String contentImg = Dto.getContentImg();
			if (contentImg == null || contentImg.equals("")) {
				holder.jkcenteritem_contentimage.setVisibility(View.GONE);
			} else {
				// Images arrive as a comma-separated list. Every count uses three columns, and two
				// or four images are padded with empty entries so they sit two per row: 2 becomes
				// a,b,blank and 4 becomes a,b,blank,c,d,blank.
				String[] spContentImg = contentImg.split(",");
				holder.jkcenteritem_contentimage.setVisibility(View.VISIBLE);
				// 设置整体列数
				if (spContentImg.length == 1 || spContentImg.length == 3
						|| spContentImg.length == 5 || spContentImg.length == 6
						|| spContentImg.length == 9) {
					
					holder.content_gridview.setNumColumns(3);
				} else if (spContentImg.length == 8||spContentImg.length == 7) {
					holder.content_gridview.setNumColumns(3);
				} else if (spContentImg.length == 4 || spContentImg.length == 2) {
					holder.content_gridview.setNumColumns(3);
					String[] new_contentImg = null;
					if (spContentImg.length == 2) {
						new_contentImg = new String[spContentImg.length + 1];
						new_contentImg[0] = spContentImg[0];
						new_contentImg[1] = spContentImg[1];
						new_contentImg[2] = "";
					} else if (spContentImg.length == 4) {
						new_contentImg = new String[spContentImg.length + 2];
						new_contentImg[0] = spContentImg[0];
						new_contentImg[1] = spContentImg[1];
						new_contentImg[2] = "";
						new_contentImg[3] = spContentImg[2];
						new_contentImg[4] = spContentImg[3];
						new_contentImg[5] = "";
					}
					spContentImg = new_contentImg;
				}
				JkcenteritemimageAdapter adp = new JkcenteritemimageAdapter(
						mActivity, spContentImg,screen_width);
				holder.content_gridview.setAdapter(adp);
			}
			holder.content_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							String contentImg = Dto.getContentImg();
							if (!(contentImg == null || contentImg.equals(""))) {
								String[] spContentImg = null;
								if (contentImg.contains(",")) {
									spContentImg = contentImg.split(",");
								} else {
									spContentImg = new String[1];
									spContentImg[0] = contentImg;
								}
								int index = position;
								// The padding cells of the two- and four-image layouts sit where
								// position % 3 is 2, so taps there are ignored.
								if ((spContentImg.length == 2 || spContentImg.length == 4)
										&& position % 3 == 2) {
									return;
								}
								// With four images, the blank at position 2 shifts later images by
								// one: position 3 opens image 2 and position 4 opens image 3.
								if (spContentImg.length == 4 && position > 2) {
									index = position - 1;
								}
								ExpressionUtil.imageBrower(mActivity, index,
										spContentImg);
							}
						}
					});
			return convertView;
		}
		class ViewHolder {

			public LinearLayout ll;
			public CircularImage image; // 用户头像
			public TextView name; // 用户姓名
			public TextView time; // 发评时间及时间来源
			public TextView content; // 发评内容
			public LinearLayout jkcenteritem_contentimage; // 发评图片
			public NoScrollGridView content_gridview; // 发评图片list
			public LinearLayout dianzan; // 点赞
			public TextView dianzantv; // 点赞
			public TextView liutv; // 留言
			public LinearLayout jkcenter_item_complay; // 留言块

		}
	}
		/**
		 * Only a failed list request clears loadingMore so load-more can try again; a failed
		 * praise request changes nothing here, and zanid keeps the toggled ID.
		 */
		public void onFail(int failCode, String failCause, String mark) {
		if (paramsPro != null && paramsPro.equals(mark)) {
			loadingMore = false;
		}
	}

	
}
