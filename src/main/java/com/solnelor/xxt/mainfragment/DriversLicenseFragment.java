/*
 * Hosts a five-page ViewPager of driver news pages (home, must-read, rule quiz, rule exam, quick
 * rule memo) and keeps it in step with a RadioGroup tab bar; two header buttons open a QR-code
 * scan screen or the message center. onCreateView inflates the layout once and caches it, then
 * event() binds the views, fills the fragments list and calls pageSet() to attach the adapter. The
 * list order fixes which page each tab maps to. A tab check moves the pager, and a swipe checks
 * the matching tab, so both switch statements must agree with that order.
 */
package com.solnelor.xxt.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.fragment.DriverHomenFragment;
import com.telmevo.xxt.news.fragment.DriverSubFoueFragment;
import com.telmevo.xxt.news.fragment.DriverSubOneFragment;
import com.telmevo.xxt.news.fragment.DriverSubThreeFragment;
import com.telmevo.xxt.news.fragment.DriverSubTwoFragment;
import com.xxt.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 司机新闻主页
 */
public class DriversLicenseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout, kept across onCreateView calls so the same view tree and pages are reused
     * when the fragment's view is recreated.
     */
    private View view;
    private RadioButton rb_sub_one;//司机必读
    private RadioGroup radio_group;
    private RadioButton rb_sub_four;//交规百秒速记
    private RadioButton rb_sub_two;//交规答题
    private RadioButton rb_home;
    private RadioButton rb_sub_three;//交规考试
    private MPageAdapter pageAdapter;
    /**
     * Pages backing the adapter; an index in this list is the page position used by both tab
     * switches. It is filled only in event().
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager view_page;
    private RelativeLayout scan_rl, massage_rl;
    /**
     * Request code sent with the scan launch, so the scan screen's result comes back to the
     * framework's onActivityResult tagged 101.
     */
    private int REQUEST_CODE_SCAN = 101;//二维码扫描页面返回码

    /**
     * The body is empty, so this fragment puts nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the layout is inflated without a parent and event() runs once. Later
        // calls reuse the cached view, which may still be attached to the previous container. It
        // is detached first because a View can have only one parent, and adding it again would
        // throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_drivers_license, null);
            event();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Binds the views, registers header clicks, builds the five pages and wires tab-to-page
     * syncing. It must run after view is inflated and only once, because each run appends five
     * more pages to fragments.
     */
    private void event() {
        rb_sub_one = (RadioButton) view.findViewById(R.id.rb_sub_one);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        massage_rl = (RelativeLayout) view.findViewById(R.id.massage_rl);
        view_page = (ViewPager) view.findViewById(R.id.view_page);
        rb_sub_four = (RadioButton) view.findViewById(R.id.rb_sub_four);
        rb_sub_two = (RadioButton) view.findViewById(R.id.rb_sub_two);
        rb_home = (RadioButton) view.findViewById(R.id.rb_home);
        scan_rl = (RelativeLayout) view.findViewById(R.id.scan_rl);
        rb_sub_three = (RadioButton) view.findViewById(R.id.rb_sub_three);
        scan_rl.setOnClickListener(this);
        massage_rl.setOnClickListener(this);
        //首页
        DriverHomenFragment homenFragment = new DriverHomenFragment();
        //司机必读
        DriverSubOneFragment driverSubOneFragment = new DriverSubOneFragment();
        //交通法规答题
        DriverSubTwoFragment driverSubTwoFragment = new DriverSubTwoFragment();
        //交通法规考试
        DriverSubThreeFragment driverSubThreeFragment = new DriverSubThreeFragment();
        //交规百秒速记
        DriverSubFoueFragment driverSubFoueFragment = new DriverSubFoueFragment();

        // The order of these adds is the page order: 0 home, 1 must-read, 2 quiz, 3 exam, 4 quick
        // memo.
        fragments.add(homenFragment);
        fragments.add(driverSubOneFragment);
        fragments.add(driverSubTwoFragment);
        fragments.add(driverSubThreeFragment);
        fragments.add(driverSubFoueFragment);

        // The adapter must be attached before setCurrentItem, since the pager can only select a
        // page it has.
        pageSet();
        view_page.setCurrentItem(0);
        // Tab to page: checking rb_sub_two shows position 2. If a swipe already checked the tab,
        // the pager is already on that page, so the call changes nothing and the two listeners do
        // not loop.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        view_page.setCurrentItem(0);
                        break;
                    case R.id.rb_sub_one:
                        view_page.setCurrentItem(1);
                        break;
                    case R.id.rb_sub_two:
                        view_page.setCurrentItem(2);
                        break;
                    case R.id.rb_sub_three:
                        view_page.setCurrentItem(3);
                        break;
                    case R.id.rb_sub_four:
                        view_page.setCurrentItem(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only from the two header views registered in event(). Any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.scan_rl:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.massage_rl:
                jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
                break;
        }
    }

    /**
     * Serves pages straight from the outer fragments list, so the count is 5 after event(). The
     * state adapter may destroy off-screen pages and later call getItem again, and it gets the
     * same instance back.
     */
    class MPageAdapter extends FragmentStatePagerAdapter {
        public MPageAdapter(
                FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    private void pageSet() {
        // Uses the hosting activity's fragment manager, so getActivity() must be non-null here.
        // That holds while onCreateView runs.
        pageAdapter = new MPageAdapter(getActivity().getSupportFragmentManager());
        view_page.setAdapter(pageAdapter);
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page to tab: a swipe to position 3 checks rb_sub_three. Positions outside 0..4
                // leave the tabs unchanged.
                switch (position) {
                    case 0:
                        rb_home.setChecked(true);
                        break;
                    case 1:
                        rb_sub_one.setChecked(true);
                        break;
                    case 2:
                        rb_sub_two.setChecked(true);
                        break;
                    case 3:
                        rb_sub_three.setChecked(true);
                        break;
                    case 4:
                        rb_sub_four.setChecked(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
