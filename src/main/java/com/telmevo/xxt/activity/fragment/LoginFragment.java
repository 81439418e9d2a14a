/*
 * Shows a login form and sends the typed account and password to the server, reporting each step
 * to a Handler that the host passes in through setHandler. A tap on the login button posts message
 * 263, checks the account with StringCheckUtil, and then either calls request or posts 264 with a
 * hint string. request gives the two values to an HttpRequestClient built with this fragment, and
 * the client's results come back through onSuccess and onFail. onSuccess maps the code that
 * JsonHelper.SaveLoginInfo returns to message 261, or to 262 with a reason text; onFail always
 * posts 262 with the general error text.
 */
package com.telmevo.xxt.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telmevo.xxt.R;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class LoginFragment extends BaseFragment {
    /**
     * 成功登录
     */
    private static final String SUCCESS = "1";
    /**
     * 登录失败：服务器
     */
    private static final String FAIL_SERVER = "0";
    /**
     * 登录失败：密码
     */
    private static final String FAIL_PASSWORD = "-1";
    /**
     * 登录失败：账号
     */
    private static final String FAIL_ACCOUNT = "-2";

    private StringCheckUtil util = new StringCheckUtil();
    private Handler handler;
    /**
     * Saved on each tap, trimmed, so that onSuccess can store it once the server accepts the
     * login.
     */
    private String password;
    private Button loginBtn;
    private EditText userAccountEdit, userPwdEdit;

    public void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // Runs from onActivityCreated, so getView() already returns the inflated layout.
        loginBtn = (Button) getView().findViewById(R.id.submint_login);
        userAccountEdit = (EditText) getView().findViewById(R.id.account);
        userPwdEdit = (EditText) getView().findViewById(R.id.pwd);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 263 is sent before the input is checked, so it goes out on every tap,
                // valid or not; setHandler must have been called by then.
                handler.sendEmptyMessage(263);
                String account = userAccountEdit.getText().toString().trim();
                password = userPwdEdit.getText().toString().trim();
                if (util.inputIsRight(account)) {
                    request(account, password);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 264;
                    msg.obj = getActivity().getString(R.string.user_name_hint);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends the values as the pairs username and password; the client was built with this
     * fragment, so the reply comes back through its onSuccess or onFail.
     */
    protected void request(String account, String pwd) {
        HttpRequestClient requestClient = new HttpRequestClient(this);
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("username", account));
        valuePairs.add(new BasicNameValuePair("password", pwd));
        requestClient.setValuePairs(valuePairs);
        requestClient.request2Apache("http://www.campus-link.example/ajax/AjaxHandler.ashx?id=1", true);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(String responseCause, String mark) {
        super.onSuccess(responseCause, mark);
        Logger.i("responseCause: " + responseCause + " mark: " + mark);
        // The code string decides the message; for example "-1" leads to message 262 carrying
        // login_dialog_fail_pwd.
        String code = JsonHelper.SaveLoginInfo(responseCause);
        if (handler != null) {
            Message msg = Message.obtain();
            if (SUCCESS.equals(code)) {
                msg.what = 261;
                // The password goes into shared settings, under the key "passwrod", only when the
                // code is "1".
                SystemParamShared.setString("passwrod", password);
            } else if (FAIL_SERVER.equals(code)) {
                msg.what = 262;
                msg.obj = getString(R.string.login_dialog_fail_server);
            } else if (FAIL_PASSWORD.equals(code)) {
                msg.what = 262;
                msg.obj = getString(R.string.login_dialog_fail_pwd);
            } else if (FAIL_ACCOUNT.equals(code)) {
                msg.what = 262;
                msg.obj = getString(R.string.login_dialog_fail_account);
            } else {
                msg.what = 262;
                msg.obj = getString(R.string.login_dialog_fail_error);
            }
            handler.sendMessage(msg);
        } else {
            Logger.e("handler 为空！");
        }
    }

    @Override
    public void onFail(int failCode, String failCause, String mark) {
        super.onFail(failCode, failCause, mark);
        Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: " + mark);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 262;
            // Every transport failure, whatever its failCode, becomes the same general error text.
            msg.obj = getActivity().getString(R.string.login_dialog_fail_error);
            handler.sendMessage(msg);
        } else {
            Logger.e("handler 为空！");
        }
    }

}
