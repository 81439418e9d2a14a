/*
 * Runs a question session in one of several modes taken from the "parms" intent extra: a timed
 * exam, a wrong-answer review that needs a login, a chapter set, or general study. onCreate parses
 * the extra into split2, and request() fetches the questions over HTTP. The response callbacks
 * post messages to the handler, which builds the views and, in exam mode, starts the countdown and
 * the hand-in button. refreshQuestionView shows StudyInfoLists at curIndex, and picking an option
 * marks the right and wrong choices; in exam mode it also records the answer in asDtos, replyIDs
 * and the rightNum/errorNum tallies. Handing in, by the button, by the timer running out or by the
 * back key, shows a score summary and then submits rightNum.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.OnLineStudyDto;
import com.telmevo.xxt.exam.dto.AnswerStatisticalDto;
import com.telmevo.xxt.exam.dto.QuestionBankDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One screen covers every mode; each branch on split2[0] ("Exam", "Wrong", "chapter" or anything
 * else) picks the title, request, navigation and timer behaviour.
 */
public class ExamActivity extends BaseActivity1 implements HttpResponseCallBack {
    /**
     * Handler message codes for the question-loading steps; they only need to differ from each
     * other and from submitscore.
     */
    private static final int GET_QUESTION_START = 1049089;
    private static final int GET_QUESTION_SUCCESS = 1049090;
    private static final int GET_QUESTION_FAIL = 1049091;
    /**
     * Start and end timestamp strings from DateHelper. getIn is set only when exam mode loads and
     * getOut is set in handlerAfterHandIn, and requestSubmit reads both.
     */
    private String getIn;
    private String getOut;
    /**
     * Index into StudyInfoLists of the question on screen; realIndex copies it once the content is
     * set and stays -1 until the first question is shown.
     */
    private int curIndex = 0;
    private int realIndex = -1;
    /**
     * Number of loaded questions, set on GET_QUESTION_SUCCESS and used for the "n/total" label and
     * the scoring rule.
     */
    private int total = 0;
    private int width;
    /**
     * In-memory answer records, at most one per question id. saveReplyResult removes a record and
     * adds it back when it updates it, and exitExamAndSaveResult writes the whole list to the
     * database.
     */
    private List<AnswerStatisticalDto> asDtos = new ArrayList<AnswerStatisticalDto>();
    /**
     * Question ids answered in this session; showReplyResult checks it before restoring a saved
     * choice.
     */
    private Set<String> replyIDs = new HashSet<String>();
    private OnLineStudyDto curQuestionBankDto;
    /**
     * Score stored on a newly recorded correct answer; the shown code never changes it from 0.
     */
    private float curSore = 0;
    /**
     * exitExam shows the exam warning text only when this equals 7340034; otherwise it shows the
     * study warning.
     */
    private int model = 7340033;
    /**
     * Current choice as "1" to "4", written by the per-button listeners and cleared to "" each
     * time a question is shown; it is compared with the question's answer string.
     */
    private String curReplyResult = "";
    private int deType = -1;
    private String qPath = "";
    private int qTotal = 100;
    /**
     * Right and wrong counts for this session, changed only in saveReplyResult and read by the
     * hand-in summary and submission.
     */
    private int rightNum = 0;
    private int errorNum = 0;
    private int error = 0;
    private boolean isExit = false;
    int[] mySelect = new int[100];
    int[] myWAset = new int[900];
    int[] testTurn = new int[100];
    int[] problemTurn = new int[900];
    int[] testAnswer = new int[100];
    private List rightAnswer = new ArrayList();
    int[] wrongAnswer = new int[100];
    /**
     * A single client serves both the question fetch and the score submission; its callbacks only
     * post handler messages or set fields.
     */
    private AsyncHttpClient httpClient;
    /**
     * URLs of the last question request and last submission; onSuccess matches its mark argument
     * against them.
     */
    private String onlineStudy;
    /**
     * Raw query-string extra. Later code appends it, or the part of it after the mode value, to
     * request URLs.
     */
    private String parms;
    private String[] split2;
    private Bundle bundle;
    private String ExamSubmit;
    private List<OnLineStudyDto> StudyInfoLists;
    /**
     * Shown on GET_QUESTION_START and dismissed on success or failure.
     */
    private Dialog progressdialog;
    private List<QuestionBankDto> questionBankDtos;
    /**
     * The four option buttons in A to D order.
     */
    private List<RadioButton> lista = new ArrayList<RadioButton>();
    private boolean flag = false;
    /**
     * Remaining exam time, counted down by the chronometer tick listener from 45:00.
     */
    int seconds;
    int minutes;
    private TextView questionText;
    private TextView questionIndex;
    private ImageView questionImage;
    private VideoView videoView;
    private RadioGroup answerGroup;
    private RadioButton radioA, radioB, radioC, radioD, radioz;
    private LinearLayout forwardBtn;
    private LinearLayout selectBtn;
    private LinearLayout qNumBtn;
    private LinearLayout nextBtn;
    Chronometer chronometer;
    private LinearLayout answerLayout;
    private LinearLayout analysisLayout;
    private TextView answerText;
    private TextView analysisText;
    private TextView timeText;
    /**
     * Message code posted once the submission reply has been parsed.
     */
    private final int submitscore = 0x00000194;
    /**
     * Stays -1 until JsonHelper parses the submission reply; the success toast shows only when it
     * is 1.
     */
    int getsubmitScore = -1;
    /**
     * Created on the main thread, so UI work posted from the HTTP callbacks runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The activity finishes after any parsed submission reply, whether or not the save
                // succeeded.
                case submitscore:
                    if (getsubmitScore == 1) {
                        Toast.makeText(ExamActivity.this, "成绩保存成功！", Toast.LENGTH_LONG).show();
                    }
                    finish();
                    break;
                case GET_QUESTION_START:
                    progressdialog.show();
                    break;
                case GET_QUESTION_SUCCESS:
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    if (StudyInfoLists != null) {
                        // A null list and an empty list both end in the same toast and finish, so
                        // no view is built without questions.
                        total = StudyInfoLists.size();
                        if (total > 0) {
                            initPracticeView();
                            // In exam mode submit() runs before the button text and hand-in
                            // listener are set, and the start time is taken after the views and
                            // timer are ready.
                            if (split2[0].equals("Exam")) {
                                setTitle("模拟考试");
                                submit();
                                submit.setText("交卷");
                                exem();
                                getIn = DateHelper.getSystemCurrentTime();
                            } else if (split2[0].equals("Wrong")) {
                                setTitle("错题集");
                            } else {
                                setTitle(getString(R.string.exam_online_study_title));
                            }
                        } else {
                            Toast.makeText(ExamActivity.this, "目前没有题目！请重新选择！", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(ExamActivity.this, "目前没有题目！请重新选择！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case GET_QUESTION_FAIL:
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    // On a fetch failure the dialog's confirm button only dismisses it; the
                    // activity stays open with no questions loaded.
                    showOneBtnDialog(ExamActivity.this);
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            warnDialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an extras bundle whose "parms" string holds at least one '=' character;
        // otherwise the split below throws.
        setChildContentView(R.layout.activity_exam);
        XXTApplication.addActivity(this);
        goBack(this);
        width = ScreenUtils.getScreenWidth(getApplicationContext());
        progressdialog = ScreenUtils.showProgressDialog(this, "正在生成试题，请稍后...");
        httpClient = new AsyncHttpClient();
        bundle = getIntent().getExtras();
        parms = bundle.getString("parms");
        // Example: parms "?Type=Exam&Sub=1" splits on '=' into "?Type", "Exam&Sub" and "1";
        // element 1 split on '&' gives ["Exam","Sub"], and split2[0] is the mode.
        split2 = parms.split("=")[1].split("&");
        request();
    }

    /**
     * Builds one of three requests from split2[0]. Each one shows the progress dialog first and
     * ends by posting GET_QUESTION_SUCCESS or GET_QUESTION_FAIL.
     */
    protected void request() {
        if (split2[0].equals("Wrong")) {
            //登陆后才可查看错题集
            if (SystemParamShared.getInt("Type") == (-1)) {
                showOneBtnDialog(this);
                warnMsg.setText("你未登录不能查看你的错题集？");
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        warnDialog.dismiss();
                        finish();
                    }
                });
            } else {
                handler.sendEmptyMessage(GET_QUESTION_START);
                String string = SystemParamShared.getString("uid");
                // Drops the mode value: "?Type=Wrong&Sub=1" becomes "=Wrong&Sub=1", then "&Sub=1",
                // which is appended to the URL before UserId. parms must have an '&' after its
                // first '='.
                parms = parms.substring(parms.indexOf("="));
                parms = parms.substring(parms.indexOf("&"));
                onlineStudy = "http://api.exam-service.example:8082/DataApi.ashx?FunName=GetSubjectExamInformation.GetErrorTest&AssName=TK" + parms + "&UserId=" + string;
                httpClient.get(onlineStudy, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        // Parses the reply into the shared list before posting success; the
                        // handler then checks that list for null or empty.
                        StudyInfoLists = JsonHelper.getOnLineStudy(arg0);
                        handler.sendEmptyMessage(GET_QUESTION_SUCCESS);
                        super.onSuccess(arg0);
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        handler.sendEmptyMessage(GET_QUESTION_FAIL);
                        super.onFailure(arg0, arg1);
                    }
                });
            }
        } else if ("chapter".equals(split2[0])) {
            // Chapter mode reads type, subject and chapter from separate extras and sends them as
            // POST form fields rather than using parms.
            String type = bundle.getString("type");
            String sub = bundle.getString("sub");
            String chap = bundle.getString("chapter");
            handler.sendEmptyMessage(GET_QUESTION_START);
            RequestParams params = new RequestParams();
            params.put("AssName", "TK");
            params.put("Type", type);
            params.put("Subject", sub);
            params.put("ChapterType", "all");
            params.put("Chapter", chap);
            onlineStudy = "http://api.exam-service.example:8082/DataApi.ashx?FunName=GetSubjectExamInformation.GetByChapter";
            Log.e("TAG", "SSSSS" + onlineStudy + "&" + params.toString());
            httpClient.post(onlineStudy, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String arg0) {
                    StudyInfoLists = JsonHelper.getOnLineStudy(arg0);
                    handler.sendEmptyMessage(GET_QUESTION_SUCCESS);
                    super.onSuccess(arg0);
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    handler.sendEmptyMessage(GET_QUESTION_FAIL);
                    super.onFailure(arg0, arg1);
                }
            });
        } else {
            handler.sendEmptyMessage(GET_QUESTION_START);
            // In the default mode the whole parms string, mode value included, is appended
            // unchanged, with all chapters requested.
            onlineStudy = "http://api.exam-service.example:8082/DataApi.ashx?FunName=GetSubjectExamInformation.Get&AssName=TK" + parms + "&Chapter=All";
            Log.e("TAG", "sssssssssssssssssssss" + onlineStudy);
            httpClient.get(onlineStudy, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String arg0) {
                    StudyInfoLists = JsonHelper.getOnLineStudy(arg0);
                    handler.sendEmptyMessage(GET_QUESTION_SUCCESS);
                    super.onSuccess(arg0);
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    handler.sendEmptyMessage(GET_QUESTION_FAIL);
                    super.onFailure(arg0, arg1);
                }
            });
        }
    }

    /**
     * Puts a confirm step in front of hand-in; only the dialog's confirm button calls
     * handlerAfterHandIn.
     */
    private void exem() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTwoBtnDialog(ExamActivity.this);
                warnMsg.setText("确认交卷吗？");
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        warnDialog.dismiss();
                        handlerAfterHandIn();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        warnDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Called once per successful load; it binds the answer and analysis panes before initExamView,
     * whose first refreshQuestionView uses them.
     */
    private void initPracticeView() {
        answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        analysisLayout = (LinearLayout) findViewById(R.id.analysis_layout);
        answerText = (TextView) findViewById(R.id.question_answer);
        analysisText = (TextView) findViewById(R.id.analysis_text);
        initExamView();
    }

    private void initExamView() {
        questionText = (TextView) findViewById(R.id.question_text);
        questionIndex = (TextView) findViewById(R.id.question_index);

        questionImage = (ImageView) findViewById(R.id.question_image);
        answerGroup = (RadioGroup) findViewById(R.id.answer_group);
        videoView = (VideoView) findViewById(R.id.question_video);
        radioA = (RadioButton) findViewById(R.id.radio_a);
        radioB = (RadioButton) findViewById(R.id.radio_b);
        radioC = (RadioButton) findViewById(R.id.radio_c);
        radioD = (RadioButton) findViewById(R.id.radio_d);

        ViewGroup.LayoutParams imgParams = questionImage.getLayoutParams();
        // The image box is sized from the screen width: at 1080 px it becomes 720 px wide and 360
        // px high.
        imgParams.height = width * 1 / 3;
        imgParams.width = width * 2 / 3;
        questionImage.setLayoutParams(imgParams);

        lista.add(radioA);
        lista.add(radioB);
        lista.add(radioC);
        lista.add(radioD);

        forwardBtn = (LinearLayout) findViewById(R.id.btn_forward);
        selectBtn = (LinearLayout) findViewById(R.id.btn_select);
        qNumBtn = (LinearLayout) findViewById(R.id.btn_qNum);
        nextBtn = (LinearLayout) findViewById(R.id.btn_next);
        chronometer = (Chronometer) findViewById(R.id.exam_chronometer);
        // The text is set before start() so the first frame reads "45:00"; in other modes the
        // timer is hidden and never started.
        if (split2[0].equals("Exam")) {
            minutes = 45;
            seconds = 00;
            chronometer.setText(nowtime());
            chronometer.start();
        } else chronometer.setVisibility(View.GONE);
        refreshQuestionView();

        // Each tick takes one second off. From 45:00 the first tick gives seconds -1, which rolls
        // over to 44:59. A tick at 0:00 makes minutes -1, which stops the timer and hands in.
        // Under 5 minutes the text turns red.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                seconds--;
                if (seconds == -1) {
                    minutes--;
                    seconds = 59;
                }
                if (minutes < 0) {
                    chronometer.stop();
                    handlerAfterHandIn();
                } else if (minutes < 5) {
                    chronometer.setTextColor(Color.RED);
                    chronometer.setText(nowtime());
                } else {
                    chronometer.setTextColor(Color.GREEN);
                    chronometer.setText(nowtime());
                }
            }
        });
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In exam mode the back-step button is disabled on its first press, so exams move
                // only forward.
                if (split2[0].equals("Exam")) {
                    forwardBtn.setEnabled(false);
                    Toast.makeText(ExamActivity.this, "当前正在考试，无返回上一步", Toast.LENGTH_LONG).show();
                } else {
                    // Index 0 is the first question; pressing back there shows the start-of-list
                    // toast instead.
                    if (curIndex > 0) {
                        curIndex--;
                        refreshQuestionView();
                    } else {
                        Toast toast1 = Toast.makeText(ExamActivity.this, getString(R.string.exam_toast_start_text), Toast.LENGTH_LONG);
                        toast1.show();
                    }
                }
            }

        });
        selectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reveals the answer and analysis panes without recording a choice.
                answerLayout.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
            }
        });
        qNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
