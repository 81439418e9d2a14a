/*
 * Runs a compose screen for posting a new topic with a type picked from a server-loaded popup,
 * text that can hold emoticon image spans, and up to nine photos from the camera or a two-step
 * gallery picker. Selected photo paths live in the static Bimp.drr list, and GridAdapter's
 * background loader decodes them into Bimp.bmp, advancing Bimp.max as it goes. On submit, login
 * and profile checks run first; then FileUploadTask uploads any photos and passes a
 * comma-separated URL list to request, or request is called directly with an empty list. The
 * submit listener is detached while sending and reattached when the post or upload ends, and the
 * handler reports the final outcome.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.adapter.ImageAdapter;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.dto.jkcenterTitleTyleDto;
import com.telmevo.xxt.dto.upfileDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Bimp;
import com.telmevo.xxt.util.BimpUtil;
import com.telmevo.xxt.util.FileUtils;
import com.telmevo.xxt.util.HttpFileUpTool;
import com.telmevo.xxt.util.ImageItem;
import com.telmevo.xxt.util.KeyBoardUtils;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JKCenterSend extends BaseActivity1 implements OnClickListener {

	/**
	 * Loading spinner shown while topic types are fetched; handler case 2 dismisses it, and case 1
	 * also dismisses it if it is still showing.
	 */
	private Dialog dialog;

	/**
	 * One client is shared by the topic-type GET and the post GET.
	 */
	private AsyncHttpClient httpClient;

	/**
	 * Holds the last AddTitle URL built by request, with its query string.
	 */
	private String url;
	/**
	 * Filled by requestTitle on success and set to an empty list on failure; myPopAdapter reads it
	 * for the popup cells.
	 */
	private List<jkcenterTitleTyleDto> jkcFragmentTilteTyle;
	private List<JKCenterMyMessageDto> jkcMyMessageList;
	/**
	 * Holds the topic-type request URL.
	 */
	private String titleTyle;
	/**
	 * Parsed from the post response; handler case 1 treats 1 as success and anything else as
	 * failure.
	 */
	private int score = 0;

	private ImageAdapter imagerAdapter;

	private EditText sendcontent;

	private GridView facegridview;

	/**
	 * Has room for 107 ids, but createGridView fills only the first 100; the face click reads it
	 * with position modulo its length.
	 */
	private int[] imageIds = new int[107];

	private LinearLayout camerpicture;
	private ImageView send_camamer;
	private ImageView send_tupian;
	private TextView sendtype;
	private GridView noScrollgridview;

	/**
	 * Shown from the moment a valid submit starts until the upload or post callback ends.
	 */
	private Dialog progressdialog;

	/**
	 * Kept as fields so the popup's item click can dismiss the window and read the chosen entry.
	 */
	private myPopAdapter popAdapter;
	private PopupWindow window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// goBack and submit run before initView, which then sets text and listeners on the goBack
		// and submit views; the client and both dialogs are created before requestTitle shows the
		// loading dialog.
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_selectimg);
		setTitle("新话题");
		XXTApplication.addActivity(this);
		httpClient = new AsyncHttpClient();
		goBack(this);
		submit();
		dialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		progressdialog = ScreenUtils.showProgressDialog(this, "发布中···");
		initView();
		requestTitle();
	}

	/**
	 * Success and failure both post what=2, so the loading dialog is dismissed whether or not the
	 * types arrive.
	 */
	private void requestTitle() {
		dialog.show();
		titleTyle = "http://api.service.example:8082/DataApi.ashx?FunName=Circle.GetCircleType";
		httpClient.get(titleTyle, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				jkcFragmentTilteTyle = JsonHelper
						.getJKCFragmentTilteTyle(content);

				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// An empty list on failure gives the popup adapter zero cells instead of a null
				// list.
				jkcFragmentTilteTyle = new ArrayList<jkcenterTitleTyleDto>();
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Runs on the main thread: case 1 follows the post response and case 2 follows the topic-type
	 * fetch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (score == 1) {
					Toast.makeText(JKCenterSend.this, "提交成功！", Toast.LENGTH_LONG).show();
					// When photos were attached, the static selection state is cleared and cached
					// files are deleted so the next compose starts empty; the screen is then
					// closed through XXTApplication.goBack.
					if (Bimp.drr.size() > 0) {
						Bimp.drr.clear();
						Bimp.bmp.clear();
						Bimp.max = 0;
						FileUtils.deleteDir();

					}
					XXTApplication.goBack(JKCenterSend.this);
				} else {
					ScreenUtils.ShowToast(JKCenterSend.this, "发布失败");
				}
				break;
			case 2:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			}

		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// selectText stays empty until a popup choice is made, so the label keeps its default
		// until then; adapter.update picks up paths added to Bimp.drr by the camera or picker
		// while this screen was paused.
		if (!selectText.equals("")) {
			sendtype.setText(selectText);
		}
		adapter.update();
	}

	/**
	 * Builds the AddTitle query string. Content and user name are URL-encoded, while uid, selectid
	 * and contentimage are appended as they are; with no photos, contentimage is "", so the query
	 * ends in "&ContentImg=".
	 */
	private void request(String contentimage) {
		String content = sendcontent.getText().toString().trim();
		String userName = SystemParamShared.getString("name");
		// 参数值需编码，避免内容中的特殊字符破坏请求
		try {
			content = URLEncoder.encode(content, "UTF-8");
			if (userName != null) {
				userName = URLEncoder.encode(userName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&Content=");
		params.append(content);
		params.append("&TypeID=");
		params.append(selectid);
		params.append("&UserName=");
		params.append(userName);
		params.append("&ContentImg=");
		params.append(contentimage);
		url = "http://api.service.example:8082/DataApi.ashx?FunName=Circle.AddTitle"
				+ params.toString();
		// Both callbacks dismiss the progress dialog and reattach the submit listener; success
		// hands the parsed score to handler case 1, and failure shows the error toast here.
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// Restores the listener that onClick removed before sending, so the user can
				// submit again.
				submit.setOnClickListener(JKCenterSend.this);
				score = JsonHelper.getsubmitScore(content);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				submit.setOnClickListener(JKCenterSend.this);
				ScreenUtils.ShowToast(JKCenterSend.this, "发布失败");

			}
		});
	}

	private void requestimage() {
		upload();
	}

	private GridAdapter adapter = null;

	/**
	 * 选择的图片集合
	 * */
	public List<String> drr = new ArrayList<String>();

	/**
	 * The single "0" argument is never read by doInBackground.
	 */
	private void upload() {
		FileUploadTask task = new FileUploadTask();
		task.execute(new String[] { "0" });
	}

	/**
	 * Compresses and uploads every selected image in the background, then on the main thread joins
	 * the returned paths into a URL list and passes it to request.
	 */
	private class FileUploadTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Multipart parts keyed by a generated file name; each value is the compressed file to
			// send.
			Map<String, File> files = new HashMap<String, File>();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			for (int i = 0; i < Bimp.drr.size(); i++) {
				drr.add(Bimp.drr.get(i));

				// Each path is decoded by BimpUtil.getimage and written back out by saveMyBitmap;
				// the file that comes back is the one uploaded.
				Bitmap bitmap = BimpUtil.getimage(Bimp.drr.get(i));
				File f = BimpUtil.saveMyBitmap(bitmap);
				File fsma = new File(f.getAbsolutePath());

				String timeStamp = sdf.format(new Date());
				// The loop index follows the timestamp so images processed within the same second
				// get distinct keys, for example "xxt_<stamp>0.jpg" and "xxt_<stamp>1.jpg".
				String imageFileName = "xxt_" + timeStamp + i + ".jpg";
				files.put(imageFileName, fsma);
			}

			String Url = "http://www.service.example/appAjax/ajax_appFile.ashx?mainType=2";
			// Form fields sent alongside the files: the user id and the fixed folder value "jkq".
			Map<String, String> para = new HashMap<String, String>();
			para.put("uid", SystemParamShared.getString("uid"));
			para.put("fileUrl", "jkq");
			String fileString = "";
			try {
				fileString = HttpFileUpTool.post(Url, para, files);

			} catch (IOException e) {

				e.printStackTrace();
				// A null result tells onPostExecute that the upload itself failed.
				return null;
			}
			// Concatenating with "" turns a null response into the text "null", so only an
			// IOException produces a null result.
			return fileString + "";

		}

		@Override
		protected void onPostExecute(String json) {
			// Mirrors request's failure path: dismiss progress, reattach submit and show the error
			// toast.
			if (json == null) {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				submit.setOnClickListener(JKCenterSend.this);
				ScreenUtils.ShowToast(JKCenterSend.this, "发布失败");
				return;
			}
			List<upfileDto> getupfile = JsonHelper.getupfile(json);
			StringBuffer s = new StringBuffer("");
			// Prefixes the site host to each returned relative url and puts commas only between
			// items; two results "/a.jpg" and "/b.jpg" give "<host>/a.jpg,<host>/b.jpg".
			if (getupfile != null && getupfile.size() > 0
					&& !getupfile.equals("null")) {
				for (int i = 0; i < getupfile.size(); i++) {
					upfileDto get = getupfile.get(i);
					if (i == getupfile.size() - 1) {
						s.append("http://www.service.example" + get.getUrl());
					} else {
						s.append("http://www.service.example" + get.getUrl()
								+ ",");
					}
				}
			}
			System.out.println("wwwwwwwwwwwwwwwwwwwwwww" + s.toString());

			// 删除临时文件
			FileUtils.deleteFile(new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ "/" + BimpUtil.getAlbumName()));
			// Posts even when the parsed list is empty, in which case ContentImg is sent blank.
			request(s.toString());

		}

	}

	private void initView() {
		sendtype = (TextView) findViewById(R.id.sendtype);
		sendcontent = (EditText) findViewById(R.id.sendcontent);
		send_tupian = (ImageView) findViewById(R.id.send_tupian);
		send_camamer = (ImageView) findViewById(R.id.send_camamer);
		camerpicture = (LinearLayout) findViewById(R.id.send_camerpicture);

		facegridview = (GridView) findViewById(R.id.send_facegridview);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// The emoticon grid is sized to a third of the screen height; a 1920 px screen gives 640
		// px.
		int he = ScreenUtils.getScreenHeight(getApplicationContext());
		LayoutParams para = facegridview.getLayoutParams();
		para.width = LayoutParams.MATCH_PARENT;
		para.height = (int) (he / 3);
		facegridview.setLayoutParams(para);

		camera = (TextView) findViewById(R.id.camera);
		picture = (TextView) findViewById(R.id.picture);
		// Default label shown before any popup choice, while selectid keeps its initial value.
		sendtype.setText("帮帮团");
		submit.setText("发送");
		submit.setOnClickListener(this);
		send_camamer.setOnClickListener(this);
		send_tupian.setOnClickListener(this);
		picture.setOnClickListener(this);
		camera.setOnClickListener(this);
		goBack.setOnClickListener(this);

		// A transparent selector hides the default press highlight on the photo cells.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				adapter.update();
				KeyBoardUtils.closeKeybord(sendcontent, JKCenterSend.this);
				// The cell at index Bimp.bmp.size() is the trailing add button, which opens the
				// camera/picture panel; any other cell opens PhotoActivity with its index as "ID".
				if (position == Bimp.bmp.size()) {
					send_camamer.setImageResource(R.drawable.camb48);
					send_tupian.setImageResource(R.drawable.emog48);
					KeyBoardUtils.closeKeybord(sendcontent, JKCenterSend.this);
					camerpicture.setVisibility(View.VISIBLE);
					facegridview.setVisibility(View.GONE);
				} else {
					Intent intent = new Intent(JKCenterSend.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}

			}
		});

		facegridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Inserts the emoticon as a four-character code covered by an ImageSpan, so the
				// text shows the picture but sends the code: position 7 becomes "f007" and 42
				// becomes "f042". The span range 0 to 4 matches that code length.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						imageIds[position % imageIds.length]);

				ImageSpan imageSpan = new ImageSpan(JKCenterSend.this, bitmap);
				String str = null;

				if (position < 10) {
					str = "f00" + position;
				} else if (position < 100) {
					str = "f0" + position;
				} else {
					str = "f" + position;
				}

				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sendcontent.append(spannableString);
				facegridview.setVisibility(View.GONE);
			}
		});

		sendtype.setOnClickListener(this);
	}

	/**
	 * Shows a three-column popup of topic types, three 80 dp cells wide; a click stores the type
	 * name and id in selectText and selectid, which onResume and request later read.
	 */
	@SuppressLint("NewApi")
	public void OpenPopMenu(View parent) {

		// PopupWindow浮动下拉框布局
		final View loginwindow = (View) LayoutInflater.from(this).inflate(
				R.layout.gridview, null);
		final GridView listview = (GridView) loginwindow
				.findViewById(R.id.ordercar_gridview);
		listview.setNumColumns(3);
		Drawable drawable = getResources().getDrawable(
				R.drawable.shape_gray_line);
		listview.setBackground(drawable);
		int dpshow = ScreenUtils.dip2px(getApplicationContext(), 2.0F);
		listview.setPadding(dpshow, dpshow, dpshow, dpshow);
		listview.setHorizontalSpacing(dpshow);
		listview.setVerticalSpacing(dpshow);
		popAdapter = new myPopAdapter();

		listview.setAdapter(popAdapter);

		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("unused")
		int pwidth = m.getDefaultDisplay().getWidth();// 屏幕宽度（像素）
		@SuppressWarnings("unused")
		int pheight = m.getDefaultDisplay().getHeight();// 屏幕高度（像素）
		window = new PopupWindow(JKCenterSend.this);
		int dp80 = ScreenUtils.dip2px(getApplicationContext(), 80.0F);
		window.setWidth(dp80 * 3);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setContentView(loginwindow);
		window.setBackgroundDrawable(getResources().getDrawable(
				R.color.whites));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		// Shifts the popup 4 dp left and 6 dp down from the type label (dpshow is 2 dp).
		window.showAsDropDown(parent, -2 * dpshow, 3 * dpshow);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				window.dismiss();
				jkcenterTitleTyleDto dto = (jkcenterTitleTyleDto) popAdapter
						.getItem(position);
				selectText = dto.getTitlename();
				selectid = dto.getTitleid();
				sendtype.setText(selectText);

			}
		});
	}

	/**
	 * An empty selectText means no popup choice has been made; selectid is sent as TypeID in
	 * request.
	 */
	private String selectText = "";
	private String selectid = "4";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendtype:
			OpenPopMenu(sendtype);
			break;
		// The emoticon button swaps both icons, hides the keyboard and the photo panel, and
		// rebuilds the emoticon grid on every tap.
		case R.id.send_tupian:
			send_tupian.setImageResource(R.drawable.emob48);
			send_camamer.setImageResource(R.drawable.camg48);
			KeyBoardUtils.closeKeybord(sendcontent, this);
			camerpicture.setVisibility(View.GONE);
			facegridview.setVisibility(View.VISIBLE);
			createGridView();
			break;
		case R.id.send_camamer:
			send_camamer.setImageResource(R.drawable.camb48);
			send_tupian.setImageResource(R.drawable.emog48);
			KeyBoardUtils.closeKeybord(sendcontent, this);
			camerpicture.setVisibility(View.VISIBLE);
			facegridview.setVisibility(View.GONE);
			break;

		// Camera and picture both hide the source panel after launching their activity.
		case R.id.camera:
			photo();
			camerpicture.setVisibility(View.GONE);
			break;
		case R.id.picture:

			Intent intent = new Intent(this, TestPicActivity.class);
			intent.putExtra("result", picResult);
			startActivityForResult(intent, Requset);
			camerpicture.setVisibility(View.GONE);
			break;
		case R.id.backbtn:
			// Clears the shared static image state and cached files before finishing, so the
			// selection does not carry into the next compose.
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			FileUtils.deleteDir();
			finish();
			break;
		case R.id.submittv:
			// A stored Type of -1 is treated as not logged in, and the dialog offers
			// LoginActivity; the next check sends a user with no avatar or nickname to
			// MySelfMessage.
			if(SystemParamShared.getInt("Type")==-1){
				showTwoBtnDialog(this);
				warnMsg.setText("你尚未登录，请先登录？");
				confirmBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						jumpToNewPage(JKCenterSend.this, LoginActivity.class, null);
						warnDialog.dismiss();
					}
				});
				cancelBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});
				return;
			}
			String imag = SystemParamShared.getString("userimg");
			String nickName = SystemParamShared.getString("nickName");
			if(imag.equals("")||nickName.equals("")||imag.equals(null)||nickName.equals(null)){
				showTwoBtnDialog(this);
				warnMsg.setText("你未设置头像及昵称，请先设置！");
				cancelBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});
				confirmBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
						jumpToNewPage(JKCenterSend.this, MySelfMessage.class, null);
					}
				});
				return;
			}
			// Blank content after trimming is rejected before any network work starts.
			if (sendcontent.getText().toString().trim().equals("")) {
				Toast.makeText(JKCenterSend.this, "发布内容不能为空！", Toast.LENGTH_LONG).show();
			} else {
				// Detaching the listener blocks a second send from repeated taps; every completion
				// path of request and FileUploadTask's failure path reattach it.
				submit.setOnClickListener(null);
				progressdialog.show();
				if (Bimp.drr.size() > 0) {
					requestimage();
				} else {
					request("");
				}

			}
			break;
		default:
			break;
		}
	}

	private TextView camera, picture;

	/**
	 * TAKE_PICTURE tags the camera launch and Requset tags both picker steps; picResult and
	 * itemResult are passed as "result" extras and come back as the resultCode that tells which
	 * picker finished.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int Requset = 1611;
	private static final int picResult = 1612;
	private static final int itemResult = 1613;

	/**
	 * The camera writes to the file from createImageFile, whose path is recorded first so
	 * onActivityResult can add it.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		/**
		 * 指定拍照产生的图片的存储路径为相册目录，文件名为：时间戳+jpg
		 * */
		try {
			Uri phototri = Uri.fromFile(createImageFile());
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, phototri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private String path = "";

	private File createImageFile() throws IOException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = sdf.format(new Date());
		String imageFileName = "sheqing_" + timeStamp + ".jpg";
		File tempFile = new File(BimpUtil.getAlbumDir(), imageFileName);
		// The path is saved before the camera runs because onActivityResult adds this stored path
		// rather than reading the result intent.
		path = tempFile.getAbsolutePath();
		return tempFile;
	}

	/***
	 * 返回结果提取
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// resultCode -1 is Activity.RESULT_OK; the limit of nine matches GridAdapter hiding
			// the add cell at position 9.
			if (Bimp.drr.size() < 9 && resultCode == -1) {
				Bimp.drr.add(path);
			}
			break;
		case Requset:
			switch (resultCode) {
			case picResult:
				// The album list chosen in TestPicActivity is forwarded to ImageGridActivity under
				// the same request code.
				List<ImageItem> list = (List<ImageItem>) data
						.getSerializableExtra("imagelist");
				Intent intents = new Intent(this, ImageGridActivity.class);
				intents.putExtra("result", itemResult);
				intents.putExtra("imagelist", (Serializable) list);
				startActivityForResult(intents, Requset);
				break;
			case itemResult:
				String statu = data.getStringExtra("statu");

				// Unless statu is "1", TestPicActivity is reopened, so the two pickers alternate
				// until the image grid reports "1".
				if (!"1".equals(statu)) {
					Intent intent = new Intent(this, TestPicActivity.class);
					intent.putExtra("result", picResult);
					startActivityForResult(intent, Requset);
				}

				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 生成表情网格
	 * */

	private GridView createGridView() {

		// 生成动态数组，并且转载数据
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// Looks up drawable fields f000 to f099 by reflection, the same naming used by the face
		// click; a failed lookup is logged and its slot keeps its previous value, which is 0 on
		// the first build.
		for (int i = 0; i < 100; i++) {
			try {
				int imageId = 0;
				if (i < 10) {
					imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f00" + i).get(null).toString());
					imageIds[i] = imageId;
				} else if (i < 100) {
					imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f0" + i).get(null).toString());
					imageIds[i] = imageId;

				} else {
					imageId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f" + i).get(null).toString());
					imageIds[i] = imageId;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}
		// 生成适配器的Item和动态数组对应的元素

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image });
		// 添加并且显示
		facegridview.setAdapter(simpleAdapter);
		// Seven columns with 1 px spacing over the bg colour.
		facegridview.setNumColumns(7);
		facegridview.setBackgroundColor(getResources().getColor(R.color.bg));
		facegridview.setHorizontalSpacing(1);
		facegridview.setVerticalSpacing(1);
		return facegridview;
	}

	/** 已选图片的适配器 */

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		/**
		 * Inflates the cells for the selected-photo grid; the data comes from the static Bimp.bmp
		 * list.
		 */
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One extra cell for the add button, so three bitmaps give four cells.
			return Bimp.bmp.size() + 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Cells are reused through the ViewHolder tag; visibility is reset first because a
			// recycled cell may have been hidden.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// With nine bitmaps the add cell sits at position 9 and is hidden, capping the
				// selection.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Posts notifyDataSetChanged to the main thread through the outer adapter field, since
		 * loading runs on a worker thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Each update starts a thread that locks Bimp.class, so overlapping calls from onResume
		 * and cell clicks run one after another. Starting at Bimp.max, it decodes each path into
		 * Bimp.bmp, saves a copy, advances max and notifies; once max equals the size of drr it
		 * notifies once more and stops.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					synchronized (Bimp.class) {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								// Takes the file name between the last "/" and the last ".";
								// "/x/y/IMG_1.jpg" gives "IMG_1".
								String newStr = path.substring(
										path.lastIndexOf("/") + 1,
										path.lastIndexOf("."));
								FileUtils.saveBitmap(bm, "" + newStr);
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {

								e.printStackTrace();
								// If the bitmap was already added before the failure, max moves
								// past it; otherwise the failing path is removed, so the loop does
								// not retry the same index forever.
								if (Bimp.bmp.size() > Bimp.max) {
									Bimp.max += 1;
								} else {
									Bimp.drr.remove(Bimp.max);
								}
							}
						}
					}
					}
				}
			}).start();
		}
	}

	/**
	 * Feeds the topic-type popup from jkcFragmentTilteTyle; getItem returns the dto that the popup
	 * click reads.
	 */
	class myPopAdapter extends BaseAdapter {
		private XUtilsImageLoader loader = new XUtilsImageLoader(
				JKCenterSend.this);

		public myPopAdapter() {
		}

		@Override
		public int getCount() {
			return jkcFragmentTilteTyle.size();
		}

		@Override
		public Object getItem(int position) {
			return jkcFragmentTilteTyle.get(position);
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
				convertView = LayoutInflater.from(JKCenterSend.this).inflate(
						R.layout.jkctypeimage, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.jkctypeimage_iv);
				holder.tv = (TextView) convertView
						.findViewById(R.id.jkctypeimage_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			jkcenterTitleTyleDto dto = jkcFragmentTilteTyle.get(position);
			// The type icon is loaded from the dto's image address by XUtilsImageLoader.
			loader.display(holder.imageView, dto.getTitleimage());
			holder.tv.setText(dto.getTitlename());
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView tv;
		}
	}
}
