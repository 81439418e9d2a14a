/*
 * Holds the app's fixed values in one static class with no methods: server endpoint strings,
 * intent and preference keys, message codes, exam bank file names, and the rows of the
 * personal-info menu. Each value is static final. The int codes and the string URLs are built only
 * from literals and other constants, so the compiler copies them into every class that reads them,
 * and callers must be rebuilt when they change. ROOT_PATH is the exception: it calls Environment
 * when the class is first loaded. The static block fills PERSONAL_ITEM_CLAZZS at that same moment.
 * The nested classes only group related names (SHARE, HTTP_REQUEST, INTENT_KEY, START,
 * EXAM_QUESTION, QUESTION_DE_TYPE) and hold no state of their own.
 */
package com.telmevo.xxt.util;

import android.os.Environment;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.AlterActivity;
import com.telmevo.xxt.activity.BindingActivity;
import com.telmevo.xxt.activity.DrivingSchoolActivity;
import com.telmevo.xxt.activity.PersonelDetailActivity;

/**
 * 系统静态变量类
 * 
 */
public class GlobalConstants {
	/**
	 * app名称,<div>TAG:固定栏目字段</div>
	 * <div>VALUE:{@value}</div>
	 * */
	public static final String DEFAULT_TAG = "LyqAppTag";
	
	/**广播动作*/
	public static final String ACTION = "main.broadcast.action";

	/**标题栏高度*/
	public static final int TITLE_HEIGHT = 100;
	/**数据库名称*/
	public static final String DB_NAME = "xxt.dp";
	/**
	 * 默认异常码
	 * */
	public static final int DEFAULT_EXCEPTION_CODE = 99999;
	/**
	 * 广播打电话到客服
	 * */
	public static final int CALL_PHONE = 0x00900004;
	/**
	 * Plain int constant with no accompanying comment; being a compile-time constant, its value is
	 * inlined at each use.
	 */
	public static final int hwxc_main = 210;
	/**
	 * Key string whose value is the same as its field name, so any place that reads or writes it
	 * with this literal matches it.
	 */
	public static final String sSubject = "sSubject";
	/**
	 * 网络超时
	 * */
	public static final int CONNECT_TIMEOUT = 10000;
	/**
	 *读取超时
	 * */
	public static final int SOCKET_TIMEOUT = 10000;
	/**
	 * Fixed width of 720 that, with SCREEN_HEIGHT of 1280, gives a 9:16 portrait ratio (720/1280 =
	 * 0.5625); these values are literals and do not come from the device display.
	 */
	public static final int SCREEN_WIDTH = 720;
	/**
	 * Paired with SCREEN_WIDTH; changing one without the other changes the implied aspect ratio.
	 */
	public static final int SCREEN_HEIGHT = 1280;
	/**新闻列表行名称*/
	public static final String NEWS_ROW_NAME = "newType";
	/**外部存储根目录*/
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory()+"/xxt/";
	/**
	 * 不支持编码异常
	 * */
	public static final int UNSUPPORTED_ENCODEING_EXCEPTION = 10002;
	/**
	 * 客户端协议异常
	 * */
	public static final int CLIENT_PROTOL_EXCEPTION = 10003;
	/**
	 * io异常
	 * */
	public static final int IO_EXCEPTION = 10004;
	/**
	 * The exception codes run from 10002 up to 10009 in steps of one, and no 10001 is defined
	 * here; all stay far from DEFAULT_EXCEPTION_CODE (99999), so a caller can tell a specific
	 * exception code from the default one.
	 */
	public static final int ILLEGAL_ARGUMENT_EXCEPTION = 10005;
	/**
	 * Next code in the 1000x sequence after ILLEGAL_ARGUMENT_EXCEPTION.
	 */
	public static final int PARSE_EXCEPTION = 10006;
	/**
	 * Next code in the sequence, 10007.
	 */
	public static final int URI_SYNTAX_EXCEPTION = 10007;
	/**
	 * Next code in the sequence, 10008.
	 */
	public static final int NAMEVALUEPAIR_EXCEPTION = 10008;
	/**
	 * Last code in the sequence, 10009; a new code added after it keeps the sequence unbroken if
	 * it uses 10010.
	 */
	public static final int ILLEGAL_STATE_EXCEPTION = 10009;
	/**客服电话*/
	public static final String CUSTOMER_SERVICE_PHONE = "tel://4000000000";
	
	/**
	 * Setting里面的model设置
	 * */
	public static class SHARE{
		/**
		 * 模式
		 * */
		public static final String IS_STATA = "IsState";
		/**
		 * 教练当前状态
		 * */
		public static final String CoachState = "CoachState";
	}
	/**
	 * 新闻页面
	 * */
	public static final int NEWS_TYPE_LEGIS = 28;
	/**寒假学车*/
	public static final int NEWS_TYPE_STUDYCAR = 201;
	/**培训直播*/
	public static final int NEWS_TYPE_LIVE = 38;
	
