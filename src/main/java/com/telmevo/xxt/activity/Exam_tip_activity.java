/*
 * Shows the mock-exam introduction screen. onCreate parses the launching Intent's "parms" string,
 * picks a school ID and calls request, which fetches the exam configuration over HTTP. The success
 * callback parses the reply into code and posts message 1 to hand, which fills the labels on the
 * main thread and dismisses the progress dialog. The exam button passes the same Bundle on to
 * ExamNewActivity and closes this screen.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CircularImage;

import java.util.List;

/**
 * 模拟考试
 * 
 */
public class Exam_tip_activity extends BaseActivity1 implements HttpResponseCallBack  {
    private Bundle bundle;
    private String[] split;
    private String[] split3;
    private TextView exam_tip_name ;
    private TextView exam_tip_type ;
    private TextView exam_tip_num ;
    private TextView exam_tip_stand ;
    private TextView exam_tip_examstand ;
    private TextView exam_tip_exam ;
    private String examstand;
    private Dialog progressdialog;
    private String[] code;
    private CircularImage exam_tip_head;
    private int userType;
    private AsyncHttpClient httpClient;
    private String[] split2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.exam_tip);
        XXTApplication.addActivity(this);
        setTitle("模拟考试");
        progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
        goBack(this);
        httpClient = new AsyncHttpClient();
        bundle = this.getIntent().getExtras();
        // The "parms" extra must split into at least four "="-separated parts, or split[2] here or
        // split[3] in the handler throws. Example: "a=x&b=y&c=1" gives split {"a","x&b","y&c","1"}
        // and split3 {"y","c"}, so the type label shows "y" and the count label shows "100题".
        split = bundle.getString("parms").split("=");
        split3 = split[2].split("&");
        split2 = split[1].split("&");
        initView();
        userType = SystemParamShared.getInt("Type");
        // The school ID stays "20" unless the user type is 2 and student records exist. The loop
        // keeps the SchoolID of the last record, and a DbException leaves "20".
        String scholid="20";
        if (userType==2) {
            try {
                List<StudentInfoDto> findAll = dbUtils.findAll(StudentInfoDto.class);
                if (!ObjectTools.isEmpty(findAll)) {
                    for (int i = 0; i < findAll.size(); i++) {
                       scholid = findAll.get(i).getSchoolID();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        request(scholid);
    }

    private void initView() {
        exam_tip_name  = (TextView) findViewById(R.id.exam_tip_name);
        exam_tip_type  = (TextView) findViewById(R.id.exam_tip_type);
        exam_tip_num  = (TextView) findViewById(R.id.exam_tip_num);
        exam_tip_stand  = (TextView) findViewById(R.id.exam_tip_stand);
        exam_tip_examstand  = (TextView) findViewById(R.id.exam_tip_examstand);
        exam_tip_exam  = (TextView) findViewById(R.id.exam_tip_exam);
        exam_tip_exam.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                jumpToNewPage(Exam_tip_activity.this, ExamNewActivity.class, bundle);
                finish();
            }
        });
    }
    
    /**
     * Stores the URL in examstand, which onSuccess(String, String) compares against the mark. "20"
     * adds no DeId parameter, while any other ID such as "35" appends "&DeId=35".
     */
    private void request(String sd) {
        progressdialog.show();
        StringBuffer parms = new StringBuffer();
        if (!sd.equals("20")) {
            parms.append("&DeId=");
            parms.append(sd);
        }
        examstand = "http://api.driving-school.example:8082/DataApi.ashx?" +
				"FunName=GetSubjectExamInformation.GetDeTestConfig&AssName=TK"+parms.toString();
        System.out.println("yyyyyyyyyyyyyyyyyy"+examstand);
        // onSuccess parses the body into code and hands the UI work to hand. onFailure only
        // dismisses the dialog, so the labels stay unfilled.
        httpClient.get(examstand, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                code = JsonHelper.getExamTipInfo(arg0);
                Message msg = Message.obtain();
                msg.what=1;
                hand.sendMessage(msg);
                super.onSuccess(arg0);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                super.onFailure(error, content);
            }
        });
        
    }
    /**
     * Message 1 needs code to hold at least two entries. code[0] is shown as the number of
     * consecutive passes required, and code[1] as the passing score out of 100.
     */
    Handler hand = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                String name = "";
                // For user type 2 the name comes from the last stored student record, or stays
                // empty if there are none or the database fails. Other user types get a blank
                // name.
                if (userType == 2) {
                    try {
                        List<StudentInfoDto> findAll = dbUtils
                                .findAll(StudentInfoDto.class);
                        if (!ObjectTools.isEmpty(findAll)) {
                            for (int i = 0; i < findAll.size(); i++) {
                                name = findAll.get(i).getStudentName();
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    exam_tip_name.setText(name);
                }else {
                    exam_tip_name.setText("");
                }
                exam_tip_stand.setText("满分100分，"+code[1]+"分合格");
                exam_tip_examstand.setText("连续"+code[0]+"次以上达到合格标准即可跟驾校申请考 试");
                exam_tip_type.setText(split3[0]);
                // A split[3] of "1" shows 100 questions, and any other value shows 50.
                if (split[3].equals("1")) {
                    exam_tip_num.setText("100题");
                }else {
                    exam_tip_num.setText("50题");
                }
                break;

            default:
                break;
            }
            
        };
    };     
        
    /**
     * Applies the same handling as the AsyncHttpResponseHandler above, but only when the mark
     * equals examstand.
     */
    @Override
    public void onSuccess(String responseCause, String mark) {
        if (mark.equals(examstand)) {
            code = JsonHelper.getExamTipInfo(responseCause);
            Message msg = Message.obtain();
            msg.what=1;
            hand.sendMessage(msg);
        }
    }
    @Override
    public void onFail(int failCode, String failCause, String mark) {
    }
}
