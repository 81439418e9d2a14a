/*
 * Builds a tab screen with a row of fixed entries, two banner ads, a grid of head images and a
 * grid of analysis items, and sends taps to web pages, activities, login or registration dialogs,
 * or broadcasts. The inflated view is kept in a field, so later onCreateView calls reuse it, and
 * init runs once to wire listeners, adapters and pull-to-refresh. Two GET requests refill the
 * lists maps and gongNengEntities in place and notify their adapters; pulling down repeats both
 * requests. The stored integer "Type" is copied into the type field in onCreateView and onResume,
 * and onClick uses it to decide whether the booking and score-query entries may open.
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

public class DriverSubTwoFragment extends BaseFragment implements View.OnClickListener {

    private XUtilsImageLoader loader;
    private View view;
    private FangGridView analysis_grid, notes_grid;
    private FangGridView jkq_grid;
    private LinearLayout tjc_ll, xczx_ll, ksbb_ll, yylc_ll, hgbz_ll, ksjq_ll, zzyk_ll, cjcx_ll;
    private TextView jkq_all, go_apply;
    private LinearLayout go_apply_ll;
    private ImageView ad_first, ad_two;
    private JKQimgAdapter jkQimgAdapter;
    /**
     * Backing list for jkQimgAdapter; requestHeadImg clears and refills this same object, and each
     * entry is a map with the keys "id" and "img".
     */
    private List<Map<String, String>> maps = new ArrayList<>();
    private AnalysisAdapter analysisAdapter;
    /**
     * Backing list for analysisAdapter, also read by position in the analysis grid's click
     * handler; requestHeadanalysis replaces its contents in place.
     */
    private List<GongNengEntity> gongNengEntities = new ArrayList<>();
    private int width;
    private AsyncHttpClient httpClient;
    /**
     * Account type from the "Type" key; the values checked here are -1, 0, 1 and 2, and onClick
     * unboxes it, so it must be set before any click.
     */
    private Integer type;
    private PtrClassicFrameLayout ptrFresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new client is made on every onCreateView call, even when the cached view is reused;
        // both request methods use whichever client is current.
        httpClient = new AsyncHttpClient();
        type = SystemParamShared.getInt("Type");
        loader = new XUtilsImageLoader(getActivity());
        width = ScreenUtils.getScreenWidth(getActivity());
        // Only the first call inflates and runs init; later calls return the same view, so
        // listeners, adapters and requests are not set up a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_train_sub_two, null);
            init();
        } else {
            // A reused view may still sit in the container from the previous creation, and Android
            // throws if a view that has a parent is added again, so it is detached first.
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
        // Reading the value again here picks up a type change made while the fragment was paused,
        // so onClick and the apply entry use the current value.
        Integer t = SystemParamShared.getInt("Type");
        if (t != type) {
            type = t;
        }
        // The apply entry is shown only to guests (-1) and registered users (1)
        switch (t) {
            // A value outside -1 to 2 matches no case and leaves the entry's visibility as it was.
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

    private void init() {
        jkq_grid = (FangGridView) view.findViewById(R.id.jkq_grid);
        analysis_grid = (FangGridView) view.findViewById(R.id.analysis_grid);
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


        // The two banners differ only in the bannerID query parameter; the loader made in
        // onCreateView is passed along with each ImageView.
        RequestMyUtil.AdImageShow(ad_first, "http://api.driving-school.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=185", loader, getActivity());

        RequestMyUtil.AdImageShow(ad_two, "http://api.driving-school.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=205", loader, getActivity());
        // All ten click targets share this fragment's onClick, which picks the action by view ID.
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
        // Both adapters start on empty lists; the requests below fill those lists later and call
        // notifyDataSetChanged, so the grids are empty until the responses arrive.
        jkQimgAdapter = new JKQimgAdapter(maps, getActivity());
        jkq_grid.setAdapter(jkQimgAdapter);

        analysisAdapter = new AnalysisAdapter(gongNengEntities, getActivity());
        analysis_grid.setAdapter(analysisAdapter);

        // The notes adapter gets no list; the click handler below expects five fixed items at
        // positions 0 to 4.
        NotesAdapter notesAdapter = new NotesAdapter(getActivity());
        notes_grid.setAdapter(notesAdapter);

        // These requests start before ptrFresh is assigned a few lines below; their callbacks
        // arrive after init has returned, so the field is set by the time refreshComplete is
        // called.
        requestHeadImg();
        requestHeadanalysis();
        ptrFresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_fresh);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        // Moves the classic header's content down 15 dp, converted to pixels, from the top of the
        // pull area.
        header.setPadding(0, PtrLocalDisplay.dp2px(15),
                0,
                0);

        ptrFresh.setHeaderView(header);
        // The header is set as the header view and also registered as a UI handler, so it receives
        // the pull and refresh state changes it needs to update its display.
        ptrFresh.addPtrUIHandler(header);

        ptrFresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull indicator is closed by refreshComplete in the analysis request's
                // success and failure callbacks. The head image request does not touch it.
                requestHeadImg();
                requestHeadanalysis();
            }
        });

        //analysis_grid

        analysis_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into gongNengEntities, the list the adapter was
                // built with; the entity's name and URL become the title and url extras of the
                // shared web view activity.
                GongNengEntity gongNengEntity = gongNengEntities.get(position);
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", gongNengEntity.getName()).putExtra("url", gongNengEntity.getUrlAddress()));
            }
        });

        //notes_grid
        notes_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position above 4 matches no case, so the tap does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "车距判断").putExtra("url", "http://www.driving-school.example/phone/cjpd.html"));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "档位操作").putExtra("url", "http://www.driving-school.example/phone/dwcz.html"));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "灯光").putExtra("url", "http://www.driving-school.example/phone/light.html"));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "直行").putExtra("url", "http://www.driving-school.example/phone/straight.html"));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "指示灯").putExtra("url", "http://www.driving-school.example/phone/pilotLight.html"));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tjc_ll:
                // Only this entry checks the connection first; without one, a long toast asks the
                // user to check the network and no page opens.
                boolean connected = NetUtils.isConnected(getActivity());
                if (connected) {
                    Intent mintent = new Intent(getActivity(), PublicWebViewActivity.class);
                    mintent.putExtra("title", "特价车");
                    mintent.putExtra("url", "http://www.driving-school.example/SpecialCar/wap/special_list.aspx");
                    startActivity(mintent);
                } else
                    Toast.makeText(getActivity(), "请检查你的网络！", Toast.LENGTH_LONG).show();
                break;
            case R.id.xczx_ll:
                Intent zxintent = new Intent();
                zxintent.setClass(getActivity(), InformationActivity.class);
                startActivity(zxintent);
                break;

            case R.id.ksbb_ll:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "考试必备").putExtra("url", "http://www.driving-school.example/TheoryNew/Subject2/prepare2.html"));
                break;
            case R.id.yylc_ll:
                // A type of -1 shows the login dialog and 1 shows the registration dialog; any
                // other value, including 0 and 2, opens OrderCarActivity with order set to "o".
                if (type == -1) {
                    Renzheng("你未登录,请先登录!", 1);
                } else if (type == 1) {
                    Renzheng("您是注册用户，只有认证才能约车！", 0);
                } else {
                    Bundle buns = new Bundle();
                    buns.putString("order", "o");
                    jumpToNewPage(getActivity(), OrderCarActivity.class, buns);
                }

                break;

            case R.id.hgbz_ll:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "合格标准").putExtra("url", "http://www.driving-school.example/TheoryNew/Subject2/standard2.html"));
                break;
            case R.id.ksjq_ll:
                startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("title", "考试技巧").putExtra("url", "http://www.driving-school.example/TheoryNew/Subject2/skill2.html"));
                break;
            case R.id.zzyk_ll:
                Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                intent.putExtra("title", "自主约考");
                intent.putExtra("url", "https://hn.122.gov.cn/m/login");
                startActivity(intent);
                break;
            case R.id.cjcx_ll:
                // For the score query, -1 asks the user to log in, 2 opens ExanQueryActivity with
                // the string extra type "2", 0 opens QueryTeacherInputActivity, and anything else,
                // such as 1, gets a toast refusing the query.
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
            case R.id.jkq_all:
                // Sends a broadcast with action main.broadcast.action and int extra type 3;
                // whatever receiver is registered for that action decides what happens.
                Intent jkqintent = new Intent("main.broadcast.action");
                jkqintent.putExtra("type", 3);
                getActivity().sendBroadcast(jkqintent);
                break;
            case R.id.go_apply:
                // Uses the same broadcast action as jkq_all but with type 2, so a receiver can
                // tell the two entries apart.
                Intent xcintent = new Intent("main.broadcast.action");
                xcintent.putExtra("type", 2);
                getActivity().sendBroadcast(xcintent);
                break;
        }
    }

    /**
     * Fetches the analysis items and replaces the contents of gongNengEntities with them; its two
     * callbacks are the only places the pull-to-refresh indicator is closed.
     */
    public void requestHeadanalysis() {
        String imgurl = "http://api.driving-school.example:8082/DataApi.ashx?FunName=Theory_New.GetTheoryNewList&AssName=TK&Type=3";
        httpClient.get(imgurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // refreshComplete runs before parsing, so the indicator closes even when the
                    // JSON is malformed or the code is not 10001.
                    ptrFresh.refreshComplete();
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.optInt("code");
                    // Only code 10001 updates the list; any other code keeps the current items on
                    // screen.
                    if (code == 10001) {
                        gongNengEntities.clear();
                        JSONObject body = jsonObject.optJSONObject("body");
                        // optString returns a JSON array value as its text, and Gson then parses
                        // that text into GongNengEntity objects.
                        String arrStr = body.optString("Table");
                        Gson gson = new Gson();
                        // This local Type shadows the fragment's type field only inside this
                        // callback; the TypeToken keeps the List<GongNengEntity> element type so
                        // that Gson builds entities.
                        Type type = new TypeToken<List<GongNengEntity>>() {
                        }.getType();
                        List<GongNengEntity> temp = gson.fromJson(arrStr, type);
                        // The items are copied into the existing list instead of replacing it,
                        // because analysisAdapter was built with this list object and the click
                        // handler reads it.
                        for (int i = 0; i < temp.size(); i++) {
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
                // A failed request must still close the indicator, or a pull would leave it
                // showing as refreshing.
                ptrFresh.refreshComplete();
            }
        });
    }

    /**
     * Fetches the head-image list for the jkq grid and rebuilds maps from it; unlike
     * requestHeadanalysis, it never calls refreshComplete.
     */
    public void requestHeadImg() {
        String imgurl = "http://api.driving-school.example:8082/DataApi.ashx?FunName=Circle.GetCircleIndex";
        httpClient.get(imgurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.optInt("code");
                    if (code == 10001) {
                        maps.clear();
                        JSONArray arr = jsonObject.optJSONArray("body");
                        // Each body element becomes a map with id taken from UserID and img from
                        // headImg, for example {"UserID":"7","headImg":"a.png"} becomes {id=7,
                        // img=a.png}; optString gives an empty string for a missing key, so such
                        // an element still adds an entry.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.optJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("id", object.optString("UserID"));
                            map.put("img", object.optString("headImg"));
                            maps.add(map);
                        }
                        jkQimgAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure leaves maps and the grid unchanged.
                super.onFailure(error, content);
            }
        });
    }

    // One-button dialog: target 1 leads to login, any other value to registration
    public void Renzheng(String msg, final int target) {
        final Dialog ycdilog = ScreenUtils.OneDialog(getActivity(), msg);
        Button bt = (Button) ycdilog.findViewById(R.id.one_dialog_button);
        LinearLayout layout = (LinearLayout) ycdilog.findViewById(R.id.dialog);
        ViewGroup.LayoutParams param = layout.getLayoutParams();
        // Sets the dialog content to two thirds of the screen width, multiplying before the
        // integer division: a 1080 px screen gives 1080*2/3 = 720 px.
        param.width = ScreenUtils.getScreenWidth(getActivity()) * 2 / 3;
        layout.setLayoutParams(param);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the next page is opened, so it does not stay open
                // over the page being left.
                ycdilog.dismiss();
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
