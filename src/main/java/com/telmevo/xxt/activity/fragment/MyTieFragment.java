/*
 * Lists one user's posts, fetched from a data API with AsyncHttpClient, and lets a signed-in user
 * like a post. request and requestPraise build query URLs, parse the reply through JsonHelper into
 * jkcMyMessageList or CodeMsg, and post message 1 or 2 to the fragment's Handler. That Handler
 * rebuilds the list adapter, or confirms a like and loads the list again. The onSuccess override
 * repeats the same parsing and tells the two calls apart by comparing its mark with the stored
 * URLs paramsPro and dianzan. createGridView runs in initView before any row is drawn, because row
 * text parsing looks up image names and drawable ids in the two 107-slot arrays it fills.
 */
package com.telmevo.xxt.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.adapter.JkcenteritemimageAdapter;
import com.telmevo.xxt.dto.JKCFragmentOneDto;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangGridView;
import com.telmevo.xxt.view.RefreshLayout;

import java.util.List;

@SuppressLint("ValidFragment")
public class MyTieFragment extends BaseFragment {
	private ListView listview;
	private RefreshLayout swiplayout;
	/**
	 * Result code of the last like request; the Handler treats 1 as success.
	 */
	private int CodeMsg;
	private Dialog warnDialog;
	private TextView warnTitle, warnMsg;
	private Button confirmBtn, cancelBtn;
	private myAdapter adapter;
	/**
	 * User id sent as UserID when the list is fetched; set by the one-argument constructor and
	 * read back from the arguments in onCreateView.
	 */
	private String key;
	private List<JKCFragmentOneDto> jkcFragmentOneList;
	private List<JKCenterMyMessageDto> jkcMyMessageList;
	/**
	 * Full URLs of the last list request and the last like request, kept so that onSuccess can
	 * match its mark against them.
	 */
	private String paramsPro, dianzan;
	private AsyncHttpClient httpClient;
	private LinearLayout progress;
	// 这是屏幕的宽
	private int screen_width = 0;
	/**
	 * Neither value changes in this class, so every list request asks for page 1 with 20 rows.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;

	// 所有的图片和图片名称
	private int[] expressionAllImgs = new int[107];
	private String[] expressionAllImgNames = new String[107];

	public MyTieFragment() {
	}

	@SuppressLint("ValidFragment")
	public MyTieFragment(String st) {
		key = st;
		// kept in the arguments, so a fragment that the system creates again has it too
		Bundle arguments = new Bundle();
		arguments.putString("key", st);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new client is made each time the view is created; request and requestPraise both use
		// it.
		httpClient = new AsyncHttpClient();
		key = getArguments().getString("key");
		View view = inflater.inflate(R.layout.jkcfragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 得到屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width in pixels is later handed to JkcenteritemimageAdapter for each row's image
		// grid.
		screen_width = dm.widthPixels;
		initView();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible page loads; getUserVisibleHint is true by default outside a pager, so a
		// fragment used on its own loads on every resume.
		if (getUserVisibleHint()) {
			request();
		}

	}

	/**
	 * Created together with the fragment, so its messages run on the looper of that thread, where
	 * views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// a reply that comes after the user has left the fragment
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:

				progress.setVisibility(View.GONE);
				// A new adapter is set on every list reply instead of the old one being notified;
				// it reads jkcMyMessageList, so that list must be filled before message 1 is sent.
				adapter = new myAdapter();
				listview.setAdapter(adapter);
				break;
			case 2:
				if (CodeMsg == 1) {// 返回值为1表示点赞成功

					Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG)
							.show();
					adapter.notifyDataSetChanged();
					// the list is asked for again, so the post shows its new like count
					request();
				}

				break;
			}
		};
	};
	/**
	 * Fills both arrays by reading R.drawable fields by name through reflection: index 7 gives
	 * f007, 42 gives f042 and 106 gives f106. The field's int value is turned into a string and
	 * parsed back. Any failure, such as a missing field, is printed, leaves that slot at 0 and
	 * null, and the loop moves on.
	 */
	private void createGridView(){
		int[] allExpressionImgs =  expressionAllImgs;
		int length =allExpressionImgs.length;
		for (int i =0; i < length; i ++) {
			try {
				if (i < 10){
					int value =Integer. parseInt(R.drawable.class.getDeclaredField("f00" + i).get(null).toString());
					expressionAllImgs[i] = value;
					expressionAllImgNames[i]="f00"+i;
				} else if (i < 100){
					int value =Integer. parseInt(R.drawable.class.getDeclaredField("f0" + i).get(null).toString());
					expressionAllImgs[i] = value;
					expressionAllImgNames[i]="f0"+i;
				} else {
					int value =Integer. parseInt(R.drawable.class.getDeclaredField("f" + i).get(null).toString());
					expressionAllImgs[i] = value;
					expressionAllImgNames[i]="f"+i;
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
	private void initView() {
		createGridView();
		progress = (LinearLayout) getView().findViewById(R.id.jkcenter_progress);
		swiplayout = (RefreshLayout) getView().findViewById(
				R.id.jkcfragment_list_swipe);

		listview = (ListView) getView().findViewById(R.id.jkcfragment_list);
		listview.setVerticalScrollBarEnabled(false);
		listview.setAdapter(adapter);
		// Pull-to-refresh and load-more both only clear their indicators at once; neither starts a
		// request.
		swiplayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				swiplayout.setRefreshing(false);

			}
		});
		swiplayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {

				swiplayout.setLoading(false);
			}
		});

	}
	/**
	 * With key "42" the query becomes "&UserID=42&PageIndex=1&PageSize=20", appended to the list
	 * URL; the full URL is kept in paramsPro.
	 */
	private void request() {
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(key);
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);
		paramsPro = "http://v.campus-link.example/DataApi.ashx?FunName=Circle.GetTitleList"
				+ params.toString();
		
		httpClient.get(paramsPro, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

				// The reply is parsed here, and only message 1 is passed on, so all view work
				// happens in the Handler.
				jkcMyMessageList = JsonHelper.getJKCMyMessage(content);
				Message obtain = Message.obtain();
				obtain.what = 1;
				handler.sendMessage(obtain);
				super.onSuccess(content);
			}
		});

	}

	/**
	 * dianzan 点赞
	 */
	private void requestPraise(String str) {
		// UserID comes from the shared value uid and not from key, so the like is made as the
		// signed-in user; str is the post's title id.
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&TitleID=");
		params.append(str);
		dianzan = "http://v.campus-link.example/DataApi.ashx?FunName=Circle.AddPraise"
				+ params.toString();
		httpClient.get(dianzan, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

				CodeMsg = JsonHelper.getBindingCodeMsg(content);
				Message obtain = Message.obtain();
				obtain.what = 2;
				handler.sendMessage(obtain);
				super.onSuccess(content);
			}
		});

	}

	/** 显示提示对话框 */
	protected void showTwoBtnDialog() {

		// Each call builds a new dialog and replaces the four view fields, so callers set the text
		// and listeners after calling it; touching outside does not close it.
		warnDialog = new Dialog(getActivity(), R.style.exitDialog);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.two_btn_dialog, null);
		warnTitle = (TextView) view.findViewById(R.id.title);
		warnMsg = (TextView) view.findViewById(R.id.errorMsg);
		confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
		cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		Window dialogWindow = warnDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(view);
		warnDialog.show();
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println(mark + "===" + responseCause);

		// A reply whose mark equals neither stored URL is ignored.
		if (mark.equals(paramsPro)) {
			jkcMyMessageList = JsonHelper.getJKCMyMessage(responseCause);

			Message obtain = Message.obtain();
			obtain.what = 1;
			handler.sendMessage(obtain);

		} else if (mark.equals(dianzan)) {
			CodeMsg = JsonHelper.getBindingCodeMsg(responseCause);
			Message obtain = Message.obtain();
			obtain.what = 2;
			handler.sendMessage(obtain);
		}

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
	}

	// 设置 adapter
	class myAdapter extends BaseAdapter {
		private XUtilsImageLoader loader;

		public myAdapter() {
			loader = new XUtilsImageLoader(getActivity());
		}

		@Override
		public int getCount() {
			// Counts rows straight from jkcMyMessageList; this adapter is built only in message 1,
			// after that list is set.
			return jkcMyMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return jkcMyMessageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row is inflated only when there is no recycled view; otherwise the holder
			// saved with setTag supplies the child views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.jkcentermymessageitem, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.jkcenteritem_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.jkcenteritem_name);
				holder.time = (TextView) convertView
						.findViewById(R.id.jkcenteritem_time);

				holder.content = (TextView) convertView
						.findViewById(R.id.jkcenteritem_content);

				holder.jkcenteritem_contentimage = (LinearLayout) convertView
						.findViewById(R.id.jkcenteritem_contentimage);
				holder.content_gridview = (FangGridView) convertView
						.findViewById(R.id.jkcenteritem_gridview);

				holder.dianzan = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_dianzan);
				holder.dianzantv = (TextView) convertView
						.findViewById(R.id.jkcenteritem_zan);
				holder.jkcenter_item_complay = (LinearLayout) convertView
						.findViewById(R.id.jkcenter_item_complay);
				holder.liutv = (TextView) convertView
						.findViewById(R.id.jkcenteritem_liu);
				holder.content.setMaxLines(3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			System.out.println("111111111113333333333333333");

			final JKCenterMyMessageDto Dto = jkcMyMessageList.get(position);
			holder.name.setText(Dto.getNickName());
			holder.time.setText(Dto.getAddTime());
			holder.dianzantv.setText("赞(" + Dto.getPraiseCount() + ")");
			holder.liutv.setText(Dto.getCommentCount());

			holder.dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A shared Type of -1 means the user is not logged in, so the dialog is shown
					// instead of a like request.
					if (SystemParamShared.getInt("Type") == -1) {
						showTwoBtnDialog();
						// The text and listeners are set only after showTwoBtnDialog, because that
						// call creates the views they belong to.
						warnMsg.setText("你尚未登录，请先登录？");
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								jumpToNewPage(getActivity(),
										LoginActivity.class, null);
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
						System.out.println("点赞111111111111");
						requestPraise(Dto.getTitleid());

					}

				}
			});
			String content =Dto.getContent();
			// 复用的视图先清空旧内容
			holder.content.setText("");
			// 把 fXXX 形式的表情名替换为表情图片，其余字符原样追加
			 for(int i =0;i<content.length();){
				 String c =content.substring(i, i+1);
				 // An f starts a name only if at least four characters remain, and each
				 // four-character piece is checked against all 107 names. For "ok f012!" the loop
				 // appends o, k and a space, then one image span for f012 while i moves by 4, then
				 // !. A piece such as "fun " matches nothing, so only the f is appended and
				 // scanning resumes at the next character.
				 if("f".equals(c) && i + 4 <= content.length()){
					String	st =  content.substring(i, i+4);
					boolean matched = false;
					for(int j=0;j<expressionAllImgNames.length;j++){
						if(st.equals(expressionAllImgNames[j])){
							i+=4;
							// j is always below the array length, so j % length is just j.
							Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), expressionAllImgs[j%expressionAllImgs.length]);  
							ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap); 
							SpannableString spannableString = new SpannableString(expressionAllImgNames[j]);  
							// The span covers the name text itself, so the TextView's text still
							// holds the name under the image.
							spannableString.setSpan(imageSpan, 0, expressionAllImgNames[j].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
							holder.content.append(spannableString); 
							matched = true;
						}
					}
					if(!matched){
						i++;
						holder.content.append(c);
					}
					 
				 }else{
					 i++;
					holder.content.append(c); 
					System.out.println("c+="+c);
				 }
			 }
		

			String contentImg = Dto.getContentImg();
			if (!contentImg.equals("")) {
				String[] split = contentImg.split(",");
				holder.jkcenteritem_contentimage.setVisibility(View.VISIBLE);
				// Four images get a 2-column grid; 1 to 3, 5, 6 and 9 get 3; 7 or 8 get 4. Any
				// other count keeps the column count the recycled grid already had. "a.jpg,b.jpg"
				// splits into 2 pieces and so gets 3 columns.
				if (split.length == 4) {
					holder.content_gridview.setNumColumns(2);
				} else if (split.length == 2 || split.length == 1
						|| split.length == 3 || split.length == 5
						|| split.length == 6 || split.length == 9) {
					holder.content_gridview.setNumColumns(3);

				} else if (split.length == 8 || split.length == 7) {
					holder.content_gridview.setNumColumns(4);

				}
				// Each row gets its own grid adapter over the split image names, sized with the
				// screen width found in onActivityCreated.
				JkcenteritemimageAdapter adp = new JkcenteritemimageAdapter(
						getActivity(), split, screen_width);
				holder.content_gridview.setAdapter(adp);

			} else {
				holder.jkcenteritem_contentimage.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Holds a row's child views so a recycled row can reach them through getTag without
		 * calling findViewById again.
		 */
		class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView time;
			public TextView content;
			public TextView dianzantv;
			public LinearLayout dianzan;
			public LinearLayout jkcenteritem_contentimage;
			public FangGridView content_gridview;
			public LinearLayout jkcenter_item_complay;
			public TextView liutv;

		}
	}
}
