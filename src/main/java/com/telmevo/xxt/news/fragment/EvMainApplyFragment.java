/*
 * Shows an apply screen with an ad image, an apply button and a call button, and decides on each
 * tap whether the user may apply. The inflated view is cached and reused across onCreateView
 * calls, and initView runs only the first time. The apply button checks the stored account type
 * and then the stored evState before it opens ApplyActivity or shows a message.
 */
package com.telmevo.xxt.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.ApplyActivity;
import com.telmevo.xxt.util.PublicWayUtity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

public class EvMainApplyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Button applyBT;
    /**
     * Read once in initView from the "Type" key; onClick uses this copy, so a later change to the
     * stored value is not seen by this view.
     */
    private Integer loginType;
    private ImageView call;
    private int width;
    private ImageView ggimg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ev_main_apply_fragment, null);
            width = ScreenUtils.getScreenWidth(getActivity());
            initView();
        } else {
            // A reused view may still be attached to its previous parent, and Android will not add
            // a view that already has one, so it is removed first.
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        loginType = SystemParamShared.getInt("Type");
        applyBT = (Button) view.findViewById(R.id.ev_apply_button);
        call = (ImageView) view.findViewById(R.id.ev_apply_call);
        ggimg = (ImageView) view.findViewById(R.id.ev_apply_ad);
        RequestMyUtil.setAd(ggimg, getActivity(), 184);
        applyBT.setOnClickListener(this);
        call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ev_apply_button:
                // Only type 0 can apply. Then an evState of 1 opens ApplyActivity, 2 reports that
                // the user has already applied, and any other value goes to NoCoachCard with true;
                // every other type goes to NoCoachCard with false.
                if (loginType == 0) {
                    Integer stata = SystemParamShared.getInt("evState");
                    if (stata == 1) {
                        Intent eintent = new Intent(getActivity(), ApplyActivity.class);
                        startActivity(eintent);
                    } else if (stata == 2) {
                        ScreenUtils.ShowToast(getActivity(), "你已经参加了报名");
                    } else {
                        PublicWayUtity.NoCoachCard("没有开通教练名片，去开通？", getActivity(), true);
                    }
                } else {
                    PublicWayUtity.NoCoachCard("您非教练账号，只有教练可以报名", getActivity(), false);
                }
                break;

            case R.id.ev_apply_call:
                // The fixed number is passed to ScreenUtils.Call on each tap.
                ScreenUtils.Call(getActivity(), "4000000000");

                break;
        }
    }

}
