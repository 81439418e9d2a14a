/*
 * Builds the subject-4 tab of a driving-theory app, where every screen it opens is given the extra
 * sub "4", with entry tiles, a practice grid, two banner images and a grid of user head images.
 * onCreateView inflates the layout only once and keeps it in view, so init binds widgets, starts
 * the head-image request and wires the click handlers only for the first view of a fragment
 * instance. onResume re-reads the stored "Type" value, shows or hides the apply row and refreshes
 * the question and wrong-answer counts through requestgetcount. The type field then decides
 * several branches: -1 reads counts from local storage and answers a score query with a login
 * dialog, while other values ask the server.
 */
package com.telmevo.xxt.news.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.activity.adapter.JKQimgAdapter;
import com.telmevo.xxt.activity.adapter.LiLunAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.news.activitys.ChapterActivity;
import com.telmevo.xxt.news.activitys.EorecastBeforExamActivity;
import com.telmevo.xxt.news.activitys.ExamGuideActivty;
import com.telmevo.xxt.news.activitys.ExamRankActivity;
import com.telmevo.xxt.news.activitys.ExamTrainActivity;
import com.telmevo.xxt.news.activitys.ExanQueryActivity;
import com.telmevo.xxt.news.activitys.GuoDuActivity;
import com.telmevo.xxt.news.activitys.ImageTranscribActivity;
import com.telmevo.xxt.news.activitys.InformationActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.QueryTeacherInputActivity;
import com.telmevo.xxt.news.activitys.SpecialTypeActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * use: 科四
 */