	/**
	 * 学员端和教练端的个人信息
	 * */
	public static final int[] PERSONAL_ITEM_ICONS = {
		R.drawable.peronal_base_icon,
		R.drawable.peronal_alert_password_icon,
		R.drawable.peronal_my_driving_icon,
		R.drawable.peronal_my_master_icon,
		R.drawable.peronal_my_driving_icon,
		R.drawable.peronal_login_out_icon
	};
	/**
	 * Parallel to PERSONAL_ITEM_ICONS and PERSONAL_ITEM_CLAZZS: index i in all three arrays
	 * describes one menu row, and all three have length 6. For example, index 2 pairs
	 * peronal_my_driving_icon, personal_item_driver_school and DrivingSchoolActivity, and index 4
	 * uses the same driving icon with personal_binding_idCard_text and BindingActivity. Adding or
	 * reordering a row means changing all three arrays at the same index.
	 */
	public static final int[] PERSONAL_ITEM_TEXTS = {
		R.string.personal_item_base,
		R.string.personal_item_alert_pwd,
		R.string.personal_item_driver_school,
		R.string.home_item_customer_text,
		R.string.personal_binding_idCard_text,
		R.string.personal_item_login_out
	};
	/**个人信息条目对应的页面，未设置的条目为null*/
	public static final Class[] PERSONAL_ITEM_CLAZZS = new Class[6];
	static{
		// Runs once when the class is loaded. Indexes 3 (home_item_customer_text) and 5
		// (personal_item_login_out) are never assigned, so they stay null and those two rows
		// cannot be opened through this table.
		PERSONAL_ITEM_CLAZZS[0] = PersonelDetailActivity.class;
		// Row 1, the alter-password text and icon, opens AlterActivity.
		PERSONAL_ITEM_CLAZZS[1] = AlterActivity.class;
		// Row 2, the driver-school row, opens DrivingSchoolActivity.
		PERSONAL_ITEM_CLAZZS[2] = DrivingSchoolActivity.class;
		// Row 4 opens BindingActivity; row 3 is skipped here on purpose of the array layout and
		// remains null.
		PERSONAL_ITEM_CLAZZS[4] = BindingActivity.class;
	}
	/**
	 * 专门配置的HTTP请求地址
	 * */
	public static class HTTP_REQUEST {
		/*********用户********/
		/**网站地址*/
		public static final String SERVER_ADDRESS_WWW_NEW = "http://www.drivecoach.example/";
		/**接口调用地址*/
		public static final String SERVER_ADDRESS_API_NEW = "http://api.drivecoach.example:8082/";
		/** 服务器地址 */
		public static final String SERVER = "http://www.drivecoach.example/";
		/**登录*/
		public static final String login = "http://www.drivecoach.example/ajax/AjaxHandler.ashx?id=";
		/**登录*/
		public static final String login1 = "http://api.drivecoach.example:8082/ajax/AjaxHandler.ashx?id=1";
		/**注册*/
		public static final String reg = "http://api.drivecoach.example:8082/DataApi.ashx?FunName=LoginInfo.Reg&AssName=TK";
		/**
		 * Ends with "id=", so a caller appends the id value. For example, USER_INTERFACE + "5"
		 * gives the same string as REQUEST_CHECK_USERNAME.
		 */
		public static final String USER_INTERFACE = HTTP_REQUEST.SERVER+ "AjaxHandler.ashx?id=";
		/**
		 * Query parameter name that matches the "id=" suffix of USER_INTERFACE and the login URLs.
		 */
		public static final String ID_KEY = "id";
		/** 用户登陆地址 */
		public static final String REQUEST_LOGIN = HTTP_REQUEST.SERVER+ "ajax/AjaxHandler.ashx?id=1";
		/** 用户注册地址 */
		public static final String REQUEST_REGISTER = HTTP_REQUEST.SERVER+ "AjaxHandler.ashx?id=0";
		/** 新闻列表地址 */
		public static final String REQUEST_NEWS = HTTP_REQUEST.SERVER+ "API/News.ashx?id=1";
		/** 检测用户名和邮箱是否存在 */
		public static final String REQUEST_CHECK_USERNAME = HTTP_REQUEST.SERVER+ "AjaxHandler.ashx?id=5";
		/** 获取头条信息 */
		public static final String HEAD_MESSAGE = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=Circle.GetTopTitleList";
		/**查询学校信息*/
		public static final String findSchool = "http://www.drivecoach.example/ajax/ajax_stu.ashx?mainType=10";
		/**查询教练信息*/
		public static final String findteacher = "http://api.drivecoach.example:8082/DataApi.ashx?FunName=GetCoachInformation.Get";
		/**查询最新消息*/
		public static final String news = "http://api.drivecoach.example:8082/DataApi.ashx?FunName=GetNews.getNewList";
		/**查询教练详情*/
		public static final String findTeacherDetail = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetCoachInfo";
		/**获取教练列表*/
		public static final String reTeachers = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetCoachList";
		/**广播获取考试排名*/
		public static final String ScoreSelect = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.getOnLineRank";
		/**广播获取时间段*/
		public static final String teachergetArea = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetTimePoint&IsFreeJson=t";
		/**广播获取学员信息*/
		public static final String teacherSutInfo = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetStuInfo&IsFreeJson=t";
		/**获取约车信息*/
		public static final String teacherGetOrder = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetYuecheInfo&IsFreeJson=t";
		/**获取在线考试*/
		public static final String subjectone = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetOnlineTest&IsFreeJson=t";
		/**在线考试统计*/
		public static final String onlineexam = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.tongji";
		/**广播获取成绩ImageUrl*/
		public static final String ScoreImage = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathFromProName&bannerID=93";
		/**提交教练预留时间 */
		public static final String teacherObliSubmit = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.coachYuliu";
		
