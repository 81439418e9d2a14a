/*
 * Sends asynchronous HTTP calls for several screens and delivers each answer in one of two ways.
 * Some calls store the result in SystemParamShared; the others post a Message to the caller's
 * Handler, mostly what 1 with a payload on success and what 2 when the status code, parsing or the
 * network fails. Several replies go through Secret.decrypt before parsing. requestData() chains
 * through requestIsApply into the uid overload of requestData. updataThisData uploads exam results
 * kept locally in guest mode and clears them only after every upload has succeeded.
 */
package com.telmevo.xxt.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CarStataEntity;
import com.solnelor.xxt.news.entity.CoachRankEntity;
import com.telmevo.xxt.activity.NewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多个界面共用的后台请求：结果存入 SystemParamShared，或通过 Handler 发回调用者
 */
public class RequestMyUtil {

	/**
	 * 下载科目一、科目四题库，分别存到 EXAM_SUB_ONE、EXAM_SUB_FOUR（ExamItem 列表的 JSON），供离线练习
	 */
	public static void requestliLun() {
		// The two downloads run separately, so one subject's bank can be saved while the other
		// fails. A failed request leaves the bank stored earlier in place.
		requestExamList("1", "EXAM_SUB_ONE");
		requestExamList("4", "EXAM_SUB_FOUR");
	}

