/*
 * A bottom popup for writing and posting a circle comment, with cancel, send and emoji buttons, a
 * text field and an emoji grid. Send checks the stored login type and profile, then uses mIndex
 * and type to pick one of three GET requests. Each request's parsed result code goes to the
 * caller's Handler in arg1, with what set to 4, 5 or 7, and a missing profile sends what 8.
 * Choosing an emoji appends a four-character code drawn as an image span. The flag field tracks
 * whether the next emoji-button tap opens or closes the grid.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ExpressionUtil;
import com.telmevo.xxt.util.KeyBoardUtils;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 圈子评论弹窗
 */
public class CustomComplay extends PopupWindow implements HttpResponseCallBack,View.OnClickListener {
	private Activity mActivity;
	private TextView no;
	private TextView yes;
	private ImageView tupian;
	private EditText totext;
	/**
	 * True means the next tap on the emoji button shows the grid; each tap on that button flips
	 * it.
	 */
	private Boolean flag=true;
	private GridView gridview;
	/**
	 * 1 sends a plain comment; 2 sends a reply whose kind depends on type; any other value sends
	 * nothing.
	 */
	private int mIndex;
	private AsyncHttpClient httpClient;
	/**
	 * Holds the last URL built by requestAddPinglun; onSuccess compares its mark against this
	 * value.
	 */
	private String addpinglun;
	private String addlouzhonglou;
	/**
	 * Result code from the latest response; each callback overwrites it before copying it into a
	 * Message.
	 */
	private int code;
	private String titleid;
	private Handler hand;
	/**
	 * Only "0" (detail comment) and "1" (reply inside a floor) are acted on when mIndex is 2.
	 */
	private String type;
	/**
	 * Sent as HigherCommentID for a reply inside a floor; answerid is sent as AnswerID on that
	 * same request.
	 */
	private String commontid;
	private String answerid;
	private String adddetailpinglun;

	public CustomComplay(Activity activity,Handler hand,int index,String titleid,String type,String commontid,String answerid) {
		super(activity);
		this.mActivity = activity;
		this.mIndex = index;
		this.titleid = titleid;
		this.hand = hand;
		this.type = type;
		this.commontid = commontid;
		this.answerid = answerid;
		// Runs after every field is assigned, because initView passes mActivity to
		// KeyBoardUtils.openKeybord while building the view.
		initView(activity);
	}