		/**网上预约 获取预约时间*/
		public static final String studentOrderCar = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getStuAppointmentTime&AssName=TK";
		/**网上预约 提交预约*/
		public static final String stduentOrderCarSubmit = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.insertStuAppointment&AssName=TK";
		/**网上预约 教练查询自己的预约 get coach history time*/
		public static final String teacherHistoryOrderCar = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK";
		/**网上预约 学员查询自己的预约 get student history time*/
		public static final String studentHistoryOrderCar = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getStudentAppointment&AssName=TK";
		/**查询是否可以预约时间*/
		public static final String orderCarState = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.IsCanAppointment&AssName=TK";
		
		/**网上预约 预约状态 */
		public static final String orderCarPraise = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.AppointmentStatus&AssName=TK";
		/**预约驾车*/
		public static final String teacherOrderCarDay = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getDayAppointmentList&AssName=TK";
		/**预约驾车*/
		public static final String teacherOrderCarHistory = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK";
		/**预约驾车*/
		public static final String teacherOrderState = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getCoachDayStatus&AssName=TK";
		/**预约驾车*/
		public static final String teacherOrderCarAlter = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK&Remarks=ASFASDFADSFASDF";

		/**未读消息*/
		public static final String isRead = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=sys_Notice_User.GetUnread&AssName=TK";
		
		/**
		 * Request to ArticleStore.GetDownloadImage on the API host, with AssName=TK.
		 */
		public static final String shalp = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=ArticleStore.GetDownloadImage&AssName=TK";
		
		/**获取反馈*/
		public static final String advice = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=Feedback.GetFeedback&AssName=TK&pageindex=1&pagesize=20";
		
		/**提交反馈*/
		public static final String submit = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=Feedback.SetFeedback&AssName=TK";
		
		/**获取验证码*/
		public static final String findVerf = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=LoginInfo.GetZhYzm&AssName=TK";
		
		/**
		 * Banner-image request that uses GetImgPathFromProName with bannerID=90. ScoreImage (93)
		 * and bindBackage (91) use the same function, while the later banner constants use
		 * GetImgPathByID.
		 */
		public static final String mainBack = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathFromProName&bannerID=90";
		/**系统消息*/
		public static final String mySystem = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=sys_Notice_User.GetList&AssName=TK";
		
		/**公告消息*/
		public static final String myMessage = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=sys_Notice_User.GetAnnouncement&AssName=TK";
		
		/**
		 * Same GetImgPathFromProName request as mainBack, differing only in bannerID=91.
		 */
		public static final String bindBackage = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathFromProName&bannerID=91";

		/**
		 * First of the GetImgPathByID banner requests; it and the constants that follow differ
		 * only in the bannerID value, here 94.
		 */
		public static final String carlawback = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=94";

		/**修改密码*/
		public static final String findPsdSubmit = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=LoginInfo.UpdatePassword&AssName=TK";
		
		/**
		 * GetImgPathByID request with bannerID=95.
		 */
		public static final String loginback = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=95";
		
		/**绑定身份证*/
		public static final String bindidcard = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=LoginInfo.Cer&AssName=TK";
		
		/**去绑定*/
		public static final String goToBind = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=LoginInfo.RegCer&AssName=TK";
		
		/**
		 * GetImgPathByID request with bannerID=96.
		 */
		public static final String registerback = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=96";
		
		/**
		 * GetImgPathByID request with bannerID=97.
		 */
		public static final String myschoolmessageback = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=97";
		
		/**
		 * GetImgPathByID request with bannerID=98.
		 */
		public static final String onlineback = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=98";

		/**
		 * GetImgPathByID request with bannerID=99.
		 */
		public static final String personcenter = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=99";
		/**
		 * GetImgPathByID request with bannerID=100.
		 */
		public static final String ordercarback = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=100";
		
		/**
		 * GetImgPathByID request with bannerID=103.
		 */
		public static final String onImageOne = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=103";
		
