/*
 * Shows the signed-in user's profile: an avatar, a nickname and a list of label/value rows, and
 * lets the user replace the avatar or rename themselves. The rows come from SystemParamShared
 * values, plus the first local DB row for the account Type. An avatar change runs as a chain of
 * activity results: pick or shoot, crop to IMAGE_FILE_LOCATION, decode into mbitmap, upload in
 * FileUploadTask, then call requestImage to refresh. Both HTTP callbacks store their result in a
 * field (code or nameMsg) and post a message, and handler then applies it to the views.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.BimpUtil;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.Tools;
import com.telmevo.xxt.util.UpLoadUtil;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.MyPopwindow;
import com.telmevo.xxt.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySelfMessage extends BaseActivity1 {

	private ListView listView;
	/**
	 * Row labels; a loader or the type 1 branch replaces this with a shorter array, which must
	 * stay index-aligned with content.
	 */
	String title[];
	private CircularImage image;
	private AsyncHttpClient httpClient;
	private RelativeLayout namerl, changenamerl;
	private TextView nametv;
	private EditText nameet;
	/**
	 * nameMsg is written by the rename callback and read by handler case 2; it stays null until a
	 * rename succeeds.
	 */
	private String imagePro, namePro, nameMsg = null;
	private MyPopwindow popwindow;
	private SelectPicPopupWindow menuWindow;
	private Dialog progressdialog;
	/**
	 * Result of JsonHelper.SaveLoginInfo; handler case 1 refreshes the avatar and nickname only
	 * when it equals "1".
	 */
	String code = "";
	/**
	 * Row values; stays null unless a loader or the type 1 branch fills it, and while null the
	 * list shows no rows.
	 */
	private String content[];
	/**
	 * Crop output target, the same path as IMAGE_FILE_LOCATION, which onActivityResult decodes
	 * after the crop step.
	 */
	private Uri imageUri;

	/**
	 * Cropped avatar, shared by onActivityResult, the background upload and onPostExecute.
	 */
	private Bitmap mbitmap;
	private File tempFile;

	private Uri uri1;
	private static final int CONTACT_PHOTO_REQUEST_GALLERY = 2;
	private static final int CONTACT_PHOTO_REQUEST_CAMERA = 1;
	private static final int CONTACT_PHOTO_REQUEST_CUT = 3;
	private static final String IMAGE_FILE_LOCATION = Environment
			.getExternalStorageDirectory() + "/temp.jpg";
	/**
	 * Camera output file in the external storage root; onActivityResult rebuilds the same path to
	 * find the photo.
	 */
	private static final String CONTACT_PHOTO_FILE_NAME = "temp_photo.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_news);
		XXTApplication.addActivity(this);
		setTitle("个人信息");
		goBack(this);
		// Created here, shown by requestImage and dismissed either by handler case 1 or by the
		// request's failure callback.
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		httpClient = new AsyncHttpClient();
		imageUri = Uri.fromFile(new File(MySelfMessage.IMAGE_FILE_LOCATION));
		// Logs disk and network access on this thread; the VM policy kills the process when a
		// SQLite object is leaked, which is why getRealFilePath closes its cursor.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		// Must run before the adapter is set, because it assigns listView; it also starts
		// requestImage, which needs progressdialog and httpClient from above.
		initView();
		title = new String[] { "手机号", "用户名", "邮箱", "QQ", "性别", "职业", "籍贯", "详细地址" };

		ArrayList<HashMap<String, String>> lstImageItem = new ArrayList<HashMap<String, String>>();
		// Type 2 reads the student table, 0 the teacher table and 1 three stored values; any other
		// Type leaves content null. For example, Type 1 yields three rows: phone, user name,
		// email.
		int type = SystemParamShared.getInt("Type");
		if (type == 2) {
			loadStudySelectPage();
		} else if (type == 0) {
			loadTeacherSelectPage();
		} else if (type == 1) {
			content = new String[] { SystemParamShared.getString("Phone"),

			SystemParamShared.getString("name"),
					SystemParamShared.getString("Email") };
			title = new String[] { "手机号", "用户名", "邮箱" };
		}
		// Iterates over title but indexes content, so both arrays must have the same length; the
		// null check skips everything when no branch filled content.
		for (int i = 0; content != null && i < title.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemImage", title[i]);
			map.put("itemText", content[i]);

			lstImageItem.add(map);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(
				this,
				lstImageItem,
				R.layout.myselfmessage,
				new String[] { "itemImage", "itemText" },
				new int[] { R.id.myselfmessage_title, R.id.myselfmessage_tv });
		listView.setAdapter(saImageItems);
	}

	/**
	 * Resends the stored name and the "passwrod" value as URL-encoded query parameters. On success
	 * it stores the parsed result in code and posts what=1; on failure it only dismisses the
	 * dialog. String.valueOf sends the text "null" for a missing value.
	 */
	private void requestImage() {
		progressdialog.show();
		StringBuffer params = new StringBuffer();
		try {
			params.append("&username=");
			params.append(URLEncoder.encode(String.valueOf(SystemParamShared.getString("name")), "UTF-8"));
			params.append("&password=");
			params.append(URLEncoder.encode(String.valueOf(SystemParamShared.getString("passwrod")), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		imagePro = "http://www.campus-app.example/ajax/AjaxHandler.ashx?id=1"
				+ params.toString();
		AsyncHttpResponseHandler h = new AsyncHttpResponseHandler() {
			public void onSuccess(String ha) {
				code = JsonHelper.SaveLoginInfo(ha);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(ha);
			}

			public void onFailure(Throwable error, String ha) {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				super.onFailure(error, ha);
			}
		};
		httpClient.get(imagePro, h);
	}

	/**
	 * Sends the stored uid and the URL-encoded nickname. On success it stores the parsed message
	 * and posts what=2; only the success path is handled here.
	 */
	private void requestName(String name) {
		StringBuffer params = new StringBuffer();
		params.append("&uid=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&nickName=");
		try {
			params.append(URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw, unencoded name when UTF-8 encoding fails.
			params.append(name);
		}
		namePro = "http://api.campus-app.example:8082/DataApi.ashx?"
				+ "FunName=LoginInfo.UpNickName&AssName=TK" + params.toString();
		AsyncHttpResponseHandler h = new AsyncHttpResponseHandler() {
			public void onSuccess(String ha) {
				nameMsg = JsonHelper.getHWXCApplyMsg(ha);
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(ha);
			}
		};

		httpClient.get(namePro, h);
	}

	/**
	 * Builds a gallery pick that asks for a 1:1 crop at 80x80 with the bitmap returned inside the
	 * result intent.
	 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * A null uri returns null. A missing or file scheme returns the path as is, and a content
	 * scheme reads the DATA column of the first row. Any other scheme returns null.
	 */
	public String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	private void upload() {
		FileUploadTask task = new FileUploadTask();
		task.execute("0");
	}

	/**
	 * Writes mbitmap to a file through BimpUtil and uploads it with the uid. It returns the status
	 * code as text; onPostExecute acts only on "200", and any other code ends silently.
	 */
	private class FileUploadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			File file = BimpUtil.saveMyBitmap(mbitmap);
			File dzFile = new File(file.getAbsolutePath());
			String srt = "http://www.campus-app.example/appAjax/"
					+ "ajax_appFile.ashx?mainType=1&uid="
					+ SystemParamShared.getString("uid");
			int code = UpLoadUtil.UpLoadUtill(dzFile, srt);
			return code + "";
		}


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// On success, requestImage re-fetches login info so the stored avatar value is
			// refreshed; the local bitmap is shown at once.
			if (result.equals("200")) {
				requestImage();
				image.setImageBitmap(mbitmap);
				Toast.makeText(MySelfMessage.this, "修改成功！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Handles the two popup buttons: save_to_phone opens the gallery and sao_erweima opens the
	 * camera. Both dismiss the popup first.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save_to_phone:
				popwindow.dismiss();
				Intent intentFromGallery = new Intent(
						Intent.ACTION_PICK, null);
				intentFromGallery.setType("image/*");
				startActivityForResult(intentFromGallery,
						CONTACT_PHOTO_REQUEST_GALLERY);
				break;
			case R.id.sao_erweima:
				popwindow.dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Without an SD card no output file is set, but onActivityResult still refuses to
				// continue in that case.
				if (Tools.ExistSDCard()) {
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(
									Environment
											.getExternalStorageDirectory(),
									CONTACT_PHOTO_FILE_NAME)));
				}
				startActivityForResult(intent, CONTACT_PHOTO_REQUEST_CAMERA);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Binds the views and shows the avatar and name rows. Tapping the avatar row opens the
	 * gallery/camera popup, and tapping the name row swaps it for the edit row.
	 */
	private void initView() {
		popwindow = new MyPopwindow(MySelfMessage.this, clickListener,
				new String[] { "相册", "拍照" });
		listView = (ListView) findViewById(R.id.news_list);
		LinearLayout progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.GONE);
		RelativeLayout imagerl = (RelativeLayout) findViewById(R.id.mySelf_imagerl);
		image = (CircularImage) findViewById(R.id.myselfmessage_image);
		namerl = (RelativeLayout) findViewById(R.id.mySelf_namerl);
		nametv = (TextView) findViewById(R.id.myselfmessage_nametv);
		changenamerl = (RelativeLayout) findViewById(R.id.mySelf_changenamerl);
		TextView changesubmit = (TextView) findViewById(R.id.myselfmessage_changesubmit);
		nameet = (EditText) findViewById(R.id.myselfmessage_changenamet);
		imagerl.setVisibility(View.VISIBLE);
		namerl.setVisibility(View.VISIBLE);
		imagerl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popwindow.showAtLocation(LayoutInflater
						.from(getApplicationContext()).inflate(
								R.layout.activity_news, null),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		namerl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changenamerl.setVisibility(View.VISIBLE);
				namerl.setVisibility(View.GONE);
			}
		});

		changesubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty trimmed name opens the base class's two-button dialog. Confirm keeps
				// the edit row open; cancel restores the display row.
				String niname = nameet.getText().toString().trim();
				if (niname.equals("") || niname == null) {
					showTwoBtnDialog(MySelfMessage.this);
					warnMsg.setText("修改内容不能为空");
					confirmBtn.setText("继续");
					confirmBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							warnDialog.dismiss();
						}
					});
					cancelBtn.setText("放弃");
					cancelBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							changenamerl.setVisibility(View.GONE);
							namerl.setVisibility(View.VISIBLE);
							warnDialog.dismiss();
						}
					});
				} else {
					// Type -1 blocks the rename, matching the check in onResume.
					if ((SystemParamShared.getInt("Type")) == -1) {
						Toast.makeText(MySelfMessage.this, "请先登录",
								Toast.LENGTH_LONG).show();
					} else {
						requestName(niname);
					}
				}
			}
		});
		// Loads the avatar and nickname as soon as the views are ready.
		requestImage();
	}

	/**
	 * The phone and sex come from the first StudentInfoDto row, and the name and email from stored
	 * values. A sex of "2" selects the first label and anything else the second. An empty table or
	 * a DbException leaves content unchanged.
	 */
	private void loadStudySelectPage() {
		List<StudentInfoDto> student = null;
		try {
			student = dbUtils.findAll(StudentInfoDto.class);

			if (!ObjectTools.isEmpty(student)) {
				String tel = (student.get(0).getStudentPhone());
				String name = SystemParamShared.getString("name");
				String email = SystemParamShared.getString("Email");
				String sex;
				if ((student.get(0).getStudentSex()).equals("2")) {
					sex = "女";
				} else {
					sex = "男";
				}
				content = new String[] { tel, name, email, sex };
				title = new String[] { "手机号", "用户名", "邮箱", "性别" };
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the student loader, but reads MasterInfoDto and its getPhone/getSex.
	 */
	private void loadTeacherSelectPage() {
		List<MasterInfoDto> infoDto = null;
		try {
			infoDto = dbUtils.findAll(MasterInfoDto.class);
			if (!ObjectTools.isEmpty(infoDto)) {
				String tel = (infoDto.get(0).getPhone());
				String name = SystemParamShared.getString("name");
				String email = SystemParamShared.getString("Email");
				infoDto.get(0).getSex();

				String sex;
				if ((infoDto.get(0).getSex()).equals("2")) {
					sex = "女";
				} else {
					sex = "男";
				}
				content = new String[] { tel, name, email, sex };
				title = new String[] { "手机号", "用户名", "邮箱", "性别" };
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards pause to the push and analytics SDKs, paired with onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A Type of -1 sends the user back, though the SDK resume calls below still run.
		if ((SystemParamShared.getInt("Type")) == -1) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			XXTApplication.goBack(this);
		}
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 (RESULT_CANCELED) returns early, so super is not called for cancelled
		// results.
		if (resultCode == 0)
			return;
		if (requestCode == CONTACT_PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == CONTACT_PHOTO_REQUEST_CAMERA) {
			// The camera wrote to the fixed file, so its path is rebuilt here instead of read from
			// data.
			if (Tools.ExistSDCard()) {
				tempFile = new File(
						Environment.getExternalStorageDirectory(),
						CONTACT_PHOTO_FILE_NAME);

				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == CONTACT_PHOTO_REQUEST_CUT) {
			try {

				// Crop output is read from the file because crop() sets return-data to false.
				mbitmap = BitmapFactory.decodeFile(IMAGE_FILE_LOCATION);
				if (mbitmap == null) {

					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				upload();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Picks a square size: the shorter side, capped at the screen width, then at 720, then raised
	 * to at least 250. For example, a 3000x2000 photo on a 1080-wide screen gives 2000, then 1080,
	 * then 720; a 200x300 image gives 200, then 250. If decoding throws, the size stays 150.
	 */
	private void crop(Uri uri) {
		Bitmap bit;
		int wd_ht = 150;
		try {
			bit = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
					uri);
			int wd = bit.getWidth();
			int ht = bit.getHeight();
			if (wd > ht) {
				wd_ht = ht;
			} else {
				wd_ht = wd;
			}
			int width = ScreenUtils.getScreenWidth(getApplicationContext());
			if (wd_ht > width) {
				wd_ht = width;
			}
			if (wd_ht > 720) {
				wd_ht = 720;
			}
			// The minimum is applied last, so 250 wins even on a screen narrower than 250.
			if (wd_ht < 250) {
				wd_ht = 250;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", wd_ht);
		intent.putExtra("outputY", wd_ht);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		// The crop result goes to imageUri, which is decoded later under request code
		// CONTACT_PHOTO_REQUEST_CUT.
		intent.putExtra("output", imageUri);

		startActivityForResult(intent, CONTACT_PHOTO_REQUEST_CUT);
	}

	/**
	 * Applies network results posted by the HTTP callbacks. what=1 follows requestImage and what=2
	 * follows requestName.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				XUtilsImageLoader lader = new XUtilsImageLoader(
						MySelfMessage.this);
				// The avatar URL comes from "userimg" and the nickname from "nickName", both read
				// from stored values.
				if (code.equals("1")) {
					lader.display(image,
							SystemParamShared.getString("userimg"));
					nametv.setText(SystemParamShared.getString("nickName"));
				}
				break;
			case 2:
				// A null message leaves the edit row open with no feedback.
				if (nameMsg != null) {
					changenamerl.setVisibility(View.GONE);
					namerl.setVisibility(View.VISIBLE);
					nametv.setText(nameMsg);

					Toast.makeText(MySelfMessage.this, "修改成功",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	/**
	 * Builds rows from title and content with a view holder, so content must be at least as long
	 * as title.
	 */
	class myCommentAdapter extends BaseAdapter {

		public myCommentAdapter() {

		}

		private XUtilsImageLoader loader = new XUtilsImageLoader(
				MySelfMessage.this);

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {

			return title[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates and caches the two text views once; recycled rows reuse the holder from the
			// tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MySelfMessage.this).inflate(
						R.layout.myselfmessage, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.myselfmessage_title);
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.myselfmessage_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv.setText(content[position]);
			viewHolder.name.setText(title[position]);
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView tv;
		}
	}
}
