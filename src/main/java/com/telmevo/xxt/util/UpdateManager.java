/*
 * Checks a remote version endpoint, compares the server's version number with the installed
 * versionCode, and runs the update flow through one Handler: an optional prompt, a progress
 * dialog, a background download to external storage, then an install intent. The HTTP callbacks
 * and the download thread post message codes to mHandler, which creates the dialogs and starts the
 * install. The steps share state through fields: a successful check fills downloadUrl and verName,
 * the download thread fills mSavePath and progress, and installApk reads them back. So
 * START_DOWNLOAD only makes sense after a check has succeeded. The installer is started only when
 * the downloaded archive has the same package name and signatures as the installed app, and the
 * process is then killed.
 */
package com.telmevo.xxt.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.VersionDto;
import com.telmevo.xxt.http.JsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 程序更新类
 * 
 */
public class UpdateManager {
	/**
	 * Message codes for mHandler; they only need to differ from one another.
	 */
	private static final int START_DOWNLOAD = 0x400001;
	private static final int DOWNLOAD = 0x400002;
	private static final int DOWNLOAD_FINISH = 0x400003;
	private static final int SHOW_DIALOG = 0x400004;
	private static final int isnew = 405;
	private static final int MAST_UPDATA = 0x400005;
	
	private Context mContext;
	/**
	 * Overwritten by each successful check and read by the download thread.
	 */
	private String downloadUrl;// 下载地址
	/**
	 * Shown in the progress dialog and also used, through File.getName(), as the saved file name,
	 * so the download and the install must see the same value.
	 */
	private String verName;
	/**
	 * Each dialog is rebuilt on every show; progressDialog is dismissed at the end of the download
	 * thread's run().
	 */
	private Dialog progressDialog, warnDialog;
	/**
	 * Views inside progressDialog; they stay null until showProgressDialog runs, so DOWNLOAD
	 * messages rely on START_DOWNLOAD having been handled first.
	 */
	private TextView versionName, progressText;

	/**
	 * Written by the download thread and read by the handler when it handles DOWNLOAD.
	 */
	private int progress;// 下载进度
	private String mSavePath;// 安装包文件保存地址
	/**
	 * Checked after each written chunk; when true the loop ends without posting DOWNLOAD_FINISH.
	 */
	private boolean cancelUpdate = false;// 是否取消更新
	private AsyncHttpClient httpClient;
	/**
	 * Bound to the looper of the thread that constructs this object; every dialog and install step
	 * runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The dialog is shown before the thread starts, so that progressText exists when the
			// first DOWNLOAD message arrives.
			case START_DOWNLOAD:
				showProgressDialog();
				versionName.setText(verName + "");
				downloadApk();
				break;
			case DOWNLOAD:
				progressText.setText(progress + "%");
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			case SHOW_DIALOG:
				showTwoBtnDialog();
				break;
			// Posted only by checkmainUpdate, when the server version is not newer.
			case isnew:
				Toast.makeText(mContext, "你当前版本已是最新版本！",Toast.LENGTH_LONG).show();
				break;
			// A forced update skips the prompt and re-posts START_DOWNLOAD, so the download begins
			// on a later message.
			case MAST_UPDATA:
				mHandler.sendEmptyMessage(START_DOWNLOAD);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The context is used for the dialogs, package lookups and startActivity; one AsyncHttpClient
	 * serves every check.
	 */
	public UpdateManager(Context context) {
		this.mContext = context;
		httpClient = new AsyncHttpClient();
	}
	