		/**缴费记录*/
		public static final String record = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getPaymentRecordsnt&AssName=TK";
		/**添加教练车辆*/
		public static final String CAR_NUM_UPDATA = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.AddCoachCarRelation";
		/**修改教练车辆*/
		public static final String CAR_NUM_CHANGE = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.updateCoachCarRelation";
		
		/**获取服务特色class*/
		public static final String ID_CARD_FEATURE = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.GetServiceFeaturesClass";
		/**获取服务课程class*/
		public static final String ID_CARD_CLASS_LIST = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.GetClassInfo";
		/**删除服务课程class*/
		public static final String ID_CARD_CLASS_DELETE = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.DelClassInfo";
		/**获取报名申请*/
		public static final String ID_CARD_APPLY_LIST = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.GetAdmissions";
		/**
		 * Goes to ProtectApi.ashx, the script labelled as the encrypted interface by JIA_MI_YES,
		 * rather than DataApi.ashx; it calls CoachInfo.DelAdmissions, the counterpart of
		 * ID_CARD_APPLY_LIST.
		 */
		public static final String ID_CARD_APPLY_DELETE = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.DelAdmissions";
		/**获取图片*/
		public static final String ID_CARD_PHOTO = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.GetP_Photo";
		/**
		 * ProtectApi request to CoachInfo.UpdataDelP_Photo, next to ID_CARD_PHOTO, which reads the
		 * photos.
		 */
		public static final String ID_CARD_DELETE_IMAG = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.UpdataDelP_Photo";
		/**暂停学员报名*/
		public static final String ID_CARD_DISS_EXAMINATION = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.UpdateState";
		/**请求发布名片*/
		public static final String ID_CARD_PUBLISH = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.UpdateCardState";
		/**名片查看次数*/
		public static final String ID_CARD_LOOK_NUM = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.GetClick";
		/**请求校区信息*/
		public static final String ID_CARD_ADD = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetArea.GetList";
		/**教练介绍*/
		public static final String ID_CARD_INTRODUCE_MODE= SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=CoachInfo.GetCoachintroduce";
		
		/**教练评选*/
		public static final String EV_ALL_COACH = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.ElectionCoachInfo";
		/**
		 * Each EV_ constant shares the same ProtectApi prefix and differs only in the
		 * GetCoachSelection function name; this one requests CoachItemInfo.
		 */
		public static final String EV_COACH_DETAIL = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.CoachItemInfo";
		/**
		 * GetCoachSelection.CoachVote on ProtectApi.
		 */
		public static final String EV_COACH_VOTE_FOR = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.CoachVote";
		/**
		 * GetCoachSelection.CoachVoteTake on ProtectApi.
		 */
		public static final String EV_COACH_VOTE_LIST = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.CoachVoteTake";
		/**
		 * GetCoachSelection.DrawIntegral on ProtectApi.
		 */
		public static final String EV_GET_INTEGRATE = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.DrawIntegral";
		/**
		 * GetCoachSelection.IndexContent on ProtectApi.
		 */
		public static final String EV_HOME_DATA = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.IndexContent";
		/**
		 * GetCoachSelection.JudgeIntegral on ProtectApi.
		 */
		public static final String EV_INTEGRATE_GET = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.JudgeIntegral";
		/**
		 * GetCoachSelection.StudentIntegralTake on ProtectApi.
		 */
		public static final String EV_INTEGRATE_HISTORY = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.StudentIntegralTake";
		/**
		 * GetCoachSelection.CoachSclInfo on ProtectApi.
		 */
		public static final String EV_TEACH_INFO = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.CoachSclInfo";
		/**
		 * GetCoachSelection.WeekVoteTake on ProtectApi.
		 */
		public static final String EV_TIMES_ALL = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.WeekVoteTake";
		/**
		 * GetCoachSelection.WeekVoteTakeRank on ProtectApi.
		 */
		public static final String EV_TIMES_LIST = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.WeekVoteTakeRank";
		/**
		 * GetCoachSelection.VoteConcernSum on ProtectApi.
		 */
		public static final String EV_VOTES_GUANZHU = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetCoachSelection.VoteConcernSum";
		
		/**
		 * DataApi request to StuAppointment.ThisStudy; unlike most StuAppointment URLs here, it
		 * carries no AssName parameter.
		 */
		public static final String TRAIN_TIMES = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.ThisStudy";
		
