/*
 * Shows a four-step progress display for building a coach card and keeps it in step with the login
 * type and the card state fetched from the server. onCreate reads the login type and screen width
 * and starts an ad lookup whose handler fills ShowAT and imgUrl. It then binds the views. Each
 * onResume either paints step one when logged out, closes for students, or fetches the card state
 * and maps it to statu, after which setView repaints every icon, colour and button. onClick routes
 * the five buttons, and the cancel path posts to the server and switches the screen to the
 * rejected state when that succeeds.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.coach.evaluation.EvMainActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 教练名片创建步骤界面
 */
public class CoachCardStepActivity extends BaseActivity1 implements View.OnClickListener {

    /**
     * Steps one to three each have a main icon, an arrow below it and a done or not-done marker,
     * and setView swaps the drawables of all of them for every state.
     */
    private ImageView oneImage, oneImageBllow, oneIsOk, twoImage, twoImageBllow, twoIsOk, threeImage, threeImageBllow, threeIsOk;
    private ImageView fourImage;
    private TextView oneText, oneTime;
    private TextView twoText, twoTime;
    private TextView threeText, fourText;
    /**
     * setView shows exactly one of these five buttons in each state: login in 1, fill in 2,
     * dismiss in 3, modify in 4 and create in 5.
     */
    private Button BTLoging, BTFill, BTDiss, BTModify, BTCreat;
    /**
     * Made visible only in state 3, while the submitted data is under review.
     */
    private LinearLayout hint;
    /**
     * States 1 to 5 follow the case comments in setView. It starts at 1, so the first paint from
     * initView shows the login step until the status reply arrives, and a value outside 1 to 5
     * leaves the views as they were.
     */
    private int statu = 1;
    /**
     * Screen width in pixels, read in onCreate before initView, which halves it for the button
     * widths.
     */
    private int width;
    /**
     * Set to true only when a status reply with what 1 arrives, and reset at every onResume, so
     * the fill-in button works only after a fresh successful lookup.
     */
    private boolean isOk = false;//教练名片当前状态确认标记
    private AsyncHttpClient httpClient;
    private int requsetCode = 1001;
    private int resultCode = 1002;
    /**
     * Kept as a field so the asynchronous success and failure callbacks of CancelExamination can
     * dismiss it.
     */
    private Dialog progress;
    /**
     * Ad image address delivered as msg.obj by the ad lookup, later handed to BitmapUtils in
     * AdDialog.
     */
    private String imgUrl;
    private Integer logingType;

    /**
     * Once true, AdDialog is not shown again for this activity instance, even across later
     * onResume calls.
     */
    private boolean ATresult = false;//弹出标记
    /**
     * Read only when a status reply arrives, so the ad appears only if the ad lookup answered with
     * what 1 before that reply.
     */
    private boolean ShowAT = false;//是否显示广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.coach_card_step_activity);

        setTitle("创建步骤");
        goBack(this);

