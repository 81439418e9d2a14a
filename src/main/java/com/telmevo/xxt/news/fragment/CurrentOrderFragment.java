/*
 * Shows three date tabs (today, tomorrow and the day after), each backed by a child fragment in
 * one of three containers owned by the host activity. On view creation it computes the two
 * following dates, rolling over month and year ends, labels the radio buttons, and looks up the
 * fragments currently in the containers. It then pops the back stack, adds fresh fragments
 * carrying each date into any slot whose fragment is hidden, and shows only the today slot. Each
 * checked radio button repeats that pop-and-add step before showing its own slot. The host must be
 * a TeacherOrderCarManager, and onAttach must run before onCreateView, because every fragment
 * transaction goes through that activity's support fragment manager.
 */
package com.telmevo.xxt.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.activity.fragment.FindGroupFragment;
import com.telmevo.xxt.activity.fragment.FindTomerFragment;
import com.telmevo.xxt.activity.fragment.FindUserFragment;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.TeacherOrderCarManager;
import com.telmevo.xxt.util.DateHelper;

import java.util.Calendar;

public class CurrentOrderFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {
	private FragmentManager mFragmentManager = null;
	private Fragment mTextFragmentOne  = null;
	private View view;
	private RadioButton find_group_but;
	private RadioButton find_tomer_but;
	private RadioButton find_user_but;
	/**
	 * Set in onAttach; the cast fails with ClassCastException for any other host activity.
	 */
	private TeacherOrderCarManager ctx;
	/**
	 * Slot order: 0 is today (fragment_FindGroup), 1 is tomorrow (fragment_TomerUser), 2 is the
	 * day after (fragment_FindUser).
	 */
	private Fragment[] fragments;
	private AsyncHttpClient httpClient;
	private String state, mes;
	/**
	 * tomer and hotian hold month-and-day button labels; the to-prefixed fields hold yyyy-MM-dd
	 * strings passed to the child fragments.
	 */
	String tomer = "", hotian = "", toToday = "", toTomer = "", toHotian = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.ctx = (TeacherOrderCarManager) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_fragment_activity, null);
		httpClient = new AsyncHttpClient();
		initView();
		return view;
	}

	/**
	 * Sends a GET request and stores the state parsed from the response body in mes.
	 */
	private void request() {
		state = "http://api.example:8082/DataApi.ashx?FunName=StuAppointment.getStudentAppointment";

		httpClient.get(state, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				mes = JsonHelper.getTeacherState(content);
				Message.obtain().what = 1;
				super.onSuccess(content);
			}

		});

	}

	/**
	 * Pads to two digits for the yyyy-MM-dd strings, e.g. 7 gives "07" and 12 gives "12".
	 */
	private String getInt(int i) {
		String all = "";
		if (i < 10) {
			all += "0" + i;
		} else {
			all += i;
		}
		return all;
	}

	private void initView() {
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to get 1 to 12.
		int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int nowDay = Calendar.getInstance().get(Calendar.DATE);
		int dateNum = 0;
		String nowDate = getInt(nowYear) + "-" + getInt(nowMonth) + "-"
				+ getInt(nowDay);
		String edate = DateHelper.getEndDateOfMonth(nowDate);
		String[] datas = edate.split("-");
		// The day part of the month's end date is used as the number of days in the current month.
		dateNum = Integer.parseInt(datas[2]);

		System.out.println(dateNum + "--dateNum");
		// Both following days fall in this month; e.g. the 10th of a 30-day month gives the 11th
		// and the 12th.
		if (nowDay + 2 <= dateNum) {
			tomer = nowMonth + "月" + (nowDay + 1) + "日";
			hotian = nowMonth + "月" + (nowDay + 2) + "日";
			toTomer = nowYear + "-" + getInt(nowMonth) + "-"
					+ getInt(nowDay + 1);
			toHotian = nowYear + "-" + getInt(nowMonth) + "-"
					+ getInt(nowDay + 2);
		} else if (nowDay + 2 - dateNum == 2) {
			// 今天是本月最后一天，明天和后天都在下个月
			if (nowMonth == 12) {
				tomer = 1 + "月" + 1 + "日";
				hotian = 1 + "月" + 2 + "日";

				toTomer = (nowYear + 1) + "-" + getInt(1) + "-" + getInt(1);
				toHotian = (nowYear + 1) + "-" + getInt(1) + "-" + getInt(2);
			} else {
				tomer = (nowMonth + 1) + "月" + 1 + "日";
				hotian = (nowMonth + 1) + "月" + 2 + "日";

				toTomer = nowYear + "-" + getInt(nowMonth + 1) + "-"
						+ getInt(1);
				toHotian = nowYear + "-" + getInt(nowMonth + 1) + "-"
						+ getInt(2);
			}

		} else {
			// 今天是本月倒数第二天，只有后天在下个月
			if (nowMonth == 12) {
				tomer = nowMonth + "月" + (nowDay + 1) + "日";
				hotian = 1 + "月" + 1 + "日";

				toTomer = nowYear + "-" + getInt(nowMonth) + "-"
						+ getInt(nowDay + 1);
				toHotian = (nowYear + 1) + "-" + getInt(1) + "-" + getInt(1);
			} else {
				tomer = nowMonth + "月" + (nowDay + 1) + "日";
				hotian = (nowMonth + 1) + "月" + 1 + "日";
				toTomer = nowYear + "-" + getInt(nowMonth) + "-"
						+ getInt(nowDay + 1);
				toHotian = nowYear + "-" + getInt(nowMonth + 1) + "-" + getInt(1);
			}

		}

		System.out.println("------999999999------");

		toToday = nowYear + "-" + getInt(nowMonth) + "-" + getInt(nowDay);

		System.out.println(toTomer + "===dateNum==" + toToday + "=" + toHotian);
		find_group_but = (RadioButton) view.findViewById(R.id.find_group_but);
		find_user_but = (RadioButton) view.findViewById(R.id.find_user_but);
		find_tomer_but = (RadioButton) view.findViewById(R.id.find_tomer_but);

		find_group_but.setText("今天");
		find_tomer_but.setText(tomer);
		find_user_but.setText(hotian);

		// Filled in index order 0, 2, 1 to match the slot layout; the array is not refreshed after
		// later adds, so hide and show always act on these fragments.
		fragments = new Fragment[3];
		fragments[0] = ctx.getSupportFragmentManager().findFragmentById(
				R.id.fragment_FindGroup);
		fragments[2] = ctx.getSupportFragmentManager().findFragmentById(
				R.id.fragment_FindUser);
		fragments[1] = ctx.getSupportFragmentManager().findFragmentById(
				R.id.fragment_TomerUser);

		// Pops the previous add transaction before adding new fragments, so only one such
		// transaction stays on the back stack.
		removeFragment();
		addFragment();

		// Today is the initial tab, so the other two slots start hidden.
		ctx.getSupportFragmentManager().beginTransaction().hide(fragments[1])
				.hide(fragments[2]).show(fragments[0]).commit();

		find_group_but.setOnCheckedChangeListener(this);
		find_user_but.setOnCheckedChangeListener(this);
		find_tomer_but.setOnCheckedChangeListener(this);

	}

	/**
	 * Each slot's current fragment must be non-null for isHidden to be called; every hidden slot
	 * gets a new instance with its date. All adds share one transaction, which goes on the back
	 * stack so the next removeFragment can undo it.
	 */
	private void addFragment() {
		if (mFragmentManager == null) {
			mFragmentManager = ctx.getSupportFragmentManager();
		}
		FragmentTransaction t = mFragmentManager.beginTransaction();
		if (fragments[0].isHidden()) {
			// Animations set here apply to the add that follows; the today slot slides from the
			// right and the other two from the left.
			t.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
					R.anim.push_right_in, R.anim.push_right_out);
			mTextFragmentOne = FindGroupFragment.newInstance(toToday);
			t.add(R.id.fragment_FindGroup, mTextFragmentOne);
		}

		if (fragments[2].isHidden()) {
			t.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
					R.anim.push_left_in, R.anim.push_left_out);
			mTextFragmentOne = FindUserFragment.newInstance(toHotian);
			t.add(R.id.fragment_FindUser, mTextFragmentOne);
		}
		if (fragments[1].isHidden()) {
			t.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
					R.anim.push_left_in, R.anim.push_left_out);
			mTextFragmentOne = FindTomerFragment.newInstance(toTomer);
			t.add(R.id.fragment_TomerUser, mTextFragmentOne);
		}

		t.addToBackStack(null);
		t.commit();
	}

	/**
	 * Lazily fetches the manager, as addFragment does, so either may be called first.
	 */
	private void removeFragment() {
		if (mFragmentManager == null) {
			mFragmentManager = ctx.getSupportFragmentManager();
		}
		mFragmentManager.popBackStack();
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Logs the response and compares the mark against the request URL kept in state.
		System.out.println(mark + "====mark===" + responseCause);
		if (mark.equals(state)) {

		}

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Unchecked events from the deselected button are ignored, so each tab switch is handled
		// once.
		if (isChecked) {
			switch (v.getId()) {
			// Each case pops and re-adds, then shows the chosen slot and hides the other two:
			// today shows slot 0, tomorrow slot 1, the day after slot 2.
			case R.id.find_group_but:

				removeFragment();
				addFragment();
				ctx.getSupportFragmentManager().beginTransaction()
						.hide(fragments[1]).hide(fragments[2])
						.show(fragments[0]).commit();
				break;
			case R.id.find_tomer_but:

				removeFragment();
				addFragment();
				ctx.getSupportFragmentManager().beginTransaction()
						.hide(fragments[0]).hide(fragments[2])
						.show(fragments[1]).commit();
				break;
			case R.id.find_user_but:

				removeFragment();
				addFragment();
				ctx.getSupportFragmentManager().beginTransaction()
						.hide(fragments[0]).hide(fragments[1])
						.show(fragments[2]).commit();
				break;

			}
		}
	}

}