	/**
	 * Same request and decision as checkUpdate, but it also toasts the isUpdate value and reports
	 * when the app is already current.
	 */
	public void checkmainUpdate() {
		// Read once before the request; it is final so the callback can use it.
		final int versionCode = getVersionCode(mContext);
		httpClient
				.get("http://api.update-host.example:8082/DataApi.ashx?PhoneName=Android&FunName=GetAppUpgradeInformation.Info",
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									String responseCause) {
								super.onSuccess(statusCode, responseCause);
								Logger.i("responseCause: " + responseCause);
								VersionDto version = JsonHelper
										.getNewVersionInfo(responseCause);
								// These fields are set on every successful response, even when no
								// update follows.
								downloadUrl = version.getVerDownUrl();
								verName = version.getVerName();
								Logger.i("version: " + version + " versionCode: " + versionCode);
								Log.e("TAG", "=====");
								
								Log.e("TAG", "=====" + version.getIsUpdate());
								Toast.makeText(mContext,
										version.getIsUpdate() + "", Toast.LENGTH_LONG)
										.show();
								// Example: installed 12 and server 13 with isUpdate 1 gives
								// MAST_UPDATA; with isUpdate 0 it gives SHOW_DIALOG; server 12
								// gives isnew.
								if (version.getVersion() > versionCode) {
									if (version.getIsUpdate() == 1) {
										mHandler.sendEmptyMessage(MAST_UPDATA);
									} else {
										mHandler.sendEmptyMessage(SHOW_DIALOG);
									}
								} else {
									mHandler.sendEmptyMessage(isnew);
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}
						});
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
		final int versionCode = getVersionCode(mContext);
		httpClient
				.get("http://api.update-host.example:8082/DataApi.ashx?PhoneName=Android&FunName=GetAppUpgradeInformation.Info",
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									String responseCause) {
								super.onSuccess(statusCode, responseCause);
								Logger.i("responseCause: " + responseCause);
								VersionDto version = JsonHelper
										.getNewVersionInfo(responseCause);
								downloadUrl = version.getVerDownUrl();
								verName = version.getVerName();
								Logger.i("version: " + version + " versionCode: " + versionCode);
								System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwee" +version.getVersion() + ":::"+versionCode);
								// Unlike checkmainUpdate, an equal or older server version posts
								// nothing, so this check stays silent when the app is current.
								if (version.getVersion() > versionCode) {
									if (version.getIsUpdate() == 1) {
										mHandler.sendEmptyMessage(MAST_UPDATA);
									} else {
										mHandler.sendEmptyMessage(SHOW_DIALOG);
									}
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}
						});
	}

	/**
	 * 显示更新的进度对话框
	 */
	public void showProgressDialog() {
		// Each call builds a new dialog and reassigns versionName and progressText to its views.
		progressDialog = new Dialog(mContext, R.style.MyDialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.version_dialog, null);
		versionName = (TextView) view.findViewById(R.id.version_name);
		progressText = (TextView) view.findViewById(R.id.progress_text);

		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);// 点击对话框之外的地方不会让 dialog消失
		progressDialog.setContentView(view);
		progressDialog.show();
	}

	/**
	 * 显示更新提示对话框
	 */
	public void showTwoBtnDialog() {
		// Confirm posts START_DOWNLOAD and then dismisses the dialog; cancel only dismisses it.
		warnDialog = new Dialog(mContext, R.style.exitDialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.two_btn_dialog, null);
		TextView warnMsg, confirmBtn, cancelBtn;
		warnMsg = (TextView) view.findViewById(R.id.errorMsg);
		confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
		cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		warnMsg.setText(mContext.getString(R.string.version_dialog_msg));
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The message is handled after this click returns, so the dialog is already gone
				// when the progress dialog appears.
				mHandler.sendEmptyMessage(START_DOWNLOAD);
				warnDialog.dismiss();
			}

		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
			}
		});
		Window dialogWindow = warnDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		warnDialog.setCanceledOnTouchOutside(false);// 点击对话框之外的地方不会让 dialog消失
		warnDialog.setContentView(view);
		warnDialog.show();
	}

	/**
	 * 获取软件版本号
	 */
	private int getVersionCode(Context context) {
		// Stays 0 if the package is not found, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					"com.telmevo.xxt", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 开启新线程下载文件
	 */
	private void downloadApk() {
		// The thread reports back only by posting to mHandler and by dismissing progressDialog
		// when it ends.
		new downloadApkThread().start();
	}

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/xxt/";
					// Becomes <external storage>/xxt/download; installApk rebuilds the file path
					// from this same field.
					mSavePath = sdpath + "download";
					URL url = new URL(downloadUrl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}
					// Only the last segment of verName is kept, so "a/b.apk" saves as b.apk;
					// installApk derives the same name the same way.
					File apkFile = new File(mSavePath, new File(verName).getName());
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Reads at most 1024 bytes per pass. Example: with length 2048, the first
						// full read makes count 1024 and progress 50.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream; that pass still posts DOWNLOAD before
						// DOWNLOAD_FINISH triggers installApk.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 取消更新时停止下载
					} finally {
						// Closes the output, then the input, then disconnects; each step runs even
						// if the one before throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							try {
								if (is != null) {
									is.close();
								}
							} finally {
								conn.disconnect();
							}
						}
					}
				}
			} catch (MalformedURLException e) {
				// Errors are printed and swallowed; no finish message is sent, but the dialog is
				// still dismissed.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			progressDialog.dismiss();
		}
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Rebuilds the download thread's path, so mSavePath and verName must not have changed
		// since the download.
		File apkfile = new File(mSavePath, new File(verName).getName());
		// A missing file or a failed signature check returns silently, with no message and no
		// install.
		if (!apkfile.exists() || !isSignedAsInstalledApp(apkfile)) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// The installer is launched and this process is then killed at once, so no code after this
		// runs.
		mContext.startActivity(i);
		// 强制结束当前进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 校验安装包的包名和签名与当前已安装程序一致
	 */
	private boolean isSignedAsInstalledApp(File apkFile) {
		// Returns false if the archive can't be parsed, carries no signatures, or declares a
		// package name other than this app's.
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !packageName.equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// Compares as sets, so order and duplicates don't matter: installed {A,B} against
			// archive {B,A} is true, and {A} against {A,B} is false.
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
