/*
 * Runs a timed multiple-choice mock exam. It fetches a question list over HTTP using the incoming
 * "parms" query fragment, then shows one question at a time with an image or a looping video. Each
 * choice is graded half a second after it is made, and running right and wrong counts are kept.
 * When the 45-minute countdown runs out or the user hands in, a score is computed and submitted
 * with the wrong-question IDs. The main-thread handler then opens the result page with a %-joined
 * summary. Network callbacks and UI refreshes all pass through handler messages, so question views
 * are bound only after GET_QUESTION_SUCCESS arrives.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.OnLineStudyDto;
import com.telmevo.xxt.exam.dto.AnswerStatisticalDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExamNewActivity extends BaseActivity1 implements
		HttpResponseCallBack {

	/**
	 * Handler message codes for loading the question list; the handler switches on these alongside
	 * 1 (refresh counters) and submitscore (after hand-in).
	 */
	private static final int GET_QUESTION_START = 1049089;
	private static final int GET_QUESTION_SUCCESS = 1049090;
	private static final int GET_QUESTION_FAIL = 1049091;
	/**
	 * Query fragment from the launching intent; it is appended to both request URLs and to the
	 * result summary, and it is parsed into split2.
	 */
	private String parms;
	/**
	 * Guards grading of the last question so it is counted once, even if its choice changes again.
	 */
	private boolean boo = true;
	/**
	 * Index in StudyInfoLists of the question on screen; it also indexes mySelect.
	 */
	private int curIndex = 0;
	/**
	 * Set to curIndex whenever a question's content is bound; only logged here.
	 */
	private int realIndex = -1;
	private int total = 0;
	private float curSore = 0;
	private int model = 7340033;
	/**
	 * Choice on the current question as "1" to "4", or "" after a question is bound with nothing
	 * picked.
	 */
	private String curReplyResult = "";
	// 屏幕宽度
	private int width;
	private String qPath = "";
	private AsyncHttpClient httpClient;
	/**
	 * rightNum and error count graded answers for the counters and the score; errorNum is only
	 * changed in saveReplyResult.
	 */
	private int rightNum = 0;
	private int errorNum = 0;
	/**
	 * Submission time, set at hand-in; getIn is the start time, set when questions load. Both go
	 * into the submit URL with spaces written as %20.
	 */
	private String getOut;
	private String getIn;
	private int error = 0;
	private Dialog progressdialog;
	private boolean isExit = false;
	/**
	 * Chosen option per question index, 1 to 4 for A to D; 0 means nothing was chosen.
	 */
	int[] mySelect = new int[100];
	int[] myWAset = new int[900];
	int[] testTurn = new int[100];
	int[] problemTurn = new int[900];
	int[] testAnswer = new int[100];
	int[] wrongAnswer = new int[100];
	private List<RadioButton> lista = new ArrayList<RadioButton>();
	/**
	 * Set by each check change and cleared after moving on; the delayed grading task only acts
	 * while it is true.
	 */
	private boolean flag = false;
	private int answer = 0;
	private List<OnLineStudyDto> StudyInfoLists;
	private OnLineStudyDto curQuestionBankDto;
	private Bundle bundle;
	// 接口
	private String onlineStudy;

	/**
	 * 标签
	 */
	private TextView questionText;
	private LinearLayout answerLayout;
	private TextView answerText;
	private LinearLayout analysisLayout;
	private TextView analysisText;
	private TextView exam_new_total;
	private LinearLayout qNumBtn;
	private LinearLayout selectBtn;
	private ImageView questionImage;

	// 计时器
	Chronometer chronometer;
	/**
	 * Countdown kept by hand: the Chronometer only supplies a tick each second, and its text is
	 * overwritten with these values.
	 */
	int minutes;// 剩余时间（分钟）
	int seconds;// 剩余时间（秒）
	private TextView right, wrong, noanswer;
	private TextView questionIndex;
	// 接口返回
	private final int submitscore = 404;
	/**
	 * all holds the score sent on hand-in; getsubmitScore is the parsed submit result and stays -1
	 * until a response arrives.
	 */
	int all, getsubmitScore = -1;
	/**
	 * Question IDs graded wrong and right; wrong IDs that also appear as right are left out of
	 * errorArray.
	 */
	private List<String> wrongList;
	private List<String> rightList;
	private String ExamSubmit;
	@SuppressLint("HandlerLeak")
	private Handler handler;
	private VideoView videoView;
	private RadioGroup answerGroup;
	private RadioButton radioA, radioB, radioC, radioD;
	/**
	 * replyIDs and asDtos hold earlier reply records by question ID; getReplyASDto searches asDtos
	 * linearly.
	 */
	private Set<String> replyIDs;
	private List<AnswerStatisticalDto> asDtos;
	// 传入参数拆分后的类型
	private String[] split2;

	/**
	 * Builds the handler in the constructor, so it uses the looper of the thread creating the
	 * activity, and every UI update from the HTTP callbacks runs there.
	 */
	public ExamNewActivity() {
		wrongList = new ArrayList<>();
		rightList = new ArrayList<>();
		this.handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 刷新答题统计
				case 1:
					right.setText("答对：" + rightNum);
					wrong.setText("答错：" + error);
					// Unanswered is derived from the other counts; for example, 50 questions with
					// 30 right and 5 wrong shows 15.
					int noanser = total - rightNum - error;
					noanswer.setText("未答题数：" + noanser);
					break;
				case 404:
					// A result of 1 reads WrongNum from shared params. A positive count tells the
					// user how many more passes are needed; otherwise the user has reached the
					// standard.
					if (getsubmitScore == 1) {
						int string = Integer.parseInt(SystemParamShared.getString("WrongNum"));
						if (string > 0) {
							Toast.makeText(ExamNewActivity.this, "还差" + string + "次达到合格标准即可申请考试！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ExamNewActivity.this, "您的成绩已达到约考标准！",
									Toast.LENGTH_LONG).show();
						}

					}
					// Summary fields joined by %: total, answered, right, wrong, score, remaining
					// time text, then parms. For example, "50%35%30%5%60%12:30" is followed by
					// parms. The result page receives it under "pare".
					String bun = total + "%" + (rightNum + error) + "%" + rightNum + "%" + error + "%" + all + "%"
							+ chronometer.getText().toString() + "%" + parms;
					Bundle bund = new Bundle();
					bund.putString("pare", bun);
					jumpToNewPage(ExamNewActivity.this, ExamEndActivit.class,
							bund);
					finish();
					break;
				case GET_QUESTION_START:
					progressdialog.show();
					break;
				case GET_QUESTION_SUCCESS:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					// An empty list is treated as a load failure, so no question view is bound.
					if (ObjectTools.isEmpty(StudyInfoLists)) {
						sendEmptyMessage(GET_QUESTION_FAIL);
						break;
					}
					// total must be set before initPracticeView, which shows it and uses it for
					// the unanswered count.
					total = StudyInfoLists.size();
					initPracticeView();
					submit();
					submit.setText("重新出题");
					exem();
					// The start time for submission is taken only once questions are on screen.
					getIn = DateHelper.getSystemCurrentTime();

					break;

				case GET_QUESTION_FAIL:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					// On failure, a one-button dialog appears that only closes itself; the
					// activity stays open without questions.
					showOneBtnDialog(ExamNewActivity.this);
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							warnDialog.dismiss();
						}
					});
					break;

				default:
					break;
				}
			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.exam_new);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("模拟考试");

		width = ScreenUtils.getScreenWidth(getApplicationContext());

		progressdialog = ScreenUtils.showProgressDialog(this,
				getString(R.string.sc_warn_dialog_select));
		httpClient = new AsyncHttpClient();

		// Shows the progress dialog through the handler before the request starts; it is dismissed
		// on success or failure.
		this.handler.sendEmptyMessage(GET_QUESTION_START);
		// 获取传过来的数据
		bundle = getIntent().getExtras();
		parms = bundle.getString("parms");
		// 解析传过来的类型
		split2 = parms.split("=")[1].split("&");
		// 获取培训考试题目列表
		request();
		wrongList.clear();
		inti();

	}

	/**
	 * Replaces the back button action with a confirm dialog. Confirming finishes the activity
	 * without handing in, so no score is submitted.
	 */
	private void inti() {

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTwoBtnDialog(ExamNewActivity.this);
				warnMsg.setText("退出后，本次考试不计算成绩，确定退出吗？");
				// 确认按钮，退出考试
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						warnDialog.dismiss();
						ExamNewActivity.this.finish();

					}
				});
				// 取消按钮
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});

			}
		});
	}

	/**
	 * 请求试题列表
	 */
	protected void request() {
		// parms is appended as-is, so it must already begin with & and be URL-safe. Both outcomes
		// go through handler messages, so views are touched on the handler thread.
		onlineStudy = "http://api.exam-service.example:8082/DataApi.ashx?FunName=GetSubjectExamInformation.Get&AssName=TK"
				+ parms;
		System.out.println("rrrrrrrrrrrrrrrrr" + onlineStudy);
		httpClient.get(onlineStudy, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// Parsing happens in the callback; the GET_QUESTION_SUCCESS case then checks for
				// an empty result.
				StudyInfoLists = JsonHelper.getOnLineStudy(arg1);
				handler.sendEmptyMessage(GET_QUESTION_SUCCESS);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				handler.sendEmptyMessage(GET_QUESTION_FAIL);

			}

		});
	}

	/**
	 * 重新出题
	 */
	private void exem() {
		// Restarting launches a fresh ExamNewActivity with the same bundle and finishes this one,
		// so all counters and the timer start over.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTwoBtnDialog(ExamNewActivity.this);
				warnMsg.setText("确认重新考试吗？");
				// 确认按钮，重新考试
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
						Bundle b = bundle;
						jumpToNewPage(ExamNewActivity.this,
								ExamNewActivity.class, b);
						finish();
					}
				});
				// 取消按钮
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * 初始化练习模板
	 */
	private void initPracticeView() {

		answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
		analysisLayout = (LinearLayout) findViewById(R.id.analysis_layout);
		answerText = (TextView) findViewById(R.id.question_answer);
		analysisText = (TextView) findViewById(R.id.analysis_text);
		initExamView();
	}

	/**
	 * 初始化考试模板
	 */
	private void initExamView() {

		exam_new_total = (TextView) findViewById(R.id.exam_new_total);
		noanswer = (TextView) findViewById(R.id.exam_new_noanswer);
		right = (TextView) findViewById(R.id.exam_new_right);
		wrong = (TextView) findViewById(R.id.exam_new_wrong);
		questionText = (TextView) findViewById(R.id.question_text);
		questionIndex = (TextView) findViewById(R.id.question_index);
		questionImage = (ImageView) findViewById(R.id.question_image);

		videoView = (VideoView) findViewById(R.id.question_video);

		answerGroup = (RadioGroup) findViewById(R.id.answer_group);
		radioA = (RadioButton) findViewById(R.id.radio_a);
		radioB = (RadioButton) findViewById(R.id.radio_b);
		radioC = (RadioButton) findViewById(R.id.radio_c);
		radioD = (RadioButton) findViewById(R.id.radio_d);
		lista.add(radioA);
		lista.add(radioB);
		lista.add(radioC);
		lista.add(radioD);

		// The image box is two thirds of the screen width wide and half that tall; for example,
		// 720 by 360 on a 1080-pixel screen.
		ViewGroup.LayoutParams imgParams = questionImage.getLayoutParams();
		imgParams.height = width * 1 / 3;
		imgParams.width = width * 2 / 3;
		questionImage.setLayoutParams(imgParams);

		selectBtn = (LinearLayout) findViewById(R.id.btn_select);
		qNumBtn = (LinearLayout) findViewById(R.id.btn_qNum);

		chronometer = (Chronometer) findViewById(R.id.exam_chronometer);// 获得Chronometer
		// 45 minutes; nowtime renders the starting text 45:00 before the first tick.
		minutes = 45;
		seconds = 0;
		chronometer.setText(nowtime());
		chronometer.start();// 开始计时;

		exam_new_total.setText("题目总数：" + total);
		// curIndex is 0 here, so this first shows every question as unanswered.
		noanswer.setText("未答题数：" + (total - curIndex));

		refreshQuestionView();

		// 计时器变化监听事件
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Each tick removes a second, and at seconds -1 a minute is borrowed, so 45:00
				// becomes 44:59. After 0:00 the next tick gives minutes -1, which stops the clock
				// and hands in. Below five minutes the text turns red.
				seconds--;
				if (seconds == -1) {
					minutes--;
					seconds = 59;

				}
				if (minutes < 0) {
					chronometer.stop();
					handlerAfterHandIn();
				} else if (minutes < 5) {
					chronometer.setTextColor(Color.RED);
					chronometer.setText(nowtime());
				} else {
					chronometer.setTextColor(Color.WHITE);
					chronometer.setText(nowtime());
				}

			}
		});
		selectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showTwoBtnDialog(ExamNewActivity.this);
				warnMsg.setText("确认交卷吗？");
				// 确认按钮，交卷
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						warnDialog.dismiss();
						handlerAfterHandIn();

					}
				});
				// 取消按钮
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						warnDialog.dismiss();
					}
				});
			}
		});
		qNumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		answerGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Fires for every check change, including the clear in
						// refreshQuestionView; answer counts these changes.
						answer++;
						flag = true;

						// Records the picked option; mySelect keeps its old value if no button is
						// checked.
						if (radioA.isChecked()
								&& mySelect[curIndex] != 1) {
							mySelect[curIndex] = 1;

						} else if (radioB.isChecked()
								&& mySelect[curIndex] != 2) {
							mySelect[curIndex] = 2;

						} else if (radioC.isChecked()
								&& mySelect[curIndex] != 3) {
							mySelect[curIndex] = 3;

						} else if (radioD.isChecked()
								&& mySelect[curIndex] != 4) {
							mySelect[curIndex] = 4;

						}
						answerLayout.setVisibility(View.VISIBLE);
						// 延时后的处理
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								if (flag) {

									// On the last question, the choice is graded at most once
									// through boo, and then the per-button listeners are removed.
									// Earlier questions are graded and counted, and the next
									// question is shown.
									if (curIndex >= StudyInfoLists.size() - 1) {

										Toast.makeText(
												ExamNewActivity.this,
												getString(R.string.exam_toast_end_text),
												Toast.LENGTH_LONG).show();
										if (boo
												&& curIndex == StudyInfoLists
														.size() - 1) {

											// The answer field is parsed as a number 1 to 4 and
											// compared with mySelect; a non-numeric answer throws
											// here.
											int cur = Integer
													.parseInt(curQuestionBankDto
															.getAnswer());
											if (cur == mySelect[curIndex]) {
												answerText.setText("对");
												rightNum++;
												rightList.add(curQuestionBankDto.getID());
											} else {
												answerText.setText("错");
												error++;
												wrongList.add(curQuestionBankDto.getID());
											}
											// Message 1 updates the right, wrong and unanswered
											// counters.
											Message obtain = Message.obtain();
											obtain.what = 1;

											handler.sendMessage(obtain);
											boo = false;
										}

										radioA.setOnCheckedChangeListener(null);
										radioB.setOnCheckedChangeListener(null);
										radioC.setOnCheckedChangeListener(null);
										radioD.setOnCheckedChangeListener(null);
										radioA.setOnClickListener(null);
										radioB.setOnClickListener(null);
										radioC.setOnClickListener(null);
										radioD.setOnClickListener(null);
									} else {
										int cur = Integer
												.parseInt(curQuestionBankDto
														.getAnswer());
										if (cur == mySelect[curIndex]) {
											answerText.setText("对");
											rightNum++;
											rightList.add(curQuestionBankDto.getID());
										} else {
											answerText.setText("错");
											error++;
											wrongList.add(curQuestionBankDto.getID());
										}
										Message obtain = Message.obtain();
										obtain.what = 1;
										handler.sendMessage(obtain);
										System.out.println(rightNum
												+ "===rightNum==" + curIndex
												+ "=" + error);
										// curIndex moves on before refreshQuestionView binds the
										// next question.
										curIndex++;
										refreshQuestionView();
										// Cleared after refreshQuestionView because its clearCheck
										// fires the group listener again, which sets flag and
										// posts another delayed task; clearing it here makes that
										// task do nothing.
										flag = false;
									}

								}
							}

						}, 500);
					}
				});

		// Per-button listeners keep curReplyResult in the "1" to "4" form used by showReplyResult
		// and saveReplyResult.
		radioA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					curReplyResult = "1";
				}
			}
		});

		radioB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					curReplyResult = "2";
				}
			}
		});

		radioC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				if (arg1) {
					curReplyResult = "3";
				}
			}
		});

		radioD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				if (arg1) {
					curReplyResult = "4";
				}
			}
		});

	}

	/**
	 * 实现时间格式
	 * 
	 * @return
	 */
	private String nowtime() {
		// Only seconds are zero-padded: 4 minutes 7 seconds gives "4:07", and 12 minutes gives
		// "12:00".
		if (seconds < 10) {
			return minutes + ":0" + seconds;
		} else {
			return minutes + ":" + seconds;
		}
	}

	/**
	 * 请求交卷的接口
	 */
	protected void requestSubmit(int score) {
		// Builds the submit URL from user fields in SystemParamShared, the score, the times and
		// the wrong IDs, then sends it with GET.
		String replace = "";
		String replace1 = "";
		// If getIn is null, the exception is swallowed and both times go out as empty strings; if
		// only getOut is null, the end time is empty.
		try {

			replace = getIn.replace(" ", "%20");
			replace1 = getOut.replace(" ", "%20");
		} catch (Exception e) {
		}
		System.out.println("wwwwwwwwwwwwwwwwwwwwf" + replace + ";;;;;;;;;;"
				+ replace1);
		StringBuffer buff = new StringBuffer();
		buff.append("&userId=");
		buff.append(SystemParamShared.getString("uid"));
		buff.append("&UserName=");
		// Only the user name is encoded with Uri.encode; the other values are appended as-is.
		buff.append(Uri.encode(SystemParamShared.getString("name")));
		buff.append("&score=");
		buff.append(score);
		buff.append("&startTime=");
		buff.append(replace);
		buff.append("&endTime=");
		buff.append(replace1);
		buff.append("&errorArray=");
		// errorArray is the distinct wrong IDs minus any ID also graded right, joined by commas.
		// For example, wrong [7, 9, 7] and right [9] gives "7"; an empty result is sent as "0".
		List<String> newList = getNewList(wrongList);
		for (int j = 0; j < rightList.size(); j++) {
			if (newList.contains(rightList.get(j))) {
				// remove(Object) drops one occurrence, which is enough because newList has no
				// duplicates.
				newList.remove(rightList.get(j));
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < newList.size(); i++) {
			sb.append(newList.get(i).toString() + ",");
		}
		String err;
		if (sb.toString().equals("")) {
			err = "0";
		} else {
			// Cuts off the trailing comma.
			err = sb.toString().substring(0, sb.toString().lastIndexOf(","));
		}
		buff.append(err);
		// idcard is added only when the stored Type is not -1.
		if (SystemParamShared.getInt("Type") != -1) {
			buff.append("&idcard=");
			buff.append(SystemParamShared.getString("userid"));
		}
		ExamSubmit = "http://api.exam-service.example:8082/DataApi.ashx?FunName=GetYueche.tongji" + parms + buff;
		Log.e("TAG", "========A" + ExamSubmit);
		httpClient.get(ExamSubmit, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// The parsed result is read by the submitscore case, which then opens the result
				// page and finishes.
				getsubmitScore = JsonHelper.getsubmitScore(arg1);
				handler.sendEmptyMessage(submitscore);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// On failure nothing is retried, and the timer stays hidden.
				Toast.makeText(getApplicationContext(), "提交失败，请检查您的网络！",
						Toast.LENGTH_LONG).show();

			}

		});

	}

	/**
	 * 获取去重后的集合
	 * 
	 * @param li
	 * @return
	 */
	public static List<String> getNewList(List<String> li) {
		// Removes duplicates with List.contains, keeping the first occurrence of each string in
		// its original order; cost grows with the square of the list length.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < li.size(); i++) {
			String str = li.get(i);
			if (!(list.contains(str))) {
				list.add(str);
			}
		}
		return list;

	}

	/**
	 * 点击按钮后的处理方法
	 */
	protected void handlerAfterHandIn() {

		// chronometer is only set by initExamView, so before questions load this just closes the
		// activity.
		if (chronometer == null) {
			finish();
			return;
		}
		getOut = DateHelper.getSystemCurrentTime();

		// A 50-question paper counts two points per right answer, so 45 right scores 90; any other
		// size scores one point each.
		if (total == 50) {
			all = rightNum * 2;

		} else {
			all = rightNum;
		}
		chronometer.setVisibility(View.GONE);// 隐藏计时器
		submit.setEnabled(false);
		requestSubmit(all);

	}

	/**
	 * 退出练习或考试模式。
	 */
	private void exitExam() {
		showTwoBtnDialog(this);
		warnMsg.setText(getString(model == 7340034 ? R.string.exam_exit_warn_dialog
				: R.string.exam_study_exit_warn_dialog));
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reply records are saved first. For split2[0] "Exam" the paper is then handed in
				// and scored; otherwise the app goes back through XXTApplication.
				exitExamAndSaveResult();
				warnDialog.dismiss();
				if (split2[0].equals("Exam")) {
					handlerAfterHandIn();
				} else {
					XXTApplication.goBack(ExamNewActivity.this);
				}

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
			}
		});
	}

	/**
	 * 当点击返回键的时候执行的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed to show the exit dialog; when isExit is true, returning false leaves
		// the key unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit) {
				return false;
			}
			exitExam();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置当前根据试题序号，设置当前试题内容
	 */
	private void setCurrentQuestionContent() {
		// 将选项赋为空。

		curReplyResult = "";

		if (!ObjectTools.isEmpty(StudyInfoLists)) {
			// 获取当前题库的对象
			curQuestionBankDto = StudyInfoLists.get(curIndex);
			// 实现试题
			questionText.setText((curIndex + 1) + "."
					+ curQuestionBankDto.getExercise());
			// 实现题目编号
			questionIndex.setText((curIndex + 1) + "/" + total);
			// 当路径为空的时候，不显示
			String filePath = curQuestionBankDto.getPicPath();
			// 如果路径为空
			if (filePath.equals("null")) {
				questionImage.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
			} else {
				// 当路径不为空的时候。
				if (filePath.endsWith(".mp4")) {
					System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyy1");
					questionImage.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = videoView.getLayoutParams();
					// Video width is the screen width less 40 dp, divided by 1.6, and the height
					// is half of that; for example, 1080 px with 40 dp as 120 px gives 600 by 300.
					int width = (int) ((ScreenUtils
							.getScreenWidth(getApplicationContext()) - ScreenUtils
							.dip2px(getApplicationContext(), 40)) / 1.6);
					params.width = width;
					params.height = width / 2;

					videoView.setLayoutParams(params);
					videoView.setBackgroundColor(getResources().getColor(
							R.color.text_color));
					final Uri uri = Uri.parse(filePath);
					videoView.setVideoURI(uri);
					videoView.start();
					videoView.requestFocus();
					videoView.seekTo(0);
					videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mediaPlayer) {
									videoView.setBackgroundColor(getResources()
											.getColor(R.color.transparent));

								}
							});

					// Restarting on completion makes the clip loop while the question is shown.
					videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							videoView.setVideoURI(uri);

							videoView.start();
						}
					});

				} else {
					videoView.setVisibility(View.GONE);
					questionImage.setVisibility(View.VISIBLE);
					XUtilsImageLoader loader = new XUtilsImageLoader(this);

					loader.display(questionImage, filePath);

				}
			}
			radioA.setText("A." + curQuestionBankDto.getOption1());
			radioB.setText("B." + curQuestionBankDto.getOption2());
			String itemC = curQuestionBankDto.getOption3();
			String itemD = curQuestionBankDto.getOption4();
			// Options C and D are hidden when empty, for two-choice questions; their text is still
			// set.
			radioC.setVisibility(ObjectTools.isEmpty(itemC) ? View.GONE
					: View.VISIBLE);
			radioD.setVisibility(ObjectTools.isEmpty(itemD) ? View.GONE
					: View.VISIBLE);
			radioC.setText("C." + itemC);
			radioD.setText("D." + itemD);

			answerLayout.setVisibility(View.GONE);
			analysisLayout.setVisibility(View.GONE);
			int answer = Integer.parseInt(curQuestionBankDto.getAnswer());
			String correctAnswer = "";
			// Maps the numeric answer 1 to 4 to a letter; any other value leaves the letter empty.
			switch (answer) {
			case 1:
				correctAnswer = "A";
				break;
			case 2:
				correctAnswer = "B";
				break;
			case 3:
				correctAnswer = "C";
				break;
			case 4:
				correctAnswer = "D";
				break;

			default:
				break;
			}
			// 现实正确答案
			answerText.setText(getString(R.string.exam_answer_text)
					+ correctAnswer);
			if (curQuestionBankDto.getAnalysis().equals("null")) {
				analysisText.setText("无");
			} else {
				// 现实答案解析
				analysisText.setText("" + curQuestionBankDto.getAnalysis());
			}
			realIndex = curIndex;
		}
	}

	/**
	 * 刷新试题面板。
	 */
	private void refreshQuestionView() {

		// Order matters: the check is cleared and the answer hidden before the new question is
		// bound, and showReplyResult runs last so a stored choice can be checked again.
		Logger.i("refreshQuestionView curIndex: " + curIndex + " realIndex: "
				+ realIndex);
		answerGroup.clearCheck();
		answerLayout.setVisibility(View.GONE);
		curQuestionBankDto = StudyInfoLists.get(curIndex);
		setCurrentQuestionContent();
		showReplyResult(curQuestionBankDto.getQuestionId());

	}

	/**
	 * 显示试题回复结果
	 */
	private void showReplyResult(String qId) {
		// Acts only when replyIDs has entries and contains qId; the stored last answer "1" to "4"
		// is checked again and copied to curReplyResult.
		if (!ObjectTools.isEmpty(replyIDs)) {
			boolean isExist = replyIDs.contains(qId);
			Logger.i("qId: " + qId);
			Logger.i("replyIDs: " + replyIDs);
			Logger.i("isExist: " + isExist);
			if (isExist) {
				// 从存在的记录中找到回复结果
				AnswerStatisticalDto asDto = getReplyASDto(qId, false);
				if (asDto != null) {
					String select = asDto.getLastAnswer();
					if ("1".equals(select)) {
						radioA.setChecked(true);
						curReplyResult = "1";
					} else if ("2".equals(select)) {
						radioB.setChecked(true);
						curReplyResult = "2";
					} else if ("3".equals(select)) {
						radioC.setChecked(true);
						curReplyResult = "3";
					} else if ("4".equals(select)) {
						radioD.setChecked(true);
						curReplyResult = "4";
					}

				}
			}
		}
	}

	/**
	 * 得到试题回复结果DTO
	 * 
	 * @param qId
	 * @return
	 */
	private AnswerStatisticalDto getReplyASDto(String qId, boolean isRemove) {
		// Linear search by question ID. With isRemove set, the record is also taken out of asDtos,
		// and the caller must add it back.
		for (int i = 0; i < asDtos.size(); i++) {
			AnswerStatisticalDto asDto = asDtos.get(i);
			if (qId.equals(asDto.getqId())) {
				if (isRemove) {
					asDtos.remove(i);
				}
				return asDto;
			}
		}// end for.
		return null;
	}

	/**
	 * 当前试题的选择结果
	 * 
	 * @param rId
	 */
	private void saveReplyResult(int rId) {

		// 当前指针有效
		if (rId >= 0 && rId <= StudyInfoLists.size() - 1) {
			OnLineStudyDto qbBankDto = StudyInfoLists.get(rId);
			// 试题回复记录中是否存在该题
			boolean isExist = replyIDs.contains(qbBankDto.getID());
			if (isExist) {
				// 从存在的记录中找到回复结果
				AnswerStatisticalDto aStatisticalDto = getReplyASDto(
						qbBankDto.getQuestionId(), true);
				if (aStatisticalDto != null) {
					// 本次回复结果与上次回复结果一样
					if (this.curReplyResult.equals(aStatisticalDto
							.getLastAnswer())) {
						// 因为做了取出操作，所以放回集合中.
						asDtos.add(aStatisticalDto);
						return;
					} else {
						// 如果上次答对了，但本次答错了
						if (aStatisticalDto.getIsRight() == 1) {
							aStatisticalDto.setIsRight(aStatisticalDto
									.getRight() - 1);
							aStatisticalDto.setError(aStatisticalDto.getError() + 1);
							rightNum--;
							errorNum++;
						} else {// 如果上次答错了
							// 设置上次答案
							aStatisticalDto.setLastAnswer(curReplyResult);
							// 如果本次答对了
							if (qbBankDto.getAnswer().equalsIgnoreCase(
									curReplyResult)) {
								aStatisticalDto.setIsRight(1);
								aStatisticalDto.setIsRight(aStatisticalDto
										.getRight() + 1);
								aStatisticalDto.setError(aStatisticalDto
										.getError() - 1);
								rightNum++;
								errorNum--;
							} else {// 本次也答错
								aStatisticalDto.setIsRight(0);
							}

						}
					}

				}// end if asDto != null
				// Puts the removed record back after it was updated, so asDtos keeps it.
				asDtos.add(aStatisticalDto);

			} else {// 不存在回复记录
				AnswerStatisticalDto aStatisticalDto = new AnswerStatisticalDto();
				aStatisticalDto.setqId(qbBankDto.getQuestionId());
				aStatisticalDto.setLastAnswer(this.curReplyResult);

				AnswerStatisticalDto asDto;
				try {
					// Earlier totals are looked up by rId; with no stored record, the counts start
					// at 1.
					asDto = dbUtils.findById(AnswerStatisticalDto.class, rId);
					Logger.i("asDto: " + asDto);
					aStatisticalDto
							.setTotal(asDto != null ? asDto.getTotal() + 1 : 1);
					// 回复正常结果
					if (qbBankDto.getAnswer().equalsIgnoreCase(
							this.curReplyResult)) {

						aStatisticalDto.setRight(asDto != null ? asDto
								.getRight() + 1 : 1);
						aStatisticalDto.setScore(curSore);
						aStatisticalDto.setIsRight(1);
						rightNum++;
					} else {
						// 回复错误结果
						aStatisticalDto.setError(asDto != null ? asDto
								.getError() + 1 : 1);
						aStatisticalDto.setScore(0f);
						aStatisticalDto.setIsRight(0);
						errorNum++;

					}
				} catch (DbException e) {
					// On a database error, the new record keeps only its ID and last answer but is
					// still added below.
					e.printStackTrace();
				}
				// 将该题的试题ID记录下，加入到回复集合中。
				replyIDs.add(qbBankDto.getQuestionId());

				asDtos.add(aStatisticalDto);
			}// end else.
		} else {
			Logger.i("nothing save item.");
		}

	}

	/**
	 * 保存考试结果并退出
	 */
	private void exitExamAndSaveResult() {
		try {

			// Writes every record in asDtos; a failure is only logged, and exiting goes on.
			dbUtils.saveBindingIdAll(asDtos);
		} catch (DbException e) {
			Logger.i("Save failed!");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private Bitmap getLoacalBitmap(String localPath) {
		Logger.i("localPath: " + localPath + " qPath: " + qPath);
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(localPath);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		if (responseCause != null) {
			System.out.println("responseCause==" + responseCause + "--------"
					+ mark);
			if (mark.equals(onlineStudy)) {
				StudyInfoLists = JsonHelper.getOnLineStudy(responseCause);

				this.handler.sendEmptyMessage(GET_QUESTION_SUCCESS);
			} else if (mark.equals(ExamSubmit)) {
				getsubmitScore = JsonHelper.getsubmitScore(responseCause);
				handler.sendEmptyMessage(submitscore);
			}

		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Failures reported through this callback are only printed.
		System.out.println(failCode + "-----" + failCause + "-----" + mark);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to the JPush and Umeng analytics SDKs, paired with the resume calls
		// in onResume.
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