//判断所选是否正确的方法
        answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //group就是被改变选项的容器 checkedId被选择的控件id
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The per-button listeners below set curReplyResult, and saveReplyResult scores
                // that value, so it must already hold the new choice here. RadioGroup.clearCheck
                // in refreshQuestionView also calls this with -1; nothing is saved then, and
                // refreshQuestionView re-enables and hides things afterwards.
                if (checkedId != -1 && split2[0].equals("Exam")) {
                    saveReplyResult(curIndex);
                }
                answerLayout.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
                radioA.setEnabled(false);
                radioB.setEnabled(false);
                radioC.setEnabled(false);
                radioD.setEnabled(false);
                // The answer is a 1-based option number: "3" selects child 2 of the group, the C
                // button. A non-numeric answer throws here.
                int daAn = Integer.parseInt(curQuestionBankDto.getAnswer());
                RadioButton rd = (RadioButton) group.getChildAt(daAn - 1);
                Drawable drawableRight = getResources().getDrawable(R.drawable.exam_item_checked_right_ic);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                Drawable drawablewr = getResources().getDrawable(R.drawable.exam_item_checked_wrong_ic);
                drawablewr.setBounds(0, 0, drawablewr.getIntrinsicWidth(), drawablewr.getIntrinsicHeight());

                //变绿色
                rd.setCompoundDrawables(drawableRight, null, null, null);
                rd.setTextColor(getResources().getColor(R.color.exam_right));
                if (rd.isChecked() == false) {//错误，变红色
                    switch (checkedId) {
                        case R.id.radio_a:
                            radioA.setCompoundDrawables(drawablewr, null, null, null);
                            radioA.setTextColor(getResources().getColor(R.color.wrong_color));
                            break;
                        case R.id.radio_b:
                            radioB.setCompoundDrawables(drawablewr, null, null, null);
                            radioB.setTextColor(getResources().getColor(R.color.wrong_color));
                            break;
                        case R.id.radio_c:
                            radioC.setCompoundDrawables(drawablewr, null, null, null);
                            radioC.setTextColor(getResources().getColor(R.color.wrong_color));
                            break;
                        case R.id.radio_d:
                            radioD.setCompoundDrawables(drawablewr, null, null, null);
                            radioD.setTextColor(getResources().getColor(R.color.wrong_color));
                            break;
                    }
                }
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The last valid index is size-1. Exam mode also refuses to advance here, so the
                // exam moves by no other path in this code.
                if (curIndex >= (StudyInfoLists.size() - 1)) {
                    Toast toast1 = Toast.makeText(ExamActivity.this, getString(R.string.exam_toast_end_text), Toast.LENGTH_LONG);
                    toast1.show();
                } else {
                    if (split2[0].equals("Exam")) {
                        Toast.makeText(ExamActivity.this, "当前正在考试，无法进行下一步", Toast.LENGTH_LONG).show();
                    } else {
                        curIndex++;
                        refreshQuestionView();
                    }
                }
            }
        });
        // Maps A to D onto "1" to "4", the same format as the question's answer field, so
        // equalsIgnoreCase can compare them directly.
        radioA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    curReplyResult = "1";
                }
            }
        });
        radioB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    curReplyResult = "2";
                }
            }
        });
        radioC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    curReplyResult = "3";
                }
            }
        });
        radioD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    curReplyResult = "4";
                }
            }
        });
    }

    /**
     * Pads only the seconds: 4 minutes and 7 seconds gives "4:07", and 45 minutes and 0 seconds
     * gives "45:0" padded to "45:00".
     */
    private String nowtime() {
        if (seconds < 10) {
            return minutes + ":0" + seconds;
        }
        return minutes + ":" + seconds;
    }

    /**
     * 提交答案，成功后返回考试成绩
     **/
    protected void requestSubmit(int score) {
        // Only the spaces in the timestamps are encoded as %20; uid and name are appended as
        // stored. The query is parms followed by these fields.
        String replace = getIn.replace(" ", "%20");
        String replace1 = getOut.replace(" ", "%20");
        StringBuffer buff = new StringBuffer();
        buff.append("&userId=");
        buff.append(SystemParamShared.getString("uid"));
        buff.append("&UserName=");
        buff.append(SystemParamShared.getString("name"));
        buff.append("&score=");
        buff.append(score);
        buff.append("&startTime=");
        buff.append(replace);
        buff.append("&endTime=");
        buff.append(replace1);
        ExamSubmit = "http://api.exam-service.example:8082/DataApi.ashx?FunName=GetYueche.tongji" + parms + buff;
        System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwc" + ExamSubmit);
        // Only onSuccess is handled; it stores the parsed result and posts submitscore, which
        // closes the screen.
        httpClient.get(ExamSubmit, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                getsubmitScore = JsonHelper.getsubmitScore(arg0);
                handler.sendEmptyMessage(submitscore);
                super.onSuccess(arg0);
            }
        });
    }


    protected void handlerAfterHandIn() {
        SystemParamShared.getInt("Type");
        // The end time is taken when the summary dialog opens, not when the user confirms it.
        getOut = DateHelper.getSystemCurrentTime();
        showOneBtnDialog(this);
        int all = 0;
        // A 50-question exam scores 2 points per right answer, so 40 right gives 80; any other
        // size scores 1 per right answer. requestSubmit receives rightNum, not this point total.
        if (total == 50) all = rightNum * 2;
        else all = rightNum;
        warnMsg.setText(mySelect[curIndex] + "====mySelect[curIndex]===" + curIndex +
                "本次考试总共" + total + "道题，完成" + (rightNum + errorNum) +
                "道题，答对" + rightNum + "道题，答错" + errorNum + "道题，共" + all + "分。");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestSubmit(rightNum);
                warnDialog.dismiss();
            }
        });
        // Hiding the timer and disabling the submit button keep the button from reopening hand-in.
        chronometer.setVisibility(View.GONE);
        submit.setEnabled(false);

    }

    /**
     * On confirm it writes the answer records first; exam mode then moves to the hand-in summary,
     * and the other modes leave through XXTApplication.goBack.
     */
    private void exitExam() {
        showTwoBtnDialog(this);
        warnMsg.setText(getString(model == 7340034 ? R.string.exam_exit_warn_dialog : R.string.exam_study_exit_warn_dialog));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitExamAndSaveResult();
                warnDialog.dismiss();
                if (split2[0].equals("Exam")) {
                    handlerAfterHandIn();
                } else {
                    XXTApplication.goBack(ExamActivity.this);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                warnDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed to show the exit dialog unless isExit is set, in which case it
        // returns false without the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                return false;
            } else {
                exitExam();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取当前考试试题信息
     */
    private void setCurrentQuestionContent() {
        // Clearing the choice first keeps the previous question's selection from being scored
        // against this one.
        curReplyResult = "";
        if (!ObjectTools.isEmpty(StudyInfoLists)) {
            curQuestionBankDto = StudyInfoLists.get(curIndex);
            questionText.setText((curIndex + 1) + "." + curQuestionBankDto.getExercise());
            questionIndex.setText((curIndex + 1) + "/" + total);

            String filePath = curQuestionBankDto.getPicPath();
            System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyy" + filePath);
            // The server sends the literal string "null" when there is no media; a path ending in
            // ".mp4" plays as video, and any other value loads as an image.
            if (filePath.equals("null")) {
                questionImage.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            } else if (filePath.endsWith(".mp4")) {
                System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyy1");
                questionImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                // Video width is (screen width - 40dp) / 1.6 and its height is half that: 1080 px
                // at density 3 gives (1080 - 120) / 1.6 = 600 by 300.
                int width = (int) ((ScreenUtils.getScreenWidth(getApplicationContext()) - ScreenUtils.dip2px(getApplicationContext(), 40.0F)) / 1.6);
                params.width = width;
                params.height = width / 2;
                videoView.setLayoutParams(params);
                // A solid background covers the view until the player is prepared, and the
                // prepared listener then makes it transparent.
                videoView.setBackgroundColor(getResources().getColor(R.color.text_color));
                final Uri uri = Uri.parse(filePath);
                videoView.setVideoURI(uri);
                videoView.start();
                videoView.requestFocus();
                videoView.seekTo(0);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        videoView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                });
                // Restarting on completion makes the clip loop for as long as the question is
                // shown.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVideoURI(uri);
                        videoView.start();
                    }
                });
            } else {
                videoView.setVisibility(View.GONE);
                questionImage.setVisibility(View.VISIBLE);
                XUtilsImageLoader loader = new XUtilsImageLoader(this);
                loader.display(questionImage, filePath);
            }
            radioA.setText("A." + curQuestionBankDto.getOption1());
            radioB.setText("B." + curQuestionBankDto.getOption2());
            String itemC = curQuestionBankDto.getOption3();
            String itemD = curQuestionBankDto.getOption4();
            // Options C and D are hidden when empty, for two-choice questions; their text is still
            // set either way.
            radioC.setVisibility(ObjectTools.isEmpty(itemC) ? View.GONE : View.VISIBLE);
            radioD.setVisibility(ObjectTools.isEmpty(itemD) ? View.GONE : View.VISIBLE);
            radioC.setText("C." + itemC);
            radioD.setText("D." + itemD);
            answerLayout.setVisibility(View.GONE);
            analysisLayout.setVisibility(View.GONE);
            int answer = Integer.parseInt(curQuestionBankDto.getAnswer());
            String correctAnswer = "";
            // An answer outside 1 to 4 leaves the shown letter blank.
            switch (answer) {
                case 1:
                    correctAnswer = "A";
                    break;
                case 2:
                    correctAnswer = "B";
                    break;
                case 3:
                    correctAnswer = "C";
                    break;
                case 4:
                    correctAnswer = "D";
                    break;
            }
            answerText.setText(getString(R.string.exam_answer_text) + correctAnswer);
            // A literal "null" analysis is shown as a placeholder.
            if (curQuestionBankDto.getAnalysis().equals("null")) {
                analysisText.setText("无");
            } else analysisText.setText("" + curQuestionBankDto.getAnalysis());
            realIndex = curIndex;
        }
    }

    /**
     * 正常答题方法
     */
    private void refreshQuestionView() {
        Logger.i("refreshQuestionView curIndex: " + curIndex + " realIndex: " + realIndex);
        // clearCheck runs first so the group listener sees -1 and records nothing. HuanYuanRadio
        // then clears the marks and re-enables the options, the content is set, and only then is
        // any saved choice restored.
        answerGroup.clearCheck();
        HuanYuanRadio();
        answerLayout.setVisibility(View.GONE);
        curQuestionBankDto = StudyInfoLists.get(curIndex);
        setCurrentQuestionContent();
        // Restoring a choice checks a button, which runs the group listener again: the options get
        // marked and, in exam mode, the saved answer goes back through saveReplyResult.
        showReplyResult(curQuestionBankDto.getQuestionId());
    }

    //设置选项为未选中状态
    public void HuanYuanRadio() {
        // Every child of the group gets the normal icon and black text back, undoing the right and
        // wrong marks from the last answer.
        radioA.setEnabled(true);
        radioB.setEnabled(true);
        radioC.setEnabled(true);
        radioD.setEnabled(true);
        Drawable drawablenomar = getResources().getDrawable(R.drawable.exam_item_checked_normal);
        drawablenomar.setBounds(0, 0, drawablenomar.getIntrinsicWidth(), drawablenomar.getIntrinsicHeight());
        for (int i = 0; i < answerGroup.getChildCount(); i++) {
            RadioButton rd = (RadioButton) answerGroup.getChildAt(i);
            rd.setCompoundDrawables(drawablenomar, null, null, null);
            rd.setTextColor(getResources().getColor(R.color.text_black_color));
        }
    }

    /**
     * 恢复已作答题目的选项
     */
    private void showReplyResult(String qId) {
        // Looks up the record without removing it and re-checks the stored option; it also sets
        // curReplyResult, since the button listeners set only that.
        if (!ObjectTools.isEmpty(replyIDs)) {
            boolean isExist = replyIDs.contains(qId);
            Logger.i("qId: " + qId);
            Logger.i("replyIDs: " + replyIDs);
            Logger.i("isExist: " + isExist);
            if (isExist) {
                AnswerStatisticalDto asDto = getReplyASDto(qId, false);
                if (asDto != null) {
                    String select = asDto.getLastAnswer();
                    if ("1".equals(select)) {
                        radioA.setChecked(true);
                        curReplyResult = "1";
                    } else if ("2".equals(select)) {
                        radioB.setChecked(true);
                        curReplyResult = "2";
                    } else if ("3".equals(select)) {
                        radioC.setChecked(true);
                        curReplyResult = "3";
                    } else if ("4".equals(select)) {
                        radioD.setChecked(true);
                        curReplyResult = "4";
                    }
                }
            }
        }
    }

    /**
     * 获取实体
     */
    private AnswerStatisticalDto getReplyASDto(String qId, boolean isRemove) {
        // Linear search on question id that returns the first match or null. With isRemove the
        // record is taken out of asDtos, so the caller must add it back.
        AnswerStatisticalDto asDto;
        for (int i = 0; i < asDtos.size(); i++) {
            asDto = asDtos.get(i);
            if (qId.equals(asDto.getqId())) {
                if (isRemove) {
                    asDtos.remove(i);
                }
                return asDto;
            }
        }
        return null;
    }

    /**
     * 保存单题回答记录
     */
    private void saveReplyResult(int rId) {
        // Indexes outside the list are logged and ignored.
        if (rId < 0 || rId > StudyInfoLists.size() - 1) {
            Logger.i("nothing save item.");
            return;
        }
        OnLineStudyDto qbBankDto = StudyInfoLists.get(rId);
        boolean isExist = replyIDs.contains(qbBankDto.getID());
        if (isExist) {
            AnswerStatisticalDto aStatisticalDto = getReplyASDto(qbBankDto.getQuestionId(), true);
            if (aStatisticalDto != null) {
                // An unchanged choice goes back into the list as it was, so tallies never count
                // the same answer twice.
                if (curReplyResult.equals(aStatisticalDto.getLastAnswer())) {
                    asDtos.add(aStatisticalDto);
                    return;
                }
                // A record marked right moves one count from right to wrong. Otherwise the new
                // choice is stored and, if it now matches the answer, one count moves from wrong
                // to right.
                if (aStatisticalDto.getIsRight() == 1) {
                    aStatisticalDto.setIsRight(aStatisticalDto.getRight() - 1);
                    aStatisticalDto.setError(aStatisticalDto.getError() + 1);
                    rightNum--;
                    errorNum++;
                } else {
                    aStatisticalDto.setLastAnswer(curReplyResult);
                    if (qbBankDto.getAnswer().equalsIgnoreCase(curReplyResult)) {
                        aStatisticalDto.setIsRight(1);
                        aStatisticalDto.setIsRight(aStatisticalDto.getRight() + 1);
                        aStatisticalDto.setError(aStatisticalDto.getError() - 1);
                        rightNum++;
                        errorNum--;
                    } else {
                        aStatisticalDto.setIsRight(0);
                    }
                }
            }
            asDtos.add(aStatisticalDto);
        } else {
            // A first answer starts a new record whose totals build on any stored record at id
            // rId, a list position, or start at 1 when none exists.
            AnswerStatisticalDto aStatisticalDto = new AnswerStatisticalDto();
            aStatisticalDto.setqId(qbBankDto.getQuestionId());
            aStatisticalDto.setLastAnswer(curReplyResult);
            try {
                AnswerStatisticalDto asDto = dbUtils.findById(AnswerStatisticalDto.class, rId);
                Logger.i("asDto: " + asDto);
                aStatisticalDto.setTotal(asDto != null ? asDto.getTotal() + 1 : 1);
                if (qbBankDto.getAnswer().equalsIgnoreCase(curReplyResult)) {
                    aStatisticalDto.setRight(asDto != null ? asDto.getRight() + 1 : 1);
                    aStatisticalDto.setScore(curSore);
                    aStatisticalDto.setIsRight(1);
                    rightNum++;
                } else {
                    aStatisticalDto.setError(asDto != null ? asDto.getError() + 1 : 1);
                    aStatisticalDto.setScore(0);
                    aStatisticalDto.setIsRight(0);
                    errorNum++;

                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The id is added so that later visits to this question restore the choice and take
            // the update path.
            replyIDs.add(qbBankDto.getQuestionId());
            asDtos.add(aStatisticalDto);
        }

    }


    /**
     * 保存练习/考试回答
     */
    private void exitExamAndSaveResult() {
        // Writes every in-memory record; a failure is only logged, and the exit goes on anyway.
        try {
            dbUtils.saveBindingIdAll(asDtos);
        } catch (DbException e) {
            Logger.i("Save failed!");
            e.printStackTrace();
        }
    }

    /**
     * Decodes a file path into a bitmap and returns null when opening or decoding throws.
     */
    private Bitmap getLoacalBitmap(String localPath) {
        Logger.i("localPath: " + localPath + " qPath: " + qPath);
        FileInputStream fis;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(localPath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onSuccess(String responseCause, String mark) {
        System.out.println("responseCause==" + responseCause + "--------" + mark);
        if (responseCause != null) {
            if (mark.equals(onlineStudy)) {

            } else if (mark.equals(ExamSubmit)) {

            }
        }
    }

    @Override
    public void onFail(int failCode, String failCause, String mark) {
        System.out.println(failCode + "-----" + failCause + "-----" + mark);
    }

    @Override
    protected void onPause() {
        // Pauses the JPushInterface and MobclickAgent session hooks, paired with the resume calls
        // below.
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Resumes the same two hooks that onPause pauses.
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
}
