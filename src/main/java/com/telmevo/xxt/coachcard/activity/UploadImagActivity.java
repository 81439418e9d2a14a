/*
 * Lets the user gather photos from the camera or a picker activity, shows them in a grid, uploads
 * them, stores the returned URLs against the user, and can then publish the card. The photo set
 * lives in the static Bimp state: drr holds file paths, bmp holds decoded bitmaps in the same
 * order, and max counts how many paths have been decoded. ImagAdapter.update starts a background
 * thread that decodes paths from index max onward and posts a message so the grid refreshes on the
 * main thread. Uploading runs upload, then FileUploadTask, then requestImag, and clears the shared
 * state at the end; publishing runs the confirm dialog, then requestPublish.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.ImageGridActivity;
import com.telmevo.xxt.activity.TestPicActivity;
import com.telmevo.xxt.dto.upfileDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Bimp;
import com.telmevo.xxt.util.BimpUtil;
import com.telmevo.xxt.util.FileUtils;
import com.telmevo.xxt.util.HttpFileUpTool;
import com.telmevo.xxt.util.ImageItem;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.MyPopwindow;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**图片选择
 */
public class UploadImagActivity extends BaseActivity1 implements
		android.view.View.OnClickListener {

	/**
	 * Screen width in pixels, read once in onCreate; it sets the grid height to half its value and
	 * the size of each cell.
	 */
	private int width;
	/**
	 * Progress dialog shared by the upload chain: upload shows it, and it is dismissed either by
	 * FileUploadTask on an empty reply or by either callback of requestImag.
	 */
	private Dialog dialog;
	private Button next;
	private Button uploadBT;
	private GridView gridView;
	private ImagAdapter adapter;
	private MyPopwindow popwindow;
	private View.OnClickListener clickListener;
	/**
	 * Semicolon-joined URLs from the file upload; onPostExecute sets it before calling
	 * requestImag, which reads it.
	 */
	private String imagUrls;
	private String uid;
	private static final int TAKE_PICTURE = 0;
	/**
	 * Serves both as the request code for the picker activities and as one of the result codes
	 * they send back; testResult is the other result code, and onActivityResult branches on which
	 * one arrives.
	 */
	private static final int imagResult = 1620;
	private AsyncHttpClient httpClient;
	private LinearLayout skip;
	private String isshow;
	private static final int ReQuest = 1620;
	/**
	 * Absolute path the camera is told to write to; createImageFile sets it before the camera
	 * starts, and the TAKE_PICTURE result adds it to Bimp.drr.
	 */
	private String path = "";
	private static final int testResult=1621;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.upload_imag_activity);
		setTitle("添加照片");
		httpClient = new AsyncHttpClient();
		// When the "info" extra equals "P", initView hides the skip layout.
		isshow = getIntent().getStringExtra("info");
		goBack(UploadImagActivity.this);
		uid = SystemParamShared.getString("uid");
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		dialog = ScreenUtils.showProgressDialog(UploadImagActivity.this,
				"正在上传图片信息");
		// The popup's save_to_phone button opens the picker and its sao_erweima button starts the
		// camera; it is dismissed before either is launched.
		popwindow = new MyPopwindow(UploadImagActivity.this,
				new View.OnClickListener() {
					public void onClick(View arg0) {
						switch (arg0.getId()) {
						case R.id.save_to_phone:
							popwindow.dismiss();
							
							 Intent Testintent=new Intent(UploadImagActivity.this,TestPicActivity.class);
                               // The picker gets testResult in its "result" extra and is started
                               // with request code imagResult, so its reply comes back through the
                               // imagResult branch of onActivityResult.
                               Testintent.putExtra("result", testResult);
                               startActivityForResult(Testintent, imagResult);
							break;
						case R.id.sao_erweima:
							popwindow.dismiss();
							photo();
							break;
						default:
							break;
						}
					}
				}, new String[] { "相册", "拍照" });
		initView();
	}

	private void initView() {
		next = (Button) findViewById(R.id.upload_bt);
		next.setOnClickListener(this);
		uploadBT = (Button) findViewById(R.id.upload_button);
		uploadBT.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.upload_grid);
		skip = (LinearLayout) findViewById(R.id.upload_bt_next);
		adapter = new ImagAdapter(getApplicationContext());
		gridView.setAdapter(adapter);
		// Fixes the grid height at half the screen width, so a 1080 px screen gives a grid 540 px
		// tall.
		gridView.getLayoutParams().height = width / 2;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
				// Only position 0, the add tile, reacts to taps; it opens the source popup at the
				// bottom of the screen, and tapping a photo cell does nothing.
				if (arg2 == 0) {
					popwindow.showAtLocation(
							LayoutInflater
									.from(getApplicationContext())
									.inflate(R.layout.upload_imag_activity,
											null),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				}
			}
		});
		if ("P".equals(isshow)) {
			skip.setVisibility(View.GONE);
		} else {
			skip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the new file as EXTRA_OUTPUT so the camera writes the full image to path; if the file
	 * cannot be prepared the IOException is logged and no camera is launched.
	 */
	public void photo() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		File photoFile = null;
		try {

			photoFile = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			// Continue only if the File was successfully created
			startActivityForResult(takePictureIntent, UploadImagActivity.TAKE_PICTURE);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a name from a timestamp precise to the second, so two shots in the same second get
	 * the same name; it only records path and does not create the file.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "sheqing_" + timeStamp + ".jpg";
		File image = new File(BimpUtil.getAlbumDir(), imageFileName);
		path = image.getAbsolutePath();
		return image;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch that does not return falls through to adapter.update at the end, which
		// decodes any newly added paths and refreshes the grid.
		switch (requestCode) {
		case TAKE_PICTURE:
			// A camera shot is added only on RESULT_OK and only while fewer than nine paths are
			// held.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
			}
			break;
		case UploadImagActivity.imagResult:
			switch (resultCode) {
			case UploadImagActivity.imagResult:
				// Any status other than "1" reopens the picker, so the user returns to it until it
				// reports "1".
				String statu = data.getStringExtra("statu");
				if (!"1".equals(statu)) {
					  Intent Testintent=new Intent(UploadImagActivity.this,TestPicActivity.class);
                        Testintent.putExtra("result", testResult);
                        startActivityForResult(Testintent, imagResult);
				}
				adapter.update();
				return;
			case UploadImagActivity.testResult:
				// The list of items picked in the picker is passed on to ImageGridActivity under
				// the same request code, so its reply is also handled in this branch.
				@SuppressWarnings("unchecked") List<ImageItem> dataList=(List<ImageItem>) data.getSerializableExtra("imagelist");
				Intent intent=new Intent(UploadImagActivity.this,ImageGridActivity.class);
				intent.putExtra("result",imagResult);
				intent.putExtra("imagelist",(Serializable) dataList);
				startActivityForResult(intent, imagResult);
				adapter.update();
				return;
			default:
				adapter.update();
				return;
			}
		default:
			break;
		}
		adapter.update();
	}

	/**
	 * Position 0 is the add tile, and position n shows Bimp.bmp entry n - 1, which is why getCount
	 * is the bitmap count plus one.
	 */
	class ImagAdapter extends BaseAdapter {
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * Returns at once; the grid changes only when the loading thread posts its message.
		 */
		public void update() {
			loading();
		}


		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public ImagAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Rows are reused through the ViewHolder stored in the view tag, and the listeners are
		 * rebound on every call, so a recycled row deletes the item at its current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final int coord = position;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.upload_img_item,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.upload_img_item);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.upload_img_item_dele);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.upload_img_item_rl);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams rlParams = holder.rl.getLayoutParams();
			// Five cells share the screen width minus 21 dp; with a 1080 px screen and 21 dp equal
			// to 63 px, each cell is (1080 - 63) / 5 = 203 px square.
			int size = (width - ScreenUtils.dip2px(
					getApplicationContext(), 21)) / 5;
			rlParams.width = size;
			rlParams.height = size;
			if (position == 0) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.add_imag_icon));
				holder.image.setVisibility(View.VISIBLE);
				// Hides the add tile once nine bitmaps are shown.
				if (Bimp.bmp.size() == 9) {
					holder.image.setVisibility(View.GONE);
				}
				holder.delete.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(Bimp.bmp.get(position - 1));
			}
			holder.delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					// Holds the Bimp lock so a deletion cannot interleave with a decode step in
					// the loading thread; drr, bmp and max have to stay aligned by index.
					synchronized (Bimp.class) {
					// Removing the last photo resets all shared state and deletes the directory
					// through FileUtils.deleteDir.
					if (Bimp.drr.size() == 1) {
						Bimp.bmp.clear();
						Bimp.drr.clear();
						Bimp.max = 0;
						FileUtils.deleteDir();
						update();
					} else {
						String newStr = Bimp.drr.get(coord - 1).substring(
								Bimp.drr.get(coord - 1).lastIndexOf("/") + 1,
								Bimp.drr.get(coord - 1).lastIndexOf("."));
						// Both lists drop the same index and max is decremented, so max keeps
						// matching the number of decoded entries.
						Bimp.bmp.remove(coord - 1);
						Bimp.drr.remove(coord - 1);
						Bimp.max--;
						update();
					}
					}

				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView delete;
			private RelativeLayout rl;
		}

		/**
		 * Built with the no-argument constructor while the adapter is created in initView, so it
		 * runs on the main thread; message 1 redraws the grid from there.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Each pass takes the Bimp lock. If max equals drr.size, it posts a refresh and stops.
		 * Otherwise it decodes drr[max], appends the bitmap, saves it under the file's base name
		 * (for /x/y/photo.jpg that is "photo"), advances max and posts a refresh.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						synchronized (Bimp.class) {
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
	 * Clears the static photo state so the next instance starts empty, and deletes the "formats"
	 * directory under external storage.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;

		FileUtils.deleteFile(new File(Environment
                .getExternalStorageDirectory() + "/formats"));
		}

	protected void onResume() {

		super.onResume();
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.upload_bt:
			// The confirm dialog is made two thirds of the screen width, for example 720 px on a
			// 1080 px screen; only its sure button calls requestPublish.
			final Dialog twoDoalog = ScreenUtils.TwoDialog(this, "是否发布名片？");
			LinearLayout layout = (LinearLayout) twoDoalog
					.findViewById(R.id.two_dialog_ll);
			ViewGroup.LayoutParams param = layout
					.getLayoutParams();
			param.width = ScreenUtils.getScreenWidth(getApplicationContext()) * 2 / 3;
			layout.setLayoutParams(param);
			Button sure = (Button) twoDoalog.findViewById(R.id.two_dialog_bt_sure);
			sure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					twoDoalog.dismiss();
					requestPublish();
				}
			});
			Button dissmiss = (Button) twoDoalog.findViewById(R.id.two_dialog_bt_diss);
			dissmiss.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					twoDoalog.dismiss();
					}
			});
			twoDoalog.show();
			break;
		case R.id.upload_button:
			// Refuses to upload with no paths selected and shows a toast instead.
			if (Bimp.drr.size() > 0) {
				upload();
			} else {
				Toast.makeText(getApplicationContext(), "您还未选取照片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void upload() {
		dialog.show();
		FileUploadTask task = new FileUploadTask();
		task.execute("0");

	}

	/**
	 * Runs off the main thread. It collects every selected file into one multipart post and hands
	 * the raw reply text to onPostExecute.
	 */
	private class FileUploadTask extends AsyncTask<String, Void, String> {
		private List<String> drr = new ArrayList<String>();

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
			Map<String, File> files = new HashMap<String, File>();
			for (int i = 0; i < Bimp.drr.size(); i++) {
				drr.add(Bimp.drr.get(i));
				System.out.println("uuuuuuuuuuuuuuuuuurl" + i + Bimp.drr.get(i));
				// Each path goes through BimpUtil.getimage and saveMyBitmap, and the file that is
				// returned is the one uploaded.
				File saveMyBitmap = BimpUtil.saveMyBitmap(BimpUtil
						.getimage(Bimp.drr.get(i)));
				System.out.println("uuuuuuuuuuuuuuuuuuuuurl" + i
						+ saveMyBitmap.getAbsolutePath());
				File f = new File(saveMyBitmap.getAbsolutePath());

				long timeStamp = new Date().getTime();//图片名称时间戳
				String uid = SystemParamShared.getString("uid");//用户uid
				// The index suffix keeps the keys distinct when photos share a millisecond; for
				// uid "7", time 1000 and index 0 the key is xxt_71000_0.jpg.
				String name = "xxt_" + uid + timeStamp + "_" + i + ".jpg";//图片名称，xxt_uid+timeStamp + "_0.jpg"  0 图片的序号

				files.put(name, f);
			}

			String proall = "http://www.service.example/appAjax/ajax_appFile.ashx?mainType=2";
			Map<String, String> para = new HashMap<String, String>();
			para.put("uid", SystemParamShared.getString("uid"));
			para.put("fileUrl", "mingpian");

			String post = "";
			// On IOException post stays empty, and onPostExecute treats an empty reply as a failed
			// upload.
			try {
				post = HttpFileUpTool
						.post(proall, para, files);
			} catch (IOException e) {
				e.printStackTrace();
			}


			return post + "";
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty reply ends the chain here: the dialog is dismissed and requestImag is not
			// called.
			if(TextUtils.isEmpty(result)){
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				Toast.makeText(getApplicationContext(), "上传失败，请检查网络", Toast.LENGTH_SHORT).show();

			}else {


				List<upfileDto> getupfile = JsonHelper.getupfile(result);
				StringBuffer sb = new StringBuffer("");
				// Joins URLs with ";" and no trailing separator, so a, b, c becomes "a;b;c"; with
				// no entries, imagUrls is empty but requestImag still runs.
				if (getupfile != null && getupfile.size() > 0 && !getupfile.equals("null")) {

					for (int i = 0; i < getupfile.size(); i++) {


						upfileDto upfileDto1 = getupfile.get(i);
						if (i == getupfile.size() - 1) {
							sb.append(upfileDto1.getUrl());
						} else {
							sb.append(upfileDto1.getUrl() + ";");
						}

					}

				}


				// Deletes the album directory under the public Pictures folder once the files have
				// been sent.
				FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + BimpUtil.getAlbumName()));



				imagUrls = sb.toString();
				System.out.println("wwwwwwwwwwwwwwwwwwwww"+result);
				// The progress dialog is still showing at this point; requestImag's callbacks
				// dismiss it.
				requestImag();

			}
		}

	}

	/**
	 * Sends the user id and URL list through Secret.encode. The reply is passed through
	 * Secret.decrypt, and its body.msg is shown as a toast.
	 */
	public void requestImag() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("UserId", Secret.encode(uid));
		params.put("AssName", "TK");
		params.put("ImagesUrl", Secret.encode(imagUrls));
		System.out
				.println("wwwwwwwwwwwwwwwwwhttp://api.service.example:8082/ProtectApi.ashx?FunName=CoachInfo.InsertP_Photo&"
						+ params.toString());
		httpClient
				.post("http://api.service.example:8082/ProtectApi.ashx?FunName=CoachInfo.InsertP_Photo",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String arg0) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								String info = Secret.decrypt(arg0);
								System.out.println("wwwwwwwwwwwwwwwwww" + info);
								try {
									JSONObject jsonobject = new JSONObject(info);
									JSONObject bodyobject = jsonobject
											.optJSONObject("body");
									String msg = bodyobject.optString("msg");
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
									// Whether the reply parses or not, the photo state is cleared
									// and the grid is rebuilt empty.
									Bimp.bmp.clear();
									Bimp.drr.clear();
									Bimp.max = 0;

									FileUtils
											.deleteFile(new File(Environment
													.getExternalStorageDirectory()
													+ "/formats"));
									adapter.update();
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),
											"上传失败", Toast.LENGTH_SHORT).show();
									Bimp.bmp.clear();
									Bimp.drr.clear();
									Bimp.max = 0;
									adapter.update();
									
								}
								super.onSuccess(arg0);
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								Toast.makeText(getApplicationContext(),
										"网络超时，上传失败", Toast.LENGTH_LONG).show();
								super.onFailure(arg0, arg1);
							}

						});
	}

	/**
	 * Uses its own progress dialog rather than the shared one. A body value of 1 opens
	 * NameCardWebviewActivity with source "step" and finishes this screen; any other value, a
	 * parse error or a network failure shows a failure toast.
	 */
	public void requestPublish() {
		final Dialog prodialog=ScreenUtils.showProgressDialog(this, "正在发布中···");
		prodialog.show();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("AssName", "TK");
		params.put("UserId", Secret.encode(uid));
		httpClient
		.post("http://api.service.example:8082/ProtectApi.ashx?FunName=CoachInfo.UpdateCardState",
				params,  new AsyncHttpResponseHandler() {
					public void onSuccess(String arg0) {
						if (prodialog.isShowing()) {
							prodialog.dismiss();
						}
						String info;
						try {
							info = Secret.decrypt(arg0);
							System.out.println("dddddddddddddd"+info);
							JSONObject jsonObject=new JSONObject(info);
							int body = jsonObject.optInt("body");
							if(body==1){
								Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(getApplicationContext(),NameCardWebviewActivity.class).putExtra("source", "step"));
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
							
						}
						super.onSuccess(arg0);
					};

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (prodialog.isShowing()) {
							prodialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
						super.onFailure(arg0, arg1);
					}
				});
	}

}
