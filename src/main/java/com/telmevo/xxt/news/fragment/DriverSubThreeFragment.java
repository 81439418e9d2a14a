/*
 * A fragment of tiles that open web pages or activities, two banner images, a grid of circle
 * images and a grid of analysis items, both grids filled over HTTP. init wires every view once and
 * starts both requests; pull-to-refresh runs them again. The response handlers clear and refill
 * the same lists the grid adapters hold, then notify those adapters. The user type from
 * SystemParamShared is read in onCreateView and again in onResume; it sets the apply link's
 * visibility and decides where the score query and booking tiles go, with Renzheng's dialog
 * leading to login or registration instead.
 */
package com.telmevo.xxt.news.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.solnelor.xxt.news.entity.GongNengEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.activity.adapter.AnalysisAdapter;
import com.telmevo.xxt.activity.adapter.JKQimgAdapter;
import com.telmevo.xxt.activity.adapter.NotesAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.news.activitys.ExanQueryActivity;
import com.telmevo.xxt.news.activitys.InformationActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.QueryTeacherInputActivity;
import com.telmevo.xxt.util.NetUtils;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangGridView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科目三
 */
public class DriverSubThreeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached root view; onCreateView inflates it only while this is null, so the fields below are
     * bound once per fragment instance.
     */
    private View view;
    private FangGridView analysis_grid;
    private FangGridView notes_grid;//备考笔记
    private LinearLayout tjc_ll;
    private LinearLayout xczx_ll;
    private LinearLayout ksbb_ll;
    private LinearLayout yylc_ll;
    private LinearLayout hgbz_ll;
    private LinearLayout ksjq_ll;
    private LinearLayout zzyk_ll;
    private LinearLayout cjcx_ll;

    private PtrClassicFrameLayout ptrFresh;
    private AnalysisAdapter analysisAdapter;//精品解析适配器
    /**
     * Backing list of analysisAdapter; the analysis grid's click handler indexes it by position,
     * so it must stay in the adapter's order.
     */
    private List<GongNengEntity> gongNengEntities = new ArrayList<GongNengEntity>();

    private AsyncHttpClient httpClient;//请求
    private TextView jkq_all;   //练考圈更多
    private FangGridView jkq_grid;   //教练圈图片
    /**
     * Backing list of jkQimgAdapter; each map holds an "id" and an "img" entry built in
     * requestHeadImg.
     */
    private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
    private JKQimgAdapter jkQimgAdapter;
    private LinearLayout go_apply_ll;  //自由预约教练
    private TextView go_apply;  //自由预约教练
    /**
     * Read at creation and again in onResume; onClick branches on it, with -1, 0, 1 and 2 handled
     * as the inline comments there describe.
     */
    private Integer type;   //用户状态
    private XUtilsImageLoader loader;   //图片
    private int width;  //屏幕宽度
    private ImageView ad_first;  //广告
    private ImageView ad_two;  //广告

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        httpClient = new AsyncHttpClient();
        type = SystemParamShared.getInt("Type");
        loader = new XUtilsImageLoader(getActivity());  //加载器
        width = ScreenUtils.getScreenWidth(getActivity());  //得到屏幕宽度
        // Only the first call inflates and runs init; later calls reuse the cached view, whose
        // widgets, adapters and listeners are still bound. A view can have only one parent, so the
        // cached one is detached from its old parent before it is returned for the new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_train_sub_two, null);
            this.init();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type can change while the fragment is paused, for example after logging in from the
        // dialog, so it is re-read here and stored for onClick.
        Integer typeNow = SystemParamShared.getInt("Type");
        if (typeNow != type) {
            type = typeNow;
        }
        // -1 and 1 show the apply link, 0 and 2 hide it, and any other value leaves the visibility
        // as it was.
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
    }

    /**
     * Runs once per inflated view. It finds the widgets, sets listeners and adapters, starts both
     * requests and sets up pull-to-refresh.
     */
    private void init() {
        jkq_grid = (FangGridView) view.findViewById(R.id.jkq_grid);
        analysis_grid = (FangGridView) view.findViewById(R.id.analysis_grid);
        analysis_grid.setNumColumns(4);
        notes_grid = (FangGridView) view.findViewById(R.id.notes_grid);

        tjc_ll = (LinearLayout) view.findViewById(R.id.tjc_ll);
        xczx_ll = (LinearLayout) view.findViewById(R.id.xczx_ll);
        ksbb_ll = (LinearLayout) view.findViewById(R.id.ksbb_ll);
        yylc_ll = (LinearLayout) view.findViewById(R.id.yylc_ll);
        hgbz_ll = (LinearLayout) view.findViewById(R.id.hgbz_ll);
        ksjq_ll = (LinearLayout) view.findViewById(R.id.ksjq_ll);
        zzyk_ll = (LinearLayout) view.findViewById(R.id.zzyk_ll);
        cjcx_ll = (LinearLayout) view.findViewById(R.id.cjcx_ll);
        jkq_all = (TextView) view.findViewById(R.id.jkq_all);
        go_apply_ll = (LinearLayout) view.findViewById(R.id.go_apply_ll);
        go_apply = (TextView) view.findViewById(R.id.go_apply);
        ad_first = (ImageView) view.findViewById(R.id.ad_first);
        ad_two = (ImageView) view.findViewById(R.id.ad_two);

        // Each banner is loaded by RequestMyUtil.AdImageShow through the shared loader; the two
        // URLs differ only in bannerID.
        RequestMyUtil.AdImageShow(ad_first, "http://api.drivingapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=185", loader, getActivity());
        RequestMyUtil.AdImageShow(ad_two, "http://api.drivingapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=205", loader, getActivity());

        tjc_ll.setOnClickListener(this);
        xczx_ll.setOnClickListener(this);
        ksbb_ll.setOnClickListener(this);
        yylc_ll.setOnClickListener(this);
        hgbz_ll.setOnClickListener(this);
        ksjq_ll.setOnClickListener(this);
        zzyk_ll.setOnClickListener(this);
        cjcx_ll.setOnClickListener(this);
        jkq_all.setOnClickListener(this);
        go_apply.setOnClickListener(this);
        // Each adapter gets the field list itself. The response handlers clear and refill these
        // lists in place, so the lists must never be reassigned, or the grids would keep showing
        // the old instances.
        jkQimgAdapter = new JKQimgAdapter(maps, getActivity());
        jkq_grid.setAdapter(jkQimgAdapter);
        analysisAdapter = new AnalysisAdapter(gongNengEntities, getActivity());

        analysis_grid.setAdapter(analysisAdapter);

        NotesAdapter notesAdapter = new NotesAdapter(getActivity());
        notes_grid.setAdapter(notesAdapter);


        // The requests start before ptrFresh is assigned below, yet the analysis handler calls
        // ptrFresh.refreshComplete; this relies on the response callback running after init has
        // finished.
        requestHeadImg();
        requestHeadanalysis();

        ptrFresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_fresh);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        // Adds 15dp of top padding, converted to pixels, above the refresh header.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);

        ptrFresh.setHeaderView(header);
        ptrFresh.addPtrUIHandler(header);

        // A pull runs both requests again; only requestHeadanalysis's handler ends the refresh
        // animation.
        ptrFresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestHeadImg();
                requestHeadanalysis();
            }
        });

        analysis_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position is used directly as an index into gongNengEntities, so it matches
                // the item shown only because the adapter renders that list in order.
                GongNengEntity entity = gongNengEntities.get(position);
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", entity.getName()).putExtra("url", entity.getUrlAddress()));
            }
        });

        notes_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions 0 to 4 each open a fixed page, which assumes NotesAdapter lists the
                // notes in this order; any other position does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "车距判断").putExtra("url", "http://www.drivingapp.example/phone/cjpd.html"));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "档位操作").putExtra("url", "http://www.drivingapp.example/phone/dwcz.html"));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "灯光").putExtra("url", "http://www.drivingapp.example/phone/light.html"));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "直行").putExtra("url", "http://www.drivingapp.example/phone/straight.html"));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "指示灯").putExtra("url", "http://www.drivingapp.example/phone/pilotLight.html"));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tiles either open PublicWebViewActivity with a title and url, start an activity, or send
        // a broadcast. Score query and booking depend on the type field as refreshed in onResume.
        switch (v.getId()) {
            case R.id.go_apply:
                // This is sent as a broadcast, not an activity start. The "type" extra of 2
                // separates it from the 3 that jkq_all sends on the same action.
                Intent xcintent = new Intent("main.broadcast.action");
                xcintent.putExtra("type", 2);
                getActivity().sendBroadcast(xcintent);
                break;
            case R.id.zzyk_ll:   //自主预考简单实现
                Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                intent.putExtra("title", "自主约考");
                intent.putExtra("url", "https://hn.122.gov.cn/m/login");
                startActivity(intent);
                break;
            case R.id.cjcx_ll:   //分数查询
                // Worked cases: -1 shows the login dialog, 2 opens ExanQueryActivity with the
                // string extra "2", 0 opens QueryTeacherInputActivity, and 1 or any other value
                // shows the toast.
                if (type == -1) {    //未登陆
                    Renzheng("你未登录,请先登录!", 1);
                } else if (type == 2) {     //驾校
                    Intent seracjintent = new Intent(getActivity(), ExanQueryActivity.class);
                    seracjintent.putExtra("type", "2");
                    startActivity(seracjintent);
                } else if (type == 0) {        //教练
                    jumpToNewPage(getActivity(), QueryTeacherInputActivity.class, null);
                } else {    //注册用户
                    Toast.makeText(getActivity(), "注册用户不能查询成绩", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tjc_ll:   //特价车
                // Only this tile checks connectivity before opening its page; with no network it
                // shows a toast and does nothing more.
                boolean connected = NetUtils.isConnected(getActivity());
                if (connected) {
                    Intent mintent = new Intent(getActivity(), PublicWebViewActivity.class);
                    mintent.putExtra("title", "特价车");
                    mintent.putExtra("url", "http://www.drivingapp.example/SpecialCar/wap/special_list.aspx");
                    startActivity(mintent);
                } else {
                    Toast.makeText(getActivity(), "请检查你的网络！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.xczx_ll:   //学车资讯
                Intent zxintent = new Intent();
                zxintent.setClass(getActivity(), InformationActivity.class);
                startActivity(zxintent);
                break;
            case R.id.jkq_all:   //练考圈更多页面
                Intent jkqintent = new Intent("main.broadcast.action");
                jkqintent.putExtra("type", 3);
                getActivity().sendBroadcast(jkqintent);
                break;
            case R.id.ksbb_ll: //考试必备
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "考试必备").putExtra("url", "http://www.drivingapp.example/TheoryNew/Subject3/prepare3.html"));
                break;
            case R.id.yylc_ll: //预约练车
                // -1 shows the dialog whose button opens LoginActivity, and 1 shows the one that
                // opens RegisterActivity. Every other value, 0 and 2 included, opens
                // OrderCarActivity with "order" set to "o".
                if (type == -1) {    //未登陆
                    Renzheng("你未登录,请先登录!", 1);
                } else if (type == 1) {   //普通注册
                    Renzheng("您是注册用户，只有认证才能约车！", 0);
                } else {    //教练、 驾校
                    Bundle buns = new Bundle();
                    buns.putString("order", "o");
                    jumpToNewPage(getActivity(), OrderCarActivity.class, buns);
                }
                break;
            case R.id.hgbz_ll: //合格标准
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "合格标准").putExtra("url", "http://www.drivingapp.example/TheoryNew/Subject3/standard3.html"));
                break;
            case R.id.ksjq_ll: //考试技巧
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "考试技巧").putExtra("url", "http://www.drivingapp.example/TheoryNew/Subject3/skill3.html"));
                break;

        }

    }

    /**
     * 科目三基础理论知识分析
     */
    public void requestHeadanalysis() {
        // The list comes from a single GET. It replaces gongNengEntities only when the response
        // carries code 10001, and the existing comment covers when the refresh header closes.
        String imgurl = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=Theory_New.GetTheoryNewList&AssName=TK&Type=4";
        httpClient.get(imgurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // The refresh header is closed as soon as a response arrives, before parsing.
                    // It still closes when the code is not 10001 or the JSON throws. It is not
                    // closed in requestHeadImg.
                    ptrFresh.refreshComplete();
                    JSONObject jsonObject = new JSONObject(content);
                    // Any other code leaves the previous items on screen, because the list is
                    // cleared only inside this branch.
                    if (jsonObject.optInt("code") == 10001) {
                        gongNengEntities.clear();
                        // body.Table is read as a string and parsed by Gson. optString gives an
                        // empty string when Table is missing.
                        String arrStr = jsonObject.optJSONObject("body").optString("Table");
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type that erasure would drop, so
                        // Gson builds GongNengEntity objects. This local named type hides the type
                        // field inside this block.
                        Type type = new TypeToken<List<GongNengEntity>>() {
                        }.getType();
                        List<GongNengEntity> temp = gson.fromJson(arrStr, type);
                        // Items are copied into the existing list, not assigned, so
                        // analysisAdapter keeps its reference.
                        for (int i = 0; i < temp.size(); ++i) {
                            gongNengEntities.add(temp.get(i));
                        }
                        analysisAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the refresh header is closed and the old items stay.
                ptrFresh.refreshComplete();

            }
        });

    }

    /**
     * 练考圈，滚动特色图片
     */
    public void requestHeadImg() {
        // Fetches the circle images and replaces maps only when the response code is 10001. It
        // never touches ptrFresh.
        String imgurl = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=Circle.GetCircleIndex";
        httpClient.get(imgurl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("code") == 10001) {
                        maps.clear();
                        // Each body element becomes a map with "id" from UserID and "img" from
                        // headImg. optString stores an empty string for a missing key, so every
                        // map holds both entries.
                        JSONArray arr = jsonObject.optJSONArray("body");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.optJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", item.optString("UserID"));
                            map.put("img", item.optString("headImg"));
                            maps.add(map);
                        }

                        // The notify comes after the whole array is copied, so the grid redraws
                        // once per response rather than once per item.
                        jkQimgAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request shows nothing and keeps the previous images.
                super.onFailure(error, content);

            }
        });

    }

    /**
     * 认证弹窗
     */
    public void Renzheng(String msg, final int action) {
        // The dialog comes from ScreenUtils.OneDialog, and its one button both closes it and
        // navigates.
        final Dialog ycdilog = ScreenUtils.OneDialog(getActivity(), msg);
        Button bt = (Button) ycdilog.findViewById(R.id.one_dialog_button);
        LinearLayout layout = (LinearLayout) ycdilog.findViewById(R.id.dialog);
        ViewGroup.LayoutParams param = layout.getLayoutParams();
        // Sets the dialog's width to two thirds of the screen width using integer math; for
        // example, a 1080-pixel screen gives 720.
        param.width = ScreenUtils.getScreenWidth(getActivity()) * 2 / 3;
        layout.setLayoutParams(param);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ycdilog.dismiss();
                // An action of 1 opens LoginActivity. Any other value, which here is only the 0
                // passed from the booking tile, opens RegisterActivity with "bind" set to "0".
                if (action == 1) {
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