	private static void requestExamList(String subject, final String key) {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Type", "C1C2");
		params.put("Subject", subject);
		new AsyncHttpClient().get("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetExamList",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							// Only status 10001 counts as success. The body is stored as a raw
							// string, so whoever reads the key has to parse it.
							if (object.optInt("code") == 10001) {
								SystemParamShared.setString(key, object.optString("body"));
							}
						} catch (JSONException e) {
							Logger.e("requestliLun: " + e.toString());
						}
					}
				});
	}

	/**
	 * 教练名片状态：what 1 + HashMap{IsState, CoachState}，失败 what 2
	 */
	public static void requsetStata(final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserId", Secret.encode(SystemParamShared.getString("uid")));
		new AsyncHttpClient().post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.GetCoachState",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							// The reply is decrypted before JSON parsing. Any failure here,
							// including a missing body that makes body.optString throw, falls
							// through to what 2.
							JSONObject object = new JSONObject(Secret.decrypt(content));
							if (object.optInt("code") == 10001) {
								JSONObject body = object.optJSONObject("body");
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("IsState", body.optString("IsState"));
								map.put("CoachState", body.optString("CoachState"));
								handler.sendMessage(handler.obtainMessage(1, map));
								return;
							}
						} catch (Exception e) {
							Logger.e("requsetStata: " + e.toString());
						}
						// Reached when the code is not 10001 or parsing threw, so the caller sees
						// the same what 2 as for a network failure.
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(2);
					}
				});
	}

	/**
	 * 绑定车辆（DeviceNo）的实时状态：obj 为 CarStataEntity，失败时为 null
	 */
	public static void requestCarStata(final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("DeviceNo", SystemParamShared.getString("DeviceNo"));
		new AsyncHttpClient().post("http://s.api.example/GetServer.ashx?fun=GetCarState", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Unlike the other calls, this one always answers with what 2 and signals
						// failure through a null obj, so handlers must check obj rather than what.
						CarStataEntity carStata = null;
						try {
							JSONObject object = new JSONObject(Secret.decrypt(content));
							// This service reports success as code 1, not 10001, and only the
							// first element of data is used.
							if (object.optInt("code") == 1) {
								JSONArray array = object.optJSONArray("data");
								if (array.length() > 0) {
									carStata = new Gson().fromJson(array.optString(0), CarStataEntity.class);
								}
							}
						} catch (Exception e) {
							Logger.e("requestCarStata: " + e.toString());
						}
						handler.sendMessage(handler.obtainMessage(2, carStata));
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendMessage(handler.obtainMessage(2, null));
					}
				});
	}

	/**
	 * 我的积分：what 1 + Map{integare 当前积分, SHARECAN 分享一次可得积分, CANVOTE 今天还能投的票数}，失败 what 2
	 */
	public static void requestIntegrate(final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserID", Secret.encode(SystemParamShared.getString("uid")));
		new AsyncHttpClient().post("http://api.school.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.JudgeIntegral",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(Secret.decrypt(content));
							if (object.optInt("code") == 10001) {
								JSONObject body = object.optJSONObject("body");
								// Only the first row of Table1 (current points) and of Table2
								// (share reward and remaining votes) is read. getInt throws on a
								// missing field, which turns the whole result into what 2.
								JSONObject integral = body.optJSONArray("Table1").optJSONObject(0);
								JSONObject rule = body.optJSONArray("Table2").optJSONObject(0);
								Map<String, Integer> map = new HashMap<String, Integer>();
								map.put("integare", integral.getInt("Integral"));
								map.put("SHARECAN", rule.getInt("ShareIntegral"));
								map.put("CANVOTE", rule.getInt("SurplusVote"));
								handler.sendMessage(handler.obtainMessage(1, map));
								return;
							}
						} catch (Exception e) {
							Logger.e("requestIntegrate: " + e.toString());
						}
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(2);
					}
				});
	}

	/**
	 * 教练评选中 uid 本人的参选信息：what 1 + CoachRankEntity，没有参选或失败 what 2
	 */
	public static void requestData(String uid, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// Asks for a single-row page filtered by LoginInfoID. Only list.get(0) is passed on, and
		// an empty list gives what 2.
		params.put("PageIndex", Secret.encode("1"));
		params.put("PageSize", Secret.encode("1"));
		params.put("LoginInfoID", Secret.encode(uid));
		new AsyncHttpClient().post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.ElectionCoachInfo",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(Secret.decrypt(content));
							if (object.optInt("code") == 10001) {
								List<CoachRankEntity> list = new Gson().fromJson(object.optString("body"),
										new TypeToken<List<CoachRankEntity>>() {
										}.getType());
								if (list.size() > 0) {
									handler.sendMessage(handler.obtainMessage(1, list.get(0)));
									return;
								}
							}
						} catch (Exception e) {
							Logger.e("requestData: " + e.toString());
						}
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(2);
					}
				});
	}

	/**
	 * 启动时刷新当前用户的评选报名状态 evState
	 */
	public static void requestData() {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one.
		requestIsApply(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The cast holds because requestIsApply always posts a boxed int as obj.
				SystemParamShared.setInt("evState", (Integer) msg.obj);
			}
		});
	}

	/**
	 * 评选报名状态：obj 为 Integer，2 已报名，1 可以报名（名片已发布），0 没有开通名片
	 */
	public static void requestIsApply(final Handler handler) {
		requestData(SystemParamShared.getString("uid"), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any what other than 1, including a network or parse failure, is treated as not
				// entered and falls back to the locally stored CoachState. A failed lookup can
				// therefore report 1 or 0 instead of 2.
				int state;
				if (msg.what == 1) {
					state = 2;
				} else if ("3".equals(SystemParamShared.getString("CoachState"))) {
					state = 1;
				} else {
					state = 0;
				}
				// The state is always sent as what 1, so callers only need to read obj.
				handler.sendMessage(handler.obtainMessage(1, state));
			}
		});
	}

	/**
	 * 名片创建页的广告：what 1 + 图片地址，没有广告 what 2
	 */
	public static void isShowAT(final Handler handler) {
		new AsyncHttpClient().get(
				"http://api.coachcard.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=175",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.optInt("code") == 10001) {
								// Only the first banner's bannerPicPath is used. An empty path, a
								// missing array or any other error gives what 2.
								String imgUrl = object.optJSONArray("body").optJSONObject(0).optString("bannerPicPath");
								if (!TextUtils.isEmpty(imgUrl)) {
									handler.sendMessage(handler.obtainMessage(1, imgUrl));
									return;
								}
							}
						} catch (Exception e) {
							Logger.e("isShowAT: " + e.toString());
						}
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(2);
					}
				});
	}

	/**
	 * 教练评选各页的广告图（bannerId 182/184），点击打开广告链接
	 */
	public static void setAd(ImageView img, Context context, int bannerId) {
		// Builds the lookup URL from bannerId and goes through AdImageShow, so the image is
		// clickable.
		AdImageShow(img, "http://api.coachapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID="
				+ bannerId, new XUtilsImageLoader(context), context);
	}

	/**
	 * 首页做题中心的评选活动广告图，只显示图片（点击由外层布局处理）
	 */
	public static void setAd(ImageView img, Context context) {
		// Same lookup, fixed to banner 182, but with clickable false, so no listener is attached
		// and taps reach the surrounding layout.
		showAd(img, "http://api.coachapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=182",
				new XUtilsImageLoader(context), context, false);
	}

	/**
	 * 请求 url（GetImgPathByID）得到广告图显示在 img 上，点击打开广告链接；没有广告时隐藏 img
	 */
	public static void AdImageShow(ImageView img, String url, XUtilsImageLoader loader, Context context) {
		showAd(img, url, loader, context, true);
	}

	/**
	 * Shared by both setAd overloads and by AdImageShow. On status 10001 the view is made visible
	 * and loaded from the first banner's picture path. Any other status, a parse error or a
	 * network failure hides the view.
	 */
	private static void showAd(final ImageView img, String url, final XUtilsImageLoader loader,
			final Context context, final boolean clickable) {
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if (object.optInt("code") == 10001) {
						JSONObject item = object.optJSONArray("body").optJSONObject(0);
						final String goUrl = item.optString("bannerUrl");
						// Visibility is restored before loading, so a view hidden by an earlier
						// failed call shows again when it is reused.
						img.setVisibility(View.VISIBLE);
						loader.display(img, item.optString("bannerPicPath"));
						if (clickable) {
							img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A missing link or the value "0" makes the tap do nothing, so
									// a banner can be shown without a destination.
									if (!TextUtils.isEmpty(goUrl) && !"0".equals(goUrl)) {
										Bundle bundle = new Bundle();
										bundle.putString("detail", goUrl);
										bundle.putString("title", "广告详情");
										bundle.putString("TitleID", "");
										Intent intent = new Intent(context, NewsDetailActivity.class);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
							});
						}
						// Returning here skips the hide below. Reaching that line means the status
						// was not 10001 or parsing threw.
						return;
					}
				} catch (Exception e) {
					Logger.e("AdImageShow: " + e.toString());
				}
				img.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				img.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 记录用户点击了合作方（久融金融）链接，不关心结果
	 */
	public static void requestJiurong(String uid, String type, String url) {
		// Send and forget. Unlike the protected calls, the uid goes out unencoded. Only a success
		// is logged, and only in debug builds, while failures are ignored.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserId", uid);
		params.put("Type", type);
		params.put("Url", url);
		new AsyncHttpClient().post("http://api.drivingapp.example:8082/DataApi.ashx?FunName=LoginInfo.AddJiuRongClick",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.i("requestJiurong: " + content);
					}
				});
	}

	/**
	 * 游客登录后，把游客模式下本机记录的模拟考试成绩（EXAM_RESULT_HISTORY）和错题
	 * （EXAM_SUB_ONE/FOUR_THIS_WRONG_LIST）提交到当前账号，全部提交成功后清空本机记录
	 */
	public static void updataThisData() {
		String history = SystemParamShared.getString("EXAM_RESULT_HISTORY");
		// With no stored history there is nothing to send, and the wrong-question lists are left
		// untouched.
		if (TextUtils.isEmpty(history)) {
			return;
		}
		try {
			JSONArray array = new JSONArray(history);
			// 每个科目的错题随该科目最后一次考试一起提交
			int lastOne = -1;
			int lastFour = -1;
			for (int i = 0; i < array.length(); i++) {
				if ("1".equals(array.getJSONObject(i).optString("sub"))) {
					lastOne = i;
				} else {
					lastFour = i;
				}
			}
			AsyncHttpClient httpClient = new AsyncHttpClient();
			final int total = array.length();
			// uploaded is a one-element array so the anonymous callbacks can raise a shared count.
			// Local data is cleared only when the count reaches total, so if any upload fails
			// everything stays stored, and the next call sends every entry again.
			final int[] uploaded = { 0 };
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String sub = item.optString("sub");
				String errorArray = "";
				if (i == lastOne) {
					errorArray = SystemParamShared.getString("EXAM_SUB_ONE_THIS_WRONG_LIST");
				} else if (i == lastFour) {
					errorArray = SystemParamShared.getString("EXAM_SUB_FOUR_THIS_WRONG_LIST");
				}
				RequestParams params = new RequestParams();
				params.put("AssName", "TK");
				params.put("Totail", "Exam");
				params.put("Type", "C1C2");
				params.put("Subject", sub);
				params.put("userId", SystemParamShared.getString("uid"));
				params.put("UserName", SystemParamShared.getString("name"));
				params.put("score", item.optString("score"));
				// The stored key is starTime while the request field is startTime.
				params.put("startTime", item.optString("starTime"));
				params.put("endTime", item.optString("endTime"));
				params.put("errorArray", errorArray);
				httpClient.post("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.AddOnlineTest",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Logger.i("updataThisData: " + content);
								uploaded[0]++;
								if (uploaded[0] == total) {
									SystemParamShared.setString("EXAM_RESULT_HISTORY", "");
									SystemParamShared.setString("EXAM_SUB_ONE_THIS_WRONG_LIST", "");
									SystemParamShared.setString("EXAM_SUB_FOUR_THIS_WRONG_LIST", "");
								}
							}
						});
			}
		} catch (JSONException e) {
			// Every entry is read in the first loop, so a malformed history aborts here before any
			// request is sent and leaves the stored data as it is.
			Logger.e("updataThisData: " + e.toString());
		}
	}
}