	private void initView(Activity activity) {
		// Inflated without a parent, so the popup sets its own width and height below.
		View  view= LayoutInflater.from(activity).inflate(R.layout.complayto, null);
		httpClient = new AsyncHttpClient();
		no=(TextView) view.findViewById(R.id.complaytono);
		yes=(TextView) view.findViewById(R.id.complaytoyes);
		tupian=(ImageView) view.findViewById(R.id.complaytotupian);
		totext=(EditText) view.findViewById(R.id.complaytotext);
		KeyBoardUtils.openKeybord(totext, mActivity);
		gridview = (GridView) view.findViewById(R.id.complayto_facegridview);
		no.setOnClickListener(this);
		yes.setOnClickListener(this);
		tupian.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 点击窗体外时，窗体就消失
	    this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		//点击表情的
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				SpannableString spannableString = null;
				// The modulo keeps the position inside imageIds, so a grid longer than the image
				// table wraps back to the first images.
				Drawable drawable=mActivity.getResources().getDrawable(ExpressionUtil.imageIds[arg2% ExpressionUtil.imageIds.length]);
				int densityDpi = ScreenUtils.getdensityDpi(mActivity);
				// Integer division runs before the 1.2 factor: at 480 dpi, 480*18/160 = 54, and
				// 54*1.2 = 64.8, which truncates to a 64-pixel square.
				int w = (int) (densityDpi*18/160*1.2);
				drawable.setBounds(0, 0, w,w);//第一个0是距左边距离，第二个0是距上边距离，w分别是长宽
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				String face;
				// Zero-pads the position to three digits: 7 gives f007, 42 gives f042 and 123
				// gives f123. The span below covers characters 0 to 4, which fits these
				// four-character codes.
				if(arg2<10){
					 face ="f00"+arg2;	
				}else if(arg2<100){
					 face ="f0"+arg2;	
				}else {
					 face ="f"+arg2;	
				}
				spannableString = new SpannableString(face);
				// The image covers exactly the code text, so the field shows the picture while its
				// text keeps the code that is sent.
				spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				System.out.println(spannableString+"===spannableString");
				totext.append(spannableString);
				// Picking an emoji hides the grid and restores the closed-grid icon.
				gridview.setVisibility(View.GONE);
				tupian.setImageResource(R.drawable.emog48);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read on every click, so a login that happens while the popup is open is seen on the next
		// send.
		int loginType = SystemParamShared.getInt("Type");
		switch (id) {
		case R.id.complaytono:
			dismiss();
			break;
		case R.id.complaytoyes:
			// A login type of -1 counts as logged out and only shows a toast.
			if (loginType==-1) {
				Toast.makeText(mActivity, "请先登录！", Toast.LENGTH_LONG).show();
			}else {
				String imag = SystemParamShared.getString("userimg");
				String nickName = SystemParamShared.getString("nickName");
				// Both the avatar and the nickname must be non-empty and not the literal text
				// "null"; otherwise the Handler gets what 8 and nothing is sent.
				if(!TextUtils.isEmpty(imag) && !TextUtils.isEmpty(nickName)&&!"null".equals(imag)&&!"null".equals(nickName)){
					
					// Trimmed first, so text made only of spaces counts as empty.
					String value = totext.getText().toString().trim();
					if (value!=null&&!value.equals("")) {
						if (mIndex==1) {
							requestAddPinglun(value, titleid, "4");
						}else if (mIndex==2) {
							if (type.equals("0")) {
								requestAddDetailPinglun(value, titleid, "4");
							}else if(type.equals("1")) {
								requestAddLouzhongLou(value, titleid, commontid, answerid);
							}
						}
					}else {
						Toast.makeText(mActivity, "内容不能为空", Toast.LENGTH_LONG).show();
					}
					// Closes the keyboard after every send attempt with a complete profile, even
					// when the text was empty.
					KeyBoardUtils.closeKeybord(totext, mActivity);
				} else {
					Message obtain = Message.obtain();
					obtain.what=8;
					hand.sendMessage(obtain);
				}
			}
			break;
		case R.id.complaytotupian:
			if (flag==true) {
				tupian.setImageResource(R.drawable.emob48);
				gridview.setVisibility(View.VISIBLE);
				// The grid is rebuilt each time it is opened.
				ExpressionUtil.createGridView(gridview, mActivity);
				flag=false;
			}else {
            	tupian.setImageResource(R.drawable.emog48);
            	gridview.setVisibility(View.GONE);
            	flag=true;
			}
			KeyBoardUtils.closeKeybord(totext, mActivity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * URL编码参数值
	 * @param value
	 */
	private String encode(String value){
		try {
			// Only the comment text is URL-encoded; the other query values are appended as they
			// are. If UTF-8 is unsupported, the raw text is returned.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 楼中楼评论
	 * @param content
	 * @param titleid
	 * @param HigherCommentID
	 * @param AnswerID
	 */
	private void requestAddLouzhongLou(String content,String titleid,String HigherCommentID,String AnswerID){
		// Each pair starts with "&" because the base URL already carries "?FunName=...", so the
		// pairs append straight onto it.
		StringBuffer sb = new StringBuffer();
		sb.append("&UserID=");
		sb.append(SystemParamShared.getString("uid"));
		sb.append("&CommentContent=");
		sb.append(encode(content));
		sb.append("&TitleID=");
		sb.append(titleid);
		sb.append("&HigherCommentID=");
		sb.append(HigherCommentID);
		sb.append("&AnswerID=");
		sb.append(AnswerID);
		addlouzhonglou = "http://api.example:8082/DataApi.ashx?FunName=Circle.AddCommentFloor"+sb.toString()  ;
		httpClient.get(addlouzhonglou,new AsyncHttpResponseHandler(){
			public void onSuccess(String retString) {
				// The Handler receives what 7 with the parsed code in arg1; failures send no
				// message.
				code = JsonHelper.getBindingCodeMsg(retString);
				Message obtain = Message.obtain();
                obtain.what=7;
                obtain.arg1=code;
                hand.sendMessage(obtain);
				super.onSuccess(retString);
			}
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
		
	}
	
	/**
	 * 回复的评论
	 * @param content
	 * @param titleid
	 * @param floor
	 */
	private void requestAddDetailPinglun(String content,String titleid,String floor){
		// Uses the same endpoint and parameters as requestAddPinglun, but reports with what 5, so
		// the Handler can tell a detail-page comment from a list comment.
		StringBuffer sb = new StringBuffer();
		sb.append("&UserID=");
		sb.append(SystemParamShared.getString("uid"));
		sb.append("&CommentContent=");
		sb.append(encode(content));
		sb.append("&TitleID=");
		sb.append(titleid);
		sb.append("&Floor=");
		sb.append(floor);
		adddetailpinglun = "http://api.example:8082/DataApi.ashx?FunName=Circle.AddComment"+sb.toString()  ;
		httpClient.get(adddetailpinglun,new AsyncHttpResponseHandler(){
			public void onSuccess(String retString) {
				code = JsonHelper.getBindingCodeMsg(retString);
				Message obtain = Message.obtain();
                obtain.arg1=code;
                obtain.what=5;
				hand.sendMessage(obtain);
				super.onSuccess(retString);
			}
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
		
	}
	
	
	/**
	 * 发表评论
	 * @param content
	 * @param titleid
	 * @param floor
	 */
	private void requestAddPinglun(String content,String titleid,String floor){
		// onClick passes "4" as floor. The result reaches the Handler as what 4 with the code in
		// arg1.
		StringBuffer sb = new StringBuffer();
		sb.append("&UserID=");
		sb.append(SystemParamShared.getString("uid"));
		sb.append("&CommentContent=");
		sb.append(encode(content));
		sb.append("&TitleID=");
		sb.append(titleid);
		sb.append("&Floor=");
		sb.append(floor);
		addpinglun = "http://api.example:8082/DataApi.ashx?FunName=Circle.AddComment"+sb.toString()  ;
		httpClient.get(addpinglun,new AsyncHttpResponseHandler(){
			public void onSuccess(String retString) {
				code = JsonHelper.getBindingCodeMsg(retString);
				Message obtain = Message.obtain();
				obtain.what=4;
                obtain.arg1=code;
                hand.sendMessage(obtain);
				super.onSuccess(retString);
			}
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	@Override
	public void onSuccess(String retString, String mark) {
		System.out.println(mark+"===mark=="+retString);
		if (mark.equals(addpinglun)) {
			
		}
	}

	@Override
	public void onFail(int errCode, String errString, String mark) {
	}

}
