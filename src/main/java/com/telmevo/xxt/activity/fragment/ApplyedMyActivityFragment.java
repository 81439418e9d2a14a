package com.telmevo.xxt.activity.fragment;

/**
 * 已参与活动: the second page of MyActivityActivity. The activity rows, their layout and the jump
 * to MyCollectDetail are those of the first page (可参与活动), ApplyMyActivityFragment.
 */
public class ApplyedMyActivityFragment extends ApplyMyActivityFragment {

}