		/**驾校名称字母索引*/
		public static final String SCHOOL_NAME_URL = SERVER_ADDRESS_API_NEW+"ProtectApi.ashx?FunName=GetSchoolInformation.GetSchoolzimu";
		/**题库下载地址*/
		public static final String EXAM_DOWLOAD_ADDRESS = SERVER_ADDRESS_WWW_NEW+"download/topic/";
		/**教练信息*/
		public static final String COACH_INFO = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.Get";
		/**驾校信息*/
		public static final String SCHOOL_INFO = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=Haohuixueche.GetSchoolList";
		/**章节信息*/
		public static final String CHAPTER_INFO_URL = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetSubjectExamInformation.GetChapter";
		/**教练详细信息*/
		public static final String COACH_DETAIL_INFO = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetCoachDetailed";
		/**
		 * Java names are case-sensitive, so this field is separate from teacherOrderState; it
		 * calls GetYueche.GetCurrentCoachYuliuTime, not StuAppointment.getCoachDayStatus.
		 */
		public static final String TeacherOrderState = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetCurrentCoachYuliuTime";
		/**最新公告分页参数*/
		public static final String NEWESTNOTICE = "&pageindex=1&pagesize=10&typeID=41";
		/**
		 * Calls Circle.GetTitleList, while HEAD_MESSAGE calls Circle.GetTopTitleList on the same
		 * host.
		 */
		public static final String JKQ_INFO_URL = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=Circle.GetTitleList";
		/**
		 * GetImgPathByID banner request with bannerID=175.
		 */
		public static final String SHOW_AT = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=175";
		/**广告地址*/
		public static final String ADVERTISING_URL = SERVER_ADDRESS_WWW_NEW+"AjaxBanner.ashx?id=5";
		/**
		 * Built on SERVER, the web host, not the API host, and names a static HTML page rather
		 * than a handler.
		 */
		public static final String CHACK = HTTP_REQUEST.SERVER+"form/wapsqmdr.html";
		/**图片地址前缀*/
		public static final String IMAG_API = "http://www.drivecoach.example";
		/**搜索驾校*/
		public static final String GET_SCHOOL_INFO = "FunName=GetSchoolInformation.GetByName";
		/**教练信息*/
		public static final String GET_MASTER_INFO = "FunName=GetCoachInformation.Info";
		/**学员列表*/
		public static final String GET_STUDENT_LIST_INFO = "FunName=GetCoachInformation.StudentList";
		/**
		 * Builds the same string as URI_EVALEATE, PING_JIA and praiseAlter, and matches
		 * teacherOrderCarAlter without its Remarks parameter.
		 */
		public static final String URI_ORDER_CHECK = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK";
		/**学员预约记录*/
		public static final String URI_MANAGE_ORDER = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getStudentAppointment";
		/**教练的学员预约记录*/
		public static final String URI_RECORD_CAR = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK";
		/**
		 * Bare query fragment with no host or script. Only when it is placed after a prefix ending
		 * in "?", such as DATA_INTERFACE, does it form a full request URL.
		 */
		public static final String GET_STUDENT_AM_PAGE_INFO = "FunName=GetStudentInformation.StudyPageCount";
		/**
		 * Bare fragment like GET_STUDENT_AM_PAGE_INFO; it names the same function,
		 * GetStudentInformation.StudyInfo, as the full URL mystudydetail.
		 */
		public static final String GET_STUDENT_AM_CSH_LIST_INFO = "FunName=GetStudentInformation.StudyInfo";
		/**学员个人信息*/
		public static final String GET_STUDENT_INFO = "FunName=GetStudentInformation.Info";
		/**手机验证码*/
		public static final String GET_PHONE_CODE = "FunName=MobilePhoneYzm.Get";
		/**学员成绩*/
		public static final String GET_STUDENT_SCORE_INFO = "FunName=GetStudentInformation.TestResult";
		/**学员学时*/
		public static final String GET_STUDENT_TIMES_INFO = "FunName=GetStudentInformation.StudyTimes";
		/**
		 * Same string as URI_ORDER_CHECK.
		 */
		public static final String URI_EVALEATE = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK";
		/**加密接口*/
		public static final String JIA_MI_YES = "ProtectApi.ashx?";
		/**非加密接口*/
		public static final String JIA_MI_NO = "DataApi.ashx?";
		/**
		 * Ends with "?", so text added after it starts the query string. CHECK_VERSION is built
		 * this way, and adding a bare FunName fragment such as BIND_ID_CARD gives
		 * DataApi.ashx?FunName=GetStudentInformation.IDCheck on the API host.
		 */
		public static final String DATA_INTERFACE = SERVER_ADDRESS_API_NEW+"DataApi.ashx?";
		/**
		 * Bare FunName fragment, meant to follow a "?"-terminated prefix such as DATA_INTERFACE.
		 */
		public static final String BIND_ID_CARD = "FunName=GetStudentInformation.IDCheck";
		/**教练评价*/
		public static final String PING_JIA = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK";
		/**未评价的预约*/
		public static final String PING_JIA_ITEN = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getNotAppraise&AssName=TK";
		/**关于我们*/
		public static final String ABOUT_US_URL = "http://www2.drivecoach.example:8081/About_m.html";
		/**广告*/
		public static final String advertising = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetCoachInformation.GetBannerToType&IsFreeJson=t&bannerType=2";
		/**检查版本*/
		public static final String CHECK_VERSION = HTTP_REQUEST.DATA_INTERFACE+"PhoneName=Android&FunName=GetAppUpgradeInformation.Info";
		/**修改密码*/
		public static final String ALTER_PASSWORD = SERVER_ADDRESS_WWW_NEW+"AjaxHandler.ashx?id=4";
		/**
		 * DataApi request to TeJiaChe.haohuiadFlash.
		 */
		public static final String NEW_AD = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=TeJiaChe.haohuiadFlash";
		/**
		 * DataApi request to GetStudyDetail.GetCoachDateClassCommission.
		 */
		public static final String THE_MOUNTH_DUIZHANG = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudyDetail.GetCoachDateClassCommission";
		/**
		 * Calls GetNews.GetID, while TESTDATA on the next line calls GetNews.Get with the same
		 * AssName.
		 */
		public static final String TESTDETAIL = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetNews.GetID&AssName=TK";
		/**
		 * GetNews.Get with no typeID; jpc is the same call with typeID=29 fixed.
		 */
		public static final String TESTDATA = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetNews.Get&AssName=TK";
		/**剩余课时*/
		public static final String SURPLUS_CLASS = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.GetStudentRemain&AssName=TK";
		/**
		 * DataApi request to GetStudyDetail.GetUserIdClass.
		 */
		public static final String IS_THE_HIFEI = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudyDetail.GetUserIdClass";
		/**
		 * DataApi request to GetStudyDetail.GetCoachClassCommission.
		 */
		public static final String ACCOUNT_DAY = SERVER_ADDRESS_API_NEW+"/DataApi.ashx?FunName=GetStudyDetail.GetCoachClassCommission";
		/**教练端菜单*/
		public static final String COACH_ICON = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=TeJiaChe.GetNewCoachAppMenuInfo";
		/**学员端菜单*/
		public static final String STUDENT_ICON = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=TeJiaChe.GetNewAppMenuInfo";
		/**
		 * Builds the same string as teachergetArea.
		 */
		public static final String ADD_ORDER_CAR_TIMES = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetTimePoint&IsFreeJson=t";
		/**
		 * Absolute page address on the web host, written out in full rather than built from
		 * SERVER.
		 */
		public static final String activiySpeil = "http://www.drivecoach.example/m_fenqi/";
		/**
		 * GetNews.Get with typeID=29 already set, so callers get only that type; compare TESTDATA.
		 */
		public static final String jpc = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetNews.Get&AssName=TK&typeID=29";
		/**
		 * Calls D_school_Info.GetList; tohwstudycar on the next line calls GetRecommendList.
		 */
		public static final String hwstudycar = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=D_school_Info.GetList&AssName=TK";
		/**
		 * Recommended-list request with top=2 fixed in the URL.
		 */
		public static final String tohwstudycar = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=D_school_Info.GetRecommendList&AssName=TK&top=2";
		/**收藏题目*/
		public static final String mycollectsubject = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=ArticleStore.CollectArticle&AssName=TK";
		/**
		 * GetSubjectExamInformation.Get with AssName=TK.
		 */
		public static final String onlineStudy =SERVER_ADDRESS_API_NEW+ "DataApi.ashx?FunName=GetSubjectExamInformation.Get&AssName=TK";
		/**
		 * GetSubjectExamInformation.GetByChapter, with no AssName; CHAPTER_INFO_URL gets the
		 * chapter list itself through GetChapter.
		 */
		public static final String onlineStudycapter = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetSubjectExamInformation.GetByChapter";
		/**
		 * DataApi request to ArticleStore.GetScore.
		 */
		public static final String BEFOR_EXAM = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=ArticleStore.GetScore";
		/**
		 * GetSubjectExamInformation.GetDeTestConfig with AssName=TK.
		 */
		public static final String examstate = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetSubjectExamInformation.GetDeTestConfig&AssName=TK";
		/**
		 * Builds the same string as subjectone.
		 */
		public static final String onlineScore = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetYueche.GetOnlineTest&IsFreeJson=t";
		/**
		 * DataApi request to GetCoachInformation.GetPositionImgPath.
		 */
		public static final String guidy = SERVER_ADDRESS_API_NEW+"/DataApi.ashx?FunName=GetCoachInformation.GetPositionImgPath";
		/**错题列表*/
		public static final String Wronglist = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetSubjectExamInformation.GetErrorTest&AssName=TK";
		/**
		 * StuAppointment.GetStuAppointmentMessageInfo with AssName=TK.
		 */
		public static final String noticeYueChe = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.GetStuAppointmentMessageInfo&AssName=TK";
		/**
		 * Ends with "&" after fixed PageIndex=1 and PageSize=1, so the caller appends further
		 * parameters directly; totalTime is the same function without the paging.
		 */
		public static final String mystudytotal = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudentInformation.StudyTimesSubject&PageIndex=1&PageSize=1&";
		/**
		 * Same function as the bare fragment GET_STUDENT_AM_CSH_LIST_INFO, written here as a full
		 * URL.
		 */
		public static final String mystudydetail = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudentInformation.StudyInfo";
		/**
		 * GetStudentInformation.StudyTimesSubject with no paging parameters fixed.
		 */
		public static final String totalTime = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudentInformation.StudyTimesSubject";
		/**
		 * GetStudyDetail.GetStudyDetailList, the list that teacherStuStudyInfoDetail refines per
		 * student.
		 */
		public static final String teacherStuStudyInfo = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudyDetail.GetStudyDetailList";
		/**
		 * GetStudyDetail.GetStudenStudyDetailList, spelled as the server function name requires.
		 */
		public static final String teacherStuStudyInfoDetail = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=GetStudyDetail.GetStudenStudyDetailList";
		/**修改评价*/
		public static final String praiseAlter = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK";
		/**未评价的教练*/
		public static final String praiseTeacher = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=StuAppointment.getNotAppraise&AssName=TK";
		/**收藏*/
		public static final String collect = SERVER_ADDRESS_API_NEW+"DataApi.ashx?FunName=ArticleStore.GetArticleStore&AssName=TK&pageindex=1&pagesize=50";
		
	}

