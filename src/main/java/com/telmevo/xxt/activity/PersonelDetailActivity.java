package com.telmevo.xxt.activity;

import com.telmevo.xxt.news.activitys.MyPersonInfoActivity;

/**
 * 个人基本信息（GlobalConstants.PERSONAL_ITEM_CLAZZS 的“基本信息”条目）。
 * 与设置里的“个人信息”是同一页面：按登录类型显示本人的手机号、用户名、邮箱、性别等
 * （教练取 MasterInfoDto、学员取 StudentInfoDto、其余取登录时保存的信息），并可改头像和昵称，
 * 所以直接沿用 MyPersonInfoActivity。
 */
public class PersonelDetailActivity extends MyPersonInfoActivity {
}
