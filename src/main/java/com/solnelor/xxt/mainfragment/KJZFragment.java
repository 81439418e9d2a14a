/*
 * Shows the same five driver news pages with the same layout as the driver-license screen, but
 * opens on the must-read page (index 1) rather than home. onCreateView inflates and caches the
 * view once. event() then binds the views, fills the fragments list, attaches the adapter through
 * pageSet() and sets the starting page and tab. A tab check moves the pager and a swipe checks the
 * matching tab, so the list order and both switches must agree. The scan button opens the QR scan
 * screen without waiting for a result, and the message button opens the message center.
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
 * 类说明: 考教座
 */
public class KJZFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached layout, reused on later onCreateView calls so the pages are not rebuilt.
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
     * Adapter pages; a list index equals both the pager position and the tab that the switches map
     * it to. The list grows only in event().
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager view_page;
    private RelativeLayout scan_rl, massage_rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and event() runs on the first call only. Later calls detach the
        // cached view from its old parent first, because a View already inside a parent cannot be
        // returned and attached again.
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
     * Must run once after inflation, since each call appends five more pages to fragments.
     */
    private void event() {
        rb_sub_one = (RadioButton) view.findViewById(R.id.rb_sub_one);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        view_page = (ViewPager) view.findViewById(R.id.view_page);
        rb_sub_four = (RadioButton) view.findViewById(R.id.rb_sub_four);
        rb_sub_two = (RadioButton) view.findViewById(R.id.rb_sub_two);
        rb_home = (RadioButton) view.findViewById(R.id.rb_home);
        rb_sub_three = (RadioButton) view.findViewById(R.id.rb_sub_three);
        scan_rl = (RelativeLayout) view.findViewById(R.id.scan_rl);
        massage_rl = (RelativeLayout) view.findViewById(R.id.massage_rl);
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

        // Page positions follow this order: 0 home, 1 must-read, 2 quiz, 3 exam, 4 quick memo.
        fragments.add(homenFragment);
        fragments.add(driverSubOneFragment);
        fragments.add(driverSubTwoFragment);
        fragments.add(driverSubThreeFragment);
        fragments.add(driverSubFoueFragment);

        pageSet();
        // Starts on the must-read page. The page listener from pageSet() may already have checked
        // rb_sub_one, and checking it again changes nothing. The RadioGroup listener is attached
        // only after this, so the explicit check does not move the pager a second time.
        view_page.setCurrentItem(1);
        rb_sub_one.setChecked(true);
        // Tab to page: checking rb_sub_three shows position 3. A check caused by a swipe targets
        // the page already shown, so there is no loop.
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
        // Only the two header views registered in event() reach this switch. Other ids do nothing.
        switch (v.getId()) {
            case R.id.scan_rl:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CaptureActivity.class);
                // Plain startActivity with no request code, so no scan result is delivered back to
                // this fragment.
                startActivity(intent);
                break;
            case R.id.massage_rl:
                jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
                break;
        }
    }

    /**
     * Reads pages from the outer fragments list, giving 5 pages once event() has run. A page that
     * the state adapter destroys is recreated by getItem returning the same stored instance.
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
        // Pages are managed by the hosting activity's fragment manager, which needs getActivity()
        // to be non-null. This holds during onCreateView.
        pageAdapter = new MPageAdapter(getActivity().getSupportFragmentManager());
        view_page.setAdapter(pageAdapter);
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page to tab: a swipe to position 4 checks rb_sub_four. Other positions leave the
                // tabs unchanged.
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