	/**
	 * 封装传递的key值
	 * */
	public static class INTENT_KEY {
		/** 教练信息 */
		public static final String MASTER_INFO_KEY = "MyMaster";
		/** 标题 */
		public static final String TITLE_KEY = "title";
		/** 新闻题目 */
		public static final String NEWS_Title_KEY = "title";

		/** 新闻图片 */
		public static final String NEWS_Image_KEY = "Image";
		/** 新闻详情 */
		public static final String NEWS_DETAIL_KEY = "detail";
		/**
		 * 题库类型
		 *==>0 C1C2SUBJECT1;1 C1C2SUBJECT4;2 A1B1SUBJECT1;....5 A2B2SUBJECT4;
		 * */
		public static final String DE_TYPE = "deType";
		/**
		 * 是否模拟练习
		 * QUESTION_TOTAL | QUESTION_PATH 配合使用
		 * */
		public static final String QUESTION_MODEL = "model";
		/**
		 * 做题章节的题目路径
		 * */
		public static final String QUESTION_PATH = "qPath";
		/**
		 * 题目总数
		 * */
		public static final String QUESTION_TOTAL = "qTotal";
		/**
		 * 是否是第一次登陆
		 * */
		public static final String IS_FIRST_LOGIN = "isFirstLogin";
		/**
		 * Int codes in the 0x00700001 to 0x00700003 range, kept apart from the 0x009xxxxx
		 * broadcast and dialog codes.
		 */
		public static final int PRACTICE = 0x00700001;
		/**
		 * Follows PRACTICE, one higher.
		 */
		public static final int EXAM = 0x00700002;
		/**
		 * Third code in the 0x007 range.
		 */
		public static final int SELECT = 0x00700003;

	}
	/**
	 * 启动页跳转
	 * */
	public static class START{
		/**
		 * Intent extra key for the startup-page jump, paired with SOURCE.
		 */
		public static final String STEP = "step";
		/**
		 * Second startup-page key; the value is the plain lowercase word.
		 */
		public static final String SOURCE = "source";
	}
	/**
	 * 题库文件名
	 * */
	public static class EXAM_QUESTION{
		/**
		 * Base name of an exam-bank file. Adding SUBJECT_EXT gives the zip file name, and
		 * EXAM_DOWLOAD_ADDRESS placed in front forms its download address. The order of these six
		 * names matches the QUESTION_DE_TYPE indexes 0 to 5.
		 */
		public static final String C1C2_SUBJECT1 = "c1c2subject1";
		/**
		 * Index 1 in QUESTION_DE_TYPE order.
		 */
		public static final String C1C2_SUBJECT4 = "c1c2subject4";
		/**
		 * Index 2 in QUESTION_DE_TYPE order.
		 */
		public static final String A1B1_SUBJECT1 = "a1b1subject1";
		/**
		 * Index 3 in QUESTION_DE_TYPE order.
		 */
		public static final String A1B1_SUBJECT4 = "a1b1subject4";
		/**
		 * Index 4 in QUESTION_DE_TYPE order.
		 */
		public static final String A2B2_SUBJECT1 = "a2b2subject1";
		/**
		 * Index 5 in QUESTION_DE_TYPE order.
		 */
		public static final String A2B2_SUBJECT4 = "a2b2subject4";
		/**
		 * Suffix shared by all six base names, so changing it renames every bank file at once.
		 */
		public static final String SUBJECT_EXT = "_2014.zip";
	}
	/**
	 * 题库类型
	 * 对应--0：C1C2SUBJECT1
	 */
	public static class QUESTION_DE_TYPE{
		/**
		 * Base index 0, written in hex, from which the other five are derived by offsets.
		 */
		public static final int DE_C1C2_SUB1 = 0X00000000;
		/**
		 * DE_C1C2_SUB1 + 1 = 1, matching the "1 C1C2SUBJECT4" entry in the DE_TYPE comment.
		 */
		public static final int DE_C1C2_SUB4 = DE_C1C2_SUB1 + 1;
		/**
		 * 0 + 2 = 2, the A1B1 subject-one bank.
		 */
		public static final int DE_A1B1_SUB1 = DE_C1C2_SUB1 + 2;
		/**
		 * 0 + 3 = 3, which lines up with A1B1_SUBJECT4, the fourth name in EXAM_QUESTION.
		 */
		public static final int DE_A1B1_SUB4 = DE_C1C2_SUB1 + 3;
		/**
		 * 0 + 4 = 4, the A2B2 subject-one bank.
		 */
		public static final int DE_A2B2_SUB1 = DE_C1C2_SUB1 + 4;
		/**
		 * 0 + 5 = 5, the last index, matching "5 A2B2SUBJECT4" in the DE_TYPE comment.
		 */
		public static final int DE_A2B2_SUB4 = DE_C1C2_SUB1 + 5;
	}
	/*配置广播动作*/
	public static final int FRIEND_WARN = 0x00900003;
	/**
	 * Has the same value, 0x00900002, as DIALOG_UNNETWORK_ERROR_MSG below.
	 */
	public static final int LOGIN_WARN = 0x00900002;
	/**
	 * Has the same value, 0x00900001, as DIALOG_NETWORK_ERROR_MSG.
	 */
	public static final int CHECK_TO_HOME = 0x00900001;
	/**
	 * Equal to CHECK_TO_HOME; together with CALL_PHONE (0x00900004) and JUMP_EXAM (0x00900005),
	 * the 0x009 codes run from 1 to 5 with these repeats.
	 */
	public static final int DIALOG_NETWORK_ERROR_MSG = 0x00900001;
	/**
	 * Equal to LOGIN_WARN.
	 */
	public static final int DIALOG_UNNETWORK_ERROR_MSG = 0x00900002;
	/*跳转考试*/
	public static final int JUMP_EXAM = 0X00900005;

