/*
 * Shows an order described by the "pare" extra and, on confirmation, asks a server for a payment
 * charge and hands it to a payment activity. onCreate splits "pare" on & into name, car type,
 * amount in yuan and order number, which initView displays. Tapping the confirm view builds a
 * PaymentRequest, which PaymentTask serializes with Gson and sends through postJson off the main
 * thread. The returned body is passed as the charge extra to the package's
 * wxapi.WXPayEntryActivity, and onActivityResult turns its "pay_result" into a message, finishing
 * with result 101 on success.
 */
package com.telmevo.xxt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 支付订单
 */
public class HWXCPayOrderActivity extends BaseActivity1 implements View.OnClickListener {
    private TextView config;
    private static String URL = "http://test.app.example/ajax/AjaxHandler.ashx?id=22";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_UPMP = "upmp";
    private static final String CHANNEL_BFB = "bfb";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    private Dialog dialog, progressdialog;
    // 支付方式
    private String channel = CHANNEL_ALIPAY;
    private String[] split;
    private static final int REQUEST_CODE_PAYMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.payorder);
        setTitle("支付订单");
        progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
        XXTApplication.addActivity(HWXCPayOrderActivity.this);
        XXTApplication.addPayActivity(HWXCPayOrderActivity.this);
        goBack(this);

        String pare = getIntent().getStringExtra("pare");
        // At least four &-separated parts are needed, since initView reads split[0] through
        // split[3]; a missing extra throws NullPointerException.
        split = pare.split("&");
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {

        TextView name = (TextView) findViewById(R.id.payorder_name);
        TextView money = (TextView) findViewById(R.id.payorder_money);
        TextView paymoney = (TextView) findViewById(R.id.payorder_paymoney);
        config = (TextView) findViewById(R.id.payorder_config);
        config.setOnClickListener(HWXCPayOrderActivity.this);
        TextView num = (TextView) findViewById(R.id.payorder_num);
        dialog = ScreenUtils.showProgressDialog(HWXCPayOrderActivity.this, "发起支付···");

        num.setText("订单号码：" + split[3]);
        name.setText("订单名称：" + split[0] + " " + split[1] + "车型");
        money.setText("订单金额：" + split[2] + "元");
        paymoney.setText("还需支付：" + split[2] + "元");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payorder_config:
                // The amount in yuan is multiplied by 100, so "35.5" is sent as 3550.0;
                // parseDouble throws NumberFormatException for a non-numeric amount. channel is
                // set only where it is declared, so it is "alipay" here.
                double cost = Double.parseDouble(split[2]);
                String orderid = split[3];
                new PaymentTask().execute(new PaymentRequest(channel, 100 * cost, orderid, SystemParamShared
                        .getString("uid"), "积分", "充值积分"));
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理支付控件返回的支付结果
         */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // getExtras() is read only on RESULT_OK; each of the four known results picks a
                // message, and any other value leaves msg empty, so the dialog shows only its
                // title.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                String msg = "";
                if ("success".equals(result)) {
                    msg = "支付成功";
                    // On success the caller gets result code 101 and this activity finishes.
                    setResult(101);
                    finish();
                } else if ("fail".equals(result)) {
                    msg = "支付失败";
                } else if ("cancel".equals(result)) {
                    msg = "您取消了付款";
                } else if ("invalid".equals(result)) {
                    msg = "请安装支付宝";
                }
                showMsg(msg, "", "");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showMsg("您取消了付款", "", "");
            }
        }
    }

    /**
     * 通过okhttp以POST方式提交json，请求支付
     *
     * @param url  URL
     * @param json json串：channel, amount, order_no, uid, body, subject
     * @return 服务器返回的内容
     * @throws IOException 请求失败
     */
    private String postJson(String url, String json) throws IOException {
        // execute() blocks until the response arrives, so this must run off the main thread, as it
        // does from PaymentTask.doInBackground. The body is returned whatever the HTTP status;
        // only a transport failure throws IOException.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public void showMsg(String title, String msg1, String msg2) {
        // Non-empty parts are joined by newlines: ("支付失败", "请检查网络后重试", "") gives two lines. The
        // arguments must not be null, since length() is called on them.
        String str = title;
        if (msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提  示");
        builder.setPositiveButton("确    定", null);
        builder.create().show();
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            PaymentRequest requserinfo = pr[0];
            String data = null;
            Gson gson = new Gson();
            // Gson turns the fields into the JSON keys channel, uid, order_no, body, subject and
            // amount, the form the server receives.
            String json = gson.toJson(requserinfo);
            Log.e("TAG", json);
            try {
                data = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e("TAG", "AAA--" + data);
            if (data == null) {
                showMsg("支付失败", "请检查网络后重试", "");
                return;
            }
            Intent intent = new Intent();
            String packageName = getPackageName();
            // The target is named by class inside this app's own package: if the package were
            // com.telmevo.xxt, it would be com.telmevo.xxt.wxapi.WXPayEntryActivity. Its answer
            // returns through onActivityResult with REQUEST_CODE_PAYMENT.
            ComponentName componentName = new ComponentName(packageName, packageName
                    + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra(
                    "com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(
                    intent, REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * The field names become the JSON keys, and amount is the yuan price times 100.
     */
    class PaymentRequest {
        String channel, uid, order_no, body, subject;
        double amount;

        public PaymentRequest(String channel, double amount, String order_no, String uid,
                              String body, String subject) {
            this.channel = channel;
            this.amount = amount;
            this.order_no = order_no;
            this.uid = uid;
            this.body = body;
            this.subject = subject;
        }
    }
}