public class DriverSubFoueFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ad_first,ad_two;
    /**
     * Root view kept across onCreateView calls, so the widgets, listeners and adapters built in
     * init are reused rather than rebuilt when the fragment's view is recreated.
     */
    private View view;
    private AsyncHttpClient httpClient;
    private LinearLayout sjlxLL,mnksLL,wdctLL,zzyk_ll,cjcx_ll,tjc_ll,xczx_ll;
    private FangGridView table_grid, ll_grid, jkq_grid;
    /**
     * Last "Type" value read from SystemParamShared, set in onCreateView and updated in onResume.
     * onClick and requestgetcount read it to choose local or server data and which screen to open.
     */
    private Integer type;
    private TextView sjlxNum, wdctNum, needTA, needNS, needGS, needHZ, go_apply,jkq_all;
    private LinearLayout go_apply_ll;
    /**
     * Backing list shared with jkQimgAdapter. requestHeadImg only appends to it, one map per
     * returned entry with keys "id" and "img", and then notifies the adapter.
     */
    private List<Map<String, String>> maps = new ArrayList<>();
    private JKQimgAdapter jkQimgAdapter;
    private int width;
    private LinearLayout jkq_ll;
    private XUtilsImageLoader loader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These four assignments run on every onCreateView, even when the cached view is reused,
        // so httpClient, type, loader and width are refreshed each time.
        httpClient = new AsyncHttpClient();
        type = SystemParamShared.getInt("Type");
        loader = new XUtilsImageLoader(getActivity());
        width = ScreenUtils.getScreenWidth(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dl_sub_foue, null);
            init();
        } else {
            // A reused view can still be attached to the container from the previous pass. Android
            // throws IllegalStateException when a view that has a parent is added again, so it is
            // detached before being returned.
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }
        return view;
    }

    /**
     * Requires view to be inflated already. It runs once per cached view, so its listeners and
     * adapters are bound only once.
     */
    private void init() {
        sjlxLL = (LinearLayout) view.findViewById(R.id.sjlx_ll);
        sjlxNum = (TextView) view.findViewById(R.id.sjlx_num);
        mnksLL = (LinearLayout) view.findViewById(R.id.mnks_ll);
        wdctLL = (LinearLayout) view.findViewById(R.id.wdct_ll);
        wdctNum = (TextView) view.findViewById(R.id.wdct_num);
        zzyk_ll = (LinearLayout) view.findViewById(R.id.zzyk_ll);
        cjcx_ll = (LinearLayout) view.findViewById(R.id.cjcx_ll);
        jkq_grid=(FangGridView) view.findViewById(R.id.jkq_grid);
        table_grid = (FangGridView) view.findViewById(R.id.table_grid);
        tjc_ll = (LinearLayout) view.findViewById(R.id.tjc_ll);
        xczx_ll = (LinearLayout) view.findViewById(R.id.xczx_ll);
        jkq_all=(TextView) view.findViewById(R.id.jkq_all);
        ll_grid = (FangGridView) view.findViewById(R.id.ll_grid);
        needTA = (TextView) view.findViewById(R.id.need_adress);
        needNS = (TextView) view.findViewById(R.id.need_ns);
        needGS = (TextView) view.findViewById(R.id.need_gs);
        needHZ = (TextView) view.findViewById(R.id.need_hz);
        go_apply_ll=(LinearLayout) view.findViewById(R.id.go_apply_ll);
        go_apply = (TextView) view.findViewById(R.id.go_apply);

        ad_first=(ImageView) view.findViewById(R.id.ad_first);
        ad_two=(ImageView) view.findViewById(R.id.ad_two);

        // Both banners load through RequestMyUtil.AdImageShow from the same endpoint; the only
        // difference is the bannerID parameter.
        RequestMyUtil.AdImageShow(ad_first,"http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=185",loader,getActivity());
        RequestMyUtil.AdImageShow(ad_two,"http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=205",loader,getActivity());

        sjlxLL.setOnClickListener(this);
        mnksLL.setOnClickListener(this);
        wdctLL.setOnClickListener(this);
        zzyk_ll.setOnClickListener(this);
        cjcx_ll.setOnClickListener(this);
        jkq_all.setOnClickListener(this);
        needTA.setOnClickListener(this);
        needNS.setOnClickListener(this);
        needGS.setOnClickListener(this);
        needHZ.setOnClickListener(this);
        go_apply.setOnClickListener(this);
        tjc_ll.setOnClickListener(this);
        xczx_ll.setOnClickListener(this);
        // Grid positions 0 to 7 are mapped to screens by the item click listener below, so the
        // adapter's item order must stay in step with that switch.
        LiLunAdapter liLunAdapter = new LiLunAdapter(getActivity(), 4);
        ll_grid.setAdapter(liLunAdapter);
        jkQimgAdapter=new JKQimgAdapter(maps,getActivity());
        jkq_grid.setAdapter(jkQimgAdapter);
        // Because maps is only appended to, a second call would add every head image again; the
        // cached view keeps this to one call per view.
        requestHeadImg();

        ll_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 3 both open ExamTrainActivity and differ only in the "type"
                // extra ("0" and "3"). The tiles in onClick use the same screen with "4" and "6",
                // and any position past 7 does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), ExamTrainActivity.class).putExtra("type", "0").putExtra
                                ("sub", "4"));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), ChapterActivity.class).putExtra("sub", "4"));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), SpecialTypeActivity.class).putExtra("sub", "4"));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), ExamTrainActivity.class).putExtra("type", "3").putExtra
                                ("sub", "4"));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), EorecastBeforExamActivity.class).putExtra("sub", "4"));
                        break;

                    case 5:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "科四考规")
                                .putExtra("url", "http://www.drivingschool.example/TheoryNew/Subject4/k4kg.html"));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), ImageTranscribActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), ExamRankActivity.class).putExtra("sub", "4"));
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the value on every resume picks up changes written to SystemParamShared while
        // the fragment was in the background.
        Integer typeNow = SystemParamShared.getInt("Type");

        // Values -1 and 1 show the apply row and 0 and 2 hide it. Any other value leaves its
        // visibility as it was.
        switch (typeNow) {
            case -1:
                go_apply_ll.setVisibility(View.VISIBLE);
                break;
            case 0:
                go_apply_ll.setVisibility(View.GONE);
                break;
            case 1:
                go_apply_ll.setVisibility(View.VISIBLE);
                break;
            case 2:
                go_apply_ll.setVisibility(View.GONE);
                break;
        }

        // The field must be updated here so that onClick and requestgetcount act on the current
        // value rather than the one read at view creation.
        if (typeNow != type) {
            type = typeNow;
        }

        // Running this on every resume makes the two count labels reflect any practice done on
        // another screen before returning.
        requestgetcount();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_apply:
                // This tile opens no screen itself. It broadcasts "main.broadcast.action" with the
                // int extra "type" set to 2, and jkq_all sends the same action with 3, so
                // whichever receiver listens for that action decides what happens.
                Intent xcintent = new Intent("main.broadcast.action");
                xcintent.putExtra("type", 2);
                getActivity().sendBroadcast(xcintent);
                break;
            case R.id.sjlx_ll:
                startActivity(new Intent(getActivity(), ExamTrainActivity.class).putExtra("type", "4").putExtra
                        ("sub", "4"));
                break;
            case R.id.mnks_ll:
                startActivity(new Intent(getActivity(), ExamGuideActivty.class).putExtra("sub", "4"));
                break;
            case R.id.wdct_ll:
                // The check relies on the text that requestgetcount last put in wdctNum. A "0"
                // stops navigation with a toast; any other text, including a label that was never
                // filled, goes on to open a screen.
                if ("0".equals(wdctNum.getText())) {
                    Toast.makeText(getActivity(), "您没有错题", Toast.LENGTH_LONG).show();
                } else {
                    // When type is -1, ExamTrainActivity opens with type "6"; every other type
                    // goes through GuoDuActivity.
                    if (type != -1) {
                        startActivity(new Intent(getActivity(), GuoDuActivity.class).putExtra("sub", "4"));
                    } else {
                        startActivity(new Intent(getActivity(), ExamTrainActivity.class).putExtra("type", "6")
                                .putExtra("sub", "4"));
                    }
                }
                break;
            case R.id.zzyk_ll:
                Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                intent.putExtra("title", "自主约考");
                intent.putExtra("url", "https://hn.122.gov.cn/m/login");
                startActivity(intent);
                break;
            case R.id.cjcx_ll:
                // Score query routing: -1 opens the dialog that leads to login (target 1), 2 opens
                // ExanQueryActivity with type "2", 0 opens QueryTeacherInputActivity, and any
                // other value only shows a toast.
                if (type == -1) {
                    Renzheng("你未登录,请先登录!", 1);
                } else if (type == 2) {
                    Intent seracjintent = new Intent(getActivity(), ExanQueryActivity.class);
                    seracjintent.putExtra("type", "2");
                    startActivity(seracjintent);
                } else if (type == 0) {
                    jumpToNewPage(getActivity(), QueryTeacherInputActivity.class, null);
                } else {
                    Toast.makeText(getActivity(), "注册用户不能查询成绩", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.need_adress:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "领证时间地址")
                        .putExtra("url", "http://www.drivingschool.example/TheoryNew/Subject4/timeAndPlace.html"));
                break;
            case R.id.need_ns:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "驾照年审")
                        .putExtra("url", "http://www.drivingschool.example/TheoryNew/Subject4/annVerifi.html"));
                break;
            case R.id.need_gs:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "驾照挂失")
                        .putExtra("url", "http://www.drivingschool.example/TheoryNew/Subject4/lostSubmit.html"));
                break;
            case R.id.need_hz:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "驾照换证")
                        .putExtra("url", "http://www.drivingschool.example/TheoryNew/Subject4/renewal.html"));
                break;
            case R.id.tjc_ll:
                Intent tjcintent = new Intent(getActivity(), PublicWebViewActivity.class);
                tjcintent.putExtra("title", "特价车");
                tjcintent.putExtra("url", "http://www.drivingschool.example/SpecialCar/wap/special_list.aspx");
                startActivity(tjcintent);
                break;
            case R.id.xczx_ll:
                Intent zxintent = new Intent();
                zxintent.setClass(getActivity(), InformationActivity.class);
                startActivity(zxintent);
                break;
            case R.id.jkq_all:
                Intent jkqintent = new Intent("main.broadcast.action");
                jkqintent.putExtra("type", 3);
                getActivity().sendBroadcast(jkqintent);
                break;
        }
    }

    public void requestHeadImg() {

        String imgurl = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetCircleIndex";     //头像

        httpClient.get(imgurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    int code = jsonObject.optInt("code");
                    // Only code 10001 counts as success. Any other code leaves maps and the grid
                    // unchanged, and a malformed body is caught below and only printed.
                    if (code == 10001) {
                        JSONArray arr = jsonObject.optJSONArray("body");
                        // optString returns an empty string for a missing key, so an entry without
                        // UserID or headImg still adds a map with "" for that field.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.optJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", item.optString("UserID"));
                            map.put("img", item.optString("headImg"));
                            maps.add(map);
                        }
                        // loopj delivers this callback through the handler of the thread that
                        // created it, here the UI thread, so the adapter can be notified directly.
                        jkQimgAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
            }
        });
    }

    public void requestgetcount() {
        // With type -1, both counts come from SharedPreferences-backed storage and no request is
        // made. The question count is the size of the ExamItem list stored as JSON under
        // EXAM_SUB_FOUR.
        if (type == -1) {
            Gson gson = new Gson();
            Type listtype = new TypeToken<List<ExamItem>>() {
            }.getType();
            List<ExamItem> tempData = gson.fromJson(SystemParamShared.getString("EXAM_SUB_FOUR"), listtype);
            sjlxNum.setText(tempData.size() + "");
            String wId = SystemParamShared.getString("EXAM_SUB_FOUR_THIS_WRONG_LIST");
            if (TextUtils.isEmpty(wId)) {//如果为空说明错题为0
                wdctNum.setText("0");
            } else {
                // The wrong list is a comma-separated string of IDs. For example, "12,40,7" splits
                // into three parts and the label shows 3.
                String[] arr = wId.split(",");
                wdctNum.setText(arr.length + "");
            }
        } else {
            // Every other type asks the server for the C1C2 subject-4 counts of the stored uid.
            RequestParams params = new RequestParams();
            params.put("AssName", "TK");
            params.put("UserId", SystemParamShared.getString("uid"));
            params.put("Subject", "4");
            params.put("Type", "C1C2");
            Log.e("TAG","==================aaa"+"http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetWrongCount"+params.toString());
            httpClient.get("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetWrongCount", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    Log.e("TAG","==================aaa"+content );
                    super.onSuccess(content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.optInt("code") == 10001) {
                            // Only the first element of body is read, and its subcount and
                            // wrongcount fill the two labels as strings.
                            JSONObject item = object.optJSONArray("body").optJSONObject(0);
                            sjlxNum.setText(item.optString("subcount"));
                            wdctNum.setText(item.optString("wrongcount"));
                        }

                    } catch (Exception e) {
                        // Any exception, including a reply without a body array, is logged here,
                        // and both labels keep their previous text.
                        Log.e("TAG", "GetWrongCount reply could not be read", e);

                    }

                }

                @Override
                public void onFailure(Throwable throwable, String content) {
                    super.onFailure(throwable, content);
                }
            });
        }

    }

    /**
     * 未登录,
     * 获取屏幕宽度,设置dialog宽度
     */
    public void Renzheng(String msg, final int target) {
        // The dialog comes from ScreenUtils.OneDialog and must contain one_dialog_button and a
        // dialog layout, because both are looked up by id.
        final Dialog ycdilog = ScreenUtils.OneDialog(getActivity(), msg);
        Button bt = (Button) ycdilog.findViewById(R.id.one_dialog_button);
        LinearLayout layout = (LinearLayout) ycdilog.findViewById(R.id.dialog);
        ViewGroup.LayoutParams param = layout.getLayoutParams();
        // The multiplication runs before the integer division, so a 1080-pixel screen gives 1080 *
        // 2 / 3 = 720 with no rounding loss from dividing first.
        param.width = ScreenUtils.getScreenWidth(getActivity()) * 2 / 3;
        layout.setLayoutParams(param);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating. A target of 1 opens LoginActivity;
                // any other value opens RegisterActivity with bind set to "0".
                ycdilog.dismiss();
                //跳转登录或注册界面
                if (target == 1) {
                    jumpToNewPage(getActivity(), LoginActivity.class, null);
                } else {
                    Bundle b = new Bundle();
                    b.putString("bind", "0");
                    jumpToNewPage(getActivity(), RegisterActivity.class, b);
                }
            }
        });
        ycdilog.show();
    }
}
