/*
 * Shows a screen where the user picks a licence category, a study or exam mode and a subject, then
 * opens the study or exam screen with those picks passed as a query-string fragment. On creation
 * it also requests a banner list over HTTP and shows or hides the banner frame through the
 * main-thread handler. A second path, started from the handler's failure dialog, downloads a
 * zipped question bank on a background thread, reports progress to the handler, then unzips and
 * parses the spreadsheet into the database before opening the exam screen. The handler is the
 * shared meeting point: the HTTP callbacks and the download thread post message codes to it, and
 * it alone updates the views and dialogs.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.exam.dto.QuestionBankDto;
import com.telmevo.xxt.exam.parse.ParseQuestionBank;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.GlobalConstants;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.NetUtils;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.util.XZip;
import com.telmevo.xxt.util.file.FileOperationHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试界面,网络获取考题,网络加载考题信息,插入或更新到数据库,用来模拟考试
 *
 */
public class OnlineExamActivity extends BaseActivity1 implements
        OnClickListener,HttpResponseCallBack {

    /**
     * Confirm button; its click checks connectivity and the three selection strings before leaving
     * this screen.
     */
    private Button mSureButton;

    /**
     * 获取当前需要从网络下载的Excel名称
     */
    private String downloadUrl;
    /**
     * 在本地SDCard保存文件夹
     */
    private String mSavePath;
    /**
     * Download percentage written by the download thread and read by the handler when it gets
     * DOWNLOAD.
     */
    private int progress;
    private static final int STUDY_ONLINE = 0x800001;
    private static final int EXAM_ONLINE = 0x800002;
    private static final int SUBJECT_ONE = 0x800003;
    private static final int SUBJECT_FOUR = 0x800004;
    /**
     * Category rows; the chosen one gets the highlight colour and the other two are set
     * transparent, so exactly one looks selected.
     */
    private LinearLayout carLayout;
    private LinearLayout passenegerLayout;
    private LinearLayout truckLayout;
    /**
     * Mode rows for study versus exam, highlighted the same way as the category rows.
     */
    private LinearLayout onlineStudyBtn;
    private LinearLayout onlineExamBtn;
    private LinearLayout examSubject1Btn;
    private LinearLayout examSubject4Btn;
    private LinearLayout toTop;
    private LinearLayout toWrong;
    /**
     * Message codes the download thread posts to the handler.
     */
    private static final int DOWNLOAD = 0x400002;
    private static final int DOWNLOAD_FINISH = 0x400003;
    /**
     * Codes for the question-bank flow; the parser built in DOWNLOAD_FINISH is given this same
     * handler.
     */
    private static final int START_SELECT_QUESTION = 0x800101;
    private static final int SELECT_QUESTION_SUCCESS = 0x800102;
    private static final int SELECT_QUESTION_FAIL = 0x800103;
    private static final int SELECT_UNCOMPLETE = 0x800104;
    private static final int DE_TYPE_C1C2 = 0x800005;
    private static final int DE_TYPE_A1B1 = 0x800006;
    private static final int DE_TYPE_A2B2 = 0x800007;
    /**
     * Values forwarded to the parser and to ExamActivity on success; qPath is replaced by the
     * folder returned from unzipping.
     */
    private int qDeType = -1;
    private String qPath = "";
    private int qTotal = -1;
    /**
     * Download dialog and its two text views, created by showDownloadDialog and updated by the
     * DOWNLOAD and DOWNLOAD_FINISH cases.
     */
    private Dialog pDialog;
    private TextView pText;
    private TextView warnMessage;
    /**
     * Current selections; an empty string means not chosen yet. initView presets Type and Totail,
     * so only Subject starts empty and the user must pick one.
     */
    private String Type="";
    private String Subject="";
    private String Totail="";
    /**
     * Rebuilt on every confirm click, so a stale selection is never reused.
     */
    Bundle bundle;
    /**
     * Holds the banner request URL; onSuccess also compares the callback mark against it to
     * recognise the banner reply.
     */
    private String regback = "";
    /**
     * Banner frame; it is hidden on a request failure, on an empty parse result or when its close
     * icon is tapped.
     */
    private FrameLayout ll;
    private ImageView online_image;
    private ImageView online_exit;
    private String cause = "";
    /**
     * Parsed banner entries; stays null until a successful response arrives.
     */
    private List<LoginBackDto> registerList;
    private AsyncHttpClient httpClient;
    /**
     * Link of the last banner entry, opened when the banner image is tapped.
     */
    String url = "";
    /**
     * The handler is created with the activity on the main thread, so every view update posted by
     * the HTTP callbacks or the download thread runs here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DOWNLOAD:
                    pText.setText(progress + "%");
                    // At 100 percent the text switches to the message shown while the question
                    // bank is being built.
                    if (progress == 100) {
                        warnMessage.setText(getString(R.string.sc_create_dialog_text));
                    }
                    break;
                case DOWNLOAD_FINISH:
                    // The zip is saved under mSavePath using downloadUrl as its file name.
                    String savePath = mSavePath + File.separator + downloadUrl;
                    try {
                        // The zip is unpacked first and deleted afterwards; the spreadsheet must
                        // then sit at the returned folder plus the downloadUrl name plus ".xls".
                        // For a name N and folder F, the parser opens F/N.xls.
                        qPath = XZip.UnZipFolder(savePath, mSavePath);
                        FileOperationHelper.delete(savePath);
                        ParseQuestionBank parseQbank = new ParseQuestionBank();
                        parseQbank.setHandler(handler);
                        parseQbank.setType(qDeType);
                        parseQbank.setDBUtils(dbUtils);
                        Logger.i("savePath:"+savePath+" qPath: "+qPath+" downloadUrl: "+downloadUrl);
                        parseQbank.parseExcel(qPath + File.separator + downloadUrl + ".xls");
                        // Success is posted only if unzip and parse return without throwing; any
                        // exception posts FAIL instead, which offers a fresh download.
                        handler.sendEmptyMessage(SELECT_QUESTION_SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(SELECT_QUESTION_FAIL);
                    }
                    // Runs after either branch, so the download dialog is closed whether the
                    // import worked or not.
                    pDialog.dismiss();
                    break;
                // The progress dialog and its text come from the superclass; this case only shows
                // it with the selecting message.
                case START_SELECT_QUESTION:
                    showProgressDialog();
                    progressText.setText(getString(R.string.sc_warn_dialog_select));
                    break;
                case SELECT_QUESTION_SUCCESS:
                    // This local bundle hides the field of the same name, so the confirm-click
                    // bundle is left untouched.
                    Bundle bundle = new Bundle();
                    bundle.putInt("deType", qDeType);
                    bundle.putInt("qTotal", qTotal);
                    bundle.putString("qPath", qPath);
                    progressDialog.dismiss();
                    jumpToNewPage(OnlineExamActivity.this, ExamActivity.class, bundle);
                    break;
                // On failure the user is asked to download the bank; confirming starts the
                // download thread and then opens the progress dialog.
                case SELECT_QUESTION_FAIL:
                    progressDialog.dismiss();
                    showTwoBtnDialog(OnlineExamActivity.this);
                    warnMsg.setText(getString(R.string.sc_dialog_download_warn));
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warnDialog.dismiss();
                            // 下载文件
                            new downloadThread().start();
                            // 显示下载提示对话框
                            showDownloadDialog();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warnDialog.dismiss();
                        }
                    });
                    break;
                // Closes the progress dialog and tells the user the selection is incomplete.
                case SELECT_UNCOMPLETE:
                    progressDialog.dismiss();
                    Toast.makeText(OnlineExamActivity.this, getString(R.string.sc_dialog_selector_warn), Toast.LENGTH_LONG).show();
                    break;
                // Banner data has arrived: the frame is shown and filled, or hidden again if
                // parsing gave null.
                case 1:
                    ll.setVisibility(View.VISIBLE);
                    if (registerList!=null) {
                        setBack();
                    }else{
                        ll.setVisibility(View.GONE);
                    }

                    break;
                // Posted by onFail; hides the banner.
                case 2:
                    ll.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private List<QuestionBankDto> qBankDtos = new ArrayList<QuestionBankDto>();


    /**
     * Relabels the header button to show scores; its clicks reach the submittv case of onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.onlineexam_image);
        submit();
        submit.setText("成绩");
        XXTApplication.addActivity(this);
        goBack(this);
        setTitle(getString(R.string.home_item_select_text));
        // Must be created before initView, because initView calls requestRegMain, which uses this
        // client.
        httpClient = new AsyncHttpClient();
        initView();
    }
    /**
     * Requests the banner list. The success branch stores the list and posts message 1 instead of
     * filling the views directly; the failure branch hides the frame.
     */
    private void requestRegMain() {
        regback = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID" +
                "&bannerID=98";
        // 请求广告图片信息等
        httpClient.get(regback, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                registerList = JsonHelper.getLoginBack(content);
                Message message = Message.obtain();
                message.what =1;
                handler.sendMessage(message);
                super.onSuccess(content);
            }
            @Override
            public void onFailure(Throwable error, String content) {
                ll.setVisibility(View.GONE);
                super.onFailure(error, content);
            }
        });
    }
    /**
     * 初始化视图
     */
    private void initView() {
        online_image = (ImageView) findViewById(R.id.online_image);
        online_exit = (ImageView) findViewById(R.id.online_exit);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        ll = (FrameLayout) findViewById(R.id.online_back);
        // Keeps a 720:125 ratio to the screen width, e.g. a 1080 px wide screen gives 1080 / 720.0
        // * 125 = 187.5, cast to 187 px.
        int height = (int) (screen_width / 720.0 * 125);  //设置图片的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        ll.setLayoutParams(params);
        // Sent before the remaining views are bound; the reply arrives later and is handled
        // through the handler.
        requestRegMain();
        onlineStudyBtn=(LinearLayout)findViewById(R.id.onlineStudyBtn);
        onlineExamBtn=(LinearLayout)findViewById(R.id.onlineExamBtn);
        carLayout=(LinearLayout)findViewById(R.id.carLayout);
        truckLayout=(LinearLayout)findViewById(R.id.truckLayout);
        passenegerLayout=(LinearLayout) findViewById(R.id.passenegerLayout);
        examSubject1Btn=(LinearLayout) findViewById(R.id.examSubject1Btn);
        examSubject4Btn=(LinearLayout) findViewById(R.id.examSubject4Btn);
        toTop=(LinearLayout) findViewById(R.id.gotoTop);
        toWrong=(LinearLayout) findViewById(R.id.gotoWrong);
        toTop.setOnClickListener(this);
        toWrong.setOnClickListener(this);
        online_exit.setOnClickListener(this);
        onlineStudyBtn.setOnClickListener(this);
        onlineExamBtn.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        truckLayout.setOnClickListener(this);
        passenegerLayout.setOnClickListener(this);
        examSubject1Btn.setOnClickListener(this);
        examSubject4Btn.setOnClickListener(this);
        mSureButton =(Button) findViewById(R.id.onlineSureBtn);
        // The preset highlights match the preset Type "C1C2" and Totail "Study" set just below.
        onlineStudyBtn.setBackgroundColor(Color.parseColor("#91c0f3"));
        carLayout.setBackgroundColor(Color.parseColor("#91c0f3"));
        Type="C1C2";
        Totail="Study";
        mSureButton.setOnClickListener(this);
        submit.setOnClickListener(this);

    }
    /**
     * Selector cases each write one selection string and recolour their group; the remaining cases
     * navigate or hide the banner.
     */
    @Override
    public void onClick(View v) {
        // Read on every click but used only by the submittv case, where -1 means the user is not
        // logged in.
        int userType = SystemParamShared.getInt("Type");
        switch (v.getId()) {
            case R.id.onlineStudyBtn:
                Totail="Study";
                onlineStudyBtn.setBackgroundColor(Color.parseColor("#91c0f3"));
                onlineExamBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case R.id.onlineExamBtn:
                Totail="Exam";
                onlineStudyBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                onlineExamBtn.setBackgroundColor(Color.parseColor("#91c0f3"));
                break;
            case R.id.carLayout:
                Type="C1C2";
                passenegerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                truckLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                carLayout.setBackgroundColor(Color.parseColor("#91c0f3"));
                break;
            case R.id.truckLayout:
                Type="A2B2";
                passenegerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                carLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                truckLayout.setBackgroundColor(Color.parseColor("#91c0f3"));
                break;
            case R.id.passenegerLayout:
                Type="A1B1";
                truckLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                carLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                passenegerLayout.setBackgroundColor(Color.parseColor("#91c0f3"));
                break;
            case R.id.examSubject1Btn:
                Subject="1";
                examSubject4Btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                examSubject1Btn.setBackgroundColor(Color.parseColor("#91c0f3"));
                break;
            case R.id.examSubject4Btn:
                Subject="4";
                examSubject1Btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                examSubject4Btn.setBackgroundColor(Color.parseColor("#91c0f3"));
                break;
            // Nothing is opened without a network connection or while any selection string is
            // empty.
            case R.id.onlineSureBtn:
                boolean isConnected = NetUtils.isConnected(this);
                if (isConnected) {

                    if(Type.equals("")||Subject.equals("")||Totail.equals("")){
                        Toast.makeText(this, "请点击学车类型或科目", Toast.LENGTH_SHORT).show();
                    }else{

                        int userT1 = SystemParamShared.getInt("Type");
                        // Builds the query fragment, e.g. Exam, A2B2 and subject 4 give
                        // "&Totail=Exam&Type=A2B2&Subject=4", stored under the key "parms".
                        StringBuffer p = new StringBuffer();
                        p.append("&Totail=");
                        p.append(Totail);
                        p.append("&Type=");
                        p.append(Type);
                        p.append("&Subject=");
                        p.append(Subject);
                        bundle = new Bundle();
                        bundle.putString("parms", p.toString());
                        // Exam mode goes through the tip screen first; study mode opens
                        // ExamActivity directly.
                        if (!Totail.equals("Study")) {
                            jumpToNewPage(OnlineExamActivity.this, Exam_tip_activity.class, bundle);
                        }else{

                            jumpToNewPage(OnlineExamActivity.this, ExamActivity.class, bundle);
                        }

                    }

                }else{
                    Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_LONG).show();
                }

                break;
            // Score button: logged-out users get a dialog offering the login screen, logged-in
            // users go straight to their scores.
            case R.id.submittv:
                //判断用户是否登录，如果没有登录进入登录界面
                if (userType == -1) {
                    showTwoBtnDialog(this);
                    warnMsg.setText("登录后方可查看你的考试成绩.您还未登录,是否立即登录？");
                    confirmBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToNewPage(OnlineExamActivity.this, LoginActivity.class, null);
                            warnDialog.dismiss();
                        }
                    });
                    cancelBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warnDialog.dismiss();
                        }
                    });
                } else {
                    jumpToNewPage(OnlineExamActivity.this, MyScore.class, null);
                }
                break;
            // Hides the banner for now; it appears again only if another message 1 reaches the
            // handler.
            case R.id.online_exit:
                ll.setVisibility(View.GONE);
                break;
            case R.id.gotoTop:
                jumpToNewPage(OnlineExamActivity.this, MyTop.class, null);
                break;
            case R.id.gotoWrong:
                Toast.makeText(this, "正在开发中，敬请期待...", Toast.LENGTH_LONG).show();
                break;
        }


    }
    /**
     * 显示下载模拟题提示对话框
     */
    private void showDownloadDialog() {
        // Builds a centred dialog that touches outside it cannot close, and keeps its progress and
        // warning text views for the handler.
        pDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.exam_download_dialog, null);
        pText = (TextView) view.findViewById(R.id.progress_text);
        warnMessage = (TextView) view.findViewById(R.id.exam_warn_text);
        //设置对话框的宽高及其它属性
        Window dialogWindow = pDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setContentView(view);
        pDialog.show();
    }

    /**
     * 下载模拟考试题的Excel表格线程
     */
    private class downloadThread extends Thread {
        @Override
        public void run() {

            try {

                // 判断SD卡是否存在，并且是否具有读写权限
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = GlobalConstants.ROOT_PATH;
                    // Plain concatenation, so ROOT_PATH has to end with a separator for
                    // "documents" to be a folder inside it.
                    mSavePath = sdpath + "documents";
                    URL url = new URL(
                            "http://www.drivingschool.example/download/topic/"
                                    + downloadUrl + "_2014.zip");
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last folder level, so the parent path has to
                        // exist already.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, downloadUrl);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // Running total of bytes read, used as the numerator of the progress
                    // percentage.
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at the end of the stream, which ends the loop below.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100)+1;
                        // 更新进度
                        handler.sendEmptyMessage(DOWNLOAD);
                        // On end of stream this iteration posts DOWNLOAD and then DOWNLOAD_FINISH
                        // and leaves the loop without writing, so the handler unpacks the
                        // completed file.
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!progressDialog.isShowing());
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            progressDialog.dismiss();
        }
    }

    /**
     * Forwards pause and resume to the push and analytics SDKs; each pause call is paired with the
     * resume call below.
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
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
    /**
     * Every entry is shown in the same ImageView and overwrites url, so the last entry wins, e.g.
     * with three entries the image and link of index 2 remain.
     */
    public void setBack(){
        XUtilsImageLoader loader = new XUtilsImageLoader(this);
        for (int i = 0; i <registerList.size(); i++) {
            loader.display(online_image, registerList.get(i).getLoginimage());
            url = registerList.get(i).getLoginurl();
        }
        online_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link that is empty or "0" is ignored, so the tap does nothing.
                if (!ObjectTools.isEmpty(url) && !"0".equals(url)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("detail", url);
                    bundle2.putString("title", "广告详情");
                    bundle2.putString("TitleID", "");
                    jumpToNewPage(OnlineExamActivity.this, NewsDetailActivity.class, bundle2);
                }
            }
        });
    }

    /**
     * HttpResponseCallBack path: same effect as the success branch of requestRegMain, but only
     * when the mark equals the banner URL.
     */
    @Override
    public void onSuccess(String responseCause, String mark) {
        if (mark.equals(regback)) {
            registerList = JsonHelper.getLoginBack(responseCause);
            Message message = Message.obtain();
            message.what =1;
            handler.sendMessage(message);
        }
    }

    /**
     * Any failure, whatever its mark, stores the cause and posts message 2, which hides the
     * banner.
     */
    @Override
    public void onFail(int failCode, String returnCause, String mark) {
        cause = returnCause;
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessage(message);
    }
}