	/**
	 * Key whose value is its own name; it pairs with EXAM_NUM_TAG_FOUR for the subject-one and
	 * subject-four sides.
	 */
	public static final String EXAM_NUM_TAG_ONE = "EXAM_NUM_TAG_ONE";
	/**
	 * Subject-four counterpart of EXAM_NUM_TAG_ONE.
	 */
	public static final String EXAM_NUM_TAG_FOUR = "EXAM_NUM_TAG_FOUR";

	/*shard 保存键值*/
	/**科目保存*/
	public static final String EXAM_SUB_ONE = "EXAM_SUB_ONE";
	/**
	 * Subject-four counterpart of EXAM_SUB_ONE, stored under its own name.
	 */
	public static final String EXAM_SUB_FOUR = "EXAM_SUB_FOUR";
	/**错题保存*/
	public static final String EXAM_SUB_ONE_THIS_WRONG_LIST = "EXAM_SUB_ONE_THIS_WRONG_LIST";
	/**
	 * Subject-four counterpart of EXAM_SUB_ONE_THIS_WRONG_LIST, while EXAM_SUB_WRONG below holds
	 * the combined record.
	 */
	public static final String EXAM_SUB_FOUR_THIS_WRONG_LIST = "EXAM_SUB_FOUR_THIS_WRONG_LIST";
	/**错题总的保存*/
	public static final String EXAM_SUB_WRONG = "EXAM_SUB_WRONG";
	/**图片设置*/
	public static final String IMAGE_SHOW = "IMAGE_SHOW";
	/**历史答题记录*/
	public static final String EXAM_RESULT_HISTORY = "EXAM_RESULT_HISTORY";
	/**谁在什么页面*/
	public static final String USE_WHO_EXAM = "WHO_EXAM";

	/**
	 * 用于展示的广告高度
	 * */
	public static final int ADVERTISING_IMAGE_HEIGHT = 320;
	/**
	 * 广告刷新时间
	 * */
	public static final int ADVERTISING_REFRESH_TIME = 5 * 1000;

	/*日志配置*/
	public static final String IS_SHOW_LOG = "IS_SHOW_LOG";
	/**
	 * Log-setting key, one of a set of names each stored under its own name as the value.
	 */
	public static final String IS_SHOW_LOG_TIME = "IS_SHOW_LOG_TIME";
	/**
	 * Log-setting key with the spelling CALSS kept identical in name and value, so lookups must
	 * use this exact string.
	 */
	public static final String IS_SHOW_CALSS_NAME = "IS_SHOW_CALSS_NAME";
	/**
	 * Log-setting key for the method-name option.
	 */
	public static final String IS_SHOW_METHOD_NAME = "IS_SHOW_METHOD_NAME";
	/**
	 * Last log-setting key, for the output-location option.
	 */
	public static final String IS_SHOW_OUT_LOCATION = "IS_SHOW_OUT_LOCATION";
}
