/*
 * Shows a user's posts as a paged list under a profile header and lets the viewer like a post.
 * request() builds the list URL and keeps it in paramsPro, and requestPraise() does the same for
 * the like call in dianzan. onSuccess() sends each reply to the handler by comparing its mark with
 * those two strings. The handler then merges the parsed page into List, which backs myAdapter, and
 * moves PageIndex on. onResume() always resets to page 1, so each return to the screen reloads the
 * list from the start.
 */
package com.telmevo.xxt.activity;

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

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.adapter.JkcenteritemimageAdapter;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JKCenterMyMessageActivity extends BaseActivity1 implements
		HttpResponseCallBack {
	private View header;
	private String key;
	private CircularImage myimage;
	private TextView myname;
	private List<JKCenterMyMessageDto> jkcMyMessageList;
	private CustomListView listview;
	private String paramsPro;
	/**
	 * PageIndex is the next page to ask the server for; it is 1 before the first load and 2 after
	 * a non-empty first page.
	 */
	private List<JKCenterMyMessageDto> MyMessageList;
	private List<JKCenterMyMessageDto> titleList;
	private int PageIndex = 1;
	private int PageSize = 20;
	/**
	 * Backing list read by myAdapter; only the handler adds to it or clears it.
	 */
	private List<JKCenterMyMessageDto> List = new ArrayList<JKCenterMyMessageDto>();
	private myAdapter adapter;
	private TextView jkcentermymessage_fl_tv;
	LinearLayout progress;
	private int CodeMsg;
	/**
	 * Filled by createGridView with 107 drawable ids and names; entries whose drawable field is
	 * missing stay 0 or null.
	 */
	private int[] expressionAllImgs = new int[107];
	private String[] expressionAllImgNames = new String[107];
	/**
	 * Set in initView before any rows exist, then passed to each image grid adapter.
	 */
	private int screen_width = 0;

	/**
	 * Runs on the thread that created the activity, so list and adapter changes happen here rather
	 * than in onSuccess.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				jkcentermymessage_fl_tv.setText("我的帖子("
						+ SystemParamShared.getString("Column1") + ")");
				// Page 1 replaces the list, and later pages append. For example, 20 posts on page
				// 1 give 20 rows and PageIndex 2; a second page of 5 gives 25 rows and PageIndex
				// 3.
				if (PageIndex == 1) {
					List.clear();
					if (jkcMyMessageList != null) {
						List.addAll(jkcMyMessageList);
					}
					// A new adapter is set only when page 1 has data; an empty page 1 just
					// refreshes any existing adapter over the now empty list.
					if (jkcMyMessageList != null && jkcMyMessageList.size() != 0) {
						adapter = new myAdapter();
						listview.setAdapter(adapter);
						PageIndex = 2;
					} else if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				} else {
					if (jkcMyMessageList != null && jkcMyMessageList.size() != 0) {
						for (int i = 0; i < jkcMyMessageList.size(); i++) {
							List.add(jkcMyMessageList.get(i));
						}
						adapter.notifyDataSetChanged();
						PageIndex++;
					} else {
						// An empty later page leaves PageIndex unchanged and passes false to the
						// list's load-more state.
						listview.onLoadMoreComplete(false);
					}

				}

				break;
			case 2:
				// Code 1 from the like call reloads page 1, so the praise counts and flags shown
				// come from the server again.
				if (CodeMsg == 1) {
					Toast.makeText(JKCenterMyMessageActivity.this, "点赞成功", Toast.LENGTH_LONG)
							.show();
					PageIndex = 1;
					request();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcfragmentmy);
		setTitle("个人资料");
		key = getIntent().getStringExtra("key");
		XXTApplication.addActivity(this);
		goBack(this);
		initView();
	}

	/**
	 * The URL string is also the mark that onSuccess matches, so it is kept in paramsPro before
	 * the request is sent.
	 */
	private void request() {
		HttpRequestClient client = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(key);
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);
		paramsPro = "http://api.appserver.example:8082/DataApi.ashx?FunName=Circle.GetTitleListForUserID"
				+ params.toString();
		client.request2Apache(paramsPro, false);
	}

	private void initView() {
		progress = (LinearLayout) findViewById(R.id.jkcentermy_progress);
		progress.setVisibility(View.GONE);
		header = LayoutInflater.from(this).inflate(
				R.layout.jkcentermymessage, null);
		ImageView jkcentermymessage_iv = (ImageView) header
				.findViewById(R.id.jkcentermymessage_iv);
		// The header shows the values stored in SystemParamShared under userimg and nickName.
		myimage = (CircularImage) header.findViewById(R.id.jkcentermymessage_image);
		myname = (TextView) header.findViewById(R.id.jkcentermymessage_name);
		XUtilsImageLoader imageLoader = new XUtilsImageLoader(this);
		imageLoader.display(myimage, SystemParamShared.getString("userimg"));
		myname.setText(SystemParamShared.getString("nickName"));
		jkcentermymessage_fl_tv = (TextView) header
				.findViewById(R.id.jkcentermymessage_fl_tv);
		createGridView();

		// 动态设置图片高度
		listview = (CustomListView) findViewById(R.id.jkcfragmentmy_list);
		listview.setDividerHeight(5);
		listview.setVerticalScrollBarEnabled(false);
		// The header is added before any adapter exists, so it is not selectable and shifts list
		// positions in the click handler below.
		listview.addHeaderView(header, null, false);
		listview.setAdapter(adapter);
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    screen_width = dm.widthPixels; 
	    // Keeps a 720:350 ratio to the screen width; for example, a width of 1080 gives a height
	    // of 525.
	    int screen_height = (int) ((screen_width/720.00) * 350);
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screen_height);
	    jkcentermymessage_iv.setLayoutParams(params);
		jkcentermymessage_iv.setBackgroundResource(R.drawable.micro_header_bg);

		// 点击
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting 2 turns the list position into an index in List, so position 2 opens
				// the first post.
				JKCenterMyMessageDto Dto = (JKCenterMyMessageDto) adapter
						.getItem(position - 2);
				Bundle bundle = new Bundle();
				bundle.putString("key", Dto.getTitleid());
				jumpToNewPage(JKCenterMyMessageActivity.this,
						JKCenterDetail.class, bundle);
			}
		});

		listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more always passes this text, so getData takes its second branch and
				// requests the current PageIndex.
				String ds = "上拉加载更多";
				getData(ds);

			}

		});
	}

	/**
	 * The refresh text only resets PageIndex through getMicroList and sends no request; any other
	 * text requests the next page at once.
	 */
	private void getData(String ds) {
		if ("下拉刷新".equals(ds)) {
			getMicroList(0, true);
			listview.onRefreshComplete();
		} else {
			getMicroList(1, true);
			listview.onLoadMoreComplete();

		}
	}

	private void getMicroList(int type, boolean has) {
		if (type == 0) {
			this.PageIndex = 1;
		} else {
			request();
		}
	}

	/**
	 * Looks up each drawable by reflection, padding the index to three digits. For example, 7
	 * becomes f007, 42 becomes f042 and 105 becomes f105. A missing field prints its stack trace
	 * and leaves that slot empty.
	 */
	private void createGridView() {
		for (int i = 0; i < 107; i++) {
			try {
				if (i < 10) {
					Field field = R.drawable.class.getDeclaredField("f00" + i);
					int resourceId = Integer
							.parseInt(field.get(null).toString());
					expressionAllImgs[i] = resourceId;
					expressionAllImgNames[i] = "f00" + i;
				} else if (i < 100) {
					Field field = R.drawable.class.getDeclaredField("f0" + i);
					int resourceId = Integer
							.parseInt(field.get(null).toString());
					expressionAllImgs[i] = resourceId;
					expressionAllImgNames[i] = "f0" + i;
				} else {
					Field field = R.drawable.class.getDeclaredField("f" + i);
					int resourceId = Integer
							.parseInt(field.get(null).toString());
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

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting before request() makes every resume fetch page 1, and the handler then
		// replaces the whole list.
		PageIndex = 1;
		request();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSuccess(String responseCause, String mMark) {
		// The mark is compared with the last URL built by each request method; a mark matching
		// neither is ignored.
		if (mMark.equals(paramsPro)) {
			// The parsed page is kept in a field for the handler to read in case 1.
			jkcMyMessageList = JsonHelper.getJKCMyMessage(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		} else if (mMark.equals(dianzan)) {
			CodeMsg = JsonHelper.getBindingCodeMsg(responseCause);
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mMark) {

	}

	/**
	 * Each row is drawn from List; getItem returns the post at the index passed in, without any
	 * header offset.
	 */
	class myAdapter extends BaseAdapter {
		private XUtilsImageLoader imageLoader = new XUtilsImageLoader(
				JKCenterMyMessageActivity.this);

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

		class ViewHolder {
			public LinearLayout ll, jkcenteritem_contentimage;
			public CircularImage image;
			public TextView name;
			public TextView time;
			public TextView content;
			public NoScrollGridView content_gridview;
			public LinearLayout dianzan;
			public TextView dianzantv;
			public LinearLayout jkcenter_item_complay;
			public TextView liutv;

		}

		/**
		 * One holder field is shared by all rows; getView reassigns it from the row's tag before
		 * filling in values.
		 */
		private ViewHolder holder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(JKCenterMyMessageActivity.this)
						.inflate(R.layout.jkcentermymessageitem, null);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.jkcenteritem_ll);
				holder.image = (CircularImage) convertView
						.findViewById(R.id.jkcenteritem_image);
				holder.name = (TextView) convertView.findViewById(R.id.jkcenteritem_name);
				holder.time = (TextView) convertView.findViewById(R.id.jkcenteritem_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.jkcenteritem_content);
				holder.jkcenteritem_contentimage = (LinearLayout) convertView
						.findViewById(R.id.jkcenteritem_contentimage);
				holder.content_gridview = (NoScrollGridView) convertView
						.findViewById(R.id.jkcenteritem_gridview);
				holder.dianzan = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_dianzan);
				holder.dianzantv = (TextView) convertView
						.findViewById(R.id.jkcenteritem_zan);
				holder.jkcenter_item_complay = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_complay);
				holder.liutv = (TextView) convertView.findViewById(R.id.jkcenteritem_liu);
				// Content is capped at three lines on every new row view.
				holder.content.setMaxLines(3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JKCenterMyMessageDto Dto = (JKCenterMyMessageDto) List.get(position);
			holder.name.setText(Dto.getNickName());
			holder.dianzantv.setText("赞(" + Dto.getPraiseCount() + ")");

			holder.liutv.setText(Dto.getCommentCount());
			// The relative time comes from ExpressionUtil.getTimes, given the current time
			// formatted as yyyy-MM-dd HH:mm and the post's add time. A blank add time clears the
			// label, so a recycled row shows no stale time.
			String addTime = Dto.getAddTime().trim();
			if (!"".equals(addTime)) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String nowdate = simpleDateFormat.format(new Date());
				String Times = ExpressionUtil.getTimes(nowdate, addTime);
				holder.time.setText(Times + " " + Dto.getArea());
			} else {
				holder.time.setText("");
			}
			/* 头像 */
			if (Dto.getHeadImg() == null || Dto.getHeadImg().equals("")) {
				holder.image.setImageResource(R.drawable.boy);
			} else {
				imageLoader.display(holder.image, "http://www.appserver.example"
						+ Dto.getHeadImg());
			}
			holder.dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type -1 in SystemParamShared makes the like button show a login prompt
					// instead of sending a request.
					if (SystemParamShared.getInt("Type") == -1) {
						showTwoBtnDialog(JKCenterMyMessageActivity.this);
						warnMsg.setText("你尚未登录，请先登录？");
						confirmBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jumpToNewPage(JKCenterMyMessageActivity.this,
										com.telmevo.xxt.activity.LoginActivity.class,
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
						// A positive IsPraise value means the viewer has already liked the post,
						// so only a toast is shown.
						int isPraise = Integer.parseInt(Dto.getIsPraise());
						if (isPraise > 0) {
							Toast.makeText(JKCenterMyMessageActivity.this, "已点赞", Toast.LENGTH_LONG).show();
						} else {
							System.out.println("点赞111111111111");
							requestPraise(Dto.getTitleid());
						}
					}
				}
			});

			/* 信息 */
			String cont = Dto.getContent();
			// 每次都清空
			holder.content.setText("");
			// Matches names f000 to f099 and f100 to f107 in the text, which ExpressionUtil turns
			// into expression images.
			String zhengze = "f0[0-9]{2}|f10[0-7]";// 正则表达式，用来判断消息内是否有表情
			try {
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(JKCenterMyMessageActivity.this, cont,
								zhengze);
				holder.content.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			/* 图片 */
			String contentImg = Dto.getContentImg();
			if (contentImg != null && !contentImg.equals("")) {
				// Every count set here uses three columns. Two or four images get blank cells so
				// they show as rows of two: 2 becomes a,b,blank and 4 becomes a,b,blank,c,d,blank.
				String[] contentimgs = contentImg.split(",");
				holder.jkcenteritem_contentimage.setVisibility(View.VISIBLE);
				if (contentimgs.length == 1 || contentimgs.length == 3 || contentimgs.length == 5
						|| contentimgs.length == 6 || contentimgs.length == 9) {
					holder.content_gridview.setNumColumns(3);
				}else if (contentimgs.length == 8 || contentimgs.length == 7) {
					holder.content_gridview.setNumColumns(3);
				}else if(contentimgs.length == 4 || contentimgs.length == 2){
					 holder.content_gridview.setNumColumns(3);
					 if(contentimgs.length == 2){
						 // The unary plus makes this length plus 1, so the array holds 3 entries.
						 String[] tempstr = new String[(contentimgs.length)+ +1];
						 tempstr[0] = contentimgs[0];tempstr[1] = contentimgs[1];
						 tempstr[2] = "";
						 contentimgs = tempstr;
					 }else if(contentimgs.length == 4){
						 String[] tempstr = new String[(contentimgs.length)+ +2];
						 tempstr[0] = contentimgs[0];tempstr[1] = contentimgs[1];tempstr[2] = "";
						 tempstr[3] = contentimgs[2];tempstr[4] = contentimgs[3];tempstr[5] = "";
						 contentimgs = tempstr;
					 }
				}
				JkcenteritemimageAdapter jkcenteritemimageAdapter = new JkcenteritemimageAdapter(JKCenterMyMessageActivity.this, contentimgs, screen_width);
				holder.content_gridview.setAdapter(jkcenteritemimageAdapter);
			} else {
				// Posts without images hide the image area, but the grid's click listener is still
				// set below.
				holder.jkcenteritem_contentimage.setVisibility(View.GONE);
			}
			holder.content_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String contentImg = Dto.getContentImg();
					if (contentImg != null && !contentImg.equals("")) {
						String[] text = null;
						if (contentImg.contains(",")) {
							text = contentImg.split(",");
						} else {
							text = new String[] { contentImg };
						}
						// For 2 or 4 images, positions 2 and 5 are the added blank cells, so taps
						// there do nothing.
						if ((text.length == 2 || text.length == 4) && position % 3 == 2) {
							return;
						}
						// For 4 images, positions after the blank cell move back by one. For
						// example, tapped cell 4 opens image index 3, the fourth image.
						if (text.length == 4 && position > 2) {
							position--;
						}
						// The viewer receives the original image list split from the content,
						// without the blank cells.
						ExpressionUtil.imageBrower(JKCenterMyMessageActivity.this, position,
								text);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 点赞
	 */
	private String dianzan;

	/**
	 * Sends a like by the stored uid for the given post; the reply's code is read in onSuccess and
	 * acted on in handler case 2.
	 */
	private void requestPraise(String TitleID) {
		HttpRequestClient client = new HttpRequestClient(JKCenterMyMessageActivity.this);
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&TitleID=");
		params.append(TitleID);
		dianzan = "http://api.appserver.example:8082/DataApi.ashx?FunName=Circle.AddPraise"
				+ params.toString();
		client.request2Apache(dianzan, false);
	}

}
