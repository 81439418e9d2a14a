/*
 * Hosts four order-car tab fragments in one container and switches between them without recreating
 * them. initView builds the fragment array once, wires the four tab buttons to tabClickListener
 * and simulates a click on the first tab. Each click passes the fragment at currentNavIndex and
 * the target fragment to switchContent, then updates currentNavIndex. switchContent hides the
 * current fragment and either adds or shows the target, so each fragment is added at most once and
 * keeps its views and state while hidden. Pause and resume are forwarded to the JPush and Umeng
 * analytics SDKs.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.news.fragment.CreateOrderFragment;
import com.telmevo.xxt.news.fragment.OrderCarSetFragnent;
import com.telmevo.xxt.news.fragment.RecordCarFragment;
import com.telmevo.xxt.news.fragment.YueCheManegeFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：教练约车管理页面
 */
public class TeacherOrderCarManager extends BaseActivity1 {

    private FragmentManager mFragmentManager = null;

    /**
     * Index into fragments of the tab now shown; it starts at the int default 0, which matches the
     * first tab clicked in initView.
     */
    private int currentNavIndex;
    private Fragment[] fragments;
    /**
     * Fragment last made visible by switchContent; null until the first switch, which is how
     * switchContent knows nothing has been added yet.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.activity_order_manage);
        setTitle("约车管理");
        XXTApplication.addActivity(this);

        goBack(this);

        initView();
    }

    private void initView() {
        findViewById(R.id.rb_current_nav).setOnClickListener(tabClickListener);
        findViewById(R.id.rb_add_nav).setOnClickListener(tabClickListener);
        findViewById(R.id.rb_list_nav).setOnClickListener(tabClickListener);
        findViewById(R.id.rb_order_set).setOnClickListener(tabClickListener);

        mFragmentManager = getSupportFragmentManager();

        fragments = new Fragment[4];

        fragments[0] = new YueCheManegeFragment();//约车管理
        fragments[1] = new CreateOrderFragment();//添加约车
        fragments[2] = new RecordCarFragment();//约车记录
        fragments[3] = new OrderCarSetFragnent();//约车设置

        // The simulated click runs the listener with currentNavIndex 0 and mContent null, so
        // switchContent takes its first branch and only adds fragments[0].
        findViewById(R.id.rb_current_nav).performClick();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rb_current_nav) {
                setTitle("约车管理");
                // The old currentNavIndex must be read as the "from" fragment before it is
                // overwritten. Clicking the tab already shown passes the same fragment twice, so
                // only the title is reset.
                switchContent(fragments[currentNavIndex], fragments[0]);
                currentNavIndex = 0;
            } else if (id == R.id.rb_add_nav) {
                setTitle("添加约车");
                switchContent(fragments[currentNavIndex], fragments[1]);
                currentNavIndex = 1;
            } else if (id == R.id.rb_list_nav) {
                setTitle("约车记录");
                switchContent(fragments[currentNavIndex], fragments[2]);
                currentNavIndex = 2;
            } else if (id == R.id.rb_order_set) {
                setTitle("约车设置");
                switchContent(fragments[currentNavIndex], fragments[3]);
                currentNavIndex = 3;
            }
        }
    };

    public void switchContent(Fragment from, Fragment to) {
        // The fade animations apply to every add, hide and show committed in this transaction.
        FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (mContent == null) {
            mContent = to;
            transaction.add(R.id.fl_container_root, to).commit();
        } else if (mContent != to) {
            mContent = to;
            // A fragment already added is only shown again, since adding the same instance a
            // second time would fail.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fl_container_root, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    // 不调用 super，不保存任何状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush and Umeng need these calls paired with onResume to track when the page is in the
        // foreground.
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
}