        logingType = SystemParamShared.getInt("Type");
        // Must be read before initView, which sizes the buttons from it.
        width = ScreenUtils.getScreenWidth(getApplicationContext());
        // Used only by CancelExamination; the status and ad lookups go through RequestMyUtil
        // instead.
        httpClient = new AsyncHttpClient();
        /**
         * 广告是否显示
         */
        Handler handler = new Handler() {
            // Created on the main thread in onCreate, so messages are handled on the UI thread.
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // The ad is available, and the message object is its image address as a
                    // String.
                    case 1:
                        ShowAT = true;
                        imgUrl = (String) msg.obj;
                        break;
                    case 2:
                        ShowAT = false;
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            };
        };
        // Asynchronous; its result only sets fields, and nothing is repainted here.
        RequestMyUtil.isShowAT(handler);

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        oneImage = (ImageView) findViewById(R.id.step_one_imag);
        oneImageBllow = (ImageView) findViewById(R.id.step_one_imag_bellow);
        oneIsOk = (ImageView) findViewById(R.id.step_one_is_ok);
        oneText = (TextView) findViewById(R.id.step_one_text);
        oneTime = (TextView) findViewById(R.id.step_one_time);
        twoImage = (ImageView) findViewById(R.id.step_two_img);
        twoImageBllow = (ImageView) findViewById(R.id.step_two_img_bellow);
        twoIsOk = (ImageView) findViewById(R.id.step_two_is_ok);
        twoText = (TextView) findViewById(R.id.step_two_text);
        twoTime = (TextView) findViewById(R.id.step_two_time);
        threeImage = (ImageView) findViewById(R.id.step_three_imag);
        threeImageBllow = (ImageView) findViewById(R.id.step_three_imag_bellow);
        threeIsOk = (ImageView) findViewById(R.id.step_three_is_ok);
        threeText = (TextView) findViewById(R.id.step_three_text);
        fourImage = (ImageView) findViewById(R.id.step_four_image);
        fourText = (TextView) findViewById(R.id.step_four_text);
        BTLoging = (Button) findViewById(R.id.step_button_loging);
        BTFill = (Button) findViewById(R.id.step_button_fill_in);
        BTDiss = (Button) findViewById(R.id.step_button_dismiss);
        BTModify = (Button) findViewById(R.id.step_button_modify);
        BTCreat = (Button) findViewById(R.id.step_button_creat);
        hint = (LinearLayout) findViewById(R.id.step_button_hint);

        // Each button is set to half the screen width before layout, so a 1080 px wide screen
        // gives 540 px buttons.
        BTLoging.getLayoutParams().width = width / 2;
        BTFill.getLayoutParams().width = width / 2;
        BTDiss.getLayoutParams().width = width / 2;
        BTModify.getLayoutParams().width = width / 2;
        BTCreat.getLayoutParams().width = width / 2;

        // The activity itself is the listener, and onClick tells the buttons apart by view id.
        BTLoging.setOnClickListener(this);
        BTFill.setOnClickListener(this);
        BTDiss.setOnClickListener(this);
        BTModify.setOnClickListener(this);
        BTCreat.setOnClickListener(this);

        // Paints with the default statu of 1; onResume may then repaint once the server state is
        // known.
        setView();//根据Status 设置界面布局
    }

    /**
     * 根据不同检测结果显示或隐藏不同View
     */
    private void setView() {
        // The formatted time goes only into the step labels in states 2 and 3. hh is the 12-hour
        // field, so 14:05 renders its time part as 02_05.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd hh_mm");
        String time = simpleDateFormat.format(date);
        // Each case sets every icon, colour and visibility, so the screen can move between any two
        // states without leftovers. Completed steps are green with the ok marker, the current step
        // is yellow and later steps are gray.
        switch (statu) {
            case 1://注册
                oneImage.setImageResource(R.drawable.step_one_yellow);
                oneImageBllow.setImageResource(R.drawable.step_arrow_yellow);
                oneIsOk.setImageResource(R.drawable.step_no);
                oneText.setTextColor(getResources().getColor(R.color.step_yellow));
                oneTime.setVisibility(View.GONE);

                twoImage.setImageResource(R.drawable.step_two_gray);
                twoImageBllow.setImageResource(R.drawable.step_arrow_gray);
                twoIsOk.setImageResource(R.drawable.step_no);
                twoText.setTextColor(getResources().getColor(R.color.step_gray));
                twoTime.setVisibility(View.GONE);

                threeImage.setImageResource(R.drawable.step_three_gray);
                threeImageBllow.setImageResource(R.drawable.step_arrow_gray);
                threeIsOk.setImageResource(R.drawable.step_no);
                threeText.setTextColor(getResources().getColor(R.color.step_gray));

                fourImage.setImageResource(R.drawable.step_four_gray);
                fourText.setTextColor(getResources().getColor(R.color.step_gray));

                BTLoging.setVisibility(View.VISIBLE);
                BTFill.setVisibility(View.GONE);
                BTDiss.setVisibility(View.GONE);
                BTModify.setVisibility(View.GONE);
                BTCreat.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                break;
            // Step one is done and step two, filling in the card data, is current.
            case 2://教练的，未填写
                oneImage.setImageResource(R.drawable.step_one_green);
                oneImageBllow.setImageResource(R.drawable.step_arrow_green_yellow);
                oneIsOk.setImageResource(R.drawable.step_ok);
                oneText.setTextColor(getResources().getColor(R.color.step_green));
                oneTime.setVisibility(View.GONE);
                oneTime.setText(time);

                twoImage.setImageResource(R.drawable.step_two_yellow);
                twoImageBllow.setImageResource(R.drawable.step_arrow_yellow);
                twoIsOk.setImageResource(R.drawable.step_no);
                twoText.setTextColor(getResources().getColor(R.color.step_yellow));
                twoTime.setVisibility(View.GONE);

                threeImage.setImageResource(R.drawable.step_three_gray);
                threeImageBllow.setImageResource(R.drawable.step_arrow_gray);
                threeIsOk.setImageResource(R.drawable.step_no);
                threeText.setTextColor(getResources().getColor(R.color.step_gray));

                fourImage.setImageResource(R.drawable.step_four_gray);
                fourText.setTextColor(getResources().getColor(R.color.step_gray));

                BTLoging.setVisibility(View.GONE);
                BTFill.setVisibility(View.VISIBLE);
                BTDiss.setVisibility(View.GONE);
                BTModify.setVisibility(View.GONE);
                BTCreat.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                break;
            // Steps one and two are done, and step three is current while the data is under
            // review, with the cancel button and hint shown.
            case 3://教练的，已填写
                oneImage.setImageResource(R.drawable.step_one_green);
                oneImageBllow.setImageResource(R.drawable.step_arrow_green);
                oneIsOk.setImageResource(R.drawable.step_ok);
                oneText.setTextColor(getResources().getColor(R.color.step_green));
                oneTime.setVisibility(View.GONE);

                twoImage.setImageResource(R.drawable.step_two_green);
                twoImageBllow.setImageResource(R.drawable.step_arrow_green_yellow);
                twoIsOk.setImageResource(R.drawable.step_ok);
                twoText.setTextColor(getResources().getColor(R.color.step_green));
                twoTime.setVisibility(View.GONE);
                twoTime.setText(time);

                threeImage.setImageResource(R.drawable.step_three_yellow);
                threeImageBllow.setImageResource(R.drawable.step_arrow_yellow);
                threeIsOk.setImageResource(R.drawable.step_no);
                threeText.setTextColor(getResources().getColor(R.color.step_yellow));

                fourImage.setImageResource(R.drawable.step_four_gray);
                fourText.setTextColor(getResources().getColor(R.color.step_gray));

                BTLoging.setVisibility(View.GONE);
                BTFill.setVisibility(View.GONE);
                BTDiss.setVisibility(View.VISIBLE);
                BTModify.setVisibility(View.GONE);
                BTCreat.setVisibility(View.GONE);
                hint.setVisibility(View.VISIBLE);
                break;
            // Same icons as state 2, with step two current again, but the action is the modify
            // button instead of fill-in.
            case 4://教练的，被驳回
                oneImage.setImageResource(R.drawable.step_one_green);
                oneImageBllow.setImageResource(R.drawable.step_arrow_green_yellow);
                oneIsOk.setImageResource(R.drawable.step_ok);
                oneText.setTextColor(getResources().getColor(R.color.step_green));
                oneTime.setVisibility(View.GONE);

                twoImage.setImageResource(R.drawable.step_two_yellow);
                twoImageBllow.setImageResource(R.drawable.step_arrow_yellow);
                twoIsOk.setImageResource(R.drawable.step_no);
                twoText.setTextColor(getResources().getColor(R.color.step_yellow));
                twoTime.setVisibility(View.GONE);

                threeImage.setImageResource(R.drawable.step_three_gray);
                threeImageBllow.setImageResource(R.drawable.step_arrow_gray);
                threeIsOk.setImageResource(R.drawable.step_no);
                threeText.setTextColor(getResources().getColor(R.color.step_gray));

                fourImage.setImageResource(R.drawable.step_four_gray);
                fourText.setTextColor(getResources().getColor(R.color.step_gray));

                BTLoging.setVisibility(View.GONE);
                BTFill.setVisibility(View.GONE);
                BTDiss.setVisibility(View.GONE);
                BTModify.setVisibility(View.VISIBLE);
                BTCreat.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                break;
            // Steps one to three are done, and step four is current with the create button.
            case 5://服务等待上架
                oneImage.setImageResource(R.drawable.step_one_green);
                oneImageBllow.setImageResource(R.drawable.step_arrow_green);
                oneIsOk.setImageResource(R.drawable.step_ok);
                oneText.setTextColor(getResources().getColor(R.color.step_green));
                oneTime.setVisibility(View.GONE);

                twoImage.setImageResource(R.drawable.step_two_green);
                twoImageBllow.setImageResource(R.drawable.step_arrow_green);
                twoIsOk.setImageResource(R.drawable.step_ok);
                twoText.setTextColor(getResources().getColor(R.color.step_green));
                twoTime.setVisibility(View.GONE);

                threeImage.setImageResource(R.drawable.step_three_green);
                threeImageBllow.setImageResource(R.drawable.step_arrow_green_yellow);
                threeIsOk.setImageResource(R.drawable.step_ok);
                threeText.setTextColor(getResources().getColor(R.color.step_green));

                fourImage.setImageResource(R.drawable.step_four_yellow);
                fourText.setTextColor(getResources().getColor(R.color.step_yellow));

                BTLoging.setVisibility(View.GONE);
                BTFill.setVisibility(View.GONE);
                BTDiss.setVisibility(View.GONE);
                BTModify.setVisibility(View.GONE);
                BTCreat.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step_button_loging://登录
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                break;
            case R.id.step_button_fill_in://填写资料
                // isOk is false until a status reply arrives in onResume, so a tap before then, or
                // after a failed lookup, only shows the network toast.
                if (isOk) {
                    startActivity(new Intent(getApplicationContext(), NameCardBasicInfo.class));
                } else {
                    Toast.makeText(getApplicationContext(), "名片状态获取失败，请检查手机网络", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.step_button_dismiss://取消审核
                // Confirmation dialog whose content block is widened to two thirds of the screen,
                // for example 720 px on a 1080 px screen.
                final Dialog c_dialog = ScreenUtils.TwoDialog(this, "您的资料正在审核，是否取消？");
                LinearLayout c_ll = (LinearLayout) c_dialog.findViewById(R.id.two_dialog_ll);
                // The existing params object is changed and set back so the view applies the new
                // width.
                ViewGroup.LayoutParams c_lp = c_ll.getLayoutParams();
                c_lp.width = ScreenUtils.getScreenWidth(getApplicationContext()) * 2 / 3;
                c_ll.setLayoutParams(c_lp);
                c_dialog.findViewById(R.id.two_dialog_bt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the request so that only the progress dialog of
                        // CancelExamination is left on screen.
                        c_dialog.dismiss();
                        CancelExamination();
                    }
                });
                c_dialog.findViewById(R.id.two_dialog_bt_diss).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        c_dialog.dismiss();
                    }
                });
                c_dialog.show();
                break;
            case R.id.step_button_modify://重新填写
                // Opens the same form as fill-in, but without the isOk check.
                startActivity(new Intent(getApplicationContext(), NameCardBasicInfo.class));
                break;
            case R.id.step_button_creat://创建
                // Passes source=step to the next screen, and finish removes this one from the back
                // stack.
                startActivity(new Intent(getApplicationContext(), ServiceIntroduceActivity.class).putExtra("source", "step"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Cleared first so a flag from an earlier visit cannot let fill-in through while the new
        // request is pending.
        isOk = false;//每次刷新前isOk改为false
        //获取登录类型
        Integer Type = SystemParamShared.getInt("Type");
        // A value of -1 means not logged in, 2 means a student, and any other value is treated as
        // a coach whose card state must be fetched.
        if(Type == -1){
            //未登录
            statu = 1;
            setView();
        }else if(Type==2){
            //是学员
            Toast.makeText(getApplicationContext(), "您是学员，无法使用教练名片", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            // Shown below before the request starts, so the handler's isShowing check finds it
            // open when the reply comes.
            final Dialog prodialog = ScreenUtils.showProgressDialog(this, "名片状态获取中···");
            // A new handler is built on each resume, so every lookup has its own dialog to close.
            final Handler handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    if (prodialog.isShowing()) {
                        prodialog.dismiss();
                    }
                    // The ad is shown on the first status reply, of any kind, that finds ShowAT
                    // already set.
                    if (ShowAT && !ATresult) {
                        AdDialog();
                        ATresult = true;
                    }
                    switch (msg.what) {
                        case 1:
                            // Set on every successful reply, even when one of the branches below
                            // then closes the screen.
                            isOk = true;
                            @SuppressWarnings("unchecked")
                            HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                            // Both values are strings, and a missing key yields null, which none
                            // of the equals checks below match.
                            String isState = map.get("IsState");
                            String coachstate = map.get("CoachState");
                            //过滤教练名片停用状态
                            if ("3".equals(coachstate)) {
                                startActivity(new Intent(getApplicationContext(), NameCardWebviewActivity.class));
                                finish();
                            }else if ("1".equals(coachstate)) {
                                Toast.makeText(getApplicationContext(), "您的教练名片已停用", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // IsState 0 maps to state 3, 1 to state 5, -1 and -3 both to state
                                // 4 (only -1 with a toast), and anything else, including null, to
                                // state 2.
                                if ("0".equals(isState)) {
                                    statu = 3;
                                    setView();
                                } else if ("1".equals(isState)) {
                                    statu = 5;
                                    setView();
                                } else if("-1".equals(isState)){
                                    Toast.makeText(getApplicationContext(), "您的资料未通过审核，请重新填写", Toast.LENGTH_SHORT).show();
                                    statu = 4;
                                    setView();
                                }else if("-3".equals(isState)){
                                    statu = 4;
                                    setView();
                                }else {
                                    statu = 2;
                                    setView();
                                }
                            }
                            break;
                        // A failed lookup closes the screen, and reply codes other than 1 and 2
                        // only close the progress dialog.
                        case 2:
                            Toast.makeText(getApplicationContext(), "状态获取失败", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                    }
                    super.handleMessage(msg);
                };
            };
            prodialog.show();
            RequestMyUtil.requsetStata(handler);
        }
        super.onResume();
    }


    /**
     * 取消审核
     */
    public void CancelExamination() {
        // Stored in the field so the response callbacks below can close it.
        progress = ScreenUtils.showProgressDialog(this, "审核取消中···");
        progress.show();
        // The stored user id is encoded with Secret.encode before it is sent, alongside a fixed
        // AssName value.
        String uid = SystemParamShared.getString("uid");
        RequestParams requestParams = new RequestParams();
        requestParams.put("AssName", "TK");
        requestParams.put("UserId", Secret.encode(uid));
        // An asynchronous POST; the result is handled only in onSuccess or onFailure, and the view
        // stays in state 3 until then.
        httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.UpdateState", requestParams, new AsyncHttpResponseHandler() {
            public void onSuccess(String result) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                try {
                    // The reply is decrypted before JSON parsing, and any parse or decrypt
                    // exception lands in the catch below as a failure toast.
                    JSONObject jsonObject = new JSONObject(Secret.decrypt(result));
                    // optInt returns 0 when body is missing or not numeric, so only an explicit 1
                    // counts as success.
                    int resultCode = jsonObject.optInt("body");
                    if (resultCode == 1) {
                        Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                        // A successful cancel moves the screen to state 4, which shows the modify
                        // button.
                        statu = 4;
                        setView();
                    } else {
                        Toast.makeText(getApplicationContext(), "取消审核失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "取消审核失败", Toast.LENGTH_LONG).show();
                }
                super.onSuccess(result);
            };

            // Network failure only closes the progress dialog and shows a toast, so the screen
            // stays in state 3.
            public void onFailure(Throwable error, String content) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "网络超时，取消审核失败", Toast.LENGTH_LONG).show();
                super.onFailure(error, content);
            };
        });
    }

    /**
     * 广告弹出框
     */
    public void AdDialog(){
        // A fresh BitmapUtils is built on each call. The same drawable serves as the loading and
        // the failure image, and RGB_565 stores 2 bytes per pixel with no alpha.
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ad_img_ev);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ad_img_ev);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        int width = ScreenUtils.getScreenWidth(getApplicationContext());
        final Dialog dialog = new Dialog(this,R.style.MyDialog);
        ImageView ad_img = new ImageView(this);
        dialog.setContentView(ad_img);
        // Read after setContentView, because attaching the view to the dialog window is what gives
        // it layout params.
        ViewGroup.LayoutParams params = ad_img.getLayoutParams();
        int mwidth = width * 3 / 4;
        // The integer maths runs left to right with a 17:22 aspect ratio, so a 1080 px screen
        // gives 810 px width and 810*22/17 = 1048 px height.
        int heigth = width * 3 / 4 * 22 / 17;
        params.width = mwidth;
        params.height = heigth;
        ad_img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The local drawable shows at once, and display then loads imgUrl into the same view,
        // falling back to ad_img_ev while loading or on failure.
        ad_img.setImageResource(R.drawable.activity_icon);
        bitmapUtils.display(ad_img, imgUrl);
        // A tap opens the evaluation screen and closes the dialog, while dismissing it any other
        // way just leaves this screen as it is.
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EvMainActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
